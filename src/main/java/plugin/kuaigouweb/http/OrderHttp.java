/*
 * Builds order requests against the quick-buy API. One method composes the seller delivery web
 * page URL with the login token and user id in its query. Another posts an order-detail query and
 * hands each outcome to EventBus as a sticky SellerOrderDetailEvent carrying the caller's type.
 * Those outcomes are a parsed reply, a parse error, an HTTP failure or no network. Callers take
 * the shared instance from getInstance. Before each post, checkClient sets a User-Agent built from
 * the app version, device model, OS release and screen size, and that step needs an Activity
 * context.
 */
package plugin.kuaigouweb.http;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import cn.pritera.kgbase.KgHttp;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import core.chat.control.LoginControl;
import core.chat.log.L;
import core.chat.utils.netstate.XQNetWorkUtil;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

import plugin.kuaigouweb.event.SellerOrderDetailEvent;

/**
 * 进行订单操作的交互处理http
 */
public class OrderHttp {

    /**
     * Template whose "%s" receives an endpoint path, e.g. the API base followed by
     * "quick/order/queryOrderDetailsInfo".
     */
    private static String httpUrl = KgHttp.getKuaigouAPI() + "%s";
    /**
     * One client for all requests, so a header set by checkClient stays on it for later calls.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();
    /**
     * Created lazily by getInstance and then reused.
     */
    static OrderHttp orderHttp = null;
    //查询卖家订单详情
    private static String detaliorder_sellerfast = "quick/order/queryOrderDetailsInfo";

    //快购web端的接口
    public final static String netUrlHead = KgHttp.getKuaigouWebAPI();
    /**
     * Same template scheme as httpUrl, but for web pages opened by the app.
     */
    private static String httpwebUrl = netUrlHead + "%s";


    /**
     * 描述：卖家发货
     */

    private static String web_orderdetail_deliver = "saller/deliver-order";
    //打印日志
    private String TAG = getClass().getName();


    OrderHttp() {
    }


    /**
     * 描述：获取待发货订单的发货配送页面
     *
     * @param orderId 订单id
     */
    public String getOrderDetaildeliverUrl(String orderId) {
        // The web base URL ends in "/", so the path is appended without a separator.
        String path = String.format(httpwebUrl, web_orderdetail_deliver + "?orderId=" + orderId + "&token=" + LoginControl.getToken() + "&buyer_bid=" + LoginControl.getUserId()+"&type=android");
        // The logged URL leaves out the token and user id and shows only the orderId query.
        L.e(TAG, "卖家发货页面path==" + String.format(httpwebUrl, web_orderdetail_deliver) + "?orderId=" + orderId);
        return path;
    }

    /**
     * 快购卖家订单详情
     *
     * @param orderId 订单id
     * @param type    返回的界面   区别卖家，买家订单详情
     */
    public void sellerOrderDetail(final String orderId, final String type, final Context context) {
        // When there is no network, the empty event is posted at once on the caller's thread
        // instead of from a response callback.
        if (XQNetWorkUtil.isNetworkAvailable(context)) {
            RequestParams params = new RequestParams();
            // orderId and uid are sent as form parameters in the POST body.
            String path = String.format(httpUrl, detaliorder_sellerfast);
            params.add("orderId", orderId);
            params.add("uid", LoginControl.getUserId());
            L.e(TAG, "卖家订单详情path==" + path + "?" + params);
            // Must run before post so the User-Agent header is on the client; it casts the context
            // to Activity.
            checkClient(client, context);
            client.post(context, path, params, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    try {
                        // If parseObject yields null, for example on an empty body, the next line
                        // throws and the catch below posts an empty event instead.
                        SellerOrderDetailEvent sellerOrderDetailEvent = JSON.parseObject(responseString, SellerOrderDetailEvent.class);
                        sellerOrderDetailEvent.type = type;
                        L.e(TAG, "卖家订单详情" + sellerOrderDetailEvent.toString());
                        // A sticky post is retained by EventBus, so a subscriber that registers
                        // after the response still receives the last event.
                        EventBus.getDefault().postSticky(sellerOrderDetailEvent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        L.e(TAG, "卖家订单详情--解析失败");
                        // A null QuickBaseResponse is how receivers can tell a failed parse from a
                        // real reply.
                        SellerOrderDetailEvent sellerOrderDetailEvent = new SellerOrderDetailEvent();
                        sellerOrderDetailEvent.type = type;
                        EventBus.getDefault().postSticky(sellerOrderDetailEvent);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    L.e(TAG, "卖家订单详情--联网失败====statusCode" + statusCode);
                    // Same empty-event signal as a parse failure; the status code reaches only the
                    // log.
                    SellerOrderDetailEvent sellerOrderDetailEvent = new SellerOrderDetailEvent();
                    sellerOrderDetailEvent.type = type;
                    EventBus.getDefault().postSticky(sellerOrderDetailEvent);
                }
            });

        } else {
            L.e(TAG, "查询卖家订单详情--没有网络");
            SellerOrderDetailEvent sellerOrderDetailEvent = new SellerOrderDetailEvent();
            sellerOrderDetailEvent.type = type;
            EventBus.getDefault().postSticky(sellerOrderDetailEvent);
        }
    }


    /**
     * 描述：userAgent参数
     */
    public static String getUserAgentData(Context cont) {


        PackageManager packageManager = cont.getPackageManager();

        // If the package lookup fails, version stays null and the agent string shows "null" in
        // that slot.
        PackageInfo packageInfo = null;
        String version = null;
        // A fixed value appended after the real versionName, not read from the package.
        String versionCode = "1.1.1";

        try {
            packageInfo = packageManager.getPackageInfo(cont.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // android 机型，android 版本，分辨率
        String os = Build.MODEL;
        String osversion = Build.VERSION.RELEASE;
        // Needs an Activity; any other Context type throws ClassCastException here, before a
        // request is sent.
        WindowManager wm = ((Activity) cont).getWindowManager();
        Display display = wm.getDefaultDisplay();
        int height = display.getHeight();
        int width = display.getWidth();
        StringBuffer sb = new StringBuffer();
        // E.g. version 2.0, model M1, release 7.0 and a 1080 by 1920 display give
        // "sibu/2.0/1.1.1(M1;7.0;1080*1920)".
        sb.append("sibu")
                .append("/"+version)
                .append("/"+versionCode)
                .append("(").append(os)
                .append(";").append(osversion)
                .append(";").append(width).append("*").append(height).append(")");
        return sb.toString();

    }



    /**
     * Synchronized, so two threads calling at the same time cannot both create an instance.
     */
    public static synchronized OrderHttp getInstance() {
        if (orderHttp == null) {
            orderHttp = new OrderHttp();
            return orderHttp;
        } else {
            return orderHttp;
        }
    }
    /**
     * Sets a client-wide header that applies to the client's later requests; sellerOrderDetail
     * passes the shared static client.
     */
    public void checkClient(AsyncHttpClient clients, Context cont) {
        if (clients == null) {
            clients = new AsyncHttpClient();
        }
        // android 机型，android 版本，分辨率,app版本
        clients.addHeader("User-Agent", getUserAgentData(cont));
    }

}
