/*
 * Shows a centred pop-up with one remote image for a ResourceSiteListVo. showSite builds the
 * dialog, binds the site and shows it, in that order. The base constructor inflates the layout and
 * runs bindViews first, so adImage exists before bindSite loads the picture into it. Tapping the
 * image passes the click to the site with the owner activity and then dismisses; the close icon
 * only dismisses.
 */
package cn.evrovel.pfdh.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.misano.library.utils.display.DisplayUtils;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.data.model.ResourceSiteListVo;
import cn.evrovel.pfdh.util.ImageLoaderUtil;

public class AdDialog extends BaseDialog {

    ImageView adImage;
    ResourceSiteListVo site;

    /**
     * Uses the dialog_20 theme instead of the base default, and lets the back key cancel the
     * dialog.
     */
    public AdDialog(Activity activity) {
        super(activity, R.style.dialog_20);
        setCancelable(true);
    }

    private void bindSite(ResourceSiteListVo site) {
        this.site = site;
        ImageLoaderUtil.loadImage(context, site.getPic(), adImage);
    }

    public static void showSite(Activity activity, ResourceSiteListVo site){
        AdDialog adDialog;
        adDialog = new AdDialog(activity);
        adDialog.bindSite(site);
        adDialog.show();
    }

    @Override
    protected void configureWindow(Window window) {
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        attributes.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        // The width is 70% of the screen width, so 1080 px gives 756. getOwnerActivity is already
        // set here because the base init assigns the owner before it calls configureWindow.
        attributes.width = (int) (DisplayUtils.getScreenWidth(getOwnerActivity()) * 0.7);
        window.setAttributes(attributes);
    }

    @Override
    protected void bindViews() {
        adImage = findViewById(R.id.iv_content);
        findViewById(R.id.iv_close).setOnClickListener(this);
        adImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // super.onClick is not called, so this dialog plays no click sound.
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.iv_content:
                // site stays null if the dialog is shown without bindSite, and the tap then only
                // dismisses.
                if (site != null) {
                    site.onClick(getOwnerActivity());
                }
                dismiss();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_ad;
    }

    @Override
    protected void initData() {

    }
}
