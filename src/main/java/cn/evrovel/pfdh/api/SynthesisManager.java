/*
 * Holds one process-wide card-synthesis state: the server config, the account speed-up quota, the
 * selected main card with its count, and the chosen debris cards. Config and quota arrive
 * asynchronously through fetchSynthesisConfig and fetchSpeedInfo. Until they arrive, config
 * readers return 0, "", "0%" or false, and acceleration counts as limited. The selection is filled
 * through the setters, toCardInfoModels and setDebrisCards, and is then read by the request
 * builder, the probability and count helpers, pickNextDebris and reportSelection; reset clears it.
 * Synthesis and video acceleration only call the server after the ad reports success, while energy
 * acceleration deducts the configured cost from the cached energy.
 */
package cn.evrovel.pfdh.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;
import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.data.model.AppResponseDto;
import cn.evrovel.pfdh.data.model.CardInfoModel;
import cn.evrovel.pfdh.data.model.SynthesisConfigInfo;
import cn.evrovel.pfdh.data.model.mall.AccountSpeedVo;
import cn.evrovel.pfdh.data.model.mall.SkinDebrisModel;
import cn.evrovel.pfdh.data.model.mall.SyntheticCardVo;
import cn.evrovel.pfdh.data.model.mall.SyntheticDebrisListVo;
import cn.evrovel.pfdh.dialog.BaseDialog;
import cn.evrovel.pfdh.dialog.SynthesisAccelerateDialog;
import cn.evrovel.pfdh.dialog.TipDialog;
import cn.evrovel.pfdh.dialog.ToastDialog;
import cn.evrovel.pfdh.util.AdSdkUtil;
import cn.evrovel.pfdh.util.EventPoster;
import cn.evrovel.pfdh.util.GlobalInfoCache;

