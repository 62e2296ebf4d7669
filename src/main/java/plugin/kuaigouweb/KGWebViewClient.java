/*
 * Steers WebView navigation for KGWebviewActivity. shouldOverrideUrlLoading checks each URL
 * against a chain of patterns and does one of four things: hands it to another app or plugin
 * (browser, dialer, login, main, wallet), posts "index" on the EventBus and finishes the activity,
 * asks to confirm logout, or rewrites it with type, buyer and token parameters through dealUrl.
 * onPageFinished records the URL and title and, for seller pages, uses getUserInfo to pull a shop
 * uid and pass a share URL stripped of credentials by dealShareUrl.
 */
package plugin.kuaigouweb;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.pritera.kgbase.KgHttp;

import core.chat.control.LoginControl;
import core.chat.log.L;
import core.chat.log.T;
import core.chat.manager.AppManager;
import core.chat.utils.ABPrefsUtil;
import core.dl.internal.DLIntent;
import core.util.StartKnownPlugin;

import de.greenrobot.event.EventBus;

import java.util.HashSet;

import plugin.kuaigouweb.http.OrderHttp;

public class KGWebViewClient extends WebViewClient{
	
	KGWebviewActivity activity;
	Context context;
	
	public KGWebViewClient(KGWebviewActivity activity, Context context) {
		super();
		this.activity = activity;
		this.context = context;
	}
	
	/**
	 * Written by dealUrl and read immediately after it, so it is only meaningful right after a
	 * dealUrl call.
	 */
	private boolean changeUrl = false;
	
