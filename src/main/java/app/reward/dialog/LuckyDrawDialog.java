/*
 * Shows a prize's icon and name, then loads that prize's progress over the network and draws it as
 * a percentage on a bar with a moving label. showPrize starts fetchProgress, and the callback
 * stores the response in prizeInfo. refreshProgress turns prizeInfo into bar units, and the
 * operation button later hands the same object to the dialog's callback. initData sets the bar to
 * 0% first, and the bar stays there until a usable response arrives.
 */
package app.reward.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.lanlelin.draw.model.PrizeInfoDto;
import cn.lanlelin.draw.model.PrizeProgressVo;
import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.data.model.AppResponseDto;
import cn.evrovel.pfdh.dialog.BaseDialog;
import cn.evrovel.pfdh.util.ImageLoaderUtil;

import app.yoyo.api.YoyoApi;

public class LuckyDrawDialog extends BaseDialog {

    private ImageView prizeImage;
    private TextView nameText;
    private ProgressBar progressBar;
    private Space spaceView;
    private TextView progressText;

    private PrizeProgressVo prizeInfo;

    public LuckyDrawDialog(@NonNull Activity activity) {
        super(activity);
        loadAdView("tp053");
    }

    private void fetchProgress(String id) {
        YoyoApi.getProgress(getOwnerActivity(), id, new HttpCallback() {
            @Override
            public void onSuccessResponse(Object data) {
                // A null response changes nothing, so prizeInfo and the bar keep their previous
                // state.
                if (data == null) {
                    return;
                }
                // The cast depends on YoyoApi.getProgress delivering an AppResponseDto of
                // PrizeProgressVo. The inner data can still be null, and refreshProgress handles
                // that case.
                prizeInfo = ((AppResponseDto<PrizeProgressVo>) data).data;
                refreshProgress();
            }

            @Override
            public void onErrorResponse(ResponseBean error) {

            }
        });
    }

    private void refreshProgress() {
        // Missing progress data resets the bar to 0% instead of keeping an older value.
        if (prizeInfo == null) {
            setProgress(0);
            return;
        }
        // percent value scaled by 1000 against the bar's max of 100000
        setProgress((int) (prizeInfo.getProgress().floatValue() * 1000));
    }

    private void setProgress(int progress) {
        progressBar.setProgress(progress);

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) spaceView.getLayoutParams();
        // The bias from 0 to 1 places the Space along the bar, so progress 72000 gives 0.72.
        layoutParams.horizontalBias = progress * 1f / 100000;
        spaceView.setLayoutParams(layoutParams);

        StringBuilder stringBuilder = new StringBuilder();
        // The percentage is truncated to a whole number, so 72500 shows as "72%".
        stringBuilder.append(progress * 100 / 100000);
        stringBuilder.append("%");

        progressText.setText(stringBuilder);
        stringBuilder.delete(0, stringBuilder.length());
    }

    @Override
    protected void initData() {
        setProgress(0);
    }

    @Override
    protected void bindViews() {
        prizeImage = findViewById(R.id.iv_image);
        nameText = findViewById(R.id.tv_name);
        progressBar = findViewById(R.id.pb_progress);
        spaceView = findViewById(R.id.space_progress);
        progressText = findViewById(R.id.tv_progress);

        // The max of 100000 matches the multiply-by-1000 scaling in refreshProgress, which keeps
        // three decimal places of a percent.
        progressBar.setMax(100000);

        findViewById(R.id.iv_operation).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    public void showPrize(PrizeInfoDto prize) {

        ImageLoaderUtil.loadImage(prizeImage.getContext(), prize.getIcon(), prizeImage);

        nameText.setText(prize.getName());

        // The numeric prize id is sent as a String, which is what fetchProgress and the progress
        // request take.
        fetchProgress(String.valueOf(prize.getId()));
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // With no break, this case falls through to the close case. After the callback
            // receives prizeInfo, the dialog also dismisses.
            case R.id.iv_operation:
                if (callback != null) {
                    // prizeInfo is still null here if the progress request has not returned, or
                    // returned no data.
                    callback.onExtraWithArgs(prizeInfo);
                }
            case R.id.iv_close:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_lucky_draw_composite;
    }
}
