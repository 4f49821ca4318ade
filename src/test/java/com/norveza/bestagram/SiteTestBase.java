package com.norveza.bestagram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.SiteServer;

/**
 * Runs each test against the web site stand-in, started on stubs/site (or a folder the test names).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SiteTestBase {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    protected SiteServer site;

    @Before
    public void startSite() throws IOException {
        // The folder can be chosen with -Dsite and defaults to stubs/site; a relative path
        // resolves against the working directory.
        startSite(new File(System.getProperty("site", "stubs/site")));
    }

    protected void startSite(File folder) throws IOException {
        // A test may start the site again, as serveOnly does, so the old server is stopped first
        // and its ports are freed.
        if (site != null) {
            site.stop();
        }
        site = new SiteServer(folder);
        site.useAsProxy();
    }

    /**
     * Serves a new folder that holds only the given page.
     */
    protected void serveOnly(String path, String page) throws IOException {
        // TemporaryFolder deletes this folder after each test.
        File folder = temp.newFolder();
        // The first part of the path is the host, as in "websta.me/hot/index.html", because the
        // server maps each host to a subfolder.
        File file = new File(folder, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), page.getBytes());
        startSite(folder);
    }

    @After
    public void stopSite() throws IOException {
        // @After runs even when a test fails, so the proxy properties never carry over into the
        // next test.
        site.stop();
    }

    /**
     * Lets the main looper, the background loaders and the frames run until the condition holds.
     */
    public static void await(BooleanSupplier condition) {
        // The wait lasts 20 s in all. Each round idles the main looper for 20 ms of its clock,
        // then sleeps 20 ms of real time so background threads can move on.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // The condition is checked only after idling, so even a condition that already holds
            // costs one round.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    /**
     * Launches MainActivity and returns it once its first section has loaded, with no toast kept.
     */
    public static MainActivity startMain() {
        // setup() takes the activity through create, start and resume.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitLoaded(activity.getSupportFragmentManager().findFragmentByTag("fragment_popular_photos").getView());
        // Toasts shown during the first load are dropped, so later toast checks see only those the
        // test causes.
        ShadowToast.reset();
        return activity;
    }

    /**
     * Waits until the screen's loading text is hidden, that is, its load has ended.
     */
    public static void awaitLoaded(View screen) {
        final View loading = screen.findViewById(R.id.textViewLoading);
        // Anything other than VISIBLE counts as done, so both GONE and INVISIBLE end the wait.
        await(() -> loading.getVisibility() != View.VISIBLE);
    }

    /**
     * The texts of each row of the table, joined by " | ".
     */
    public static List<String> rowTexts(ViewGroup table) {
        List<String> rows = new ArrayList<>();
        // There is one entry per direct child, with texts gathered depth-first; a row with no
        // TextView gives "".
        for (int i = 0; i < table.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            collectTexts(table.getChildAt(i), texts);
            rows.add(String.join(" | ", texts));
        }
        return rows;
    }

    private static void collectTexts(View view, List<String> texts) {
        // A TextView subclass such as a Button counts as text and is not descended into.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * A tap on the name starts nothing; once Instagram is installed, it opens the profile there.
     */
    public static void assertOpensInstagramOnlyWhenInstalled(Activity host, View name, String profile) {
        name.performClick();
        // getNextStartedActivity also removes the intent it returns, so the check after the second
        // click sees only that click.
        assertNull(shadowOf(host).getNextStartedActivity());

        installInstagram();
        name.performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        // The started intent names UrlHandlerActivity, not the MainTabActivity registered below,
        // so the component comes from the app.
        assertEquals("com.instagram.android.activity.UrlHandlerActivity", started.getComponent().getClassName());
        assertEquals("https://instagram.com/_u/" + profile, started.getDataString());
    }

    /**
     * Installs a package "com.instagram.android" with a launcher activity in Robolectric's package manager.
     */
    private static void installInstagram() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.instagram.android";
        info.activityInfo.name = "com.instagram.android.activity.MainTabActivity";
        // Only a MAIN/LAUNCHER intent for this package is made to resolve.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.instagram.android"), info);
    }
}
