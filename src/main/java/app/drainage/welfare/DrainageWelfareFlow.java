/*
 * Drives the welfare flow: showWelfareIfEligible asks the lead API whether the welfare should
 * appear, and otherwise sends the user to login or the main page. Confirming the welfare dialog
 * plays a video ad, reports the watch, claims the reward, and then shows a reward dialog whose
 * button opens card use with a rarity taken from the reward key. Each step starts only from the
 * previous step's success callback. The welfare dialog is dismissed only after a reward arrives,
 * so a failure anywhere in the chain leaves it open for another try.
 */
package app.drainage.welfare;

import android.app.Activity;

import app.lead.api.LeadApi;
import app.drainage.dialog.DrainageWelfareDialog;
import cn.lanlelin.drainage.model.DrainageWelfareVo;
import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;
import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.api.TycoonApi;
import cn.evrovel.pfdh.data.enums.RewardType;
import cn.evrovel.pfdh.data.model.AppResponseDto;
import cn.evrovel.pfdh.data.model.RewardVo;
import cn.evrovel.pfdh.dialog.BaseDialog;
import cn.evrovel.pfdh.util.AdSdkUtil;
import cn.evrovel.pfdh.util.AppFlowUtils;
import cn.evrovel.pfdh.util.CardUseHelper;
import cn.evrovel.pfdh.util.RewardHelper;

/**
 * 分流福利
 */
public class DrainageWelfareFlow {

    /**
     * Claims the reward. On success it shows the reward dialog and then dismisses the welfare
     * dialog. A null response or reward, or an error, leaves the welfare dialog open.
     */
    private static void claimReward(DrainageWelfareDialog dialog) {
        // The activity is read from the dialog, so callers pass only the dialog; the same activity
        // hosts the request and the reward dialog.
        Activity activity = dialog.getOwnerActivity();
        LeadApi.fetchInto(activity, new HttpCallback() {
            @Override
            public void onSuccessResponse(Object object) {
                if (object == null) {
                    return;
                }
                // The cast assumes fetchInto delivers an AppResponseDto whose data is a RewardVo.
                RewardVo reward = ((AppResponseDto<RewardVo>) object).data;
                if (reward == null) {
                    return;
                }
                // Showing the reward dialog before dismissing keeps a dialog on screen during the
                // hand-off.
                showRewardDialog(activity, reward);
                dialog.dismiss();
            }

            @Override
            public void onErrorResponse(ResponseBean errorMsg) {

            }
        });

    }

    /**
     * 显示分流福利，如果无需展示，会自动进入首页或登录页
     */
    public static void showWelfareIfEligible(Activity activity) {
        // Every callback path either opens the welfare dialog or calls gotoLoginOrMain, so the
        // caller needs no routing of its own afterwards.
        LeadApi.fetchExhibition(activity, new HttpCallback() {
            @Override
            public void onSuccessResponse(Object object) {
                if (object == null) {
                    AppFlowUtils.gotoLoginOrMain(activity);
                    return;
                }
                DrainageWelfareVo welfare = ((AppResponseDto<DrainageWelfareVo>) object).data;
                // A missing payload and needShowDrainageWelfare() returning false both fall
                // through to login or main.
                if (welfare != null && welfare.needShowDrainageWelfare()) {
                    showWelfareDialog(activity);
                } else {
                    AppFlowUtils.gotoLoginOrMain(activity);
                }
            }

            @Override
            public void onErrorResponse(ResponseBean errorMsg) {
                AppFlowUtils.gotoLoginOrMain(activity);
            }
        });
    }

    /**
     * Chains three async steps: the video ad, the watch report, then claimReward. Each step runs
     * only from the previous success callback, and the error callbacks are empty, so a failed ad
     * or report leaves the dialog open with no reward.
     */
    private static void verifyThenClaim(DrainageWelfareDialog dialog) {
        Activity activity = dialog.getOwnerActivity();
        AdSdkUtil.playVideoAd(activity, "sp058", new HttpCallback() {
            @Override
            public void onSuccessResponse(Object object) {
                // The watch is reported with the fixed value 18, and only after the ad reports
                // success.
                TycoonApi.watchVideo(activity, 18, new HttpCallback() {
                    @Override
                    public void onSuccessResponse(Object object) {
                        claimReward(dialog);
                    }

                    @Override
                    public void onErrorResponse(ResponseBean errorMsg) {

                    }
                });
            }

            @Override
            public void onErrorResponse(ResponseBean errorMsg) {

            }
        });
    }

    /**
     * 显示分流福利弹窗
     */
    public static void showWelfareDialog(Activity activity) {
        DrainageWelfareDialog dialog = new DrainageWelfareDialog(activity);
        // The callback captures this dialog instance and is set before show(), so it is in place
        // for the first tap on the operation control.
        dialog.setCallback(new BaseDialog.Callback2() {
            @Override
            public void onConfirm() {
                verifyThenClaim(dialog);
            }
        });
        dialog.show();
    }

    /**
     * 显示卡券领取成功弹窗，可选择：
     * 1. 展示卡券使用弹窗，使用卡券
     */
    private static void showRewardDialog(Activity activity, RewardVo reward) {
        // The reward is converted by fromReward, and the button label comes from string resources;
        // confirming opens the card-use dialog.
        RewardHelper.showRewardDialog(activity, "tp012",
                RewardHelper.fromReward(reward),
                ResourceUtils.getString(R.string.drainage_reward_operation),
                new BaseDialog.Callback2() {
                    @Override
                    public void onConfirm() {
                        // Maps the reward key to a rarity: CARD_PRECIOUS gives 2, CARD_RARE gives
                        // 3, CARD_SUPER gives 4, and anything else gives 1. For example, a
                        // CARD_RARE key passes rarity 3 to showCardUseDialog.
                        RewardType type = RewardType.getRewardTypeByKey(reward.getRewardKey());
                        int rarity;
                        switch (type) {
                            case CARD_PRECIOUS:
                                rarity = 2;
                                break;
                            case CARD_RARE:
                                rarity = 3;
                                break;
                            case CARD_SUPER:
                                rarity = 4;
                                break;
                            default:
                                rarity = 1;
                        }
                        CardUseHelper.showCardUseDialog(activity, rarity,
                                true, null);
                    }
                });
    }


}
