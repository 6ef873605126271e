package com.example.administrator.hnhotelplatform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioButton;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.util.concurrent.Callable;

import hotel.HotelServer;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the hotel server's stand-in on a free loopback port and points the app at it,
 * before MyUrl is loaded; helpers of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static, so one server and one upload folder serve every test in the run.
     */
    static final HotelServer HOTEL;

    static {
        try {
            // Port 0 lets the system pick a free port; url() reports the one chosen.
            HOTEL = new HotelServer(0, Files.createTempDirectory("uploads").toFile());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("hotel.server", HOTEL.url());
    }

    final Context app = RuntimeEnvironment.getApplication();

    static ActivityController<SeondPageActivity> secondPage(String url) {
        return Robolectric.buildActivity(SeondPageActivity.class, new Intent().putExtra("url", url)).setup();
    }

    static WebView web(Activity page) {
        return (WebView) page.findViewById(R.id.webView);
    }

    /** The bridge that the page's scripts call as "demo". */
    static JavaScriptInterface demo(WebView web) {
        return (JavaScriptInterface) shadowOf(web).getJavascriptInterface("demo");
    }

    /** The WebView of the one tab page that MainActivity shows. */
    static WebView shownPage(MainActivity main) {
        // Runs pending fragment transactions so visibility reflects the last tab change.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup container = (ViewGroup) main.findViewById(R.id.main_fragment_container);
        WebView shown = null;
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i).getVisibility() == View.VISIBLE) {
                // Fails if more than one tab page is visible at once.
                assertNull(shown);
                // Each tab page is expected to be a ViewGroup with its WebView as first child.
                shown = (WebView) ((ViewGroup) container.getChildAt(i)).getChildAt(0);
            }
        }
        return shown;
    }

    static String shownUrl(MainActivity main) {
        return shadowOf(shownPage(main)).getLastLoadedUrl();
    }

    /**
     * Checking the button fires the tab change, as a tap would.
     */
    static String check(MainActivity main, int tab) {
        ((RadioButton) main.findViewById(tab)).setChecked(true);
        return shownUrl(main);
    }

    /** Runs the main looper until an answer of the stand-in has been handled. */
    static void waitFor(Callable<Boolean> done) throws Exception {
        // At most 200 rounds of 25 ms, about 5 seconds; it returns without failing on timeout, so
        // callers assert afterwards.
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            // Volley hands its answer to the main looper, which only runs here.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
