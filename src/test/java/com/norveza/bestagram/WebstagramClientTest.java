/*
 * Checks that the web client's load methods fetch each site page and parse it into data objects.
 * It also checks that Adapter maps tags and boards into the app's structural classes. Requests
 * reach the pages under stubs/site, or a one-page folder made by serveOnly, because SiteTestBase
 * points the JVM proxy settings at its local server before each test. The expected values are
 * fields of those served pages.
 */
package com.norveza.bestagram;

import static org.junit.Assert.assertEquals;

import com.evvimex.webstagrambackend.backend.client.WebstagramClient;
import com.evvimex.webstagrambackend.backend.client.WebstagramClientImpl;
import com.evvimex.webstagrambackend.backend.data.Board;
import com.evvimex.webstagrambackend.backend.data.Composition;
import com.evvimex.webstagrambackend.backend.data.MostHotLists;
import com.evvimex.webstagrambackend.backend.data.MostLikedPhoto;
import com.evvimex.webstagrambackend.backend.data.PopularPhoto;
import com.norveza.bestagram.StructuralClasses.Tag;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WebstagramClientTest extends SiteTestBase {
    /**
     * Its requests go to whichever server startSite last set as the proxy.
     */
    private final WebstagramClient client = WebstagramClientImpl.getInstance();

    @Test
    public void eachLoadParsesItsPage() throws Exception {
        List<PopularPhoto> photos = client.loadPopularPhotos();
        assertEquals(3, photos.size());
        assertEquals("Bob Two", photos.get(1).getInstagramUser().getRealName());
        assertEquals("http://scontent.example/s306x306/p2.png", photos.get(1).getSmallPopularPhotoURL());
        assertEquals(95, photos.get(1).getComments());

        assertEquals(1234567L, client.loadPopularTags().get(0).getPostsCount());
        assertEquals("carol_3", client.loadMostFollowedList().get(2).getInstagramProfileName());
        // One call returns both lists: three most followed entries and the popular tags, whose
        // second title is "instagood".
        MostHotLists hot = client.loadMostHotLists();
        assertEquals(3, hot.getMostFollowedList().size());
        assertEquals("instagood", hot.getPopularTagsList().get(1).getTitle());

        MostLikedPhoto liked = client.loadMostLikesPhotoList().get(1);
        assertEquals("bob_two", liked.getInstagramUser().getProfileName());
        assertEquals("http://scontent.example/m2.png", liked.getPhotoURL());
        assertEquals(76500, liked.getLikes());

        // The fixed site host is routed by the proxy settings to the local server, which answers
        // from the matching file in its folder.
        Board board = client.loadCategoryBoards("http://websta.me/board/category/3", 0).get(1);
        assertEquals(202, board.getId());
        assertEquals("Glass towers", board.getName());
        assertEquals("http://avatars.example/a1.png", board.getInstagramUser().getAvatarURL());

        Composition composition = client.loadComposition("http://websta.me/board/view/201");
        assertEquals("Old bridges", composition.getName());
        assertEquals("carol_3", composition.getCreator().getProfileName());
        assertEquals(5, composition.getPhotosURLs().getUrls().size());
        // ObjectOutputStream throws NotSerializableException if the composition or any object it
        // holds cannot be serialized, so this line checks that it can be written whole.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(composition);
    }

    @Test
    public void adapterMapsTagsAndBoards() throws Exception {
        // Replaces the site with one that holds only the hot page, so a tag with a space and the
        // count "2,500" are the only input.
        serveOnly("websta.me/hot/index.html", "<a href=\"/tag/street art\">x</a> <strong>2,500");
        ArrayList<Tag> tags = new ArrayList<>();
        new Adapter().testLoadPopularTags(client, tags);
        // The space in "street art" is gone from the mapped name, and "2,500" becomes 2500.
        assertEquals("streetart", tags.get(0).getTagName());
        assertEquals(2500, tags.get(0).getTagAmount());

        // Restores the full site, since serveOnly left only the hot page.
        startSite(new File("stubs/site"));
        ArrayList<com.norveza.bestagram.StructuralClasses.Board> boards = new ArrayList<>();
        new Adapter().testLoadCategoryBoards(client, boards, "http://websta.me/board/category/2");
        // The composition link is the board view URL ending in the board's id, here 102.
        assertEquals("http://websta.me/board/view/102", boards.get(1).getBoardCompositionLink());
        assertEquals(Arrays.asList("http://scontent.example/s150x150/t1.png", "http://scontent.example/s150x150/t2.png",
                "http://scontent.example/s150x150/t3.png", "http://scontent.example/s150x150/t4.png"),
                boards.get(1).getBoardSmallComposition());
    }
}
