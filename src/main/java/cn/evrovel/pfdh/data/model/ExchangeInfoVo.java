/*
 * Holds exchange-record summary data: a list of status codes and four integer flags. Each flag
 * becomes a boolean by comparing it with 1. getTypeNameByStatus maps the three status codes to
 * display strings from resources. Callers read the flags through the has...RedTip methods and
 * label each status through getTypeNameByStatus. Apart from the plain setters, no method changes
 * state.
 */
package cn.evrovel.pfdh.data.model;

import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;
import cn.lanlelin.quicklibrary.custom.bean.BaseModel;
import cn.evrovel.pfdh.R;

import com.misano.library.utils.ListUtils;

import java.util.List;

public class ExchangeInfoVo extends BaseModel {
    /**
     * Status codes 1 to 3 used by getTypeNameByStatus. They are separate from the 1 to 5 codes in
     * ExchangeListVo, so the two sets must not be mixed.
     */
    public final static int IN_SYNTHESIS = 1;
    public final static int AVAILABLE = 2;
    public final static int REDEEMED = 3;

    /**
     * Null until set. isExchangeRecordEmpty is the check used for an empty record list.
     */
    private List<Integer> exchangeStatusList;
    private int isExchangeRed;
    private int isHaveExchangeRed;
    private int isReceiveRed;
    private int isSyntheticRed;

    public List<Integer> getExchangeStatusList() {
        return exchangeStatusList;
    }

    public int getIsExchangeRed() {
        return isExchangeRed;
    }

    public int getIsHaveExchangeRed() {
        return isHaveExchangeRed;
    }

    public int getIsReceiveRed() {
        return isReceiveRed;
    }

    public int getIsSyntheticRed() {
        return isSyntheticRed;
    }

    /**
     * Each of the four red-tip checks is true only for the exact value 1. 0, 2 or any other value
     * reads as no tip.
     */
    public boolean hasAvailableRedTip() {
        return getIsReceiveRed() == 1;
    }

    public boolean hasSynthesisRedTip() {
        return getIsSyntheticRed() == 1;
    }

    public boolean hasRedeemedRedTip() {
        return getIsHaveExchangeRed() == 1;
    }

    public boolean hasEntranceRedTip() {
        return getIsExchangeRed() == 1;
    }

    public static int getInSynthesis() {
        return IN_SYNTHESIS;
    }

    public static int getAVAILABLE() {
        return AVAILABLE;
    }

    public static int getREDEEMED() {
        return REDEEMED;
    }

    public void setExchangeStatusList(List<Integer> exchangeStatusList) {
        this.exchangeStatusList = exchangeStatusList;
    }

    public void setIsExchangeRed(int isExchangeRed) {
        this.isExchangeRed = isExchangeRed;
    }

    public void setIsHaveExchangeRed(int isHaveExchangeRed) {
        this.isHaveExchangeRed = isHaveExchangeRed;
    }

    public void setIsReceiveRed(int isReceiveRed) {
        this.isReceiveRed = isReceiveRed;
    }

    public void setIsSyntheticRed(int isSyntheticRed) {
        this.isSyntheticRed = isSyntheticRed;
    }

    /**
     * Passes the list through the shared list helper rather than checking it here, so a caller
     * should use this method instead of reading the list directly.
     */
    public boolean isExchangeRecordEmpty() {
        return ListUtils.isEmpty(getExchangeStatusList());
    }

    /**
     * Returns the empty string for any code outside 1 to 3, such as 0 or 4, because storeName
     * keeps its initial value when no case matches.
     */
    public String getTypeNameByStatus(int currentStatus) {
        String storeName = "";
        switch (currentStatus) {
            case REDEEMED:
                storeName = ResourceUtils.getString(R.string.exchange_record_type_redeemed);
                break;
            case AVAILABLE:
                storeName = ResourceUtils.getString(R.string.exchange_record_type_available);
                break;
            case IN_SYNTHESIS:
                storeName = ResourceUtils.getString(R.string.exchange_record_type_in_synthesis);
                break;
        }
        return storeName;
    }
}
