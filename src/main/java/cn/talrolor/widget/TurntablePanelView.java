/*
 * Draws an eight-slot prize wheel and spins it with rotate animations. initView binds the child
 * views, wires the centre button to report clicks through TurntableCallback, and places the slots
 * on a circle scaled from the panel image width. rotateTo runs either an endless linear spin or a
 * decelerating finite turn, both through one shared listener. That listener keeps the animating
 * flag and repeat count. When a target index is set, it cancels an endless spin after five repeats
 * and then turns to that slot. startSpin is a separate fixed spin that only toggles the animating
 * flag.
 */
package cn.talrolor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.lanlelin.adunion.config.AdSdkConfig;
import cn.lanlelin.quicklibrary.base.config.AppConfig;
import cn.lanlelin.quicklibrary.util.common.LogUtils;
import cn.lanlelin.quicklibrary.util.view.ViewUtils;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.data.model.TurntableListVo;
import cn.evrovel.pfdh.ui.widget.BaseAppView;

import com.misano.library.animation.builder.RotateAnimationBuilder;
import com.misano.library.animation.listener.SimpleAnimationListener;
import com.misano.library.utils.ListUtils;
import com.misano.library.view.XMAutoHeightImageView;
import com.misano.library.view.XMCircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 转盘面板
 */
public class TurntablePanelView extends BaseAppView {

    /**
     * Assigned in initView; itemViews is built from it, so neither exists before initView runs.
     */
    private PanelViews panelViews;
    private List<TurntableItemView> itemViews;
    private TurntableCallback callback;

    /**
     * Raised on animation start and lowered on end by both listeners; rotateTo refuses to start
     * while it is true.
     */
    private boolean animating;
    /**
     * targetIndex -1 means no target, and the repeat listener then never cancels an endless spin.
     * repeatCount counts repeats of the current animation and is reset on each start and end.
     */
    private int targetIndex = -1, repeatCount = 0;

    public TurntablePanelView(@NonNull Context context) {
        super(context);
    }

