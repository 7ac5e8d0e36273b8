/*
 * Confirms that the contact details were submitted and shows the customer-service QQ number and QQ
 * group from the cached global app info, each with a copy button. initData writes the display text
 * and stores the raw value as the view's tag. The copy clicks read that tag back, so the clipboard
 * gets the bare number rather than the formatted label. Unlike the commit dialog, this one keeps
 * the default cancel behaviour and replaces the window setup with applyDefaultWindow.
 */
package cn.evrovel.pfdh.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;

import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;
import cn.lanlelin.quicklibrary.util.clipboard.ClipboardUtils;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.data.model.AppGlobalInfoDto;
import cn.evrovel.pfdh.util.GlobalInfoCache;

import com.misano.library.view.XMAutoHeightImageView;

/**
 * 提交联系信息成功
 */
public class PrizeSuccessDialog extends BaseDialog {
    private CommitSuccessViews views;

    /**
     * 提交联系信息成功
     *
     * @param ownerActivity 调用者Activity
     */
    public PrizeSuccessDialog(@NonNull Activity ownerActivity) {
        super(ownerActivity);

        // Passes the "tp003" key to the inherited loadAdView.
        loadAdView("tp003");
    }

    @Override
    protected void initData() {
        AppGlobalInfoDto config = GlobalInfoCache.getInstance().getAppGlobalInfo();
        // When no global info is cached yet, the layout's default texts stay in place and neither
        // tag is set.
        if (config == null) {
            return;
        }
        views.qqText.setText(ResourceUtils.getString(R.string.commit_success_custom_service_qq, config.getQq()));
        // The tag holds the raw number for the copy handler, apart from the formatted text shown
        // to the user.
        views.qqText.setTag(config.getQq());
        views.groupText.setText(ResourceUtils.getString(R.string.commit_success_custom_service_group, config.getQqGroup()));
        views.groupText.setTag(config.getQqGroup());
    }

    @Override
    protected void configureWindow(Window window) {
        // The given window is not used; the inherited default setup is applied instead.
        applyDefaultWindow();
    }


    @Override
    protected void bindViews() {
        //绑定事件处理
        views.closeButton.setOnClickListener(this);
        views.copyQqButton.setOnClickListener(this);
        views.copyGroupButton.setOnClickListener(this);
        views.submitButton.setOnClickListener(this);
    }

    @Override
    protected View createContentView() {
        views = new CommitSuccessViews(getLayoutInflater().inflate(getLayoutId(), null));
        return views.root;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_commit_success;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_close:
            // Both the close icon and the main button just close the dialog; no callback is
            // invoked.
            case R.id.iv_operation:
                dismiss();
                break;
            case R.id.tv_copy_qq:
                // Copies the tagged raw QQ value, passing the "copied" string to the clipboard
                // helper as well.
                ClipboardUtils.copy(ResourceUtils.getContext(), (String) views.qqText.getTag(), ResourceUtils.getString(R.string.commit_success_copied));

                // The selected state and the new label mark the button as used; nothing resets
                // them while the dialog stays shown.
                views.copyQqButton.setSelected(true);
                views.copyQqButton.setText(R.string.commit_success_copied);
                break;
            case R.id.tv_copy_group:
                // Same pattern as the QQ copy, using the group value stored in the group text's
                // tag.
                ClipboardUtils.copy(ResourceUtils.getContext(), (String) views.groupText.getTag(), ResourceUtils.getString(R.string.commit_success_copied));

                views.copyGroupButton.setSelected(true);
                views.copyGroupButton.setText(R.string.commit_success_copied);
                break;
        }
    }

    /**
     * Holds the views used by the click handlers and initData; the remaining lookups are local and
     * not kept.
     */
    private static final class CommitSuccessViews {
        //功能布局
        public View root;
        public ImageView closeButton;
        public TextView qqText;
        public TextView copyQqButton;
        public TextView groupText;
        public TextView copyGroupButton;
        public XMAutoHeightImageView submitButton;

        public CommitSuccessViews(View parent) {
            this.root = parent;
            FrameLayout expressContainer = parent.findViewById(R.id.express_container);
            RelativeLayout bannerContainer = parent.findViewById(R.id.banner_feed_ad_contain);
            XMAutoHeightImageView backgroundImageView = parent.findViewById(R.id.iv_bg);
            Guideline titleOffsetGuideline = parent.findViewById(R.id.guide_title_top);
            this.closeButton = parent.findViewById(R.id.iv_close);
            Guideline qqOffsetGuideline = parent.findViewById(R.id.guide_qq_top);
            this.qqText = parent.findViewById(R.id.tv_qq);
            this.copyQqButton = parent.findViewById(R.id.tv_copy_qq);
            Guideline groupOffsetGuideline = parent.findViewById(R.id.guide_group_top);
            this.groupText = parent.findViewById(R.id.tv_group);
            this.copyGroupButton = parent.findViewById(R.id.tv_copy_group);
            Space targetSpace = parent.findViewById(R.id.space_target);
            this.submitButton = parent.findViewById(R.id.iv_operation);
        }
    }
}
