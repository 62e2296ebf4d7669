/*
 * Tests OrderHttp's seller order detail call against the local OrderServer, which listens on the
 * port of KgHttp's shop API base and reads its orders from stubs/shop-api/orders.jsonl. Each test
 * gets a fresh activity, user 77 with token tk, and no leftover sticky SellerOrderDetailEvent.
 * detail() starts the request and waits for that sticky event, which carries the order type, and
 * also the server's response when one arrived. A found order gives code 1 with its fields and
 * goods, and an unknown id gives code 0. No network or a stopped server still posts the event,
 * with the type set and no response.
 */
package plugin.kuaigouweb.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import cn.pritera.kgbase.KgHttp;
import com.sun.net.httpserver.HttpServer;
import core.chat.control.LoginControl;
import de.greenrobot.event.EventBus;

import java.net.URI;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import plugin.kuaigouweb.KGWebviewActivity;
import plugin.kuaigouweb.event.SellerOrderDetailEvent;
import shopapi.OrderServer;

@RunWith(RobolectricTestRunner.class)
public class OrderHttpTest {

    private HttpServer server;
    private ActivityController<KGWebviewActivity> controller;
    private KGWebviewActivity activity;

    @Before
    public void setUp() throws Exception {
        // If that base URL names no explicit port, getPort gives -1 and binding the server fails
        // in setup.
        server = OrderServer.start(URI.create(KgHttp.getKuaigouAPI()).getPort(), Paths.get("stubs/shop-api/orders.jsonl"));
        controller = Robolectric.buildActivity(KGWebviewActivity.class).setup();
        activity = controller.get();
        LoginControl.saveUserid("77");
        LoginControl.saveToken("tk");
        // Sticky events outlive a test in the default EventBus, so without this an earlier test's
        // event would satisfy detail() at once.
        EventBus.getDefault().removeStickyEvent(SellerOrderDetailEvent.class);
    }

    @After
    public void tearDown() {
        controller.destroy();
        server.stop(0);
    }

    private SellerOrderDetailEvent detail(String orderId, String type) throws InterruptedException {
        OrderHttp.getInstance().sellerOrderDetail(orderId, type, activity);
        // At most 100 rounds of 50 ms, about 5 seconds. Each round first runs queued main-looper
        // work, then checks for the sticky event.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            SellerOrderDetailEvent event = EventBus.getDefault().getStickyEvent(SellerOrderDetailEvent.class);
            if (event != null) {
                return event;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no SellerOrderDetailEvent posted");
    }

    @Test
    public void heldOrderArrivesWithItsFieldsGoodsAndType() throws Exception {
        // OrderServer answers code 1 only when the posted orderId matches an order line and the
        // posted uid equals that line's bid. Any other uid for order 1001 gives code 0.
        SellerOrderDetailEvent event = detail("1001", "seller");
        assertEquals("seller", event.type);
        assertEquals("1", event.QuickBaseResponse.code);
        assertEquals("KG20261201001", event.QuickBaseResponse.orderCode);
        assertEquals("王芳", event.QuickBaseResponse.consigneeName);
        assertEquals(1, event.QuickBaseResponse.goodInfoList.size());
        assertEquals("羊毛围巾", event.QuickBaseResponse.goodInfoList.get(0).goodName);
    }

    @Test
    public void unknownOrderGivesCodeZero() throws Exception {
        // No line of the orders file has orderId 9999, so the server sends its default not-found
        // reply.
        assertEquals("0", detail("9999", "seller").QuickBaseResponse.code);
    }

    @Test
    public void noNetworkGivesAnEmptyEventWithTheType() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to code that asks the
        // ConnectivityManager.
        shadowOf(cm).setActiveNetworkInfo(null);
        SellerOrderDetailEvent event = detail("1001", "seller");
        assertEquals("seller", event.type);
        assertNull(event.QuickBaseResponse);
    }

    @Test
    public void failedRequestGivesAnEmptyEventWithTheType() throws Exception {
        // With the server stopped first, the request fails to connect instead of getting an
        // answer.
        server.stop(0);
        SellerOrderDetailEvent event = detail("1001", "seller");
        assertEquals("seller", event.type);
        assertNull(event.QuickBaseResponse);
    }

    @Test
    public void deliverUrlIsOnTheWebBase() {
        // The URL is built on the web base, not the shop API base. For order 1001 it appends token
        // tk and buyer_bid 77 from the login saved in setUp.
        assertEquals(KgHttp.getKuaigouWebAPI() + "saller/deliver-order?orderId=1001&token=tk&buyer_bid=77&type=android",
                OrderHttp.getInstance().getOrderDetaildeliverUrl("1001"));
    }
}
