/*
 * Reads one composition page into a Composition: its name, owner handle, owner avatar URL and
 * photo URLs. Each field except the photos is pulled from the whole page by its own regex helper.
 * The photos are taken only from the slice between the board_photo marker and the class="row
 * marker, and that slice is handed to PhotoURLsParser. Any exception from these steps becomes a
 * ResultParseException holding only the original message.
 */
package com.evvimex.webstagrambackend.backend.parsers;

import com.evvimex.webstagrambackend.backend.data.Composition;
import com.evvimex.webstagrambackend.backend.data.InstagramUser;
import com.evvimex.webstagrambackend.backend.data.PhotosURLs;
import com.evvimex.webstagrambackend.backend.exceptions.ResultParseException;
import com.evvimex.webstagrambackend.backend.utils.ParseUtils;
import com.evvimex.webstagrambackend.backend.utils.ResponseParser;

import java.net.MalformedURLException;
import java.util.List;

public class CompositionParser extends ResponseParser<Composition> {

    private static final String COMPOSITION_NAME_PATTERN = "board_name_[0-9]+\">.[^<]+";
    private static final String USER_PROFILE_NAME_PATTERN = "@[a-zA-Z0-9_-]+<";
    private static final String USER_AVATAR_URL_PATTERN = "board\"><img src=\"https?:\\/\\/.[^\"]+";

    @Override
    public Composition parse(String source) throws ResultParseException {
        try {
            String compositionName = parseCompositionName(source);
            String userProfileName = parseUserProfileName(source);
            String userAvatarURL = parseUserAvatarURL(source);
            PhotosURLs photosURLs = parsePhotoURLs(source);

            return new Composition(compositionName, new InstagramUser(userProfileName, userAvatarURL), photosURLs);
        } catch (Exception e) {
            throw new ResultParseException(e.getMessage());
        }
    }

    private PhotosURLs parsePhotoURLs(String source) throws ResultParseException, MalformedURLException {
        List<String> urls = new PhotoURLsParser().parse(extractPhotosSource(source));
        return PhotosURLs.parseFromStringList(urls);
    }

    private String parseCompositionName(String source) {
        return ParseUtils.parseFromPattern(source, COMPOSITION_NAME_PATTERN, ">");
    }

    private String parseUserAvatarURL(String source) {
        return ParseUtils.parseFromPattern(source, USER_AVATAR_URL_PATTERN, "\"");
    }

    private String parseUserProfileName(String source) {
        String userProfileName = ParseUtils.parseFromPattern(source, USER_PROFILE_NAME_PATTERN, "@");
        // Drop the trailing '<' captured by the pattern
        return userProfileName.substring(0, userProfileName.length() - 1);
    }

    /**
     * Starts at the first board_photo and ends just before the first class="row; if either marker
     * is missing, or the row marker comes first, substring throws StringIndexOutOfBoundsException,
     * which parse wraps.
     */
    private String extractPhotosSource(String source) {
        int startIndex = source.indexOf("board_photo");
        int endIndex = source.indexOf("class=\"row");
        return source.substring(startIndex, endIndex);
    }

}
