/*
 * Shows a seven-day sign-in dialog: loading data fetches the sign state and marks each day view,
 * and the sign button plays a rewarded video, reports it, signs in, shows the reward and closes.
 * Every request runs asynchronously through HttpCallback, and every error callback is empty, so a
 * failed ad or request leaves the dialog open and unchanged. The views holder is created in
 * createContentView and must exist before bindViews builds the ordered day list that
 * updateDayViews fills by index.
 */
package cn.evrovel.pfdh.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;

import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.api.TycoonApi;
import cn.evrovel.pfdh.data.model.AppResponseDto;
import cn.evrovel.pfdh.data.model.RewardItemModel;
import cn.evrovel.pfdh.data.model.SignListVo;
import cn.evrovel.pfdh.data.model.SignRewardVo;
import cn.evrovel.pfdh.data.model.SignVo;
import cn.evrovel.pfdh.ui.widget.SignInDay7ThView;
import cn.evrovel.pfdh.ui.widget.SignInDayNormalView;
import cn.evrovel.pfdh.ui.widget.SignInDayView;
import cn.evrovel.pfdh.util.AdSdkUtil;
import cn.evrovel.pfdh.util.EventPoster;
import cn.evrovel.pfdh.util.RewardHelper;

import com.misano.library.view.XMAutoHeightImageView;

import java.util.ArrayList;
import java.util.List;

public class SignInDialog extends BaseDialog {

    /**
     * Holds the inflated layout's child views; null until createContentView runs.
     */
    private SignInViews views;
    /**
     * Day views in display order, index 0 for day one through index 6 for day seven, matched by
     * position to the server's sign list.
     */
    private List<SignInDayView> dayViews;

    public SignInDialog(@NonNull Activity ownerActivity) {
        super(ownerActivity);
        // -------------- 广告 ---------------
        loadAdView("tp006");
    }

