/*
 * Robolectric tests for the shop web view client. Each test opens the shop page, takes the client
 * from the web view, and calls its callbacks directly. It then checks the started intent, toasts,
 * cookies, login preferences, index events and whether the screen finishes. Together they fix the
 * URL rules: which links leave the app, which start other plugins, and which query parameters are
 * added for loading or removed for sharing.
 */
package plugin.kuaigouweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import core.chat.control.LoginControl;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class KGWebViewClientTest extends ScreenTestBase {

    KGWebViewClient client;
    WebView view;

    @Before
    public void openScreen() {
        // Every test starts from this shop page, so the activity exists before client and view are
        // read.
        open(BASE + "12.html");
        client = (KGWebViewClient) web.getWebViewClient();
        view = activity.progressWebView;
    }

    @Test
    public void finishedPageShowsTitleAndShareOnlyOnShopPages() {
        String shop = BASE + "12.html?type=android";
        view.loadUrl(shop);
        // Calling onPageFinished directly drives the title and share icon update.
        client.onPageFinished(view, shop);
        assertEquals(view.getTitle(), activity.tvTitle.getText().toString());
        assertEquals(View.VISIBLE, activity.shareIv.getVisibility());
        // A goods list page is not a shop page, so the share icon is hidden again.
        client.onPageFinished(view, BASE + "goods/list?id=3");
        assertEquals(View.GONE, activity.shareIv.getVisibility());
    }

    @Test
    public void otherAppsLinksOpenOutside() {
        // true means the client handled the link itself, here by opening it outside with
        // ACTION_VIEW and the same data string.
        assertTrue(client.shouldOverrideUrlLoading(view, "http://app.example/get?id=cn.pritera.sibufastshopping"));
        Intent outside = nextStarted();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("http://app.example/get?id=cn.pritera.sibufastshopping", outside.getDataString());
    }

    @Test
    public void homePageLinksPostIndexAndClose() {
        client.shouldOverrideUrlLoading(view, BASE + "1.html");
        client.shouldOverrideUrlLoading(view, BASE + "42.html");
        client.shouldOverrideUrlLoading(view, BASE + "store/glist?c=1");
        // Each of the three home-style links posts one index event.
        assertEquals(Arrays.asList("index", "index", "index"), index.events);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginTokenStartsMainWhenSelectshop() {
        // Sets the selectshop flag in the myconstant preferences; with it, a link carrying
        // loginToken leads to the main plugin.
        RuntimeEnvironment.getApplication().getSharedPreferences("myconstant", Context.MODE_PRIVATE)
                .edit().putBoolean("selectshop", true).commit();
        client.shouldOverrideUrlLoading(view, BASE + "user/done?loginToken=1");
        Intent main = nextStarted();
        assertEquals("plugin.main", main.getPackage());
        // The LOGIN extra is the word token, while the link's loginToken value is 1.
        assertEquals("token", main.getStringExtra("LOGIN"));
        assertEquals(Arrays.asList("index"), index.events);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void telOpensTheDialer() {
        client.shouldOverrideUrlLoading(view, "tel:4008001234");
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());
    }

    @Test
    public void loginLinkClearsCookiesAndStartsLogin() {
        CookieManager.getInstance().setCookie(BASE, "sid=1");
        client.shouldOverrideUrlLoading(view, BASE + "user/login");
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // The site's cookies are gone by the time the login plugin starts.
        assertNull(CookieManager.getInstance().getCookie(BASE));
        assertEquals("plugin.login", nextStarted().getPackage());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logoutOkLogsOutAndCancelStays() {
        client.shouldOverrideUrlLoading(view, BASE + "user/logout");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The left button cancels: after idling, the dialog is closed, the user id stays 42 and
        // the screen stays open.
        dialog.findViewById(R.id.dialog_hint_left_btn).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("42", LoginControl.getUserId());
        assertFalse(activity.isFinishing());

        client.shouldOverrideUrlLoading(view, BASE + "user/logout");
        // The right button logs out: the id becomes empty, isChange is "true" in the plugin.main
        // preferences, one index event is posted and the screen finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_hint_right_btn).performClick();
        assertEquals("", LoginControl.getUserId());
        assertEquals("true", activity.getSharedPreferences("plugin.main", Context.MODE_PRIVATE).getString("isChange", ""));
        assertEquals(Arrays.asList("index"), index.events);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void payLinkHandsOrderToWalletWithItsFlag() {
        // Order id NX12 gives orderFlag 1, while the numeric 12 gives 0. Amounts pass through as
        // text.
        client.shouldOverrideUrlLoading(view, BASE + "flow/pay?oid=NX12&money=9.90");
        Intent pay = nextStarted();
        assertEquals("plugin.wallet", pay.getPackage());
        assertEquals("NX12", pay.getStringExtra("orderId"));
        assertEquals("9.90", pay.getStringExtra("orderMoney"));
        assertEquals("1", pay.getStringExtra("orderFlag"));
        client.shouldOverrideUrlLoading(view, BASE + "flow/pay?oid=12&money=1");
        assertEquals("0", nextStarted().getStringExtra("orderFlag"));
        // Without oid, the order id extra is an empty string, not null.
        client.shouldOverrideUrlLoading(view, BASE + "flow/pay");
        assertEquals("", nextStarted().getStringExtra("orderId"));
        // The screen finishes only after a short delay, so the main looper is idled for 100 ms
        // first.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ownPagesAreLoadedWithTypeAndLogin() {
        client.shouldOverrideUrlLoading(view, BASE + "goods/9");
        // Own pages are loaded with type=android plus buyer_bid and token from the stored login.
        assertEquals(BASE + "goods/9?type=android&buyer_bid=42&token=tok", web.getLastLoadedUrl());
        // dealUrl joins type with & when a query already exists, and returns yws paths unchanged.
        assertEquals(BASE + "goods/9?x=1&type=android", client.dealUrl(BASE + "goods/9?x=1"));
        assertEquals(BASE + "yws/home", client.dealUrl(BASE + "yws/home"));
    }

    @Test
    public void shareUrlLosesTokenBuyerAndType() {
        // dealShareUrl removes type, buyer_bid and token, and drops the ? when no parameter
        // remains.
        assertEquals(BASE + "12.html", client.dealShareUrl(BASE + "12.html?type=android&buyer_bid=42&token=tok"));
        assertEquals(BASE + "12.html?x=1", client.dealShareUrl(BASE + "12.html?x=1&type=android"));
    }
}
