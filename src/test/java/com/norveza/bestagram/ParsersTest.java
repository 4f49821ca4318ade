/*
 * Feeds each page parser and two ParseUtils helpers small hand-written HTML fragments, then checks
 * what they extract, skip or reject. Each test builds its input inline and calls parse on a new
 * parser, so the tests share no state. Rejected pages surface as ResultParseException.
 */
package com.norveza.bestagram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.evvimex.webstagrambackend.backend.data.Board;
import com.evvimex.webstagrambackend.backend.data.Composition;
import com.evvimex.webstagrambackend.backend.data.MostFollowed;
import com.evvimex.webstagrambackend.backend.data.PopularPhoto;
import com.evvimex.webstagrambackend.backend.data.PopularTag;
import com.evvimex.webstagrambackend.backend.exceptions.ResultParseException;
import com.evvimex.webstagrambackend.backend.parsers.BoardListParser;
import com.evvimex.webstagrambackend.backend.parsers.CompositionParser;
import com.evvimex.webstagrambackend.backend.parsers.MostFollowedParser;
import com.evvimex.webstagrambackend.backend.parsers.MostLikedPhotosParser;
import com.evvimex.webstagrambackend.backend.parsers.PopularPhotosParser;
import com.evvimex.webstagrambackend.backend.parsers.PopularTagsParser;
import com.evvimex.webstagrambackend.backend.utils.ParseUtils;

import org.junit.Test;

import java.util.List;

/**
 * The rules of the parsers, each on a small page.
 */
public class ParsersTest {
    @Test
    public void tagsPairTitlesWithCountsWithoutSeparators() throws Exception {
        // The third link, "lonely", has no strong count after it, and the expected size of 2 shows
        // that such a trailing title is dropped.
        List<PopularTag> tags = new PopularTagsParser().parse(
                "<a href=\"/tag/sun#top\">sun</a><strong>1,234,567</strong><a href=\"/tag/sea\"></a><strong>89</strong>"
                        + "<a href=\"/tag/lonely\"></a>");
        assertEquals(2, tags.size());
        assertEquals("sun", tags.get(0).getTitle());
        // Thousands separators are removed before the count is read, so "1,234,567" becomes
        // 1234567.
        assertEquals(1234567L, tags.get(0).getPostsCount());
        // Numbers are 1-based positions in the result, so the second pair gets 2.
        assertEquals(2, tags.get(1).getNumber());
        assertEquals(89L, tags.get(1).getPostsCount());
    }

    @Test
    public void mostFollowedReadsOnlyTheFirstList() throws Exception {
        String item = "<img src=\"http://a.example/%s.png\"><a class=\"username\" href=\"/n/%s\"></a>"
                + "<span class=\"ffcount\">( 1,200 / 35)";
        // The same item is repeated in a second ol, and the single result shows that parsing ends
        // with the first list.
        List<MostFollowed> list = new MostFollowedParser().parse("<ol>" + String.format(item, "x", "first") + "</ol><ol>"
                + String.format(item, "y", "second") + "</ol>");
        assertEquals(1, list.size());
        assertEquals("first", list.get(0).getInstagramProfileName());
        assertEquals("http://a.example/x.png", list.get(0).getAvatarURL());
        // The ratio is the raw text after "(": the leading space is kept and neither number is
        // parsed.
        assertEquals(" 1,200 / 35", list.get(0).getfollowedPerFollowing());

        // A page with no ol at all is rejected rather than read as an empty list.
        assertThrows(ResultParseException.class, () -> new MostFollowedParser().parse("<ul></ul>"));
    }

