/*
 * Hosts a web page inside a plugin activity and links it to the native app. onCreate first picks
 * the start URL from the launching intent, accepting it only for known hosts. It then binds the
 * views, registers for EventBus events, configures the WebView and sets up pull-to-refresh. The
 * page calls back through the AndroidPay JavaScript object for payment, login and logout, and
 * through the chrome client for image picking, whose pending callback waits in a field until
 * onActivityResult answers it. Push events load a rewritten URL, and back navigation walks the
 * WebView history before closing the screen.
 */
package plugin.kuaigouweb;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.pritera.kgbase.KgConstant;
import cn.pritera.kgbase.KgHttp;
import cn.pritera.kgbase.event.JpushBean;
import cn.pritera.kgbase.event.ShareDataEvent;
import cn.pritera.kgbase.utils.ShareUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import core.chat.control.LoginControl;
import core.chat.log.L;
import core.chat.log.T;
import core.chat.utils.ABPrefsUtil;
import core.chat.views.ptr.PtrClassicDefaultHeader;
import core.chat.views.ptr.PtrDefaultHandler;
import core.chat.views.ptr.PtrFrameLayout;
import core.chat.views.ptr.PtrHandler;
import core.chat.views.ptr.util.PtrLocalDisplay;
import core.chat.views.webview.ProgressWebView;
import core.dl.DLActivity;
import core.dl.internal.DLActivityManager;
import core.dl.internal.DLIntent;
import core.util.StartKnownPlugin;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import plugin.kuaigouweb.http.OrderHttp;

/**
 * The bound view fields are not private because the generated ViewBinder assigns them directly;
 * the other fields hold page state that the public setters fill in and that share() and the two
 * back handlers read.
 */
public class KGWebviewActivity extends DLActivity {
    @Bind(R.id.chat_wx_titlebar_left_return)
    public View tvLeft;
    @Bind(R.id.chat_wx_titlebar_title_tv)
    public TextView tvTitle;
    @Bind(R.id.chat_wx_titlebar_right_iv)
    ImageView shareIv;
    @Bind(R.id.plugin_kg_web_ptrframelayout)
    PtrFrameLayout frameLayout;
    @Bind(R.id.plugin_kg_web_progresswebview)
    ProgressWebView progressWebView;
    private String orderId;
    /**
     * Last URL passed to setCurrentPageUrl; both back handlers use it to detect the shake page.
     */
    private String currentPageUrl;
    /**
     * Title used when sharing; only setTitle changes it, and only when both the label view and the
     * new value are non-null.
     */
    private String title;
    private String userId;
    /**
     * Link sent by the title-bar share button, stored together with userId by setUserInfo.
     */
    private String userWebUrl;
    //默认url地址
    private String defaultUrl = OrderHttp.netUrlHead + "index?type=android&ownLongitude=116.244518&ownLatitude=39.545822";
    /**
     * Pending single-Uri callback from the openFileChooser overloads; onActivityResult answers and
     * clears it.
     */
    private ValueCallback<Uri> mFilePathCallback4;
    /**
     * Pending Uri-array callback from onShowFileChooser; onActivityResult answers and clears it.
     */
    private ValueCallback<Uri[]> mFilePathCallback5;
    /**
     * onActivityResult ignores results that carry any other request code.
     */
    private static final int REQUEST_FILE_PICKER = 1;
    private String mobile = "";

    private String TAG = this.getClass().getName();

    /**
     * Created with the activity on the main thread, so runnables posted to it run there;
     * payWithAndroid uses it to leave the JavaScript bridge thread.
     */
    private Handler mHandler = new Handler();

    //调用设备默认的图库程序的Action
    private static final String MEDIA_PICKER = Intent.ACTION_PICK;

