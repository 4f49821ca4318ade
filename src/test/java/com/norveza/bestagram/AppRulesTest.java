/*
 * Robolectric tests for two rules. The first builds the large photo URL from a thumbnail URL. The
 * second checks that HeroTableLayout's measured width depends on its height.
 */
package com.norveza.bestagram;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TableLayout;

import com.norveza.bestagram.StructuralClasses.PopularPhoto;

import custom_views.HeroTableLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppRulesTest {
    @Test
    public void bigPhotoUrlDropsTheSize() {
        PopularPhoto photo = new PopularPhoto();
        // Before any URL is set, the getter returns this literal, not null.
        assertEquals("popularPhotoBigUrl", photo.getPopularPhotoBigUrl());
        photo.setPopularPhotoUrl("http://scontent.example/s306x306/e15/x.jpg");
        // The /s306x306 size segment is removed and the rest kept: .../s306x306/e15/x.jpg becomes
        // .../e15/x.jpg.
        assertEquals("http://scontent.example/e15/x.jpg", photo.getPopularPhotoBigUrl());
    }

    @Test
    public void heroTableWidthFollowsHeight() {
        HeroTableLayout table = new HeroTableLayout(RuntimeEnvironment.getApplication());
        table.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        assertEquals(200, table.getMeasuredHeight());
        assertEquals(190, table.getMeasuredWidth());

        // In the second pass, a 300-high child under an AT_MOST 200 height still gives height 200
        // and width 190, so neither the child nor the 500 width spec changes the result.
        table.addView(new View(RuntimeEnvironment.getApplication()), new TableLayout.LayoutParams(100, 300));
        table.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        assertEquals(200, table.getMeasuredHeight());
        assertEquals(190, table.getMeasuredWidth());
    }
}
