/*
 * Hosts a single DSBridge web page whose URL arrives in the "weburl" extra. onCreate reads the
 * intent, builds the title bar and web view (registering JsApi and both clients), then loads the
 * page, so url and webView exist before loadPage runs. The web view client keeps same-host links
 * inside and sends app schemes to external apps, APK links to the downloader and other hosts to
 * the system. WebResourceInterceptor may answer any request first. File chooser results come back
 * through onActivityResult, and onDestroy undoes the setup before destroying the view.
 */
package cn.brivirix.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import cn.lanlelin.quicklibrary.base.config.AppConfig;
import cn.lanlelin.quicklibrary.utils.common.AppUtils;
import cn.lanlelin.quicklibrary.utils.common.DownloadUtils;
import cn.lanlelin.quicklibrary.util.common.LogUtils;
import cn.lanlelin.quicklibrary.util.view.ViewUtils;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.ui.activity.base.BaseActivity;
import cn.evrovel.pfdh.ui.widget.TitleNavigationbar;
import cn.brivirix.web.intercept.WebResourceInterceptor;

import java.util.HashMap;
import java.util.Map;

import wendu.dsbridge.DWebView;

public class WebViewActivity extends BaseActivity {
	DWebView webView;
	JsApi jsApi;
	TitleNavigationbar titleBar;
	FrameLayout webViewParent;
    /**
     * Pending file-chooser callbacks: uploadMessage answers request code 1 with one Uri,
     * uploadMessageArray answers request code 2 with an array; each is nulled once answered.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageArray;

    String url;
	String rightText;
	WebChromeClient webChromeClient;
	WebViewClient webViewClient;
	/**
	 * When true, the title bar is hidden, the status-bar padding moves to the web view's parent,
	 * and back presses are handed to the page.
	 */
	boolean fullScreen;

