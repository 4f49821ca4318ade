/*
 * Drives the categories flow through MainActivity. Drawer row 4 shows the category grid, a tapped
 * category opens its board, a board opens a composition, and a composition photo starts
 * PagerActivity. Each screen is found by its fragment tag and awaited until loaded, because
 * loading finishes after the click returns. The back test checks the order onBackPressed relies
 * on: composition first, then board. At each step the title and enabled state of the screen below
 * come back.
 */
package com.norveza.bestagram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class CategoryFlowTest extends SiteTestBase {
    private MainActivity activity;

    /**
     * The grid holds three categories per row, so index 14 is row 4, column 2.
     */
    private View category(int index) {
        TableLayout grid = (TableLayout) activity.findViewById(R.id.tableLayoutCategories);
        return ((TableRow) grid.getChildAt(index / 3)).getChildAt(index % 3);
    }

    private View openCategory(int index) {
        // Starts a fresh MainActivity on each call. performItemClick with row 4 goes through
        // selectItem just like a tap.
        activity = startMain();
        ((ListView) activity.findViewById(R.id.navigation_drawer)).performItemClick(null, 4, 4);
        await(() -> activity.findViewById(R.id.tableLayoutCategories) != null);
        category(index).performClick();
        return awaitScreen("board_opening_tag");
    }

    private View awaitScreen(String tag) {
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        View screen = activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
        awaitLoaded(screen);
        return screen;
    }

    private String title() {
        return activity.getSupportActionBar().getTitle().toString();
    }

    /**
     * Opens the composition of the first board of Animals and returns its screen.
     */
    private View openComposition() {
        View board = openCategory(0);
        board.findViewById(R.id.category_board_item_composition_name).performClick();
        return awaitScreen("composition_opening_tag");
    }

    @Test
    public void categoryBoardsCompositionAndBackAgain() {
        View board = openCategory(0);
        assertEquals("Animals", title());
        // While the board is open, the category beneath is disabled. The last back press must
        // enable it again.
        assertFalse(category(0).isEnabled());
        assertEquals(Arrays.asList("Cats and dogs | alice_one", "Birds of the north | bob_two"),
                rowTexts((TableLayout) board.findViewById(R.id.tableLayoutCategoryBoard)));

        board.findViewById(R.id.category_board_item_main_photo).performClick();
        View composition = awaitScreen("composition_opening_tag");
        assertEquals("Cats and dogs", title());
        assertFalse(board.findViewById(R.id.category_board_item_composition_name).isEnabled());
        assertEquals("by alice_one",
                ((TextView) composition.findViewById(R.id.composition_instagram_name)).getText().toString());
        TableLayout photos = (TableLayout) composition.findViewById(R.id.tableLayoutComposition);
        // Photos are laid out three per row, so seven photos leave one in the third row. This
        // matches the seven URLs the pager receives in compositionPhotoOpensThePager.
        assertEquals(3, ((ViewGroup) photos.getChildAt(0)).getChildCount());
        assertEquals(1, ((ViewGroup) photos.getChildAt(2)).getChildCount());
        ImageView tile = (ImageView) photos.getChildAt(2).findViewById(R.id.composition_item_image);
        // The tile's bitmap arrives after the row itself, hence the wait.
        await(() -> tile.getDrawable() instanceof BitmapDrawable);

        activity.onBackPressed();
        // The remove is committed asynchronously, so the test waits for the tag to disappear
        // before checking the title and enabled state.
        await(() -> !activity.isFragmentAtStack("composition_opening_tag"));
        assertEquals("Animals", title());
        assertTrue(board.findViewById(R.id.category_board_item_composition_name).isEnabled());

        activity.onBackPressed();
        await(() -> !activity.isFragmentAtStack("board_opening_tag"));
        assertEquals("Categories", title());
        assertTrue(category(0).isEnabled());
    }

    @Test
    public void categoryWithoutPageShowsLoadingProblem() {
        // Category 14 is expected to fail loading: a loading_problem toast and a visible update
        // icon.
        View board = openCategory(14);
        assertEquals("Travel", title());
        assertEquals(activity.getString(R.string.loading_problem), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, board.findViewById(R.id.imageViewUpdate).getVisibility());
    }

    @Test
    public void compositionWithoutPageShowsLoadingProblem() throws Exception {
        // .repeat(4) binds only to the last literal, so the page is one board named Gone followed
        // by four image_1 blocks.
        serveOnly("websta.me/board/category/2", "<div class=\"board\"><a href=\"/board/view/9\">"
                + "<span class=\"boardname\">Gone</span></a> @owner" + "<div class=\"image_1\"><img src=\"http://s.example/1.png\">"
                .repeat(4));
        View board = openCategory(0);
        // Cleared so the toast checked below comes from the composition load, not from the board
        // load.
        ShadowToast.reset();
        board.findViewById(R.id.category_board_item_composition_name).performClick();
        View composition = awaitScreen("composition_opening_tag");
        assertEquals(activity.getString(R.string.loading_problem), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((TableLayout) composition.findViewById(R.id.tableLayoutComposition)).getChildCount());
        assertEquals(View.VISIBLE, composition.findViewById(R.id.imageViewUpdate).getVisibility());
    }

    @Test
    public void compositionPhotoOpensThePager() {
        View composition = openComposition();
        TableRow firstRow = (TableRow) ((TableLayout) composition.findViewById(R.id.tableLayoutComposition)).getChildAt(0);
        // Child 1 of the first row is the second photo, so the pager opens at 2/7. Positions count
        // from zero, so page 4 then reads 5/7.
        firstRow.getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PagerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(7, intent.getStringArrayListExtra("extra_composition").size());

        PagerActivity pager = Robolectric.buildActivity(PagerActivity.class, intent).setup().get();
        assertEquals("Cats and dogs  2/7", pager.getSupportActionBar().getTitle().toString());
        ((ViewPager) pager.findViewById(R.id.compositionPager)).setCurrentItem(4);
        assertEquals("Cats and dogs  5/7", pager.getSupportActionBar().getTitle().toString());

        // android:switcher:<pager id>:<position> is the tag FragmentPagerAdapter gives its pages,
        // which finds page 4's fragment.
        View page = pager.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.compositionPager + ":4").getView();
        ImageView photo = (ImageView) page.findViewById(R.id.dialog_large_photo_main_image);
        await(() -> photo.getDrawable() instanceof BitmapDrawable);
        page.findViewById(R.id.dialog_large_saving_icon).performClick();
        assertEquals(pager.getString(R.string.success_saving_image), ShadowToast.getTextOfLatestToast());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Bestagram Photos/alice_one1.png").isFile());

        // With no active network, saving from page 6 must show failed_image_saving.
        shadowOf((ConnectivityManager) pager.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((ViewPager) pager.findViewById(R.id.compositionPager)).setCurrentItem(6);
        pager.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.compositionPager + ":6").getView()
                .findViewById(R.id.dialog_large_saving_icon).performClick();
        assertEquals(pager.getString(R.string.failed_image_saving), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pagerNameOpensInstagramOnlyWhenInstalled() {
        // The intent is built by hand with one photo, so the pager is tested without MainActivity
        // or the category pages.
        Intent intent = new Intent().putStringArrayListExtra("extra_composition",
                new ArrayList<>(Arrays.asList("https://scontent.example/s150x150/1.jpg")))
                .putExtra("extra_instagram_name", "carol_3").putExtra("extra_composition_name", "Old bridges");
        intent.setClassName("com.norveza.bestagram", PagerActivity.class.getName());
        PagerActivity pager = Robolectric.buildActivity(PagerActivity.class, intent).setup().get();
        await(() -> pager.findViewById(R.id.dialog_large_photo_instagram_name) != null);
        View name = pager.findViewById(R.id.dialog_large_photo_instagram_name);
        assertEquals("by carol_3", ((TextView) name).getText().toString());
        assertOpensInstagramOnlyWhenInstalled(pager, name, "carol_3");
    }
}
