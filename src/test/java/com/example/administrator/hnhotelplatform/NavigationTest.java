/*
 * Robolectric tests of how the app moves between pages. MainActivity shows one tab page at a time.
 * Links in its pages and in SeondPageActivity are either kept in the same WebView, opened in a new
 * SeondPageActivity, or turned into a flag plus an intent back to MainActivity. That intent makes
 * MainActivity show the flagged tab and remove the flag. The tests also cover recreation and the
 * double back press that closes the app.
 */
package com.example.administrator.hnhotelplatform;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NavigationTest extends AppTestBase {
    /**
     * The host of the links that the routing tests pass to shouldOverrideUrlLoading; it differs
     * from the server address in MyUrl.SEVER_URL, yet those links are still routed.
     */
    private static final String SITE = "http://203.0.113.52:8083/";

    /** The README's start: MainActivity as the manifest's launcher starts it. */
    @Test
    public void start() throws Exception {
        // Starts from the manifest's launcher intent, so the test follows the app's real entry
        // point rather than naming MainActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass checks that the launcher class really is an Activity before it is built.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        MainActivity main = (MainActivity) Robolectric.buildActivity(launcher, launch).setup().get();
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.main_radio_group);
        RadioButton checked = (RadioButton) main.findViewById(tabs.getCheckedRadioButtonId());
        // Printed so that the start-up state can be read in the test output.
        System.out.println("MainActivity loads " + shownUrl(main) + ", tab checked: " + checked.getText());
        assertEquals(R.id.main_rb_radio0, checked.getId());
        assertEquals(MyUrl.SEVER_URL, shownUrl(main));
        assertEquals(Color.parseColor("#008DDC"), main.getWindow().getStatusBarColor());
    }

    @Test
    public void tabsShowTheirPages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each tab shows its own address; tab 3 shows the login page until loginOk is set, and the
        // user centre after that.
        assertEquals(MyUrl.MESSAGE_URL, check(main, R.id.main_rb_radio1));
        assertEquals(MyUrl.YELLOWPAGE_URL, check(main, R.id.main_rb_radio2));
        assertEquals(MyUrl.LOGIN_URL, check(main, R.id.main_rb_radio3));
        assertEquals(MyUrl.SEVER_URL, check(main, R.id.main_rb_radio0));
        // The choice for tab 3 is made when the tab is checked, so setting loginOk between checks
        // changes the page.
        SharedPreferencesUtils.put(app, "loginOk", true);
        assertEquals(MyUrl.USER_CENTER_URL, check(main, R.id.main_rb_radio3));
    }

    @Test
    public void homeLinksRouteToTabsOrSecondPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertRoutes(main, shownPage(main));
        String other = SITE + "index.php/Hotel/detail";
        // Any site path not listed in assertRoutes opens a SeondPageActivity with the link as its
        // "url" extra.
        shadowOf(shownPage(main)).getWebViewClient().shouldOverrideUrlLoading(shownPage(main), other);
        Intent second = shadowOf(main).getNextStartedActivity();
        assertEquals(SeondPageActivity.class.getName(), second.getComponent().getClassName());
        assertEquals(other, second.getStringExtra("url"));
    }

    @Test
    public void secondPageLoadsItsUrlAndRoutesLinks() {
        String url = MyUrl.SEVER_URL + "index.php/Hotel/detail";
        SeondPageActivity page = secondPage(url).get();
        WebView web = web(page);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertRoutes(page, web);
        // These four paths stay inside the second-level page: the override returns true, loads
        // them into the same WebView and starts no activity.
        for (String same : new String[]{"Company/index", "Company/operate", "Company/message", "Index/recruit"}) {
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, SITE + "index.php/" + same));
            assertEquals(SITE + "index.php/" + same, shadowOf(web).getLastLoadedUrl());
        }
        assertNull(shadowOf(page).getNextStartedActivity());
        // A path outside that list opens another SeondPageActivity rather than replacing this
        // page.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, SITE + "index.php/Hotel/room");
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(SeondPageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(SITE + "index.php/Hotel/room", next.getStringExtra("url"));
    }

    /** The tab pages' links set their flag and bring MainActivity forward. */
    private void assertRoutes(Activity activity, WebView web) {
        // The empty path, the site root, also counts as home; each route sets its flag and brings
        // MainActivity forward.
        String[][] routes = {{"index.php/Index/index", "isHome"}, {"", "isHome"}, {"index.php/Company/hot", "isYellowpage"},
                {"index.php/Trade/trade", "isMessage"}, {"index.php/Index/login", "isLogin"}};
        for (String[] route : routes) {
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, SITE + route[0]));
            assertTrue(SharedPreferencesUtils.contains(app, route[1]));
            // The flag is removed after each check so that a leftover flag can't make the next
            // route's check pass.
            SharedPreferencesUtils.remove(app, route[1]);
            assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** Each flag shows its tab, also while MainActivity is stopped beneath a second-level page. */
    @Test
    public void newIntentShowsTheFlaggedTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Paused, saved and stopped, as MainActivity is while a second-level page covers it.
        controller.pause().saveInstanceState(new Bundle()).stop();
        RadioGroup tabs = (RadioGroup) controller.get().findViewById(R.id.main_radio_group);
        assertEquals(MyUrl.YELLOWPAGE_URL, route(controller, "isYellowpage"));
        assertEquals(R.id.main_rb_radio2, tabs.getCheckedRadioButtonId());
        assertEquals(MyUrl.MESSAGE_URL, route(controller, "isMessage"));
        assertEquals(R.id.main_rb_radio1, tabs.getCheckedRadioButtonId());
        assertEquals(MyUrl.LOGIN_URL, route(controller, "isLogin"));
        assertEquals(R.id.main_rb_radio3, tabs.getCheckedRadioButtonId());
        // Once loginOk is set, the isLogin flag leads to the user centre instead of the login
        // page.
        SharedPreferencesUtils.put(app, "loginOk", true);
        assertEquals(MyUrl.USER_CENTER_URL, route(controller, "isLogin"));
        assertEquals(MyUrl.SEVER_URL, route(controller, "isHome"));
        assertEquals(R.id.main_rb_radio0, tabs.getCheckedRadioButtonId());
    }

    /** Recreated, as after a rotation, it shows one page, not a new home page over the restored ones. */
    @Test
    public void recreatedShowsOnePage() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        check(controller.get(), R.id.main_rb_radio2);
        // After recreation, shownPage fails if more than one tab page is visible, and the restored
        // tab must still be yellow pages.
        controller.recreate();
        assertEquals(MyUrl.YELLOWPAGE_URL, shownUrl(controller.get()));
    }

    /**
     * Sets the flag, delivers a new intent to MainActivity, checks that the flag was consumed and
     * returns the address now shown.
     */
    static String route(ActivityController<MainActivity> controller, String flag) {
        SharedPreferencesUtils.put(controller.get(), flag, true);
        controller.newIntent(new Intent(controller.get(), MainActivity.class));
        assertFalse(SharedPreferencesUtils.contains(controller.get(), flag));
        return shownUrl(controller.get());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A second activity is opened to show that exiting closes it as well.
        SeondPageActivity page = secondPage(MyUrl.SEVER_URL).get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only shows the prompt; a second one soon after finishes
        // MainActivity and the open second-level page.
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
        assertTrue(page.isFinishing());
    }
}