	/**
	 * readIntent reads the URL from the "weburl" extra; rightText is not put here, so it arrives
	 * null through this entry point.
	 */
	public static void start(Context context, String webUrl) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("weburl", webUrl);
		context.startActivity(intent);
	}

	/**
	 * Order matters: readIntent sets url, initTitleBar creates the web view through initWebView,
	 * and only then can loadPage use both.
	 */
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		applyWindowStyle(true);
		setContentView(R.layout.activity_webview);
		readIntent();
		initTitleBar();
		loadPage();
	}

    // 全屏页面的返回交给H5处理
    private void goBackOrFinish(){
	    // In full screen the page's global onBackPressed function decides, so this path never
	    // closes the activity; otherwise history is popped before finishing.
	    if(fullScreen){
            webView.loadUrl("javascript:onBackPressed()");
        }else{
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }

	/**
	 * Sent with the first load and with each same-host navigation handled in
	 * shouldOverrideUrlLoading.
	 */
	private Map<String, String> refererHeaders() {
		Map<String, String> headers = new HashMap<>();
		headers.put("Referer", "https://h5.example/");
		return headers;
	}

	@Override
	public void onBackPressed() {
        goBackOrFinish();
	}

	private WebChromeClient createChromeClient() {
		WebChromeClient chromeClient = new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String pageTitle) {
				super.onReceivedTitle(view, pageTitle);
				// The page's title replaces the empty text set in initTitleBar.
				titleBar.setTitleText(pageTitle);

				LogUtils.log("UserAgent: "+view.getSettings().getUserAgentString() );
			}

			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

				// An earlier, unanswered chooser callback is cancelled with null before the new
				// one is kept, so no callback is left pending.
				if (uploadMessageArray != null) {
					uploadMessageArray.onReceiveValue(null);
					uploadMessageArray = null;
				}
				uploadMessageArray = filePathCallback;

				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");
				// Request code 2 routes the result to the array branch of onActivityResult;
				// returning true tells WebView this activity will answer the callback.
				startActivityForResult(Intent.createChooser(intent, "File Chooser"), 2);
                return true;
            }
		};
		return chromeClient;
	}

	private WebViewClient createWebViewClient() {

		// Start times keyed by URL and local to this client; onPageFinished logs elapsed
		// milliseconds only for a URL recorded here, e.g. started at 1000 and finished at 1350
		// logs 350.
		Map<String,Long> pageStartTimes=new HashMap<>();
		WebViewClient webViewClient = new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Checks run in order: external app schemes, then .apk downloads, then same-host
				// loading; every branch returns true, so WebView itself never follows a link.
				if (WebLinkHelper.openSpecialUrl(context, url)) {
					return true;
				}
                if (url.endsWith(".apk")) {
                    DownloadUtils.downloadApk(context, url);
                    return true;
                }
				// Only the opened page's own site loads here, where the bridge is attached; other
				// sites open in the browser.
				if ((url.startsWith("https://") || url.startsWith("http://"))
						&& TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(WebViewActivity.this.url).getHost())) {
					// Loading it manually is what lets the Referer header go with the navigation.
					view.loadUrl(url, refererHeaders());
				} else {
					// Any scheme other than http or https that the earlier checks did not catch
					// also lands here.
					AppUtils.openExternalUrl(context, url);
				}
				return true;
			}
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
				// The interceptor gets the first chance at every request; a null from it falls
				// back to normal loading.
				WebResourceResponse response = WebResourceInterceptor.getInstance().
						interceptRequest(context.getApplicationContext(), view, request);
				if (response != null) {
					return response;
				}
				return super.shouldInterceptRequest(view, request);
			}

            // The URL-only overload serves older WebView versions that call this signature instead
            // of the request one.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
	            WebResourceResponse response = WebResourceInterceptor.getInstance().
			            interceptUrl(context.getApplicationContext(), view, url);
	            if (response != null) {
		            return response;
	            }
                return super.shouldInterceptRequest(view, url);
            }

            @Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (pageStartTimes.containsKey(url)){
					LogUtils.log(url+" ,onPageFinished Times: "+(System.currentTimeMillis()-pageStartTimes.get(url)));
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				pageStartTimes.put(url,System.currentTimeMillis());
			}
		};

		return webViewClient;
	}

	private void loadPage() {
		// Full screen hides the title bar and pads the web view's parent for the status bar;
		// otherwise the title bar takes the padding.
		if (fullScreen) {
			titleBar.setVisibility(View.GONE);
			ViewUtils.setStatusBarMode(false, this);
			ViewUtils.addStatusBarPadding(webViewParent);
		}else{
            ViewUtils.addStatusBarPadding(titleBar);
        }
		webView.loadUrl(url, refererHeaders());
	}

    /**
     * Static, so one listener serves every instance, and the first onDestroy clears it for all.
     */
    static OnRightClickListener onRightClickListener;
	private void initTitleBar() {
		titleBar = findViewById(R.id.titlebar);
		titleBar.setTitleText("");
		titleBar.setRightText(rightText);
		titleBar.setDelegate(new TitleNavigationbar.TitleActionListener() {
			@Override
			public void onBackClick() {
				super.onBackClick();
                onBackPressed();
			}

            @Override
            public void onRightClick() {
                if(onRightClickListener!=null){
                    onRightClickListener.onRightClick();
                }
            }
        });

        webViewParent = findViewById(R.id.webViewParent);

		initWebView();
	}

    public interface OnRightClickListener{
        void onRightClick();
    }


	private void initWebView() {
		// Built with the application context and added in code rather than in the layout; -1 for
		// both sizes is MATCH_PARENT.
		webView = new DWebView(context.getApplicationContext(), null);
        webViewParent.addView(webView, new FrameLayout.LayoutParams(-1,-1));

		jsApi = new JsApi(activity);
		// The null namespace lets scripts call JsApi methods by bare name; it is the namespace
		// that clearWebView removes.
		webView.addJavascriptObject(jsApi, null);
		webViewClient = createWebViewClient();
		webView.setWebViewClient(webViewClient);

		webChromeClient = createChromeClient();
		webView.setWebChromeClient(webChromeClient);

		WebSettings settings = webView.getSettings();
		// The default agent string is kept and a suffix added.
		settings.setUserAgentString(settings.getUserAgentString()+" ExampleBrowser/1.7.41");

		// setWebContentsDebuggingEnabled needs API 19; remote debugging is on only in debug
		// builds.
		if (Build.VERSION.SDK_INT >= 19) {
            if(!AppConfig.isDebug()) {
                DWebView.setWebContentsDebuggingEnabled(false);
            }else{
                DWebView.setWebContentsDebuggingEnabled(true);
            }
		}
	}

	private void readIntent() {
		Intent intent = getIntent();
		url = intent.getStringExtra("weburl");
		if (!TextUtils.isEmpty(url)){
			url = url.replace("http://", "https://");
			LogUtils.log("covert http:// -> https:// \uff0c"+url);
		}
		rightText=intent.getStringExtra("rightText");

		LogUtils.log("url: " + url);
		if (!TextUtils.isEmpty(url) && url.startsWith("http://")) {
			url = url.replace("http://", "https://");
			LogUtils.log("covert http:// -> https:// \uff0c"+url);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == 1) {

			if (null == uploadMessage)
				return;
			// A cancelled pick or missing intent passes null, which still releases the page's
			// request.
			Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
			uploadMessage.onReceiveValue(result);
			uploadMessage = null;

		} else if (requestCode == 2) {
			if (null == uploadMessageArray)
				return;
			// parseResult yields null when the chooser was cancelled, which still resolves the
			// page's callback.
			uploadMessageArray.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
			uploadMessageArray = null;

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is consumed here and routed to goBackOrFinish, the same path onBackPressed uses.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			goBackOrFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Teardown order: clear the shared listener, detach JsApi from the activity, remove the view
	 * from its parent, unset both clients, then let clearWebView unregister the bridge and destroy
	 * the view before super runs.
	 */
	@Override
	protected void onDestroy() {
        if(onRightClickListener!=null){
            onRightClickListener=null;
        }
		if (jsApi!=null){
			jsApi.destroy();
			jsApi=null;
		}

        if (webViewParent!=null){
			webViewParent.removeView(webView);
			webViewParent.removeAllViews();
		}

		if (webViewClient!=null){
			webView.setWebViewClient(null);
			webViewClient=null;
		}
		if (webChromeClient!=null){
			webView.setWebChromeClient(null);
			webChromeClient=null;
		}

		WebLinkHelper.clearWebView(webView);
		webView=null;

        super.onDestroy();
	}
}
