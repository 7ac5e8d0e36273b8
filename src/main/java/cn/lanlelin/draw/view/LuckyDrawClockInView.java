/*
 * Abstract base for one clock-in day cell. Subclasses choose the layout through getLayoutId,
 * initView caches the child views, and setClockInDayInfo fills them from a ClockInDto. That method
 * combines the entry's own status with the shared YoyoGameState (whether clock-in is open and the
 * current clock-in day) to pick the highlighted day. setEnabled is overridden so the board image
 * and the day text follow the cell's enabled state.
 */
package cn.lanlelin.draw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.lanlelin.draw.model.ClockInDto;
import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;
import cn.lanlelin.quicklibrary.util.view.ViewUtils;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.ui.widget.BaseAppView;

import app.yoyo.game.SlotImageResolver;
import app.yoyo.game.YoyoGameState;

public abstract class LuckyDrawClockInView extends BaseAppView {

    protected ImageView boardImage;
    protected ImageView iconImage;
    protected TextView numText;
    protected ImageView checkedImage;
    protected TextView dayText;
    protected TextView receiveText;
    protected View borderView;

    public LuckyDrawClockInView(@NonNull Context context) {
        super(context);
    }

    public LuckyDrawClockInView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LuckyDrawClockInView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        // setClockInDayInfo uses these fields without null checks, so call it only after initView
        // has run.
        boardImage = findViewById(R.id.iv_board);
        iconImage = findViewById(R.id.iv_icon);
        numText = findViewById(R.id.tv_num);
        checkedImage = findViewById(R.id.iv_checked);
        dayText = findViewById(R.id.tv_day);
        receiveText = findViewById(R.id.tv_receive);
        borderView = findViewById(R.id.view_border);
    }

    @Override
    protected void refreshView() {

    }

    public void setClockInDayInfo(ClockInDto clockInDto) {
        dayText.setText(ResourceUtils.getString(R.string.clock_in_day, clockInDto.getDay()));
        SlotImageResolver.bindSlotImage(iconImage, clockInDto.getRewardName(), clockInDto.getRewardIcon());
        String nameStr = " " + ResourceUtils.getString(R.string.text_num, clockInDto.getRewardNum()) + " ";
        numText.setText(nameStr);

        // The count is hidden for a reward number of 0 or 1, so a single item shows only its icon.
        ViewUtils.setVisible(numText, clockInDto.getRewardNum() > 1);
        ViewUtils.setVisible(checkedImage, clockInDto.hasClockedIn());
        setEnabled(!clockInDto.hasClockedIn());

        boolean isCanReceive = YoyoGameState.getInstance().canClockIn();
        //当前签到天数
        int myClockInDay = YoyoGameState.getInstance().getClockInDay();
        //当前展示的天数即将被领取
        boolean isWillReceive = clockInDto.isAvailable() || (!isCanReceive && clockInDto.getDay() == myClockInDay + 1);

        ViewUtils.setVisible(borderView, isWillReceive);
        ViewUtils.setVisible(dayText, !isWillReceive);
        ViewUtils.setVisible(receiveText, isWillReceive);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        boardImage.setEnabled(enabled);
        dayText.setEnabled(enabled);
    }
}
