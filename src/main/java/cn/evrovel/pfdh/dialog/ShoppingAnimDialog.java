/*
 * Plays a one-time fly-to-target animation on a transparent full-screen dialog. An image loaded
 * from a URL flies to an end view, the end view bounces, and the dialog then dismisses.
 * showWithCallback shows the dialog only when GlobalInfoCache has a pending refresh, and it clears
 * that flag afterwards. Otherwise it reports onDismissed(null) at once. The flight starts 500 ms
 * after show and is skipped if the owner activity has been destroyed by then.
 */
package cn.evrovel.pfdh.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.util.GlobalInfoCache;
import cn.evrovel.pfdh.util.ImageLoaderUtil;
import cn.brivirix.shoppinganim.AnimManager;

public class ShoppingAnimDialog extends BaseDialog {
    /**
     * Holds the manager that playAnimation builds and starts.
     */
    private AnimManager animManager;

    ImageView startImage;
    View endView;

    /**
     * Read by playAnimation, which hands the same URL to the AnimManager builder.
     */
    private String imageUrl;

    public ShoppingAnimDialog(@NonNull Activity context) {
        super(context, R.style.dialog_40);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_shoppingcart_anim;
    }

    private void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        ImageLoaderUtil.loadImage(context, imageUrl, startImage);
    }

    private void showWithAnimation() {
        show();
        ResourceUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed run can outlive the activity, so it checks for destruction before
                // touching views.
                if (!getOwnerActivity().isDestroyed()) {
                    playAnimation(startImage);
                }
            }
        }, 500L);
    }

    public static void showAnim(Activity activity, String imageUrl) {
        showWithCallback(activity, imageUrl, null);
    }

    public static void showWithCallback(Activity activity, String imageUrl, BaseDialog.Callback2 callback) {
        // With no pending refresh no dialog is created, and the callback gets onDismissed(null)
        // straight away.
        if (!GlobalInfoCache.getInstance().isPendingRefresh()) {
            if (callback != null) {
                callback.onDismissed(null);
            }
            return;
        }
        ShoppingAnimDialog dialog = new ShoppingAnimDialog(activity);
        dialog.setImageUrl(imageUrl);
        dialog.setCallback(callback);
        dialog.showWithAnimation();
        // Clearing the flag makes later calls skip the animation until something sets it again.
        GlobalInfoCache.getInstance().setPendingRefresh(false);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void configureWindow(Window window) {
        // A full-screen, transparent window with its own enter and exit animation style.
        window.setWindowAnimations(R.style.RewardDialogWindowAnim);
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    @Override
    protected void bindViews() {
        startImage = findViewById(R.id.iv_start);
        endView = findViewById(R.id.iv_end);
    }

    public void playAnimation(View view) {
        // A null view returns without starting anything, and the dialog stays showing.
        if (view == null) {
            return;
        }

        final ImageView tempImage = new ImageView(getContext());
        tempImage.setImageResource(R.mipmap.wode_icon_kabao);

        final AnimManager.Builder builder = new AnimManager.Builder();

        builder.setActivity(getOwnerActivity());
        builder.setDuration(1500); // Animation Duration,motion time one to another
        builder.setAnimModule(AnimManager.AnimModule.BIG_CIRCLE); // Animation mode
        builder.setStartView(view); // Prepare animation view
        // The end view is the landing point and must be bound before this runs.
        builder.setEndView(endView);
        builder.setListener(new AnimManager.AnimListener() {

            @Override
            public void onAnimStart(AnimManager animManager) {
                // Hides the source image once the flight begins.
                startImage.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimEnd(AnimManager animManager) {
                // 飞行动画执行完毕
                TranslateAnimation bounceAnimation = new TranslateAnimation(0, 0, 20, 0);
                // 2. 设置插值器
                bounceAnimation.setInterpolator(new BounceInterpolator());
                // 3. 设置动画播放时长，700 毫秒 , 0.7 秒
                bounceAnimation.setDuration(700);
                // 4. 通过控件调用动画就可以开始播放
                endView.startAnimation(bounceAnimation);
                // Dismissal is tied to the end of the 700 ms bounce, so the dialog closes only
                // after the landing effect finishes.
                bounceAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        dismiss();
                    }
                });
            }
        });
        // The same URL that was loaded into startImage goes to the builder.
        builder.setImageUrl(imageUrl);
        animManager = builder.build();
        animManager.startAnim();
    }

    @Override
    public void onClick(View v) {
        // bindViews registers no click listeners, so this only delegates.
        super.onClick(v);
    }
}
