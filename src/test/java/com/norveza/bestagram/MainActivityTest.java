/*
 * Robolectric tests for MainActivity's drawer sections. Each row must open its fragment under its
 * tag with the expected title, and each table or list is compared row by row as the strings
 * rowTexts returns. Other tests cover loading offline and retrying, a page with no entries, rows
 * that arrive in batches as the view scrolls, and the interstitial ad at the end of the popular
 * photos.
 */
package com.norveza.bestagram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TableLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class MainActivityTest extends SiteTestBase {
    private MainActivity activity;
    /**
     * The connected NetworkInfo is saved on the first setNetwork call, so going back online can
     * restore it after it was set to null.
     */
    private NetworkInfo network;

    /**
     * Taps a drawer row and returns the screen that it put in the container, once loaded.
     */
    private View openSection(int row, String tag) {
        ListView drawer = (ListView) activity.findViewById(R.id.navigation_drawer);
        // Clicking through the list runs selectItem as a tap would. The fragment appears only
        // after its commit, hence the wait.
        drawer.performItemClick(null, row, row);
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        awaitLoaded(fragment.getView());
        return fragment.getView();
    }

    private String title() {
        return activity.getSupportActionBar().getTitle().toString();
    }

    private void setNetwork(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (network == null) {
            network = cm.getActiveNetworkInfo();
        }
        shadowOf(cm).setActiveNetworkInfo(connected ? network : null);
    }

    private static void scrollToBottom(ScrollView scrollView) {
        await(() -> scrollView.getChildAt(0).getHeight() > scrollView.getHeight());
        // Scrolls until the content's bottom meets the view's bottom. For example, content bottom
        // 3000 and view height 800 give scrollTo(0, 2200). The wait first makes sure the content
        // is taller than the view, so there is something to scroll.
        scrollView.scrollTo(0, scrollView.getChildAt(0).getBottom() - scrollView.getHeight());
    }

    @Test
    public void startsOnPopularPhotos() {
        activity = startMain();
        View screen = activity.getSupportFragmentManager().findFragmentByTag("fragment_popular_photos").getView();
        assertEquals("Popular photos", title());
        assertEquals(Arrays.asList(
                "alice_one | Alice One | 3h | 5120 | 230",
                "bob_two | Bob Two | 5h | 4300 | 95",
                "carol_3 | Carol Three | 9h | 2800 | 41"),
                rowTexts((TableLayout) screen.findViewById(R.id.tableLayoutPopularPhotos)));
    }

    @Test
    public void popularTagsRow() {
        activity = startMain();
        View screen = openSection(1, "fragment_tags");
        assertEquals("Popular tags", title());
        ListView list = (ListView) screen.findViewById(R.id.listViewPopularTags);
        // The tags list must carry three footer views besides its three rows.
        assertEquals(3, list.getFooterViewsCount());
        await(() -> list.getChildCount() == 3);
        assertEquals("#1 | love | 1234567 posts", rowTexts(list).get(0));
        assertEquals("#3 | photooftheday | 45000 posts", rowTexts(list).get(2));
    }

    @Test
    public void topInstagramersRow() {
        activity = startMain();
        View screen = openSection(2, "fragment_top_instagramers");
        assertEquals("Top instagramers", title());
        assertEquals(Arrays.asList("#1. | alice_one |  1,200,000 / 35", "#2. | bob_two |  950,000 / 120",
                "#3. | carol_3 |  870,500 / 8"),
                rowTexts((TableLayout) screen.findViewById(R.id.tableLayoutTopInstagramers)));

        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("fragment_top_instagramers");
        // Detaching and reattaching tears down and rebuilds the fragment's view. The rebuilt view
        // must again hold three rows, neither zero nor six.
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        awaitLoaded(fragment.getView());
        assertEquals(3, ((TableLayout) fragment.getView().findViewById(R.id.tableLayoutTopInstagramers)).getChildCount());
    }

    @Test
    public void mostLikedPostsRow() {
        activity = startMain();
        View screen = openSection(3, "fragment_most_liked_posts");
        assertEquals("Most liked posts", title());
        assertEquals(Arrays.asList("#1.  | alice_one | 98000", "#2.  | bob_two | 76500", "#3.  | carol_3 | 51000"),
                rowTexts((TableLayout) screen.findViewById(R.id.tableLayoutMostLikedPosts)));
    }

    @Test
    public void helpRowStartsHelpActivity() {
        activity = startMain();
        ((ListView) activity.findViewById(R.id.navigation_drawer)).performItemClick(null, 5, 5);
        assertEquals(HelpActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutNetworkTheUpdateButtonLoadsAgain() {
        activity = startMain();
        // Offline before the section opens: loading must fail with network_problem and leave the
        // table empty with the update icon shown.
        setNetwork(false);
        View screen = openSection(3, "fragment_most_liked_posts");
        assertEquals(activity.getString(R.string.network_problem), ShadowToast.getTextOfLatestToast());
        View update = screen.findViewById(R.id.imageViewUpdate);
        assertEquals(View.VISIBLE, update.getVisibility());
        TableLayout table = (TableLayout) screen.findViewById(R.id.tableLayoutMostLikedPosts);
        assertEquals(0, table.getChildCount());

        setNetwork(true);
        // Back online, the update icon must reload the three rows and then turn INVISIBLE.
        update.performClick();
        await(() -> table.getChildCount() == 3);
        assertEquals(View.INVISIBLE, update.getVisibility());
    }

    @Test
    public void emptyPageShowsLoadingProblem() throws Exception {
        // A page with an empty list must give loading_problem, not network_problem.
        serveOnly("websta.me/hot/index.html", "<html><ol></ol></html>");
        activity = startMain();
        View screen = openSection(2, "fragment_top_instagramers");
        assertEquals(activity.getString(R.string.loading_problem), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.imageViewUpdate).getVisibility());
    }

    @Test
    public void topInstagramersComeInBatchesOfHundred() throws Exception {
        StringBuilder page = new StringBuilder("<ol>");
        // Entry i carries i in both the user name and the follower count, so the last row can be
        // checked as #250.
        for (int i = 1; i <= 250; i++) {
            page.append("<li><img src=\"http://avatars.example/a1.png\"> <a class=\"username\" href=\"/n/user")
                    .append(i).append("\">x</a> <span class=\"ffcount\">( ").append(i).append(" / 1)</span></li>");
        }
        serveOnly("websta.me/hot/index.html", page.append("</ol>").toString());
        activity = startMain();
        View screen = openSection(2, "fragment_top_instagramers");
        TableLayout table = (TableLayout) screen.findViewById(R.id.tableLayoutTopInstagramers);
        ScrollView scrollView = (ScrollView) screen.findViewById(R.id.scrollViewTopInstagramer);
        // Rows must arrive a hundred at a time: 100 at first, 200 after the first scroll to the
        // bottom, then the last 50 for 250 in all.
        assertEquals(100, table.getChildCount());
        scrollToBottom(scrollView);
        assertEquals(200, table.getChildCount());
        scrollToBottom(scrollView);
        assertEquals(250, table.getChildCount());
        assertEquals("#250. | user250 |  250 / 1", rowTexts(table).get(249));
    }

    @Test
    public void interstitialShowsAtTheBottomOfPopularPhotos() {
        activity = startMain();
        View screen = activity.getSupportFragmentManager().findFragmentByTag("fragment_popular_photos").getView();
        // No dialog exists when the screen opens. The ad must appear only after scrolling to the
        // end, seen here as an AlertDialog with the message "Ad".
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null);
        scrollToBottom((ScrollView) screen.findViewById(R.id.scrollViewPopularPhotos));
        AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ad.isShowing());
        assertEquals("Ad", shadowOf(ad).getMessage().toString());
    }
}