    /**
     * Time of the last back press that showed the exit hint; a second press less than 3000 ms
     * later closes the screen.
     */
    private long beforeBackTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initWebview, which loads defaultUrl, so an accepted intent URL replaces
        // the default before the first load.
        initIntent();
        setContentView(R.layout.activity_kuaigouweb);
        // Binding has to come before initWebview and initPtr, which use the bound views.
        ButterKnife.bind(this);
        // Registration is what delivers JpushBean events to onEventMainThread; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        initWebview();
        initPtr();
    }


    @Override
    public void onBackPressed() {
        // With WebView history present, this closes instead of stepping back when the current URL
        // starts with the web API base plus activity/shake and is shorter than 60 characters, so a
        // longer shake URL still steps back.
        if (progressWebView.canGoBack()) {
            if (!TextUtils.isEmpty(currentPageUrl) && currentPageUrl.startsWith(KgHttp.getKuaigouWebAPI() + "activity/shake") && currentPageUrl.length() < 60) {
                L.e(TAG, "当前页面的url 2 的长度 = " + currentPageUrl.length() + "  当前页面的url 2 = " + currentPageUrl);
                finish();
            } else {
                progressWebView.goBack();
                setBackFinish(false);
            }
        } else {
            // With the selectshop preference set, leaving takes two presses: a press at 10,000 ms
            // shows the hint and stores that time, and a press at 11,500 ms is 1,500 ms later,
            // under 3,000, so setBackFinish(true) is called; a press at 14,000 ms would show the
            // hint again instead. Without the preference the first press finishes.
            if (ABPrefsUtil.getPrefsUtil("myconstant").getBoolean("selectshop", false)) {
                if ((System.currentTimeMillis() - beforeBackTime) >= 3000) {
                    T.s(that, "再按一次退出");
                    setBackFinish(false);
                    beforeBackTime = System.currentTimeMillis();
                } else {
                    setBackFinish(true);
                }
            } else {
                finish();
            }
        }
    }

    /**
     * 初始化webview
     */
    private void initWebview() {
        // 开启 DOM storage API 功能
        progressWebView.getSettings().setDomStorageEnabled(true);
        // 8 × 1024 × 1024 = 8,388,608 bytes of application cache, kept under the app's cache
        // directory.
        progressWebView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = that.getApplicationContext().getCacheDir().getAbsolutePath();
        progressWebView.getSettings().setAppCachePath(appCachePath);
        progressWebView.getSettings().setAppCacheEnabled(true);
        progressWebView.getSettings().setAllowFileAccess(true);
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            progressWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        //设置js监听
        progressWebView.addJavascriptInterface(new AndroidPayInterface(), "AndroidPay");
        progressWebView.setWebChromeClient(new MyWebChromeClient());
        L.e(TAG, " userAgent1 ==   " + progressWebView.getSettings().getUserAgentString());
        // Appends /sibuyungouwebview/ and the app version code to the WebView's default user
        // agent; the log calls around it record the string before and after.
        progressWebView.getSettings().setUserAgentString(progressWebView.getSettings().getUserAgentString() + "/" + "sibuyungouwebview" + "/" + KgConstant.APP_VERSIONCODE);
        L.e(TAG, " userAgent2 ==   " + progressWebView.getSettings().getUserAgentString());
        progressWebView.setWebViewClient(new KGWebViewClient(this, that));
        progressWebView.setOnPictureLongClickListener(new ProgressWebView.OnPictureLongClickListener() {
            @Override
            public void onPictureLongClick(String PictureUrl) {
                T.ds(that, "开发提示:长按图片地址path==" + PictureUrl);
            }
        });
        // Only strings starting with http are loaded; otherwise the view starts blank.
        if (defaultUrl != null && defaultUrl.startsWith("http")) {
            L.e(TAG, System.currentTimeMillis() + "开始加载path==" + defaultUrl);
            progressWebView.loadUrl(defaultUrl);
        }


    }

    /**
     * 初始化 跳转模块传递过来的bundle
     */
    private void initIntent() {
        String scheme = getIntent().getScheme();
        String data = getIntent().getDataString();
        L.e(TAG, "scheme=" + scheme + "\ndata=" + data);
        if (data != null) {
            String url = data.replace("kuaigou://", "");
            if (isKuaigouHost(url)) {
                defaultUrl = url;
            }
        }
        L.e(TAG, "传递过来的path==" + defaultUrl);
        T.ds(that, "开发提示:传递过来的path==:\n" + defaultUrl);
    }


    /**
     * 判断url是否属于快购自身的网页域名
     */
    private static boolean isKuaigouHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Accepts only http or https URLs whose host equals, ignoring case, the host of the web
        // API base or of OrderHttp.netUrlHead; subdomains, other schemes and URLs without a host
        // are rejected, and paths and ports are not compared.
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (host == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            return false;
        }
        String[] bases = {KgHttp.getKuaigouWebAPI(), OrderHttp.netUrlHead};
        for (String base : bases) {
            // A null base is skipped, so one unset base does not stop a match on the other.
            if (base != null && host.equalsIgnoreCase(Uri.parse(base).getHost())) {
                return true;
            }
        }
        return false;
    }


    @OnClick({R.id.chat_wx_titlebar_left_return, R.id.chat_wx_titlebar_title_tv, R.id.chat_wx_titlebar_right_iv})
    public void titleListener(View t) {
        // The title view has no case here, so tapping it does nothing even though the binder
        // routes its clicks to this method.
        switch (t.getId()) {
            case R.id.chat_wx_titlebar_left_return:
                // Same back rules as onBackPressed, except that each closing path calls finish
                // directly instead of going through setBackFinish.
                if (progressWebView.canGoBack()) {
                    if (!TextUtils.isEmpty(currentPageUrl) && currentPageUrl.startsWith(KgHttp.getKuaigouWebAPI() + "activity/shake") && currentPageUrl.length() < 60) {
                        L.e(TAG, "当前页面的url 1 的长度= " + currentPageUrl.length() + "  当前页面的url 1 = " + currentPageUrl);
                        finish();
                    } else {
                        progressWebView.goBack();
                    }
                } else {
                    if (ABPrefsUtil.getPrefsUtil("myconstant").getBoolean("selectshop", false)) {
                        if ((System.currentTimeMillis() - beforeBackTime) >= 3000) {
                            T.s(that, "再按一次退出");
                            beforeBackTime = System.currentTimeMillis();
                        } else {
                            finish();
                        }
                    } else {
                        finish();
                    }
                }
                break;
            case R.id.chat_wx_titlebar_right_iv:
                // Shares the values stored by setTitle and setUserInfo; either may still be null
                // if the page never set it.
                share(title, userWebUrl);
                break;
        }
    }

    /**
     * 让标题栏复位
     */
    public void resetUI() {
        // The null check keeps this harmless after unbind has cleared shareIv.
        if (shareIv != null) {
            shareIv.setVisibility(View.GONE);
        }
    }

    /**
     * 显示分享按钮
     */
    public void showShareIv() {
        if (shareIv != null) {
            shareIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置订单编号
     */
    public void setOrderIds(String orderId) {
        this.orderId = orderId;
    }

    /**
     * 设置当前页面的url
     *
     * @param url
     */
    public void setCurrentPageUrl(String url) {
        this.currentPageUrl = url;
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        // A null title, or a call after unbind, leaves both the stored title and the label
        // unchanged, so share() keeps the previous title.
        if (tvTitle != null && title != null) {
            this.title = title;
            tvTitle.setText(title);
        }
    }

    /**
     * 设置用户ID
     */
    public void setUserInfo(String userId, String userWebUrl) {
        // A non-empty userId makes share() try the stored avatar; userWebUrl is the link the share
        // button sends.
        this.userId = userId;
        this.userWebUrl = userWebUrl;
    }

    /**
     * 进行分享
     */
    public void share(String title, String url) {
        ShareDataEvent shareDataEvent = new ShareDataEvent();
        // The bundled logo is the fallback image; it is replaced only when a user id is set, a
        // stored avatar URL passes isUrl, and the image loads.
        shareDataEvent.bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.share_logo);
        if (!TextUtils.isEmpty(userId)) {
            String imgUrl = ABPrefsUtil.getPrefsUtil("plugin.main").getString("userImage", "");
            L.e(TAG, "分享头像url从本地取出path==" + imgUrl + "是不是正确的URL=" + isUrl(imgUrl));
            if (isUrl(imgUrl)) {
                shareDataEvent.imageURL = imgUrl;
                // loadImageSync blocks the calling thread until the image loads or fails; a null
                // result keeps the logo bitmap.
                Bitmap bitmap = ImageLoader.getInstance().loadImageSync(imgUrl);
                if (bitmap != null) {
                    shareDataEvent.bitmap = bitmap;
                    shareDataEvent.imageURL = imgUrl;
                } else {
                    L.e(TAG, "分享头像url从本地取出头像为空");
                }
            }
        } else {
            L.e(TAG, "分享用户id" + userId);
        }
        // The title fills both title and site, and the URL fills siteUrl, titleUrl and url, so
        // each of these fields carries the same pair.
        shareDataEvent.title = title;
        shareDataEvent.site = title;
        shareDataEvent.text = "全球跨境精选，专享定制产品，消费即投资，购物新体验";
        shareDataEvent.siteUrl = url;
        shareDataEvent.titleUrl = url;
        shareDataEvent.comment = "开始评论";
        shareDataEvent.url = url;
        ShareUtil.oneKeyShare(shareDataEvent, null);
    }

    /**
     * 判断是否是正确的url
     */
    public static boolean isUrl(String url) {
        boolean flag = false;
        // True only when all checks pass: the whole string matches the pattern (optional http or
        // https prefix, dot-separated labels without slashes, backslashes, carets or dots, an
        // optional port of one to five digits, an optional path), it has no double backslash, it
        // does not hold two separate // pairs, and it either has no /. or also contains ./. For
        // example a.b passes, while ab fails because the pattern needs at least one dot; null or
        // empty gives false.
        if (!TextUtils.isEmpty(url)) {
            String urls = "((http|https)://)?[^/^\\^.]+(\\.[^/^\\^.]+)+((:([0-9]{1,5}))?(/([^/^\\^.]+[\\./]?)*((\\.[^/^\\^.]+)?|/)$))?";
            if (url.matches(urls)) {
                if (!(url.contains("\\\\"))) {
                    if (!(url.matches(".*//.*//.*"))) {
                        if (!(url.contains("/.")) || url.contains("./")) {
                            flag = true;
                        }
                    }
                }
            }
        }
        return flag;
    }


    @Override
    public void onDestroy() {
        // The WebView is hidden before super.onDestroy; afterwards ButterKnife.unbind nulls every
        // bound field, so nothing may use the views after this point.
        progressWebView.setVisibility(View.GONE);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
    }

    /**
     * 接收跳转页发送过来的url reload
     */
    public void onEventMainThread(JpushBean mJpushBean) {
        // EventBus calls this on the main thread for each JpushBean. It acts only when the top
        // activity's toString contains KGWebviewActivity, and only then is the sticky event
        // removed, so it stays posted while another screen is in front.
        if (DLActivityManager.getInstance().currentActivity().toString().contains("KGWebviewActivity")) {
            try {
                Intent mIntent = mJpushBean.intent;
                String mJson = mIntent.getExtras().getString(JPushInterface.EXTRA_EXTRA);
                EventBus.getDefault().removeStickyEvent(JpushBean.class);
                L.e("JpushReceiver", TAG + "     移除JpushBean极光推送事件");
                // getString throws JSONException when the JSON has no url key; the catch below
                // then leaves the page unchanged.
                JSONObject mJO = new JSONObject(mJson);
                String mJpushUrl = mJO.getString("url");
                L.e("JpushReceiver", TAG + "     极光推送附加的json " + mJson + "    网址 " + mJpushUrl);
                if (!TextUtils.isEmpty(mJpushUrl) && mJpushUrl.startsWith("http")) {
                    // URLs under the web API's yws path or containing address/list-select load
                    // untouched. Otherwise a URL with a query but no type= gets &type=android, so
                    // a URL ending in ?id=5 becomes ?id=5&type=android. A URL with no query that
                    // passes isKuaigouHost gets ?type=android plus buyer_bid and token from
                    // LoginControl. Both branches test index, so at most one applies.
                    if (!(mJpushUrl.startsWith(KgHttp.getKuaigouWebAPI() + "yws") || mJpushUrl.contains("address/list-select"))) {
                        int index = mJpushUrl.indexOf("?");
                        if (index != -1 && !mJpushUrl.contains("type=")) {
                            mJpushUrl += "&type=android";
                        }
                        if (index == -1 && isKuaigouHost(mJpushUrl)) {
                            mJpushUrl += "?type=android&buyer_bid=" + LoginControl.getUserId() + "&token=" + LoginControl.getToken();
                        }
                    }
                    progressWebView.loadUrl(mJpushUrl);
                }

            } catch (JSONException mE) {
                mE.printStackTrace();
            }
        }

    }


    private void initPtr() {

//         正常的下拉刷新：
        View headerll = LayoutInflater.from(that).inflate(R.layout.plugin_mainapk_ptr_classic_default, null);
        View mRotateView = headerll.findViewById(R.id.ptr_classic_header_rotate_view);
        TextView mTitleTextView = (TextView) headerll.findViewById(R.id.ptr_classic_header_rotate_view_header_title);
        TextView mLastUpdateTextView = (TextView) headerll.findViewById(R.id.ptr_classic_header_rotate_view_header_last_update);
        View mProgressBar = headerll.findViewById(R.id.ptr_classic_header_rotate_view_progressbar);
        // The header is built from a custom layout's rotate view, title, last-update text and
        // progress bar, then registered both as the header view and as a UI handler, which is how
        // it receives pull progress.
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(that, headerll, mRotateView, mTitleTextView, mLastUpdateTextView, mProgressBar);
        header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, 0);
        frameLayout.setHeaderView(header);
        frameLayout.addPtrUIHandler(header);
        header.setLastUpdateTimeRelateObject(this);

        frameLayout.setBackgroundColor(Color.parseColor("#fcfcfc"));


        frameLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                if (progressWebView != null) {
                    // A null check, since a refresh could start after unbind has cleared the
                    // field.
                    progressWebView.reload();
                }
                // The spinner stops after a fixed 1,000 ms, whether or not the reload has
                // finished.
                frame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        frame.refreshComplete();
                    }
                }, 1 * 1000);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each pending callback gets the picked Uri, or null when the result is not RESULT_OK or
        // the data is missing. It has to be answered even with null, because the WebView waits for
        // a value before it can open another chooser.
        if (requestCode == REQUEST_FILE_PICKER) {

            if (mFilePathCallback4 != null) {
                Uri result = null;
                if (data != null && that.RESULT_OK == resultCode) {
                    result = data.getData();
                }
                L.e(TAG, "选择本地图片 mFilePathCallback4 的 url = " + result);
                if (result != null) {
                    mFilePathCallback4.onReceiveValue(result);
                } else {
                    mFilePathCallback4.onReceiveValue(null);
                }
            }
            if (mFilePathCallback5 != null) {
                Uri result = null;
                if (data != null && that.RESULT_OK == resultCode) {
                    result = data.getData();
                }
                L.e(TAG, "选择本地图片 mFilePathCallback5 的 url = " + result);
                if (result != null) {
                    mFilePathCallback5.onReceiveValue(new Uri[]{result});
                } else {
                    mFilePathCallback5.onReceiveValue(null);
                }
            }
            // Clearing both after answering stops a later result from reaching a callback that has
            // already been used.
            mFilePathCallback4 = null;
            mFilePathCallback5 = null;
        }
    }

    /**
     * 获取本地图片实际路径
     */
    public String getRealFilePath(final Context context, final Uri uri) {
        String data = null;
        // Returns the path itself for a Uri with no scheme or a file scheme, and the DATA column
        // of the first row for a content Uri; a null Uri, any other scheme, an empty cursor or a
        // missing column gives null.
        if (uri != null) {
            final String scheme = uri.getScheme();
            if (scheme == null)
                data = uri.getPath();
            else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                data = uri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                if (null != cursor) {
                    if (cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        if (index > -1) {
                            data = cursor.getString(index);
                        }
                    }
                    // Runs whether or not a row was found.
                    cursor.close();
                }
            }
            L.e(TAG, "本地图片实际路径 = " + data + "     scheme为 " + scheme);
        }
        return data;
    }

    /*
     * 设置极光推送 alias 或者 tag
     * @param context
     * @param tags
     */
    public static void setJpushAlias(final Context context, final Set<String> tags) {
        // The alias is the app's version code as a string, so 42 becomes "42", and "0" if the
        // lookup fails; the tag set comes from the caller, with the user id at login and an empty
        // set at logout.
        String alias = getVersionCode(context) + "";
        L.e("别名为:" + alias + " , 标签为：" + tags);
        JPushInterface.setAliasAndTags(context, alias, tags, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String resultAlias, Set<String> resultTags) {
                L.e("状态码：" + code + " , 别名为:" + resultAlias + " , 标签为：" + resultTags);
                // 6002 时一分钟后重新设置原来的别名和标签
                if (code == 6002) {
                    // The retry sends the same tags again after 60,000 ms on the main looper, and
                    // repeats for as long as the result stays 6002.
                    new Handler(context.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setJpushAlias(context, tags);
                        }
                    }, 60 * 1000);
                }
            }
        });
    }

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    public static int getVersionCode(Context context) {
        // 0 is returned if the package lookup fails.
        int versionCode = 0;
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Page JavaScript calls these methods through the object registered as AndroidPay. WebView
     * runs them on a thread other than the main thread, so payWithAndroid posts its WebView work
     * to mHandler.
     */
    public class AndroidPayInterface {
        AndroidPayInterface() {
        }

        @JavascriptInterface
        public void payWithAndroid(String orderId, String orderMoney) {
            L.e(TAG, "订单orderId=" + orderId + "，订单金额orderMoney=" + orderMoney);
            // stopLoading and launching the wallet must run on the main thread, hence the post.
            // The order id, amount and orderFlag go as DLIntent extras to the plugin.wallet
            // plugin.
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    //停止网页加载
                    progressWebView.stopLoading();
                    DLIntent intent = new DLIntent();
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("orderMoney", orderMoney);
                    intent.putExtra("orderFlag", "2");

                    L.e("payWithAndroid", "cookie present=" + (CookieManager.getInstance().getCookie(KgHttp.getKuaigouWebAPI() + "yws") != null));
                    StartKnownPlugin.startPlugin(that, "plugin.wallet", intent);
                }
            });
        }

        @JavascriptInterface
        public void saveYWSTokenAndUid(String ywstoken, String userid) {
            // The call is ignored unless both the token and the user id are non-null.
            if (!(ywstoken == null || userid == null)) {
                L.e(TAG, "云微商登陆传过来的userid=" + userid);
                L.e(TAG, "云微商登陆 cookie存在=  " + (CookieManager.getInstance().getCookie(KgHttp.getKuaigouWebAPI()) != null));
                Set<String> tagSet = new HashSet<>();
                // The user id becomes the only push tag.
                tagSet.add(userid);
                setJpushAlias(that, tagSet);
                // clearLogin runs before saveToken and saveUserid, so the new values are not
                // wiped. isChange becomes true and the cached userImage is emptied, which makes
                // share() fall back to the bundled logo until a new avatar URL is stored.
                LoginControl.clearLogin();
                CookieSyncManager.getInstance().sync();
                ABPrefsUtil.getPrefsUtil("plugin.main").putString("isChange", "true").commit();
                ABPrefsUtil.getPrefsUtil("plugin.main").putString("userImage", "").commit();
                LoginControl.saveToken(ywstoken);
                LoginControl.saveUserid(userid);
            }
        }

        @JavascriptInterface
        public void exitYWS() {
            L.e(TAG, "云微商退出登陆");
            T.ds(that, "开发提示: 从云微商退出登陆");
            Set<String> tagSet = new HashSet<>();
            // Sends an empty tag set in place of the user id sent at login.
            setJpushAlias(that, tagSet);
            LoginControl.clearLogin();
            //移除cookie
            CookieManager.getInstance().removeAllCookie();
            // Unlike login, logout wipes every WebView cookie first, so this sync writes out an
            // empty store; the same isChange and userImage updates as login follow.
            CookieSyncManager.getInstance().sync();
            ABPrefsUtil.getPrefsUtil("plugin.main").putString("isChange", "true").commit();
            ABPrefsUtil.getPrefsUtil("plugin.main").putString("userImage", "").commit();
        }
    }

    /**
     * Each hook stores the page's callback and opens the system image picker with
     * REQUEST_FILE_PICKER. The three openFileChooser overloads fill the single-Uri slot and
     * onShowFileChooser fills the array slot, so onActivityResult answers whichever one is
     * pending.
     */
    public class MyWebChromeClient extends ProgressWebView.WebChromeClient {
        public void openFileChooser(ValueCallback<Uri> filePathCallback) {
            L.e(TAG, "选择本地图片openFileChooser  1");
            mFilePathCallback4 = filePathCallback;
            Intent intent = new Intent(MEDIA_PICKER);
            intent.setType("image/*");
            that.startActivityForResult(intent, REQUEST_FILE_PICKER);
        }

        /**
         * A raw ValueCallback is stored in the single-Uri slot; acceptType is ignored and only
         * images are offered.
         */
        public void openFileChooser(ValueCallback filePathCallback, String acceptType) {
            L.e(TAG, "选择本地图片openFileChooser  2");
            mFilePathCallback4 = filePathCallback;
            Intent intent = new Intent(MEDIA_PICKER);
            intent.setType("image/*");
            that.startActivityForResult(intent, REQUEST_FILE_PICKER);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
            L.e(TAG, "选择本地图片openFileChooser  3");
            mFilePathCallback4 = filePathCallback;
            Intent intent = new Intent(MEDIA_PICKER);
            intent.setType("image/*");
            that.startActivityForResult(intent, REQUEST_FILE_PICKER);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            L.e(TAG, "选择本地图片openFileChooser  4");
            mFilePathCallback5 = filePathCallback;
            Intent intent = new Intent(MEDIA_PICKER);
            intent.setType("image/*");
            that.startActivityForResult(intent, REQUEST_FILE_PICKER);
            // Returning true tells the WebView this code will answer the callback, which
            // onActivityResult does.
            return true;
        }
    }
}
