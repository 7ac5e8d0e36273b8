/*
 * Renders one prize slot of the wheel: a name, an image and an outlined count label, all found
 * once in initView. The owner sizes the image with setImgSize and fills the slot with
 * setRewardInfo. That method picks the text, the count visibility and the image source from the
 * prize entry. Hidden prizes get a fixed placeholder name, no visible count, and a placeholder
 * image unless an online picture applies.
 */
package cn.talrolor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;
import cn.lanlelin.quicklibrary.util.view.ViewUtils;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.data.model.TurntableListVo;
import cn.evrovel.pfdh.ui.widget.BaseAppView;
import cn.evrovel.pfdh.util.ImageLoaderUtil;
import cn.evrovel.pfdh.util.RewardIcons;

import com.misano.library.view.XMStrokeTextView;

public class TurntableItemView extends BaseAppView {

    private TextView nameText;
    private ImageView imageView;
    private XMStrokeTextView numText;

    public TurntableItemView(@NonNull Context context) {
        super(context);
    }

    public TurntableItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TurntableItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_turntable_item;
    }

    @Override
    protected void initView() {
        nameText = findViewById(R.id.tv_name);
        imageView = findViewById(R.id.iv_image);
        numText = findViewById(R.id.tv_num);
    }

    @Override
    protected void refreshView() {

    }

    /**
     * 设置图片显示大小
     * @param imgSize 图片宽高
     */
    public void setImgSize(int imgSize) {
        // Reuses the image's existing layout params when present, so their other fields are kept.
        // Fresh params are created only when there are none. Width and height get the same value,
        // so the image is always square.
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(imgSize, imgSize);
        } else {
            layoutParams.height = imgSize;
            layoutParams.width = imgSize;
        }
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * 设置 转盘奖励项 信息
     * @param data 不为空
     */
    public void setRewardInfo(TurntableListVo data) {
        // 设置显示文字
        nameText.setText(data.getReward());
        // Replaces the reward text just set, so a hidden prize never shows its real name.
        if (data.isHiddenAward()) {
            nameText.setText(R.string.turntable_hidden_prize_name);
        }

        // 隐藏奖励 不显示数量
        ViewUtils.setVisible(numText, !data.isHiddenAward());
        // The count is written even when the label is hidden. The spaces on both sides are part of
        // the displayed text.
        numText.setText(" " + ResourceUtils.getString(R.string.text_num, data.getNum()) + " ");

        // Order matters: an online picture wins even for hidden prizes. The placeholder is used
        // only for hidden prizes without one. Every other prize maps its reward key to a local
        // icon.
        if (data.showPictureOnline()) {
            ImageLoaderUtil.loadImage(imageView.getContext(), data.getPicture(), imageView);
        } else if (data.isHiddenAward()) {
            imageView.setImageResource(R.mipmap.shangren_pth_kong);
        } else {
            imageView.setImageResource(RewardIcons.getIconByRewardKey(data.getRewardKey()));
        }
    }
}
