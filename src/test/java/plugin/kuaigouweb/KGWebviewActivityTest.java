/*
 * Robolectric tests for the shop web screen as a whole. They cover opening with or without a link,
 * sharing, the AndroidPay JavaScript bridge and back handling. They also cover opened push
 * notifications, pull-to-refresh, picking a file for upload, image long-press and isUrl. Each test
 * opens the screen with the base class helpers and acts on real views or the web view. It then
 * asserts on the next started intent, toasts, login preferences, cookies, loaded URLs and whether
 * the activity is finishing.
 */
package plugin.kuaigouweb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.jpush.android.api.JPushInterface;
import core.chat.control.LoginControl;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class KGWebviewActivityTest extends ScreenTestBase {

    @Test
    public void opensShopLinkAndGivesOtherHostsTheIndex() {
        open(BASE + "12.html?x=1");
        // A link on the shop host is loaded exactly as given, with no added parameters.
        assertEquals(BASE + "12.html?x=1", web.getLastLoadedUrl());
        // Mixed content is refused: an https page may not load http resources.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, activity.progressWebView.getSettings().getMixedContentMode());
        close();
        open("http://other.example/12.html?x=1");
        // A link on any other host is replaced by the index page with type and the location
        // parameters shown.
        assertEquals(BASE + "index?type=android&ownLongitude=116.244518&ownLatitude=39.545822", web.getLastLoadedUrl());
    }

    @Test
    public void shareIconSharesTheShopPageWithoutLogin() {
        open(BASE + "12.html");
        // This URL carries login parameters, so the test can check that they are stripped from the
        // shared link.
        String url = BASE + "12.html?type=android&buyer_bid=42&token=tok";
        activity.progressWebView.loadUrl(url);
        web.getWebViewClient().onPageFinished(activity.progressWebView, url);
        activity.shareIv.performClick();
        // The chooser wraps the share intent, so the real one is read from EXTRA_INTENT.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(url, share.getStringExtra(Intent.EXTRA_SUBJECT));
        // ShareUtil joins text and url with a space, so the body must end with a space and the
        // stripped shop link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(" " + BASE + "12.html"));
    }

    @Test
    public void androidPayBridgePaysSavesLoginAndLogsOut() {
        // Opening with a null link still builds the screen, which is enough to reach the bridge.
        open(null);
        // Pages reach the bridge under the name AndroidPay.
        KGWebviewActivity.AndroidPayInterface bridge = (KGWebviewActivity.AndroidPayInterface) web.getJavascriptInterface("AndroidPay");
        bridge.payWithAndroid("12", "9.90");
        // Runs queued main-thread work before the started intent is read.
        idle();
        Intent pay = nextStarted();
        assertEquals("plugin.wallet", pay.getPackage());
        assertEquals("12", pay.getStringExtra("orderId"));
        assertEquals("9.90", pay.getStringExtra("orderMoney"));
        // The bridge sends flag 2, unlike the 0 or 1 that pay links in the client produce.
        assertEquals("2", pay.getStringExtra("orderFlag"));

        // The token and uid from the page are written to the login preferences.
        bridge.saveYWSTokenAndUid("ywstoken", "7");
        assertEquals("ywstoken", LoginControl.getToken());
        assertEquals("7", LoginControl.getUserId());

        CookieManager.getInstance().setCookie(BASE, "sid=1");
        // exitYWS empties the user id and the site cookies.
        bridge.exitYWS();
        assertEquals("", LoginControl.getUserId());
        assertNull(CookieManager.getInstance().getCookie(BASE));
    }

    private void pressBack() {
        // A full back press needs both the down and the up event.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backGoesBackInHistoryAndClosesTheShakePage() {
        open(BASE + "goods/1");
        // With history available, back goes back once and keeps the screen open.
        web.setCanGoBack(true);
        pressBack();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        // On the shake page, back closes the screen even though history is still available.
        activity.setCurrentPageUrl(BASE + "activity/shake");
        pressBack();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAtRootAsksToPressAgainWhenSelectshop() {
        // With selectshop true, a back press at the root becomes press twice to exit.
        RuntimeEnvironment.getApplication().getSharedPreferences("myconstant", Context.MODE_PRIVATE)
                .edit().putBoolean("selectshop", true).commit();
        open(null);
        pressBack();
        // The first press only shows the toast; the second, right after, finishes the screen.
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        pressBack();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void titleBarBackClosesAtRoot() {
        open(null);
        // At the root, the title bar back button closes the screen with no toast.
        activity.tvLeft.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void openedPushLoadsItsUrlWithLogin() {
        open(null);
        // JpushReceiver handles this broadcast, and the screen is expected to read the url field
        // from the EXTRA_EXTRA JSON.
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .setPackage(activity.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"url\":\"" + BASE + "goods/9\"}");
        activity.sendBroadcast(opened);
        idle();
        // Own host: login parameters are appended, as for clicked links.
        assertEquals(BASE + "goods/9?type=android&buyer_bid=42&token=tok", web.getLastLoadedUrl());
        activity.sendBroadcast(opened.putExtra(JPushInterface.EXTRA_EXTRA, "{\"url\":\"http://other.example/goods/9\"}"));
        idle();
        // Another host is loaded unchanged.
        assertEquals("http://other.example/goods/9", web.getLastLoadedUrl());
    }

    @Test
    public void pullingDownPastTheHeaderReloadsAndReturns() {
        open(null);
        long t = SystemClock.uptimeMillis();
        // After dividing by the frame's 1.7 resistance, half the frame height is expected to
        // exceed the header height.
        int pull = activity.frameLayout.getHeight() / 2;
        activity.frameLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        activity.frameLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 10 + pull, 0));
        activity.frameLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 10 + pull, 0));
        // Release past the header starts a refresh, which reloads the page once and leaves the
        // content pushed down.
        assertEquals(1, web.getReloadInvocations());
        assertTrue(activity.progressWebView.getTop() > 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // After a second of main-looper time the refresh has been completed and the content is
        // back at 0.
        assertEquals(0, activity.progressWebView.getTop());
    }

    @Test
    public void pickedImageGoesBackToThePage() {
        open(null);
        final Uri[][] got = new Uri[1][];
        ValueCallback<Uri[]> callback = value -> got[0] = value;
        WebView view = activity.progressWebView;
        web.getWebChromeClient().onShowFileChooser(view, callback, null);
        Intent pick = nextStarted();
        // Asking for a file from the page starts an ACTION_PICK activity.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri image = Uri.parse("file:///sdcard/DCIM/a.jpg");
        // A RESULT_OK result with data hands the page a one-element array.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        assertArrayEquals(new Uri[]{image}, got[0]);

        web.getWebChromeClient().onShowFileChooser(view, callback, null);
        shadowOf(activity).receiveResult(nextStarted(), Activity.RESULT_CANCELED, null);
        // A cancel still answers the callback, with null.
        assertNull(got[0]);
        // A file URI maps to its plain path.
        assertEquals("/sdcard/DCIM/a.jpg", activity.getRealFilePath(activity, image));
    }

    @Test
    public void longPressOnPictureShowsItsUrl() {
        open(null);
        web.setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, "http://img.example/a.png"));
        // The long-press listener is expected to toast a message ending with the image address
        // from the hit test.
        shadowOf(activity.progressWebView).getOnLongClickListener().onLongClick(activity.progressWebView);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("http://img.example/a.png"));
    }

    @Test
    public void isUrlRules() {
        // isUrl accepts an http address and rejects an empty string and plain words.
        assertTrue(KGWebviewActivity.isUrl("http://img.example/head/a.png"));
        assertFalse(KGWebviewActivity.isUrl(""));
        assertFalse(KGWebviewActivity.isUrl("no url"));
    }
}