    public TurntablePanelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TurntablePanelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_turntable_panel;
    }

    /**
     * List order fixes slot indexes: item1 is index 0. This matches the prize order in
     * setAwardInfo and the index used in the target rotation.
     */
    private void initItems() {
        itemViews = new ArrayList<>();
        itemViews.add(panelViews.item1);
        itemViews.add(panelViews.item2);
        itemViews.add(panelViews.item3);
        itemViews.add(panelViews.item4);
        itemViews.add(panelViews.item5);
        itemViews.add(panelViews.item6);
        itemViews.add(panelViews.item7);
        itemViews.add(panelViews.item8);

        int panelWidth = ViewUtils.getWidth(panelViews.panelImage);
        // Integer maths: the radius is 355/1000 of the panel width and the image 50/333 of it. For
        // example, a 1000 px panel gives radius 355 and image 50000/333 = 150.
        int circleRadius = 355 * panelWidth / 1000;
        int imgWidth = 50 * panelWidth / 333;
        for (TurntableItemView itemView : itemViews) {
            itemView.setImgSize(imgWidth);
            // The cast requires each slot's params to be ConstraintLayout params. Only the circle
            // radius is changed here.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) itemView.getLayoutParams();
            layoutParams.circleRadius = circleRadius;
            itemView.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void initView() {
        panelViews = new PanelViews(this);

        panelViews.operationButton.setOnClickListener(this);

        // Must follow the PanelViews creation, since it reads the panel image and slot views from
        // it.
        initItems();

        // Debug builds also get a long press that calls startSpin directly, with no callback
        // involved.
        if (AppConfig.isDebug()) {
            panelViews.operationButton.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    startSpin();
                    return true;
                }
            });
        }
    }

    @Override
    protected void refreshView() {

    }

    /**
     * 释放回调和动画监听
     */
    public void release() {
        // After this the listener field is null. rotateTo then hands the builder null instead of
        // the listener that keeps animating and the target turn.
        if (callback != null) {
            callback = null;
        }

        if (animationListener != null) {
            animationListener = null;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Only centre-button clicks are forwarded, and only while a callback is set.
        if (v == panelViews.operationButton && callback != null) {
            callback.onDrawClick();
        }
    }

    /**
     * 当前是否转动中
     * @return true正在转动
     */
    public boolean isAnimating() {
        return animating;
    }

    /**
     * 转盘转动
     *
     * @param toDegrees 旋转角度，必须是45的倍数
     * @param infinity 是否无限转动
     */
    public void rotateTo(int toDegrees, boolean infinity) {
        // Calls made while a spin runs are ignored, so a running turn is never restarted.
        if (isAnimating()) return;

        // 参数校验
        if (toDegrees % 45 != 0) {
            throw new IllegalArgumentException("旋转的角度必须是45°的倍数");
        }

        if (infinity) {
            toDegrees = 360;
        }
        // Two milliseconds per degree: an endless cycle of 360 degrees lasts 720 ms. A target turn
        // to 495 degrees lasts 990 ms.
        long animationTime = toDegrees * 2;

        RotateAnimationBuilder builder = RotateAnimationBuilder.create(Animation.RELATIVE_TO_SELF);
        builder.pivotCenter();
        builder.fromDegrees(0);
        builder.toDegrees(toDegrees);
        builder.duration(animationTime);
        // Endless spins repeat forever at constant speed, while a finite turn plays once and slows
        // to its end. fillAfter holds the final angle. Each call starts from 0 degrees, so the
        // stop angle counts from the resting position, not from the previous turn.
        builder.repeat(infinity? Animation.INFINITE : 0, Animation.RESTART);
        builder.interpolator(infinity? new LinearInterpolator() : new DecelerateInterpolator());
        builder.fillAfter(true);
        builder.listener(animationListener);
        RotateAnimation rotateAnimation = builder.build();
        panelViews.panelLayout.startAnimation(rotateAnimation);
    }


    /**
     * 直接随机转动
     */
    public void startSpin() {
        // A fixed linear spin of 1.5 s per turn with repeat count 5. Unlike rotateTo, it skips the
        // isAnimating check and uses its own listener. The callback, the repeat counter and the
        // target turn play no part here.
        RotateAnimationBuilder builder = RotateAnimationBuilder.create(Animation.RELATIVE_TO_SELF);
        builder.pivotCenter();
        builder.fromDegrees(0);
        builder.toDegrees(360);
        builder.duration(1500);
        builder.repeatCount(5);
        builder.interpolator(new LinearInterpolator());
        builder.listener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        RotateAnimation rotateAnimation = builder.build();
        panelViews.panelLayout.startAnimation(rotateAnimation);
    }

    /**
     * 设置转盘项目信息
     * @param list 获奖列表 只取前8个
     */
    public void setAwardInfo(List<TurntableListVo> list) {
        // An empty list returns early and leaves the slots as they were.
        if (ListUtils.isEmpty(list)) return;

        for (int i = 0; i < itemViews.size(); i ++) {
            TurntableItemView itemView = itemViews.get(i);
            // Slots past the list end become INVISIBLE, not GONE, so they keep their place on the
            // circle. Entries beyond the eighth are never shown.
            if (ListUtils.isIndexValid(list, i)) {
                itemView.setRewardInfo(list.get(i));
                itemView.setVisibility(VISIBLE);
            } else {
                itemView.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * 转盘转动的回调
     */
    public void setCallback(TurntableCallback callback) {
        this.callback = callback;
    }

    /**
     * 设置无限转动停下的位置，转满5圈后转到该位置
     */
    public void setTargetIndex(int targetIndex) {
        // Any value other than -1 lets the repeat listener cancel an endless spin, but only a
        // value above 0 starts the follow-up turn. With 0, the wheel stops after the cancel and
        // the end goes straight to the callback.
        this.targetIndex = targetIndex;
    }

    /**
     * 设置抽奖按钮样式
     */
    public void setTurntableDrawType(boolean isPopType) {
        // The draw image's selected state changes only when ads are enabled; pop type clears the
        // selection.
        if (AdSdkConfig.adEnabled) {
            panelViews.drawImage.setSelected(!isPopType);
        }
    }

    /**
     * 转盘转动的回调
     */
    public interface TurntableCallback {

        /**
         * 转盘动画开始
         */
        void onAnimationStart(Animation animation);

        /**
         * 转盘动画结束
         */
        void onAnimationEnd(Animation animation);

        /**
         * 点击了抽奖按钮
         */
        void onDrawClick();
    }

    /**
     * Shared by every rotateTo animation, including the follow-up target turn. That turn is not
     * INFINITE, so its end goes to the callback.
     */
    private SimpleAnimationListener animationListener = new SimpleAnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            LogUtils.debug(tag, "onAnimationStart()");
            animating = true;
            repeatCount = 0;

            if (callback != null) {
                callback.onAnimationStart(animation);
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            LogUtils.debug(tag, "onAnimationEnd()");

            // Cleared before the follow-up rotateTo so its busy check lets that turn start.
            animating = false;
            repeatCount = 0;

            // 无限转动结束后，若有目标位置则转到该位置
            if (animation.getRepeatCount() == Animation.INFINITE
                    && targetIndex > 0) {
                // One extra full turn plus 45 degrees per slot. For example, index 2 gives 360 +
                // 90 = 450 degrees, ending 90 degrees from rest. The callback's start fires again
                // for this turn, and the end is reported only after it.
                rotateTo(360 + targetIndex * 45, false);
            } else if (callback != null) {
                callback.onAnimationEnd(animation);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
            LogUtils.debug(tag, "onAnimationRepeat()");

            // With a target set, the spin is cancelled on the fifth repeat, after five 720 ms
            // cycles (about 3.6 s). Ending the endless animation here is what leads into the
            // target turn in onAnimationEnd.
            repeatCount ++;
            if (targetIndex != -1 && repeatCount >= 5) {
                animation.cancel();
            }
        }
    };

    /**
     * Holds the child views, each looked up once by id when initView creates it.
     */
    private static final class PanelViews {

        /***面板*/
        public XMAutoHeightImageView panelImage;
        /***抽奖*/
        public XMAutoHeightImageView drawImage;
        /***奖励项*/
        public TurntableItemView item1, item2, item3, item4, item5, item6, item7, item8;
        /***转盘面板*/
        public ConstraintLayout panelLayout;
        /***操作按钮*/
        public XMCircleImageView operationButton;

        public PanelViews(View contentView) {
            panelImage = contentView.findViewById(R.id.iv_panel);
            drawImage = contentView.findViewById(R.id.iv_draw);

            item1 = contentView.findViewById(R.id.view_item_1);
            item2 = contentView.findViewById(R.id.view_item_2);
            item3 = contentView.findViewById(R.id.view_item_3);
            item4 = contentView.findViewById(R.id.view_item_4);
            item5 = contentView.findViewById(R.id.view_item_5);
            item6 = contentView.findViewById(R.id.view_item_6);
            item7 = contentView.findViewById(R.id.view_item_7);
            item8 = contentView.findViewById(R.id.view_item_8);
            panelLayout = contentView.findViewById(R.id.layout_panel);
            operationButton = contentView.findViewById(R.id.iv_operation);
        }
    }
}
