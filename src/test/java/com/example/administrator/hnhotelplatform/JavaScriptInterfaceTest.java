/*
 * Robolectric tests that call the "demo" bridge's methods directly, on SeondPageActivity pages and
 * on MainActivity's shown tab. They then check for finished pages, started intents, saved flags,
 * page reloads and the cart counts kept by the HOTEL server.
 */
package com.example.administrator.hnhotelplatform;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class JavaScriptInterfaceTest extends AppTestBase {
    /**
     * A page under the server's address, which gets the bridge, unlike the outside page in
     * outsidePageHasNoBridge.
     */
    private final String url = MyUrl.SEVER_URL + "index.php/Hotel/detail";

    @Test
    public void closingCallsFinishThePage() {
        SeondPageActivity first = secondPage(url).get();
        SeondPageActivity second = secondPage(url).get();
        SeondPageActivity third = secondPage(url).get();
        demo(web(first)).activityFinish();
        demo(web(second)).finishAndRefresh();
        demo(web(third)).registered();
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
        assertTrue(third.isFinishing());
    }

    @Test
    public void mobileCallsOnEverySecondCall() {
        SeondPageActivity page = secondPage(url).get();
        // The first call starts nothing; only the second one starts a phone call to the given
        // number.
        demo(web(page)).mobile("13800000000");
        assertNull(shadowOf(page).getNextStartedActivity());
        demo(web(page)).mobile("13800000000");
        Intent call = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000000", call.getDataString());
    }

    /** A page from outside the server, opened from a link, gets no bridge. */
    @Test
    public void outsidePageHasNoBridge() {
        assertNull(demo(web(secondPage("http://example.org/").get())));
    }

    /** The login page logs in, the user centre logs out, and MainActivity shows tab 3 accordingly. */
    @Test
    public void saveLoginAndRemoveLogin() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertEquals(MyUrl.LOGIN_URL, check(main, R.id.main_rb_radio3));
        demo(shownPage(main)).saveLogin("13800000000");
        // saveLogin starts an intent for MainActivity, and delivering it as a new intent switches
        // the shown tab to the user centre.
        controller.newIntent(shadowOf(main).getNextStartedActivity());
        assertEquals(MyUrl.USER_CENTER_URL, shownUrl(main));
        assertEquals("13800000000", SharedPreferencesUtils.get(app, "mobile", ""));
        assertTrue(SharedPreferencesUtils.contains(app, "loginChange"));

        demo(shownPage(main)).removeLogin();
        controller.newIntent(shadowOf(main).getNextStartedActivity());
        assertEquals(MyUrl.LOGIN_URL, shownUrl(main));
        // removeLogin clears both the login flag and the saved phone number.
        assertFalse(SharedPreferencesUtils.contains(app, "loginOk"));
        assertFalse(SharedPreferencesUtils.contains(app, "mobile"));
    }

    /** The second-level page reloads when it restarts, the user centre when it is shown again. */
    @Test
    public void refreshUserCenterReloadsThePages() {
        // With loginOk set, tab 3 shows the user centre rather than the login page.
        SharedPreferencesUtils.put(app, "loginOk", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        check(main, R.id.main_rb_radio3);
        WebView center = shownPage(main);
        // Switching away hides the user centre, so checking tab 3 later makes it shown again.
        check(main, R.id.main_rb_radio0);
        ActivityController<SeondPageActivity> controller = secondPage(url);
        WebView web = web(controller.get());
        String operate = "http://203.0.113.52:8083/index.php/Company/operate";
        // Company/operate stays in the same WebView, so the page now shows that address.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, operate);
        // Without the changeUserCenter flag, a restart leaves the current page as it is.
        controller.pause().stop().restart();
        assertEquals(operate, shadowOf(web).getLastLoadedUrl());

        // After refreshUserCenter, a restart reloads the page's first address and consumes
        // changeUserCenter.
        demo(web).refreshUserCenter();
        controller.pause().stop().restart();
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertFalse(SharedPreferencesUtils.contains(app, "changeUserCenter"));
        // Showing the user centre again reloads it once and consumes loginChange, which
        // refreshUserCenter also set.
        check(main, R.id.main_rb_radio3);
        assertEquals(1, shadowOf(center).getReloadInvocations());
        assertFalse(SharedPreferencesUtils.contains(app, "loginChange"));
    }

    @Test
    public void postTokenAddsToTheCart() throws Exception {
        SharedPreferencesUtils.put(app, "mobile", "13900000000");
        final SeondPageActivity page = secondPage(url).get();
        demo(web(page)).postToken();
        // The isAdd flag appears once the server's answer has been handled.
        waitFor(() -> SharedPreferencesUtils.contains(page, "isAdd"));
        assertEquals("添加到购物车成功", ShadowToast.getTextOfLatestToast());
        // The server counts one cart item for each request made with a token.
        assertEquals(Integer.valueOf(1), HOTEL.carts.get("13900000000"));
    }

    /** Not logged in, so no token: the server answers an error status, which is only logged. */
    @Test
    public void postTokenErrorOnlyLogs() throws Exception {
        SeondPageActivity page = secondPage(url).get();
        demo(web(page)).postToken();
        // Without a token the server answers status 400, which ends up only in the log under the
        // tag "error".
        waitFor(() -> !ShadowLog.getLogsForTag("error").isEmpty());
        assertFalse(ShadowLog.getLogsForTag("error").isEmpty());
        assertNull(ShadowToast.getLatestToast());
        assertFalse(SharedPreferencesUtils.contains(app, "isAdd"));
    }
}
