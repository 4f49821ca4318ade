/*
 * Robolectric tests for HelpActivity. Each of its three buttons must start an ACTION_VIEW intent
 * for its own page. Without a network, no activity may start and a network_problem toast appears
 * instead.
 */
package com.norveza.bestagram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {
    @Test
    public void buttonsOpenTheirPages() {
        // recreate() rebuilds the activity. One child in help_container shows the content is not
        // added a second time after a restart.
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().recreate().get();
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.help_container)).getChildCount());
        int[] buttons = {R.id.help_button_fb, R.id.help_button_vk, R.id.help_button_market};
        String[] pages = {"https://www.facebook.com/groups/samplestudio/", "https://vk.com/sample_studio",
                "https://play.google.com/store/apps/developer?id=Sample%20Studio"};
        // Buttons and pages are paired by index. Each click's intent is taken with
        // getNextStartedActivity, which also removes it, so the next pass sees only its own
        // intent.
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(pages[i], intent.getDataString());
        }
    }

    @Test
    public void withoutNetworkAToast() {
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
        // Setting the active network to null takes the device offline in Robolectric.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.findViewById(R.id.help_button_vk).performClick();
        // Null here means the click started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.network_problem), ShadowToast.getTextOfLatestToast());
    }
}
