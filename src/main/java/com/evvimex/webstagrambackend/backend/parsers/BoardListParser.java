/*
 * Turns an HTML page listing boards into Board objects. parse splits the page on the class="board"
 * marker, and each piece that links to a real board view yields one Board. That Board is built
 * from its id, name, owner handle, owner avatar and photo URLs, each pulled out by its own regex
 * helper. Pieces are read independently, so the result keeps their page order. Any exception on
 * the way, from a helper, the integer id or URL building, is rethrown as ResultParseException
 * carrying only its message, so one bad board fails the whole list.
 */
package com.evvimex.webstagrambackend.backend.parsers;

import com.evvimex.webstagrambackend.backend.data.Board;
import com.evvimex.webstagrambackend.backend.data.InstagramUser;
import com.evvimex.webstagrambackend.backend.data.PhotosURLs;
import com.evvimex.webstagrambackend.backend.exceptions.ResultParseException;
import com.evvimex.webstagrambackend.backend.utils.ParseUtils;
import com.evvimex.webstagrambackend.backend.utils.ResponseParser;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BoardListParser extends ResponseParser<List<Board>> {

    private static final String BOARD_ID_PATTERN = "board\\/view\\/[0-9]+";
    private static final String BOARD_NAME_PATTERN = "\"boardname\">.[^<]+";
    /**
     * Only image_1 through image_4 match, so a board contributes at most four photo URLs, each
     * read up to the next double quote.
     */
    private static final String PHOTOS_URLS_PATTERN = "image_[1-4]\"><img src=\"https?:\\/\\/.[^\"]+";
    private static final String USER_PROFILE_NAME_PATTERN = " @[0-9a-zA-Z_]+";
    private static final String USER_AVATAR_URL_PATTERN = "<div class=\"userinfo clearfix\">\\n<img src=\"https?:\\/\\/.[^\"]+";

    @Override
    public List<Board> parse(String source) throws ResultParseException {
        try {
            // Every piece, including the text before the first marker, goes through the same
            // filter below, so only pieces containing a concrete board link produce a Board.
            String[] boardDataArray = source.split("class=\"board\"");
            List<Board> boards = new ArrayList<>();

            for (String boardData : boardDataArray) {
                // Skip template placeholders like "board/view/${...}"
                if (boardData.contains("board/view/") && !boardData.contains("board/view/${")) {
                    // The id regex matches a run of digits after board/view/, e.g. board/view/517;
                    // a non-numeric or overflowing result makes parseInt throw, which the catch
                    // below turns into ResultParseException.
                    int id = Integer.parseInt(parseBoardId(boardData));
                    String boardName = parseBoardName(boardData);
                    String userProfileName = parseProfileName(boardData);
                    String userProfileAvatar = parseProfileAvatarURL(boardData);
                    PhotosURLs photosURLs = parseBoardPhotosURLs(boardData);
                    boards.add(new Board(id, boardName, new InstagramUser(userProfileName, userProfileAvatar), photosURLs));
                }
            }
            return boards;
        } catch (Exception e) {
            throw new ResultParseException(e.getMessage());
        }
    }

    /**
     * Collects every photo match in page order; a board with no image_N images passes an empty
     * list on, and a MalformedURLException from PhotosURLs is wrapped by parse.
     */
    private PhotosURLs parseBoardPhotosURLs(String boardData) throws MalformedURLException {
        Pattern pattern = Pattern.compile(PHOTOS_URLS_PATTERN);
        Matcher matcher = pattern.matcher(boardData);

        List<String> urls = new ArrayList<>(4);
        while (matcher.find()) {
            urls.add(parsePhotoURL(matcher.group()));
        }

        return PhotosURLs.parseFromStringList(urls);
    }

    private String parsePhotoURL(String parsedPhotoURL) {
        // Each matched fragment holds two double quotes, one after image_N and one opening the src
        // value, so the delimiter passed here is ambiguous if ParseUtils handling changes.
        return ParseUtils.copyAfter(parsedPhotoURL, "\"");
    }

    private String parseProfileAvatarURL(String boardInfo) {
        return ParseUtils.parseFromPattern(boardInfo, USER_AVATAR_URL_PATTERN, "\"");
    }

    private String parseProfileName(String boardInfo) {
        return ParseUtils.parseFromPattern(boardInfo, USER_PROFILE_NAME_PATTERN, "@");
    }

    private String parseBoardName(String boardInfo) {
        return ParseUtils.parseFromPattern(boardInfo, BOARD_NAME_PATTERN, ">");
    }

    private String parseBoardId(String boardInfo) {
        return ParseUtils.parseFromPattern(boardInfo, BOARD_ID_PATTERN,"/");
    }

}