    @Test
    public void boardListSkipsTemplates() throws Exception {
        String board = "class=\"board\"><a href=\"/board/view/%s\"><span class=\"boardname\">Sea</span></a>"
                + "<div class=\"userinfo clearfix\">\n<img src=\"http://a.example/o.png\"> @owner_1"
                + "<div class=\"image_1\"><img src=\"http://s.example/1.png\"></div>";
        // The first board's link holds the literal "${id}", and it is left out, so only the board
        // with id 7 remains.
        List<Board> boards = new BoardListParser().parse(String.format(board, "${id}") + String.format(board, "7"));
        assertEquals(1, boards.size());
        assertEquals(7, boards.get(0).getId());
        // The owner name is the text after "@", so "@owner_1" is read as "owner_1".
        assertEquals("owner_1", boards.get(0).getInstagramUser().getProfileName());
        assertEquals("http://a.example/o.png", boards.get(0).getInstagramUser().getAvatarURL());
        assertEquals(1, boards.get(0).getPhotosURLs().getUrls().size());
    }

    @Test
    public void compositionTrimsTheNameAndNeedsThePhotoPartFirst() throws Exception {
        String head = "<h1 class=\"board_name_5\">Sea</h1><a>@owner-1</a><div class=\"board\"><img src=\"http://a.example/o.png\">";
        String photos = "<div class=\"board_photo\"><img src=\"https://scontent.example/s150x150/1.jpg\">"
                + "<img src=\"http://scontent.example/2.jpg\">";
        // Of the three image URLs, only one is taken as a composition photo.
        Composition composition = new CompositionParser().parse(head + photos + "<div class=\"row\">"
                + "<img src=\"https://scontent.example/3.jpg\">");
        assertEquals("owner-1", composition.getCreator().getProfileName());
        assertEquals(1, composition.getPhotosURLs().getUrls().size());

        // With the row div placed before the board_photo part, parsing fails, so the photo part
        // has to come first.
        assertThrows(ResultParseException.class,
                () -> new CompositionParser().parse(head + "<div class=\"row\">" + photos));
    }

    @Test
    public void mostLikedCutsTheProfileName() throws Exception {
        // The profile name comes from the "/n/" link path, "night_owl", not from the link text
        // "Night".
        assertEquals("night_owl", new MostLikedPhotosParser().parse("<a href=\"/n/night_owl\">Night</a>"
                + "<img class=\"img-circle\" src=\"http://a.example/o.png\"><img src=\"http://scontent.example/1.jpg\">number: 7")
                .get(0).getInstagramUser().getProfileName());
    }

    @Test
    public void popularPhotosSkipPiecesWithoutUserinfo() throws Exception {
        // The first photobox has no userinfo div and is skipped. The third has no avatar or photo
        // but is still parsed.
        List<PopularPhoto> photos = new PopularPhotosParser().parse("<div class=\"photobox\">ad</div>"
                + "<div class=\"photobox\"><div class=\"userinfo\"><a class=\"profimg\"><img src=\"http://a.example/o.png\"></a>"
                + "<a class=\"username\">sky</a><span class=\"time\">2h</span></div>"
                + "<img src=\"http://scontent.example/s306x306/1.jpg\"><span class=\"like_count_1_2\">12</span>"
                + "<i class=\"horizontal\"></i> 3</div>"
                + "<div class=\"photobox\"><div class=\"userinfo\"><a class=\"username\">sea</a></div>"
                + "<span class=\"like_count_3_4\">5</span><i class=\"horizontal\"></i>7</div>");
        assertEquals(2, photos.size());
        // The comment count is the number after the horizontal icon, read both as " 3" with a
        // space and as "7" without one.
        assertEquals(7, photos.get(1).getComments());
        assertEquals("http://a.example/o.png", photos.get(0).getInstagramUser().getAvatarURL());
        assertEquals("http://scontent.example/s306x306/1.jpg", photos.get(0).getSmallPopularPhotoURL());
        assertEquals(12, photos.get(0).getLikes());
        assertEquals(3, photos.get(0).getComments());
        assertEquals("2h", photos.get(0).getTimePassed());
    }

    @Test
    public void parseUtilsCopyAfterTheLastSeparator() {
        // The result is what follows the last "=", so "a=1&id=42" gives "42", not "1&id=42".
        assertEquals("42", ParseUtils.copyAfter("a=1&id=42", "="));
        // When the pattern finds no match, the result is an empty string.
        assertEquals("", ParseUtils.parseFromPattern("nothing here", "id=[0-9]+", "="));
    }
}