import com.misano.library.utils.ListUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SynthesisManager {
    /**
     * Created lazily by getInstance and shared by all callers.
     */
    private static SynthesisManager instance;

    /**
     * Null until fetchSynthesisConfig succeeds, and each reader of it falls back to a zero-like
     * default while it is null.
     */
    private SynthesisConfigInfo config;
    /**
     * 当前选中要合成的卡牌id
     */
    private String selectedCardId;
    /**
     * 当前选中要合成的卡牌数量
     */
    private int selectedNum = 0;
    /**
     * 当前参与合成的碎片
     */
    private List<CardInfoModel> debrisCards = new ArrayList<>();

    /**
     * While null, both limit checks report limited, so no acceleration is possible until
     * fetchSpeedInfo or a speed call fills it.
     */
    private AccountSpeedVo speedInfo;

    private SynthesisManager() {

    }

    /**
     * Double-checked creation under the class lock, so concurrent first calls build only one
     * instance.
     */
    public static SynthesisManager getInstance() {
        if (instance == null) {
            synchronized (SynthesisManager.class) {
                if (instance == null) {
                    instance = new SynthesisManager();
                }
            }
        }
        return instance;
    }

    /**
     * 卡牌合成
     */
    @SuppressLint("WrongConstant")
    public void synthesize(Activity host, String cardId, HttpCallback callback) {
        // The caller's callback is reached only through the detail request after the ad succeeds;
        // if the ad reports an error nothing further happens and callback is never invoked.
        AdSdkUtil.playVideoAd(host, "sp041", new HttpCallback() {
            @Override
            public void onSuccessResponse(Object result) {
                //卡牌合成
                TycoonApi.getSyntheticResultDetail(host, cardId, callback);
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {

            }
        });
    }

    public void fetchSpeedInfo() {
        TycoonApi.getAccountSpeedInfo(ResourceUtils.getContext(), new HttpCallback() {
            @Override
            public void onSuccessResponse(Object result) {
                // A null result keeps whatever quota info was already held.
                if (result == null) {
                    return;
                }
                // Assigned directly rather than through setSpeedInfo, so a response whose data is
                // null does clear speedInfo and makes both limit checks report limited.
                speedInfo = ((AppResponseDto<AccountSpeedVo>) result).data;
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {

            }
        });
    }

    /**
     * 获取配置失败时重试，最多3次
     */
    private void retryFetchConfig() {
        // The counter is shared across the whole fetch chain. Failures raise it to 1, 2 and 3 with
        // a new fetch each time, so at most four requests are made; the fourth failure resets it
        // to 0 and stops, giving a later fetch a fresh budget.
        if (retryCount >= 3) {
            retryCount = 0;
            return;
        }
        retryCount++;
        fetchSynthesisConfig();
    }

    /**
     * Retries used in the current fetch chain; reset on success and when the budget runs out.
     */
    private int retryCount = 0;

    /**
     * 获取卡牌合成信息
     */
    public void fetchSynthesisConfig() {
        // Both a transport error and a null result count as failure and go through the retry
        // budget.
        TycoonApi.getSyntheticInfo(ResourceUtils.getContext(), new HttpCallback() {
            @Override
            public void onErrorResponse(ResponseBean responseBean) {
                retryFetchConfig();
            }

            @Override
            public void onSuccessResponse(Object result) {
                if (result == null) {
                    retryFetchConfig();
                    return;
                }
                // Success restores the full retry budget; config is replaced even when the
                // response data is null.
                retryCount = 0;
                config = ((AppResponseDto<SynthesisConfigInfo>) result).data;
            }
        });
    }

    public void setSelectedCardId(String selectedCardId) {
        this.selectedCardId = selectedCardId;
    }

    public void setSelectedNum(int selectedNum) {
        // Caps the count at 3, so 5 becomes 3; values below 3, including negatives, are stored
        // unchanged.
        this.selectedNum = Math.min(selectedNum, 3);
    }

    /**
     * Mutates the caller's list, so it must support iterator removal. Every entry whose id equals
     * selectedCardId is dropped, and selectedNum takes its num, the last match winning and
     * bypassing the cap of 3 in setSelectedNum. With a null selectedCardId, entries with a null id
     * match.
     */
    public List<CardInfoModel> toCardInfoModels(List<SyntheticCardVo> cardVoList) {
        List<CardInfoModel> result = new ArrayList<>();
        if (ListUtils.isEmpty(cardVoList)) {
            return result;
        }
        Iterator<SyntheticCardVo> iterator = cardVoList.iterator();
        while (iterator.hasNext()) {
            SyntheticCardVo next = iterator.next();
            if (TextUtils.equals(selectedCardId, next.getId())) {
                iterator.remove();
                selectedNum = next.getNum();
            }
        }

        // Only the remaining cards become models, with their server count copied into the picked
        // count.
        for (SyntheticCardVo vo : cardVoList) {
            CardInfoModel model = new CardInfoModel();
            model.setCardId(vo.getId());
            model.setCardPicture(vo.getIcon());
            model.setName(vo.getCardName());
            model.setCardQualityId(vo.getCardQualityId());
            model.setPickedNum(vo.getNum());
            result.add(model);
        }

        return result;
    }

    /**
     * 构造卡牌合成碎片列表
     */
    public List<SyntheticDebrisListVo> buildDebrisRequestList() {
        // The main card is always the first entry, even when selectedCardId is null or selectedNum
        // is 0. Each debris card then adds one entry with its picked count, so selectedNum 2 with
        // two debris cards gives three entries.
        List<SyntheticDebrisListVo> result = new ArrayList<>();
        SyntheticDebrisListVo vo = new SyntheticDebrisListVo();
        vo.setCardId(selectedCardId);
        vo.setNum(selectedNum);
        result.add(vo);

        if (ListUtils.isEmpty(debrisCards)) {
            return result;
        }

        for (CardInfoModel model : debrisCards) {
            SyntheticDebrisListVo item = new SyntheticDebrisListVo();
            item.setCardId(model.getCardId());
            item.setNum(model.getPickedNum());
            result.add(item);
        }

        return result;
    }

    /**
     * 合成加速
     */
    public void accelerate(Activity activity, String cardId, BaseDialog.Callback2 callback, HttpCallback listener) {
        //判断加速次数是否达到上限
        if (isTotalAccelerateLimited()) {
            ToastDialog.showToast(activity, ResourceUtils.getString(R.string.synthesis_accelerate_opportunity_limited));
            return;
        }

        //判断能量值是否足够
        if (!checkEnergyEnough(activity, callback)) {
            return;
        }

        //如果合成id为空,不给点
        if(TextUtils.isEmpty(cardId)) {
            // Checked after the quota and energy checks, so an empty cardId can still show the
            // limit toast or the energy dialog before returning without a callback.
            return;
        }

        //加速一次合成
        TycoonApi.getPowerSpeed(activity, cardId, new HttpCallback() {
            @Override
            public void onSuccessResponse(Object result) {
                // A null result gives no toast and no energy change, and listener is not told.
                if (result == null) {
                    return;
                }

                // setSpeedInfo ignores null data, so the earlier quota info survives a response
                // without data.
                AccountSpeedVo vo = ((AppResponseDto<AccountSpeedVo>) result).data;
                setSpeedInfo(vo);

                //弹toast提示
                int time = getSpeedDeductTime();
                // The hours shown come from config, not from the response.
                ToastDialog.showToast(activity, ResourceUtils.getString(R.string.synthesis_accelerate_success, time));

                //能量值处理
                int num = getSpeedPowerCost();
                // The configured cost is passed negated, so a cost of 10 becomes -10; no amount
                // from the response is used.
                GlobalInfoCache.getInstance().addChargeNum(-num);

                //回调
                if (listener != null) {
                    // The listener runs after the quota info and cached energy have been updated.
                    listener.onSuccessResponse(result);
                }
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {
                //回调
                if (listener != null) {
                    listener.onErrorResponse(responseBean);
                }
            }
        });
    }

    /**
     * 观看视频加速合成
     */
    public void accelerateByVideo(Activity activity, String cardId, HttpCallback callback) {
        //判断视频加速次数是否达到上限
        if (isTotalAccelerateLimited()||isVideoAccelerateLimited()) {
            // Needs both the total and the video quota to be open; unlike accelerate, no energy is
            // checked or deducted.
            ToastDialog.showToast(activity, ResourceUtils.getString(R.string.synthesis_accelerate_opportunity_limited));
            return;
        }


        //播放广告
        AdSdkUtil.playVideoAd(activity, "sp053", new HttpCallback() {
            @Override
            public void onErrorResponse(ResponseBean responseBean) {
                //暂不处理
            }

            @Override
            public void onSuccessResponse(Object result) {
                //加速一次合成
                TycoonApi.getVideoSpeed(activity, cardId, new HttpCallback() {
                    @Override
                    public void onSuccessResponse(Object obj) {
                        // As in accelerate, a null result ends the flow without a toast or a
                        // callback.
                        if (obj == null) {
                            return;
                        }
                        AccountSpeedVo vo = ((AppResponseDto<AccountSpeedVo>) obj).data;
                        setSpeedInfo(vo);

                        //弹toast提示
                        int time = getSpeedDeductTime();
                        ToastDialog.showToast(activity, ResourceUtils.getString(R.string.synthesis_accelerate_success, time));
                        if (callback != null) {
                            callback.onSuccessResponse(obj);
                        }
                    }

                    @Override
                    public void onErrorResponse(ResponseBean responseBean) {
                        if (callback != null) {
                            callback.onErrorResponse(responseBean);
                        }
                    }
                });

            }
        });
    }

    public void setSpeedInfo(AccountSpeedVo speedInfo) {
        // Ignoring null keeps a response without data from wiping known quota info.
        if (speedInfo == null) {
            return;
        }
        this.speedInfo = speedInfo;
    }

    public boolean isVideoAccelerateLimited() {
       // Unknown quota (speedInfo null) counts as limited.
       return speedInfo == null || speedInfo.isAccelerateByVideoLimited();
    }
    public boolean isTotalAccelerateLimited() {
        return speedInfo == null || speedInfo.isTotalAccelerateLimited();
    }

    public void grayOutIfLimited(ImageView imageView) {
        // Clearing the filter undoes graying from an earlier call on the same view once the quota
        // reopens.
        if (!isTotalAccelerateLimited()) {
            imageView.setColorFilter(null);
            return;
        }

        ColorMatrix colorMatrix = new ColorMatrix();
        // Saturation 0 turns the image grayscale.
        colorMatrix.setSaturation(0f);
        imageView.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
    }


    public boolean checkEnergyEnough(Activity activity, BaseDialog.Callback2 callback2) {
        // The dialog appears only when energy is short, and the result is the same comparison.
        // While config is null the cost is 0, so any total of 0 or more passes.
        int totalEnergy = GlobalInfoCache.getInstance().getTotalChargeNum();
        int energyNeeded = getSpeedPowerCost();
        if (totalEnergy < energyNeeded) {
            TipDialog dialog = new TipDialog(activity, null);
            dialog.setContent(ResourceUtils.getString(R.string.synthesis_accelerate_insufficient_energy));
            dialog.setConfirmText(ResourceUtils.getString(R.string.synthesis_operation_get));
            dialog.setCancelText(ResourceUtils.getString(R.string.text_cancel));
            dialog.setCallback(callback2);
            dialog.show();
        }
        return totalEnergy >= energyNeeded;
    }

    public void setDebrisCards(List<CardInfoModel> cards) {
        // Copies the entries into the existing list instead of keeping the caller's list, so
        // references from getDebrisCards stay live. The card objects themselves are shared and get
        // their placeholder count reset to 0. cards must not be null, because addAll throws on
        // null.
        if (debrisCards == null) {
            debrisCards = new ArrayList<>();
        }
        debrisCards.clear();
        debrisCards.addAll(cards);
        //全部重置占位碎片
        for (CardInfoModel c : debrisCards) {
            c.setPlaceholderNum(0);
        }
    }

    /**
     * 计算合成增加的概率
     */
    public int calcIncreaseProb() {
        // The first copy of the main card earns nothing, and each debris piece earns the
        // same-quality bonus. For example, a same-card bonus of 5, a same-quality bonus of 2,
        // selectedNum 3 and debris picks of 1 and 2 give (3-1)*5 + (1+2)*2 = 16. With no config
        // both bonuses are 0.
        int sameCardBonus = config == null ? 0 : config.getSameCardIncreaseProb();
        int sameQualityBonus = config == null ? 0 : config.getSameQualityIncreaseProb();

        int sameCardCount = Math.max(selectedNum - 1, 0);
        int increase = 0;
        increase += sameCardCount * sameCardBonus;

        if (ListUtils.isEmpty(debrisCards)) {
            return increase;
        }

        for (CardInfoModel c : debrisCards) {
            increase += c.getPickedNum() * sameQualityBonus;
        }

        return increase;
    }

    /**
     * Same formula as calcIncreaseProb, but over the caller's cards instead of debrisCards, so a
     * selection can be previewed before setDebrisCards.
     */
    public int calcIncreaseProbForCards(List<CardInfoModel> cards) {
        int sameCardBonus = config == null ? 0 : config.getSameCardIncreaseProb();
        int sameQualityBonus = config == null ? 0 : config.getSameQualityIncreaseProb();

        int sameCardCount = Math.max(selectedNum - 1, 0);
        int increase = 0;
        increase += sameCardCount * sameCardBonus;

        if (ListUtils.isEmpty(cards)) {
            return increase;
        }

        for (CardInfoModel c : cards) {
            increase += c.getPickedNum() * sameQualityBonus;
        }

        return increase;
    }

    /**
     * 重置所有选择数据
     */
    public void reset() {
        // Clears only the selection; config and speedInfo are kept, and the debris list is emptied
        // in place.
        selectedCardId = null;
        selectedNum = 0;
        debrisCards.clear();
    }

    public int getSpeedPowerCost() {
        // With no config the cost is 0, so every energy check passes.
        return config == null ? 0 : config.getSpeedConsumePower();
    }

    public int getSpeedDeductTime() {
        return config == null ? 0 : config.getSpeedUpDeductTime();
    }

    public SkinDebrisModel pickNextDebris() {
        // Each call takes the first card in list order that still has picks left and consumes one
        // placeholder on it, so successive calls move down the list as cards run out. It returns
        // null once none are left.
        if (ListUtils.isEmpty(debrisCards)) {
            return null;
        }

        SkinDebrisModel result = null;
        for (CardInfoModel c : debrisCards) {
            if (c.getLeftPickedNum() > 0) {
                result = SkinDebrisModel.createDebrisByCardInfo(c, selectedCardId);
                c.processPlaceholderOnce();
                break;
            }
        }
        return result;
    }

    public List<CardInfoModel> getCardsWithLeftPicks() {
        // Uses the same filter as pickNextDebris but changes nothing.
        List<CardInfoModel> result = new ArrayList<>();
        if (ListUtils.isEmpty(debrisCards)) {
            return result;
        }

        for (CardInfoModel c : debrisCards) {
            if (c.getLeftPickedNum() > 0) {
                result.add(c);
            }
        }

        return result;
    }

    public List<CardInfoModel> getDebrisCards() {
        // Returns the live list, so changes made by the caller affect the calculations and
        // reportSelection.
        return debrisCards;
    }

    public int getSelectedNum() {
        return selectedNum;
    }

    public String getFailProbText() {
        // A value of 15 gives "15%".
        return config == null ? "0%" : (config.getFailIncreaseProb() + "%");
    }

    public String getDescriptionText() {
        return config == null ? "" : config.getSyntheticDescription();
    }

    public int getTotalPickedNum() {
        int result = 0;
        // The main-card count is added only when it is positive, while debris counts are added as
        // they are; for example, 2 plus picks of 1 and 3 gives 6.
        if (selectedNum > 0) {
            result += selectedNum;
        }
        if (!ListUtils.isEmpty(debrisCards)) {
            for (CardInfoModel c : debrisCards) {
                result += c.getPickedNum();
            }
        }
        return result;
    }

    public boolean isRewardPageOpen() {
        return config == null ? false : config.isOpenRewardInfoPage();
    }

    public void reportSelection() {
        // Posts one event for the main card and then one for each debris card, even when the id is
        // null or the count is 0.
        EventPoster.postDebrisSynthesisCost(selectedCardId, selectedNum);
        if (!ListUtils.isEmpty(debrisCards)) {
            for (CardInfoModel card : debrisCards) {
                EventPoster.postDebrisSynthesisCost(card.getCardId(), card.getPickedNum());
            }
        }
    }

    public void showAccelerateDialog(Activity activity, BaseDialog.Callback2 callback2) {
        // Only the quota is checked here; energy is checked when accelerate runs.
        if (isTotalAccelerateLimited()) {
            ToastDialog.showToast(activity, ResourceUtils.getString(R.string.synthesis_accelerate_opportunity_limited));
            return;
        }
        BaseDialog dialog = new SynthesisAccelerateDialog(activity);
        dialog.setCallback(callback2);
        dialog.show();
    }

    public void replaceMatchingCards(List<CardInfoModel> serverCards, List<CardInfoModel> localCards) {
        // Relies on CardInfoModel equality. Each local entry with an equal server entry is
        // replaced in place by the first such server entry, and local entries with no match stay,
        // so the list size never changes.
        if (ListUtils.isEmpty(serverCards) || ListUtils.isEmpty(localCards)) {
            return;
        }
        for (int i = 0; i < localCards.size(); i++) {
            CardInfoModel c = localCards.get(i);
            if (serverCards.contains(c)) {
                localCards.set(i, serverCards.get(serverCards.indexOf(c)));
            }
        }
    }
}
