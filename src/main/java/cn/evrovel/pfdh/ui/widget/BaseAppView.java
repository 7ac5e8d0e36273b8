/*
 * Base for the app's custom screens: each constructor stores the context, inflates getLayoutId()
 * into this FrameLayout, then runs initView and refreshView in that order. Because this happens
 * inside the base constructor, a subclass's overrides run before its own field initializers and
 * constructor body.
 */
package cn.evrovel.pfdh.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.lanlelin.quicklibrary.util.common.LogUtils;
import cn.evrovel.pfdh.data.event.BaseEvent;
import cn.evrovel.pfdh.util.SoundManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseAppView extends FrameLayout implements View.OnClickListener {
    /**
     * Simple name of the runtime subclass, used to tag the attach and detach logs.
     */
    protected final String tag = getClass().getSimpleName();
    protected Context context;

    public BaseAppView(@NonNull Context context) {
        super(context);
        initContext(context);
    }


    public BaseAppView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
    }

    public BaseAppView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContext(context);
    }

    private void initContext(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        initView();
        refreshView();
    }

    /**
     * Returns null when the view's context is not an Activity.
     */
    public Activity getActivity() {
        Context context = getContext();
        if (context instanceof Activity) {
            return (Activity) context;
        } else {
            return null;
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void refreshView();

    @Override
    protected void onAttachedToWindow() {
        LogUtils.debug(tag, "onAttachedToWindow()");
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        LogUtils.debug(tag, "onDetachedFromWindow()");
        super.onDetachedFromWindow();
    }

    /**
     * ActivityView calls this first, so its taps play the click sound.
     */
    @Override
    public void onClick(View sender) {
        SoundManager.getInstance().playClick();
    }

    /**
     * With sticky = true, EventBus delivers the latest sticky BaseEvent on registration, on the
     * main thread; this base body ignores it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {

    }
}
