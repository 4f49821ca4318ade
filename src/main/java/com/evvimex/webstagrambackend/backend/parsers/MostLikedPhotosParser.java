/*
 * Produces a ranked list of most-liked photos by running four independent regexes over the whole
 * source, for owner handle, owner avatar, photo URL and like count. The n-th match of each pattern
 * forms the n-th entry, ranked from 1. The loop stops when any pattern runs out, so a missing or
 * extra match in one field shifts every later pairing. Any exception, including a like count too
 * large for int, becomes a ResultParseException.
 */
package com.evvimex.webstagrambackend.backend.parsers;

import com.evvimex.webstagrambackend.backend.data.InstagramUser;
import com.evvimex.webstagrambackend.backend.data.MostLikedPhoto;
import com.evvimex.webstagrambackend.backend.exceptions.ResultParseException;
import com.evvimex.webstagrambackend.backend.utils.ParseUtils;
import com.evvimex.webstagrambackend.backend.utils.ResponseParser;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MostLikedPhotosParser extends ResponseParser<List<MostLikedPhoto>> {

    /**
     * Requires one word character of link text after the closing quote and '>', e.g.
     * href="/n/ab_c">a; links whose text starts otherwise, such as with '@', are not matched.
     */
    private static final String OWNER_PROFILE_NAME_PATTERN = "href=\"\\/n\\/[a-zA-Z0-9_]+\">[a-zA-Z0-9_]";
    private static final String OWNER_AVATAR_URL_PATTERN = "img-circle\" src=\"https?:\\/\\/.[^\"]+";
    /**
     * Only src values on hosts starting with scontent count as photo URLs; src values pointing
     * elsewhere are not part of this sequence.
     */
    private static final String PHOTO_URL_PATTERN = "src=\"https?:\\/\\/scontent.[^\"]+";
    private static final String LIKE_COUNT_PATTERN = "number: [0-9]+";

    @Override
    public List<MostLikedPhoto> parse(String source) throws ResultParseException {
        try {
            Pattern ownerProfileNamePattern = Pattern.compile(OWNER_PROFILE_NAME_PATTERN);
            Pattern ownerAvatarURLPattern = Pattern.compile(OWNER_AVATAR_URL_PATTERN);
            Pattern photoURLPattern = Pattern.compile(PHOTO_URL_PATTERN);
            Pattern likeCountPattern = Pattern.compile(LIKE_COUNT_PATTERN);

            Matcher ownerProfileNameMatcher = ownerProfileNamePattern.matcher(source);
            Matcher ownerAvatarURLMatcher = ownerAvatarURLPattern.matcher(source);
            Matcher photoURLMatcher = photoURLPattern.matcher(source);
            Matcher likeCountMatcher = likeCountPattern.matcher(source);

            int i = 0;
            List<MostLikedPhoto> mostLikedPhotos = new ArrayList<>();

            while (ownerProfileNameMatcher.find() && ownerAvatarURLMatcher.find() && photoURLMatcher.find() && likeCountMatcher.find()) {
                String profileName = parseOwnerProfileName(ownerProfileNameMatcher.group());
                String avatarURL = parseOwnerAvatarURL(ownerAvatarURLMatcher.group());
                String photoURL = parsePhotoURL(photoURLMatcher.group());
                int likes = Integer.parseInt(parseLikeCount(likeCountMatcher.group()));

                mostLikedPhotos.add(new MostLikedPhoto(++i, new InstagramUser(profileName, avatarURL), photoURL, likes));
            }

            return mostLikedPhotos;
        } catch (Exception e) {
            throw new ResultParseException(e.getMessage());
        }
    }

    /**
     * Example: for href="/n/ab_c">a (length 16) the last '/' is at index 8, so start is 9 and end
     * is 16 - 3 = 13, giving ab_c; the handle class excludes '/', so the last '/' is always the
     * one after n.
     */
    private String parseOwnerProfileName(String parsedProfileName) {
        int startIndex = parsedProfileName.lastIndexOf("/") + 1;
        // Cut off the trailing quote, '>' and first character of the link text
        int endIndex = parsedProfileName.length() - 3;

        return parsedProfileName.substring(startIndex, endIndex);
    }

    private String parseOwnerAvatarURL(String parsedAvatarURL) {
        return ParseUtils.copyAfter(parsedAvatarURL, "\"");
    }

    private String parsePhotoURL(String parsedPhotoURL) {
        return ParseUtils.copyAfter(parsedPhotoURL, "\"");
    }

    /**
     * A match looks like number: 1520, and the space after the colon is the only space in it.
     */
    private String parseLikeCount(String parsedLikeCount) {
        return ParseUtils.copyAfter(parsedLikeCount, " ");
    }

}
