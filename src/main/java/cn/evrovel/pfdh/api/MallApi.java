/*
 * Connects prize and mall UI actions to TycoonApi requests and to list refreshes driven by events.
 * Clicks, exchanges and favourite toggles call TycoonApi and, on success, post refresh events
 * through EventPoster using string type keys. onRefreshEvent consumes such events: it finds the
 * goods with the matching id in the adapter's list, changes that model, and notifies only that
 * row. The public static flags hold red-tip state shared between screens, and
 * refreshExchangeRedTip sets two of them from the server. Error callbacks are empty, so failed
 * requests change nothing.
 */
package cn.evrovel.pfdh.api;

import android.app.Activity;
import android.text.TextUtils;

import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;
import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.utils.common.ToastUtils;
import cn.evrovel.pfdh.data.event.RefreshMallEvent;
import cn.evrovel.pfdh.data.model.AppResponseDto;
import cn.evrovel.pfdh.data.model.ExchangeInfoVo;
import cn.evrovel.pfdh.data.model.ExchangeListVo;
import cn.evrovel.pfdh.data.model.GoodsInfoModel;
import cn.evrovel.pfdh.dialog.PrizeSuccessDialog;
import cn.evrovel.pfdh.dialog.ReceiveTaskDialog;
import cn.evrovel.pfdh.dialog.SynthesisDialog;
import cn.evrovel.pfdh.ui.adapter.GoodsListAdapter;
import cn.evrovel.pfdh.util.EventPoster;

import com.misano.library.utils.ListUtils;

import java.util.List;

import org.json.JSONObject;

public class MallApi {
    // 首页奖品入口：是否有红点提示
    public static boolean entranceRedTip = false;
    public static boolean redTipShown = false;
    // 是否有兑奖记录
    public static boolean hasExchangeRecord = false;

    /**
     * 处理奖品的点击事件
     */
    public static void handleGoodsAction(final Activity activity, final GoodsInfoModel goods) {
        // 不可领取的奖品：上报点击量并显示合成弹窗
        if (!goods.canReceive()) {
            // Goods that cannot be received report a click and open the synthesis dialog.
            // Receivable goods open the exchange record aimed at that card.
            TycoonApi.addClickNum(activity, goods.getId());
            SynthesisDialog.showForGoods(activity, goods);
        } else {
            EventPoster.postShowExchangeRecord(goods.getId());
        }
    }

    /**
     * 显示领取任务弹窗
     */
    public static void showGoodsDialog(Activity activity, String taskId, GoodsInfoModel goods) {
        // A new dialog is created on every call, and the task and goods are set before show() so
        // the dialog opens with them.
        ReceiveTaskDialog receiveTaskDialog = new ReceiveTaskDialog(activity);
        receiveTaskDialog.setTaskInfo(taskId, goods);
        receiveTaskDialog.show();
    }

    /**
     * 提交兑换信息
     */
    public static void exchange(final Activity activity, final ExchangeListVo data, String userName, String userPhone) {
        // Only success acts: it shows the prize dialog, then posts REFRESH_EXCHANGE_RECORD with
        // null data, which onRefreshEvent drops at its first guard, so only other listeners react
        // to it.
        TycoonApi.submitInfo(activity, userName, userPhone, data.getId(),
                new HttpCallback() {
                    @Override
                    public void onSuccessResponse(Object response) {
                        new PrizeSuccessDialog(activity).show();
                        EventPoster.postRefreshMall("REFRESH_EXCHANGE_RECORD", null);
                    }

                    @Override
                    public void onErrorResponse(ResponseBean errorResponse) {

                    }
                });
    }

    /**
     * 点击收藏，切换收藏状态
     *
     * @param activity 上下文
     */
    public static void toggleFavourite(final Activity activity, final GoodsInfoModel goods) {
        TycoonApi.toggleFocusMall(activity, goods.getId(), new HttpCallback() {
            @Override
            public void onSuccessResponse(Object response) {
                // isFavourite is read before any local toggle, so it still holds the state from
                // before the request: true means the favourite was just removed.
                if (goods.isFavourite()) {
                    ToastUtils.show("已取消收藏");
                } else {
                    ToastUtils.show("收藏成功，前往我的页面可以查看收藏哦");
                }
                // 受影响的商品ID
                EventPoster.postRefreshMall("UPDATE_FAVORITE_STATE", goods.getId());
            }

            @Override
            public void onErrorResponse(ResponseBean errorResponse) {

            }
        });
    }

