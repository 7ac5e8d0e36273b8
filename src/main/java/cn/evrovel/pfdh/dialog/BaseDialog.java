/*
 * Base class for the app's dialogs. The constructor builds the content, sizes the window, binds
 * views and loads data through hooks that subclasses fill in, then registers itself for show and
 * dismiss events. While started, each dialog is registered with the EventDispatcher singleton and
 * reported to MobclickAgent as a page; onStop undoes both. An optional ad is loaded into two fixed
 * containers and destroyed on dismiss, after which the Callback2 and a DialogDismissEvent are
 * notified.
 */
package cn.evrovel.pfdh.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import cn.lanlelin.adunion.AdLoader;
import cn.lanlelin.quicklibrary.util.common.LogUtils;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.data.event.DialogDismissEvent;
import cn.evrovel.pfdh.listener.EventDispatcher;
import cn.evrovel.pfdh.util.SoundManager;

import com.umeng.analytics.MobclickAgent;

/**
 * 对话框基类
 *
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener, EventDispatcher.DialogListener,
        DialogInterface.OnShowListener, DialogInterface.OnDismissListener {
    protected Context context;
    protected Callback2 callback;
    private AdLoader adLoader;

    public BaseDialog(@NonNull Activity owner) {
        this(owner, R.style.dialog_40);
    }

    public BaseDialog(@NonNull Activity owner, int themeResId) {
        super(owner, themeResId);
        this.getClass().getSimpleName();
        // init runs inside the constructor chain, so every hook it calls runs before the subclass
        // constructor body and before any subclass field initializers.
        init(owner);
    }

    private void init(Activity owner) {
        this.context = owner;
        setOwnerActivity(owner);
        // A view from createContentView takes priority. getLayoutId is used only when that view is
        // null, and a layout id of 0 leaves the dialog with no content.
        View contentView = createContentView();
        if (contentView != null) {
            setContentView(contentView);
        } else {
            int layoutId = getLayoutId();
            if (layoutId != 0) {
                setContentView(layoutId);
            }
        }
        // Window setup runs after the content is set and before bindViews, so findViewById already
        // works inside bindViews.
        configureWindow(getWindow());
        bindViews();
        initData();
        this.setOnShowListener(this);
        this.setOnDismissListener(this);
    }

    protected abstract void initData();

    protected abstract void bindViews();

    protected View createContentView() {
        return null;
    }

    protected abstract int getLayoutId();

    protected void configureWindow(Window window) {
        applyDefaultWindow();
    }

    /**
     * Precondition: the current layout must contain both express_container and
     * banner_feed_ad_contain, or this throws IllegalArgumentException. A null or empty id returns
     * without doing anything. A single AdLoader is created lazily and reused across calls, and
     * onDismiss destroys it.
     */
    protected void loadAdView(String adId) {
        // 加载广告
        if (TextUtils.isEmpty(adId)) return;
        FrameLayout expressContainer = findViewById(R.id.express_container);
        RelativeLayout bannerFeedContainer = findViewById(R.id.banner_feed_ad_contain);
        if (expressContainer == null || bannerFeedContainer == null) {
            throw new IllegalArgumentException("贴片广告必须得先添加[express_container]和[banner_feed_ad_contain]两个layout");
        }
        if (adLoader == null) {
            adLoader = new AdLoader();
        }
        adLoader.load(this.getOwnerActivity(), expressContainer, bannerFeedContainer, adId, null);
    }

    /**
     * Sets a transparent, full-screen, centred window. A subclass that overrides configureWindow
     * without calling super does not get this setup.
     */
    protected void applyDefaultWindow() {
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
    }

    public BaseDialog setCallback(Callback2 callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Plays the click sound; subclasses call super first to keep it.
     */
    @Override
    public void onClick(View v) {
        SoundManager.getInstance().playClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The order is: destroy the ad, notify the callback, then post the global dismiss event.
        if (adLoader != null) {
            adLoader.destroy();
        }
        if (callback != null) {
            callback.onDismissed(dialog);
        }
        DialogDismissEvent.notifyDialogDismiss(this);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (callback != null) {
            callback.onShown(dialog);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.log(this + " onStart");
        // Registration happens only once per dialog, because addDialogListener skips duplicates;
        // onStop removes it.
        EventDispatcher.getInstance().addDialogListener(this);
    }

    @Override
    protected void onStop() {
        LogUtils.log(this + " onStop");
        MobclickAgent.onPageEnd(this.getClass().getName());
        EventDispatcher.getInstance().removeDialogListener(this);
        super.onStop();
    }

    @Override
    public void show() {
        // Shows only when the context is an Activity that is not finishing. Any exception from
        // show is swallowed, so a failed show produces no error.
        if (context != null && context instanceof Activity) {
            try {
                if (!((Activity) context).isFinishing()) {
                    super.show();
                }
            } catch (Exception e) {
                // ignore
            }
        }
    }

    /**
     * Every callback defaults to a no-op, so callers override only the events they handle.
     */
    public abstract static class Callback2 {
        public void onCancel() {
        }

        public void onExtra(Object... data) {
        }

        public void onConfirm() {
        }

        public void onExtraWithArgs(Object... data) {
        }

        /**
         * onDismiss之后触发的事件
         *
         * @param dialogInterface dialogInterface
         */
        public void onDismissed(DialogInterface dialogInterface) {
        }

        /**
         * onShow之后触发的事件
         *
         * @param dialogInterface dialogInterface
         */
        public void onShown(DialogInterface dialogInterface) {
        }
    }
}
