/*
 * When the prize dialog from a successful card use is dismissed, plays the shopping animation with
 * that card's icon over the same activity.
 */
package cn.evrovel.pfdh.util;

import android.content.DialogInterface;

import cn.evrovel.pfdh.dialog.BaseDialog;
import cn.evrovel.pfdh.dialog.ShoppingAnimDialog;

class CardDismissListener extends BaseDialog.Callback2 {
    private final CardUseCallback owner;

    CardDismissListener(CardUseCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onDismissed(DialogInterface dialog) {
        ShoppingAnimDialog.showAnim(this.owner.activity, this.owner.info.getIcon());
    }
}
