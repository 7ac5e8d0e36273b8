/*
 * Shows a scrollable rule text with a title image and a close button, loading an ad view only when
 * an ad id is given. showSynthesisRule builds one with a fixed ad id and SynthesisManager's
 * description text, while initData fills the text with the app name repeated 50 times. The setters
 * write straight into the views that bindViews looks up.
 */
package cn.evrovel.pfdh.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.api.SynthesisManager;

import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;

public class DrawRuleDialog extends BaseDialog {
    private ImageView image;
    private TextView contentText;

    public DrawRuleDialog(@NonNull Activity context, String adId) {
        super(context, R.style.dialog_60);
        // A null or empty ad id skips loadAdView entirely.
        if (!TextUtils.isEmpty(adId)) {
            loadAdView(adId);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_draw_rule;
    }

    public static void showSynthesisRule(Activity activity) {
        DrawRuleDialog dialog = new DrawRuleDialog(activity, "tp018");
        dialog.setContent(SynthesisManager.getInstance().getDescriptionText());
        dialog.show();
    }

    @Override
    protected void initData() {
        StringBuilder content = new StringBuilder();
        for (int i = 0; i < 50; i++) {
            content.append(ResourceUtils.getString(R.string.app_name));
        }

        setContent(content);
    }

    @Override
    protected void configureWindow(Window window) {
        super.configureWindow(window);
        window.setBackgroundDrawableResource(R.color.translucent_60_black);
    }

    @Override
    protected void bindViews() {
        image = findViewById(R.id.iv_title);
        contentText = findViewById(R.id.tv_content);
        // ScrollingMovementMethod lets the text view scroll its own content when the text is
        // taller than the view.
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    public void setContent(CharSequence content) {
        contentText.setText(content);
    }

    public void setTitleImage(int resId) {
        image.setImageResource(resId);
    }

    @Override
    public void onClick(View v) {
        // The close image is the only view given this listener in bindViews, so every click that
        // reaches here dismisses.
        super.onClick(v);
        dismiss();
    }
}
