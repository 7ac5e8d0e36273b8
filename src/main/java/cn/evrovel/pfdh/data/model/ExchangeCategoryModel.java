/*
 * Describes one exchange category: a display name, a status string and a red-tip flag. equals and
 * hashCode both use typeStatus alone, so two entries with the same status are treated as one in
 * sets and maps, whatever their name or flag.
 */
package cn.evrovel.pfdh.data.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * 兑换分类信息
 */
public class ExchangeCategoryModel extends BaseModel {

    private String typeName; // 分类名称
    private String typeStatus;
    private boolean showRedTip;

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof ExchangeCategoryModel) {
            // Name and red-tip flag are ignored; two null statuses compare equal.
            return TextUtils.equals(getTypeStatus(), ((ExchangeCategoryModel) obj).getTypeStatus());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        String status = getTypeStatus();
        // Returns 0 for a null status, which keeps entries that equals treats as equal on the same
        // hash.
        return status == null ? 0 : status.hashCode();
    }

    public String getTypeName() {
        return typeName;
    }

    public String getTypeStatus() {
        return typeStatus;
    }

    public boolean isShowRedTip() {
        return showRedTip;
    }

    public void setShowRedTip(boolean showRedTip) {
        this.showRedTip = showRedTip;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setTypeStatus(String typeStatus) {
        this.typeStatus = typeStatus;
    }
}
