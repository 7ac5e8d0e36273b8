/*
 * Exposes methods that page scripts call through the DSBridge bridge. Each method takes the
 * script's argument, usually a JSON object, and reports back through a completion handler. Methods
 * that read the argument cast it with getJsonObject, act on the held activity (opening pages,
 * dialing, toasting, finishing, playing an ad), then call JsCallback success or fail. The activity
 * is set at construction and cleared by destroy, which WebViewActivity calls from onDestroy.
 */
package cn.brivirix.web;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.lanlelin.quicklibrary.utils.common.AppUtils;
import cn.lanlelin.quicklibrary.util.common.LogUtils;
import cn.lanlelin.quicklibrary.utils.common.ToastUtils;
import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;
import cn.evrovel.pfdh.ui.activity.FeedbackActivity;
import cn.evrovel.pfdh.util.GlobalInfoCache;
import cn.evrovel.pfdh.util.PrefsUtils;
import cn.evrovel.pfdh.util.AdSdkUtil;
import cn.brivirix.web.bridge.JsCallback;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

public class JsApi {
	Activity mActivity;

	public JsApi(Activity activity) {
		mActivity = activity;
	}

	/**
	 * Casts the bridge argument directly, so a script that passes a string or number instead of an
	 * object raises ClassCastException here rather than a JSON error.
	 */
	private JSONObject getJsonObject(Object data){
		JSONObject jsonObject= (JSONObject) data;
		return jsonObject;
	}

	/**
	 * 和js的同步通信
	 *
	 * @param msg js需要传递的参数
	 * @return 返回给js的结果
	 */
	@JavascriptInterface
	public String testSyn(Object msg) {
		// Returns the argument's string form with a marker appended, e.g. "hi" comes back as
		// "hi［syn call］"; the return value goes straight back to the script.
		return msg + "［syn call］";
	}

	/**
	 * 和js的异步通信
	 *
	 * @param msg     js需要传递的参数
	 * @param handler 向js中的回调发送数据
	 */
	@JavascriptInterface
	public void testAsyn(Object msg, CompletionHandler<String> handler) {
		handler.complete(msg + " [ asyn call]");
	}

	@JavascriptInterface
	public void push(Object msg, CompletionHandler<Object> handler){
		JSONObject jsonObject=getJsonObject(msg);
		try {
			// getString throws when "url" is absent or null, so a missing URL reports fail instead
			// of opening an empty page.
			String url=jsonObject.getString("url");
			WebViewActivity.start(mActivity,url);
            JsCallback.success(handler);
		} catch (JSONException e) {
			e.printStackTrace();
            JsCallback.fail(handler);
        }

	}

	@JavascriptInterface
	public void callPhone(Object msg, CompletionHandler<Object> handler){
		JSONObject jsonObject=getJsonObject(msg);
		// optString yields an empty string for a missing key, and success is reported whatever the
		// dial call does with it.
		String phoneNumber = jsonObject.optString("phoneNum");
		AppUtils.callPhone(mActivity,phoneNumber);
		JsCallback.success(handler);
	}

    /**
     * 显示Toast
     */
    @JavascriptInterface
    public void toastShow(Object msg,CompletionHandler<Object> handler){
        JSONObject jsonObject=getJsonObject(msg);
        String text = jsonObject.optString("content");
        // A missing or empty "content" fails without showing a toast.
        if(TextUtils.isEmpty(text)){
            JsCallback.fail(handler);
            return;
        }
        ToastUtils.show(text);
        JsCallback.success(handler);
    }

	/**
	 * 返回
	 */
	@JavascriptInterface
	public void pop(Object msg, CompletionHandler<Object> handler){
		// Finishing the activity runs WebViewActivity.onDestroy, which tears down this bridge and
		// its web view.
		mActivity.finish();
        JsCallback.success(handler);
	}

    /**
     * 反馈
     */
    @JavascriptInterface
    public void addFeedback(Object msg, CompletionHandler<Object> handler){
       FeedbackActivity.start(mActivity);
       JsCallback.success(handler);

    }

    /**
     * 获取用户信息
     */
    @JavascriptInterface
    public void getUserInfo(Object msg, CompletionHandler<Object> handler){
        JSONObject result = new JSONObject();
        // The keys ssid, appName and user are added in that order, so a failure keeps whatever was
        // put before it and the partial object is still sent as success; for example, unparseable
        // user JSON yields only ssid and appName.
        try {
            result.put("ssid", PrefsUtils.getAccountCode(mActivity));
            result.put("appName", AppUtils.getAppName(mActivity));
            result.put("user", new JSONObject(GlobalInfoCache.getInstance().getUserDtoJson()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.log("getUserInfo: " + result);
        JsCallback.successWithData(handler,result);
    }

    /**
     * 播放激励视频广告
     */
    @JavascriptInterface
    public void watchAdVideo(Object msg, CompletionHandler<Object> handler){
        // Bridge methods run on a WebView background thread, so the ad is started on the main
        // thread through this posted runnable, and the handler completes later from the ad
        // callback.
        ResourceUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject=getJsonObject(msg);
                String adKey=null;
                try {
                    adKey=jsonObject.getString("adKey");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A missing adKey leaves it null and an empty one stays empty; both fall back to
                // the default key.
                if(TextUtils.isEmpty(adKey)){
                    // 默认广告key
                    adKey="reward_video_default_ad";
                }
                // The script learns success or failure only once the ad SDK calls back.
                AdSdkUtil.playVideoAd(mActivity, adKey, new HttpCallback() {
                    @Override
                    public void onSuccessResponse(Object response) {
                        JsCallback.success(handler);
                    }
                    @Override
                    public void onErrorResponse(ResponseBean errorBean) {
                        JsCallback.fail(handler);
                    }
                });
            }
        });
    }

    /**
     * Drops the activity reference so the bridge no longer holds the activity after the page
     * closes.
     */
    public void destroy(){
        mActivity=null;
    }
}
