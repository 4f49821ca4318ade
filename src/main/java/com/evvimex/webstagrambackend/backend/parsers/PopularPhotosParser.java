/*
 * Turns a page of popular photos into PopularPhoto objects. parse splits the source on the word
 * photobox and keeps the pieces that mention userinfo. parsePopularPhotoData reads seven fields
 * from each kept piece, each with its own regex: owner handle, real name and avatar, photo URL,
 * like and comment counts, and the time-passed text. Each piece is read on its own, so fields
 * cannot drift between photos. An exception in any piece, such as a non-numeric count, aborts the
 * whole list as a ResultParseException.
 */
package com.evvimex.webstagrambackend.backend.parsers;

import com.evvimex.webstagrambackend.backend.data.InstagramUser;
import com.evvimex.webstagrambackend.backend.data.PopularPhoto;
import com.evvimex.webstagrambackend.backend.exceptions.ResultParseException;
import com.evvimex.webstagrambackend.backend.utils.ParseUtils;
import com.evvimex.webstagrambackend.backend.utils.ResponseParser;

import java.util.ArrayList;
import java.util.List;

public class PopularPhotosParser extends ResponseParser<List<PopularPhoto>> {

    /**
     * The first character after '>' may be anything, then the text runs up to the next '<'; the
     * same shape is used for real name and time.
     */
    private static final String OWNER_PROFILE_NAME_PATTERN = "username\">.[^<]+";
    private static final String OWNER_REAL_NAME_PATTERN = "fullname\">.[^<]+";
    private static final String OWNER_AVATAR_URL_PATTERN = "profimg\"><img src=\".[^\"]+";
    private static final String SMALL_POPULAR_PHOTO_URL_PATTERN = "<img src=\"https?:\\/\\/scontent.[^\"]+";
    /**
     * Matches e.g. span class="like_count_12_34">567; the '>' used as delimiter in parseLikeCount
     * is the only one in such a match.
     */
    private static final String LIKE_COUNT_PATTERN = "span class=\"like_count_[0-9]+_[0-9]+\">[0-9]+";
    private static final String COMMENTS_COUNT_PATTERN = "horizontal\"><\\/i> ?[0-9]+";
    private static final String TIME_PASSED_PATTERN = "time\">.[^<]+";

    @Override
    public List<PopularPhoto> parse(String source) throws ResultParseException {
        try {
            String[] photoDivSources = source.split("photobox");

            List<PopularPhoto> popularPhotoList = new ArrayList<>();
            for (String photoSource : photoDivSources) {
                if (isPhotoSourceValid(photoSource)) {
                    popularPhotoList.add(parsePopularPhotoData(photoSource));
                }
            }

            return popularPhotoList;
        } catch (Exception e) {
            throw new ResultParseException(e.getMessage());
        }
    }

    private boolean isPhotoSourceValid(String photoSource) {
        // Pieces without userinfo, such as empty strings from split, are skipped rather than
        // parsed.
        return photoSource != null && !photoSource.equals("") && photoSource.contains("userinfo");
    }

    private PopularPhoto parsePopularPhotoData(String photoSource) {
        String ownerProfileName = parseOwnerProfileName(photoSource);
        String ownerRealName = parseOwnerRealName(photoSource);
        String ownerAvatarURL = parseOwnerAvatarURL(photoSource);
        String smallPopularPhotoURL = parseSmallPopularPhotoURL(photoSource);
        String likeCount = parseLikeCount(photoSource);
        String commentsCount = parseCommentsCount(photoSource);
        String timePassed = parseTimePassed(photoSource);

        InstagramUser instagramUser = new InstagramUser(ownerProfileName, ownerAvatarURL, ownerRealName);
        // Counts are parsed as int here, so a value above 2,147,483,647 or a leftover non-digit
        // makes parseInt throw and fails the whole parse.
        return new PopularPhoto(instagramUser, smallPopularPhotoURL, Integer.parseInt(likeCount), Integer.parseInt(commentsCount), timePassed);
    }

    private String parseTimePassed(String photoSource) {
        return ParseUtils.parseFromPattern(photoSource, TIME_PASSED_PATTERN, ">");
    }

    private String parseCommentsCount(String photoSource) {
        // The pattern allows no space after the icon tag, so the text after the tag's '>' is kept
        // and trimmed.
        return ParseUtils.parseFromPattern(photoSource, COMMENTS_COUNT_PATTERN,">").trim();
    }

    private String parseLikeCount(String photoSource) {
        return ParseUtils.parseFromPattern(photoSource, LIKE_COUNT_PATTERN, ">");
    }

    private String parseSmallPopularPhotoURL(String photoSource) {
        return ParseUtils.parseFromPattern(photoSource, SMALL_POPULAR_PHOTO_URL_PATTERN, "\"");
    }

    /**
     * Unlike the photo pattern, the avatar pattern accepts any src value, not only http or https
     * URLs, read up to the next double quote.
     */
    private String parseOwnerAvatarURL(String photoSource) {
        return ParseUtils.parseFromPattern(photoSource, OWNER_AVATAR_URL_PATTERN, "\"");
    }

    private String parseOwnerProfileName(String photoSource) {
        return ParseUtils.parseFromPattern(photoSource, OWNER_PROFILE_NAME_PATTERN, ">");
    }

    private String parseOwnerRealName(String photoSource) {
        return ParseUtils.parseFromPattern(photoSource, OWNER_REAL_NAME_PATTERN, ">");
    }

}