    /**
     * 全局刷新事件
     */
    public static void onRefreshEvent(GoodsListAdapter adapter, RefreshMallEvent refreshEvent) {
        // Events with no payload, such as the record events posted in this class, always stop
        // here, as does any event when the list is empty.
        if (refreshEvent.getData() == null || ListUtils.isEmpty(adapter.getDataHolder().getDataList())) {
            return;
        }
        // 合成消耗变化
        if ("UPDATE_DEBRIS_SYNTHESIS_COST".equals(refreshEvent.getType())) {
            // Cost events carry a JSON string rather than a goods id, so they branch off before
            // the data is cast to an id.
            updateSynthesisCost(adapter, refreshEvent);
            return;
        }
        // 其他类型的事件，查找需要刷新的条目
        String updateId = (String) refreshEvent.getData();
        List<GoodsInfoModel> goodsInfoModels = adapter.getDataHolder().getDataList();
        // A linear scan where the first match wins; if two rows share an id, only the first is
        // updated.
        int index = -1;
        for (int i = 0; i < goodsInfoModels.size(); i++) {
            if (TextUtils.equals(updateId, goodsInfoModels.get(i).getId())) {
                index = i;
                break;
            }
        }
        // 没有找到需要刷新的条目
        if (index == -1) {
            return;
        }
        GoodsInfoModel updateGoods = goodsInfoModels.get(index);
        // Each case calls a toggle or increment on the shared model object, so the row rebinds
        // from the changed data.
        switch (refreshEvent.getType()) {
            case "TOGGLE_GOODS_STATUS":
                // 修改商品状态
                updateGoods.toggleGoodsStatus();
                break;

            case "UPDATE_FAVORITE_STATE":
                // 刷新收藏状态
                updateGoods.toggleFavouriteState();
                break;

            case "UPDATE_DEBRIS_INCREASE_ONE":
                // 增加碎片数量
                updateGoods.processIncreaseOneDebris();
                break;

            default:
                // Unknown types change nothing, but the matched row is still notified below.
                break;
        }
        // 通知条目刷新
        adapter.notifyItemChanged(index);
    }

    /**
     * 更新奖品合成消耗
     */
    private static void updateSynthesisCost(GoodsListAdapter adapter, RefreshMallEvent refreshEvent) {
        try {
            // 原始的碎片商品ID
            String originId;
            // 合成后的个数变更
            int synthesisCount;

            // The data must be a JSON object string; a non-string payload or malformed JSON
            // throws, and the exception is caught and printed below.
            JSONObject jsonObject = new JSONObject((String) refreshEvent.getData());
            // optString yields "" for a missing key, which the empty check then rejects; optInt
            // yields 0 for a missing count.
            originId = jsonObject.optString("KEY_SYNTHESIS_DEBRIS_COST_ID");
            synthesisCount = jsonObject.optInt("KEY_SYNTHESIS_DEBRIS_COST_COUNT");

            if (TextUtils.isEmpty(originId)) {
                return;
            }
            List<GoodsInfoModel> goodsInfoModels = adapter.getDataHolder().getDataList();
            int index = -1;
            for (int i = 0; i < goodsInfoModels.size(); i++) {
                if (TextUtils.equals(originId, goodsInfoModels.get(i).getId())) {
                    index = i;
                    break;
                }
            }
            if (index == -1) {
                return;
            }
            // For example, data
            // {"KEY_SYNTHESIS_DEBRIS_COST_ID":"g1","KEY_SYNTHESIS_DEBRIS_COST_COUNT":3} passes 3
            // to the row whose id is "g1".
            goodsInfoModels.get(index).processUpdateSynthesisCostCount(synthesisCount);
            // 通知条目刷新
            adapter.notifyItemChanged(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新兑换记录小红点
     */
    public static void refreshExchangeRedTip() {
        TycoonApi.getExchangeInfo(ResourceUtils.getContext(), new HttpCallback() {
            @Override
            public void onSuccessResponse(Object response) {
                // A null response only clears the record red dot; entranceRedTip and
                // hasExchangeRecord keep their previous values.
                if (response == null) {
                    EventPoster.postRefreshMall("CLEAR_RECORD_RED", null);
                    return;
                }
                ExchangeInfoVo exchangeInfoVo = ((AppResponseDto<ExchangeInfoVo>) response).data;
                // The flags are set before the event is posted, so listeners that read them on the
                // event see the new values.
                entranceRedTip = exchangeInfoVo.hasEntranceRedTip();
                hasExchangeRecord = !exchangeInfoVo.isExchangeRecordEmpty();
                EventPoster.postRefreshMall(exchangeInfoVo.hasEntranceRedTip() ? "SHOW_RECORD_RED" : "CLEAR_RECORD_RED", null);
            }

            @Override
            public void onErrorResponse(ResponseBean errorResponse) {

            }
        });
    }
}
