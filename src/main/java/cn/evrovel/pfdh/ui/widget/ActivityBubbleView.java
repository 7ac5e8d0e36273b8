/*
 * Shows a floating task bubble: setBubbleInfo binds a TaskVo, setting visibility, selected state,
 * title, tap enabling and the available badge, then starts a gentle vertical bobbing animation
 * once. The task and an icon view supplied from outside are kept for callers to read back. The
 * views are looked up in initView and must exist before setBubbleInfo or setSelected runs.
 */
package cn.evrovel.pfdh.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.lanlelin.quicklibrary.util.view.ViewUtils;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.data.model.wishball.TaskVo;

import com.misano.library.animation.builder.TranslateAnimationBuilder;
import com.misano.library.view.XMAutoHeightImageView;
import com.misano.library.view.XMAutoSizeStrokeTextView;

import java.util.Random;

/**
 * 活动气泡
 */
public class ActivityBubbleView extends BaseAppView {

    private XMAutoHeightImageView bgImage;
    private XMAutoSizeStrokeTextView titleText;
    private XMAutoHeightImageView availableIcon;

    private TaskVo task;
    //气泡动画
    private Animation bubbleAnimation;
    private ImageView iconView;

    public ActivityBubbleView(@NonNull Context context) {
        super(context);
    }

    public ActivityBubbleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ActivityBubbleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_activity_bubble;
    }

    @Override
    protected void refreshView() {
    }

    private Animation createBubbleAnimation() {
        if (bubbleAnimation == null) {
            // Built once and cached, so the random start offset is picked once per bubble; it
            // ranges from 100 to 599 ms, so bubbles side by side do not bob in step.
            TranslateAnimationBuilder builder = TranslateAnimationBuilder.create(Animation.RELATIVE_TO_SELF);
            builder.setFromXValue(0.0f);
            builder.setToXValue(0.0f);
            builder.setFromYValue(0.0f);
            // Moves down by a fifth of the view's own height over 1000 ms.
            builder.setToYValue(0.2f);
            builder.setDuration(1000);
            builder.setStartOffset(new Random().nextInt(500) + 100);
            // 2 is Animation.REVERSE, so each repeat plays back toward the start.
            builder.setRepeatMode(2);
            bubbleAnimation = builder.build();
        }
        return bubbleAnimation;
    }

    @Override
    protected void initView() {
        bgImage = findViewById(R.id.iv_bubble_bg);
        titleText = findViewById(R.id.tv_title);
        XMAutoSizeStrokeTextView countText = findViewById(R.id.tv_count);
        availableIcon = findViewById(R.id.iv_bubble_available);
    }

    public void setIconView(ImageView icon) {
        this.iconView = icon;
    }

    public TaskVo getTask() {
        return task;
    }

    public ImageView getIconView() {
        return iconView;
    }

    /**
     * 设置气泡信息
     *
     * @param task 气泡数据
     */
    public void setBubbleInfo(TaskVo task) {
        if (task == null) {
            // INVISIBLE keeps the bubble's layout space, and the previously bound task stays
            // stored.
            setVisibility(INVISIBLE);
            return;
        }
        this.task = task;
        setVisibility(VISIBLE);
        //是否可领取奖励
        setSelected(task.isReceiveOk());
        titleText.setText(task.getTaskName());
        // A collected task shows "明日再来" and stops taking taps. Other tasks take taps again.
        if (task.isReceived()) {
            setReceived();
            setEnabled(false);
        } else {
            titleText.setText(task.getTaskName());
            setEnabled(true);
        }
        ViewUtils.setVisible(availableIcon, task.isReceiveOk());
        // Skips restarting when an animation is already attached, so rebinding does not reset the
        // motion.
        if (getAnimation() == null) {
            startAnimation(createBubbleAnimation());
        }
    }

    /**
     * 明日再来
     */
    public void setReceived() {
        titleText.setText("明日再来");
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Passes the state on so the background image reflects the isReceiveOk state set in
        // setBubbleInfo.
        bgImage.setSelected(selected);
    }
}