	private String TAG = this.getClass().getName();
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		L.e(TAG, "即将跳转的path=="+url);
		// True tells the WebView this code handled the URL. Only the final default branch can make
		// it false.
		boolean onTrigger = true;
		//外部应用相关的链接交给系统浏览器打开
		if(url.contains("cn.pritera.sibufastshopping") || url.contains("appid=YOUR_APP_ID")){
			openBrowser(url);
			return onTrigger;
		}else if (url.endsWith(".html")) {
			// For a .html URL without the user id, the API prefix and ".html" are cut off; a
			// remainder of exactly "1" counts as the home page. Example: api+"1.html" gives "1",
			// which matches the digits regex, so "index" is posted and the activity finishes.
			// Exceptions are swallowed and fall through to the checks below.
			if(!url.contains(LoginControl.getUserId())){
				try{
					String regex = "[0-9]{1,}$";
					String newstr=url.replace(KgHttp.getKuaigouWebAPI(), "");
					newstr=newstr.substring(0, newstr.indexOf(".html"));
					String oldStr =url.substring(url.lastIndexOf("/")+1, url.indexOf(".html"));
					L.e("url="+url+" newstr= "+newstr+" bool= "+newstr.matches(regex)+" oldStr = "+oldStr);

					if(!TextUtils.isEmpty(newstr) ){
						if(newstr.matches(regex)){
							if("1".equals(newstr)){
								EventBus.getDefault().post("index");
								activity.finish();
								onTrigger = true;
								return onTrigger;
							}
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}else{
				// A URL that begins with api+userId+".html" is the user's own page and is also
				// treated as a return to home.
				if(url.startsWith(KgHttp.getKuaigouWebAPI()+LoginControl.getUserId()+".html")){
					EventBus.getDefault().post("index");
					activity.finish();
					onTrigger = true;
					return onTrigger;
				}
			}
		}
		
		if(url.startsWith(KgHttp.getKuaigouWebAPI()+"store/glist")){
			EventBus.getDefault().post("index");
			activity.finish();
		}else if (url.contains("loginToken")) {
			L.e(TAG, "在webview获取商店标志==  "+ABPrefsUtil.getPrefsUtil("myconstant").getBoolean("selectshop", false));
			if(ABPrefsUtil.getPrefsUtil("myconstant").getBoolean("selectshop", false)){
				DLIntent intent = new DLIntent();
				intent.putExtra("LOGIN", "token");
				StartKnownPlugin.startPlugin(context, "plugin.main", intent);
			}
			EventBus.getDefault().post("index");
			view.stopLoading();
			activity.finish();
		} else if (url.contains("tel:")) {
			call(url);
		} else if(url.startsWith(KgHttp.getKuaigouWebAPI()+"user/login")){
			T.s(context, "请先登录");
			//清除cookie
			CookieManager.getInstance().removeAllCookie();
			CookieSyncManager.getInstance().sync();
			StartKnownPlugin.startPlugin(context, "plugin.login", null);
			EventBus.getDefault().post("index");
			view.stopLoading();
			activity.finish();
		}else if(url.equals(KgHttp.getKuaigouWebAPI()+"user/logout")){//退出登录逻辑
            exitApp();
		}else{
			activity.resetUI();
			if (url.contains("flow/pay")) {
				dealPayUrl(url, view);
			} else {
				// If dealUrl added parameters, the rewritten URL is loaded here and true is
				// returned, so the original load is dropped.
				url = dealUrl(url);//处理url中的token参数
				if(changeUrl){//如果url改变了，load该url
					view.loadUrl(url);
				}
				onTrigger = changeUrl || super.shouldOverrideUrlLoading(view, url);
			}
		}

		return onTrigger;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.setCurrentPageUrl(url);
		activity.resetUI();
		L.e(TAG, "onPageFinished的path=="+url);
		// getUserInfo is skipped for agree_native pages and for "yws" pages that are not video
		// detail pages.
		if(!(url.startsWith(KgHttp.getKuaigouWebAPI()+"yws") && !url.contains("videodetail"))&&!url.contains("agree_native")){
			getUserInfo(url);
		}
		activity.setTitle(view.getTitle());
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
	}

    /**
     * On ok, the current foreground activity from AppManager is finished, not necessarily this
     * one.
     */
    private void exitApp() {
        DialogHint.showDialogForHint(context, "亲，是否退出登录?", true, true, new DialogHint.DialogHintListener() {
            @Override
            public void ok(View v) {
                KGWebviewActivity.setJpushAlias(context, new HashSet<String>());
                LoginControl.clearLogin();
                CookieManager.getInstance().removeAllCookie();
                CookieSyncManager.getInstance().sync();
                DialogHint.dismissDialogForHint();
                ABPrefsUtil.getPrefsUtil("plugin.main").putString("isChange","true").commit();
                ABPrefsUtil.getPrefsUtil("plugin.main").putString("userImage","").commit();
                AppManager.getAppManager().currentActivity().finish();
                EventBus.getDefault().post("index");//退出后跳转到首页
            }

            @Override
            public void cancel(View v) {
                DialogHint.dismissDialogForHint();
            }
        });
    }

	/**
	 * 为url追加type及登录token参数
	 */
	public String dealUrl(String path) {
		// Reset on every call so a true from an earlier URL cannot leak into this one.
		changeUrl = false;
		if(path.startsWith(KgHttp.getKuaigouWebAPI()+"yws") || 
				path.contains("address/list-select") || 
				path.startsWith(KgHttp.getKuaigouWebAPI()+"activity/shake")){
			//无需替换token 跟修改path
		}else{
			int index = path.indexOf("?");
			// Example: api+"a?x=1" becomes "a?x=1&type=android". An own page without "?" gains
			// "?type=android&buyer_bid=<id>&token=<token>". A foreign URL without "?" is left
			// unchanged.
			if(index!=-1 && !path.contains("type=")){
				path = path + "&type=android";
				changeUrl = true;
			}
			if(index==-1 && isOwnPage(path)){
				path = path + "?type=android&buyer_bid=" + LoginControl.getUserId()
					+"&token=" + LoginControl.getToken();
				changeUrl = true;
			}
		}
		L.e(TAG, "是否改变path=="+changeUrl+"  准备加载的path=="+path);
		return path;
	}

	/**
	 * Empty bases are skipped because startsWith("") would match every path.
	 */
	private boolean isOwnPage(String path) {
		String api = KgHttp.getKuaigouWebAPI();
		String head = OrderHttp.netUrlHead;
		return (!TextUtils.isEmpty(api) && path.startsWith(api))
				|| (!TextUtils.isEmpty(head) && path.startsWith(head));
	}

	/**
	 * 处理分享的url 把token 跟 userID去掉
	 */
	public String dealShareUrl(String path) {
		// Example: "p.html?type=android&buyer_bid=7&token=t" drops "&token=t" and "&buyer_bid=7",
		// then the trailing "?type=android", leaving "p.html". Only the current user's values are
		// removed, and type is removed only at the end.
		String tokenStr = "&token=" + LoginControl.getToken();
		String userIDStr = "&buyer_bid=" + LoginControl.getUserId();
		String type = "?type=android";
		path = path.replace(tokenStr, "").replace(userIDStr, "");
		if(path.endsWith(type)){
			path = path.replace(type, "");
		}
		if(path.endsWith("&type=android")){
			path = path.replace("&type=android", "");
		}
		return path;
	}

	public void dealPayUrl(String path, WebView view) {
		int index = path.indexOf("?");
		String orderId = "";
		String money = "";
		// The query keeps its leading "?", so the first parameter reads like "?oid=NX12"; the
		// value after the first "=" is still taken. Example: "?oid=NX12&money=9.9" gives orderId
		// "NX12", money "9.9" and orderFlag "1". A missing parameter stays "".
		String query = index == -1 ? "" : path.substring(index, path.length());
		String[] params = query.split("&");
		for(String param :params){
			if(param.contains("oid=")){
				int eq  = param.indexOf("=");
				orderId = param.substring(eq+1, param.length());
			}
			if(param.contains("money=")){
				int eq  = param.indexOf("=");
				money = param.substring(eq+1, param.length());
			}
		}
		L.e(TAG, "url拦截支付页面orderId=" + orderId + "  money=" + money);
		T.ds(activity, "支付页面orderId=" + orderId + "  money=" + money);
		view.stopLoading();
		DLIntent intent = new DLIntent();
		intent.putExtra("orderId", orderId);
		intent.putExtra("orderMoney", money);
		if(orderId.contains("NX")){
			intent.putExtra("orderFlag", "1");
		}else{
			intent.putExtra("orderFlag", "0");
		}
		StartKnownPlugin.startPlugin(context, "plugin.wallet", intent);
		// The activity is closed 100 ms after the wallet plugin is started, not right away.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				activity.finish();
			}
		}, 100);
	}
	
	/**
	 * 打电话
	 */
	public void call(String mobile) {
		// Everything after the first "tel:" is the number; ACTION_DIAL only fills in the dialer
		// and does not place the call.
		int index = mobile.indexOf("tel:");
		String tell = mobile.substring(index + 4);
		L.e(TAG, "index="+index+"   tell="+tell);
		Intent intent = new Intent(Intent.ACTION_DIAL);
		Uri data = Uri.parse("tel:" + tell);
		intent.setData(data);
		context.startActivity(intent);
	}
	

	public void openBrowser(String url){
		Intent intent= new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		context.startActivity(intent);
	}
	
	public void getUserInfo(String url){
		int index = url.indexOf("?");
		// Accepts only seller pages under netUrlHead that carry a query and ".html", excluding
		// "/u/", "/comment/" and the chat page.
		if (!(url.contains(OrderHttp.netUrlHead) && index != -1
				&& url.length() > OrderHttp.netUrlHead.length()
				&& url.contains(".html") && !url.contains("/u/")
				&& !url.contains("/comment/") && !url.startsWith("http://shop.example/kefu/wapchat.html"))) {
			return;
		}
		String idStr = url.substring(OrderHttp.netUrlHead.length(), index);
		L.e(TAG, "剪切有？之前的参数idStr="+idStr);
		T.ds(activity, "开发提示:此页面卖家idStr="+idStr);
		// Example: head+"shop/42.html?x" gives "shop/42.html"; the first segment containing
		// ".html" yields uid "42", and the share icon is shown.
		String[] ids = idStr.split("/");
		for (String string : ids) {
			if(string.contains(".html")){
				String uid = string.replace(".html", "");
				L.e(TAG, "店铺uid===="+uid);
				activity.setUserInfo(uid, dealShareUrl(url));
				activity.showShareIv();
				break;
			}
		}
	}

}
