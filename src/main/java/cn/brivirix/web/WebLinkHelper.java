/*
 * Static helpers for WebView pages. One helper tears a DSBridge web view down. Others send URLs
 * with certain app schemes to installed external apps, showing a toast when the app is missing, or
 * open a URL in WebViewActivity.
 */
package cn.brivirix.web;

import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;
import android.view.ViewParent;

import cn.lanlelin.quicklibrary.utils.common.AppUtils;
import cn.lanlelin.quicklibrary.utils.common.ToastUtils;

import wendu.dsbridge.DWebView;

public class WebLinkHelper {
    /**
     * Returns at once for null. Otherwise it unregisters the bridge object, detaches the view from
     * its parent, stops loading, drops the client, disables scripts and clears state before
     * destroy. Anything destroy throws is swallowed.
     */
    public static void clearWebView(DWebView webView) {
		if(webView == null) {
			return;
		}

		// A null namespace matches the default namespace under which WebViewActivity registers
		// JsApi.
		webView.removeJavascriptObject(null);
        ViewParent view = webView.getParent();
        if (view != null) {
			ViewGroup mGroup = (ViewGroup) view;
			mGroup.removeView(webView);
		}
		webView.stopLoading();
		webView.removeAllViewsInLayout();
		webView.setWebViewClient(null);
		webView.getSettings().setJavaScriptEnabled(false);
		webView.clearHistory();
		webView.clearView();
		webView.removeAllViews();
		try {
			webView.destroy();
		} catch (Throwable ex) {

		}
	}

    public static boolean openSpecialUrl(Context context,String url){
        if (url.startsWith("weixin://")) {// 跳转微信
            openWeChat(context,url);
            return true;
        }else if(url.startsWith("mqqapi://") || url.startsWith("mqq://") || url.startsWith("mqqmdpass://") || url.startsWith("mqqwpa://") || url.startsWith("mqqopensdkapi://") || url.startsWith("mqqflyticket://")
                || url.startsWith("wtloginmqq://") || url.startsWith("imto://") || url.startsWith("mqqvoipivr://") || url.startsWith("mqqverifycode://") || url.startsWith("qqlitemqqdevlock://") || url.startsWith("qapp://")){
            // These schemes only launch the app; the URL itself is not forwarded.
            openQq(context);
            return true;
        }
        return false;
    }

    public static void openQq(Context context){
        if(!AppUtils.isAppInstalled(context, "com.tencent.mobileqq")){
            ToastUtils.show("您未安装QQ");
            return;
        }
        AppUtils.launchApp(context,"com.tencent.mobileqq");
    }

    public static void openWeChat(Context context,String url){
        if(!AppUtils.isAppInstalled(context, "com.tencent.mm")){
            ToastUtils.show("您未安装微信");
            return;
        }
        // Unlike openQq, the URL is passed on so the app receives the link itself.
        AppUtils.openExternalUrl(context, url);
    }

    public static void openInWebView(Context context,String url){
        WebViewActivity.start(context, url);
    }
}
