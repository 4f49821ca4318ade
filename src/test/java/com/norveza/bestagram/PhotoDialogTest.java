/*
 * Runs MainActivity under Robolectric against the pages served by SiteTestBase and checks the
 * popular-photos screen: the large-photo dialog with its save icon, and the tap on a profile name.
 * Each test first waits in startOnPopularPhotos until that screen has loaded. It then clicks views
 * and lets await run the loaders and the main looper until the expected state appears.
 */
package com.norveza.bestagram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class PhotoDialogTest extends SiteTestBase {
    private MainActivity activity;
    private View screen;

    /**
     * Fills both fields from the loaded "fragment_popular_photos", so each test calls it before
     * any other step.
     */
    private void startOnPopularPhotos() {
        activity = startMain();
        screen = activity.getSupportFragmentManager().findFragmentByTag("fragment_popular_photos").getView();
    }

    @Test
    public void popularPhotoOpensLargeDialogThatSaves() {
        startOnPopularPhotos();
        screen.findViewById(R.id.popular_item_main_photo).performClick();
        // The dialog is added through a fragment transaction, so the test polls for it instead of
        // looking it up right after the click.
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog_large_photo") != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog_large_photo");
        assertEquals("http://scontent.example/p1.png", dialog.getArguments().getSerializable("dialog_large_photo_url"));
        View view = dialog.getDialog().findViewById(R.id.relativeLayoutDialogLargePhoto);
        assertEquals("alice_one",
                ((TextView) view.findViewById(R.id.dialog_large_photo_instagram_name)).getText().toString());
        ImageView photo = (ImageView) view.findViewById(R.id.dialog_large_photo_main_image);
        // The image loads in the background, and saving waits until it shows as a bitmap, so the
        // first file has content.
        await(() -> photo.getDrawable() instanceof BitmapDrawable);

        File folder = new File(Environment.getExternalStorageDirectory(), "Bestagram Photos");
        view.findViewById(R.id.dialog_large_saving_icon).performClick();
        // Each save writes a new file named after the profile with a counter that starts at 1, so
        // two taps give alice_one1.png and alice_one2.png.
        assertTrue(new File(folder, "alice_one1.png").length() > 0);
        view.findViewById(R.id.dialog_large_saving_icon).performClick();
        assertTrue(new File(folder, "alice_one2.png").exists());

        dialog.dismiss();
        activity.showImageDialog("alice_one", "http://scontent.example/missing.png");
        // showImageDialog is called directly, so pending transactions are run to make the dialog
        // findable at once.
        activity.getSupportFragmentManager().executePendingTransactions();
        DialogFragment missing = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog_large_photo");
        missing.getDialog().findViewById(R.id.dialog_large_saving_icon).performClick();
        // This URL names no served image, so the photo cannot load, and saving shows the failure
        // toast and writes no alice_one3.png.
        assertEquals(activity.getString(R.string.failed_image_saving), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(folder, "alice_one3.png").exists());
    }

    @Test
    public void nameOpensInstagramOnlyWhenInstalled() {
        startOnPopularPhotos();
        assertOpensInstagramOnlyWhenInstalled(activity, screen.findViewById(R.id.popular_item_instagram_name), "alice_one");
    }
}