    /**
     * Chains three async steps: the video ad for placement sp007, then the watch-video report with
     * type 4, then claimReward. Each step starts only from the previous step's success callback,
     * so the reward is claimed only after both the ad and the report succeed.
     */
    private void performSign() {
        AdSdkUtil.playVideoAd(getOwnerActivity(), "sp007", new HttpCallback() {
            @Override
            public void onSuccessResponse(Object o) {
                TycoonApi.watchVideo(getOwnerActivity(), 4, new HttpCallback() {
                    @Override
                    public void onSuccessResponse(Object o) {
                        claimReward();
                    }

                    @Override
                    public void onErrorResponse(ResponseBean responseBean) {
                    }
                });
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {
            }
        });
    }

    private void loadSignInfo() {
        TycoonApi.getSignInfo(getOwnerActivity(), new HttpCallback() {
            @Override
            public void onSuccessResponse(Object o) {
                if (o == null) {
                    return;
                }
                // The response is read as an AppResponseDto whose data holds a SignVo;
                // updateDayViews returns early if that data is null.
                SignVo data = (SignVo) ((AppResponseDto) o).data;
                updateDayViews(data);
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {
            }
        });
    }

    /**
     * Runs only after the video report succeeds. On success it converts the SignRewardVo into a
     * reward model, shows it with the tp006 placement, posts refresh events for user data, tasks
     * and wish-ball data so other listeners reload, and only then dismisses.
     */
    private void claimReward() {
        TycoonApi.signIn(getOwnerActivity(), new HttpCallback() {
            @Override
            public void onSuccessResponse(Object o) {
                if (o == null) {
                    return;
                }
                RewardItemModel itemModel = RewardHelper.fromSignReward((SignRewardVo) ((AppResponseDto) o).data);
                RewardHelper.showReward(getOwnerActivity(), "tp006", itemModel, null);
                EventPoster.postUserData();
                EventPoster.postTaskRefresh();
                EventPoster.postWishballData();
                dismiss();
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {
            }
        });
    }

    public static void showDialog(Activity ownerActivity) {
        new SignInDialog(ownerActivity).show();
    }

    /**
     * Disables the sign button and switches its label once today is signed. Days are paired by
     * index and the loop stops at the shorter list: with five server entries, views six and seven
     * keep their previous state. A day is current when its own signDay equals the SignVo's
     * signDay, whatever its position; for signDay 3 only the entry carrying signDay 3 is selected
     * and told it is current.
     */
    private void updateDayViews(SignVo signVo) {
        if (signVo == null) {
            return;
        }
        views.operationButton.setEnabled(!signVo.isSigned());
        views.operationText.setText(signVo.isSigned() ? R.string.sign_in_operation_done : R.string.sign_in_operation_do);

        List<SignListVo> signInDayList = signVo.getSignListVoList();
        for (int i = 0; i < dayViews.size() && i < signInDayList.size(); i++) {
            SignInDayView dayView = dayViews.get(i);
            SignListVo data = signInDayList.get(i);
            boolean currentDay = signVo.getSignDay() == data.getSignDay();
            dayView.setSelected(currentDay);
            dayView.setSignInInfo(data, currentDay);
        }
    }

    @Override
    protected void initData() {
        // Each data load starts a fresh server fetch; the day views are filled in later from its
        // callback.
        loadSignInfo();
    }

    @Override
    protected void bindViews() {
        // Needs views from createContentView. The order of these adds decides which server entry
        // each view shows.
        dayViews = new ArrayList<>();
        dayViews.add(views.dayView1);
        dayViews.add(views.dayView2);
        dayViews.add(views.dayView3);
        dayViews.add(views.dayView4);
        dayViews.add(views.dayView5);
        dayViews.add(views.dayView6);
        dayViews.add(views.dayView7);
        views.closeButton.setOnClickListener(this);
        views.operationButton.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    protected View createContentView() {
        // Inflated without a parent; the holder keeps the root and looks up every child once.
        views = new SignInViews(getLayoutInflater().inflate(R.layout.dialog_sign_in, null));
        return views.rootView;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The image and its text label both start signing, so a tap on either one works.
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.iv_operation:
            case R.id.tv_operation:
                performSign();
                break;
        }
    }

    /**
     * Finds each child once by id; days one to six share the normal day view type and day seven
     * has its own type.
     */
    private static final class SignInViews {
        public View rootView;
        public XMAutoHeightImageView bgImage;
        public Guideline topGuide;
        public ImageView closeButton;
        public Guideline topDayGuide;
        public Guideline leftDayGuide;
        public Guideline rightDayGuide;
        public SignInDayNormalView dayView1;
        public SignInDayNormalView dayView2;
        public SignInDayNormalView dayView3;
        public SignInDayNormalView dayView4;
        public SignInDayNormalView dayView5;
        public SignInDayNormalView dayView6;
        public SignInDay7ThView dayView7;
        public XMAutoHeightImageView operationButton;
        public TextView operationText;

        public SignInViews(View rootView) {
            this.rootView = rootView;
            bgImage = rootView.findViewById(R.id.iv_bg);
            topGuide = rootView.findViewById(R.id.guide_close_top);
            closeButton = rootView.findViewById(R.id.iv_close);
            topDayGuide = rootView.findViewById(R.id.guide_day_top);
            leftDayGuide = rootView.findViewById(R.id.guide_day_left);
            rightDayGuide = rootView.findViewById(R.id.guide_day_right);
            dayView1 = rootView.findViewById(R.id.view_day_1);
            dayView2 = rootView.findViewById(R.id.view_day_2);
            dayView3 = rootView.findViewById(R.id.view_day_3);
            dayView4 = rootView.findViewById(R.id.view_day_4);
            dayView5 = rootView.findViewById(R.id.view_day_5);
            dayView6 = rootView.findViewById(R.id.view_day_6);
            dayView7 = rootView.findViewById(R.id.view_day_7);
            operationButton = rootView.findViewById(R.id.iv_operation);
            operationText = rootView.findViewById(R.id.tv_operation);
        }
    }

}
