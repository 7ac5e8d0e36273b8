/*
 * Opens a card-picking dialog filled with the cached card categories. When the dialog reports a
 * chosen card, it sends a use-card request for that card's id and routes the reply through
 * CardUseCallback, which shows the prize and then notifies the caller.
 */
package cn.evrovel.pfdh.util;

import android.app.Activity;

import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.evrovel.pfdh.data.model.OptionalCardInfo;
import cn.evrovel.pfdh.dialog.BaseDialog;
import cn.evrovel.pfdh.dialog.OptionalCardDialog;
import cn.evrovel.pfdh.util.wishball.WishPoolApi;

public class CardUseHelper {

    public static void showCardUseDialog(final Activity activity, int source, boolean returnSelect, final HttpCallback callback) {
        final OptionalCardDialog dialog = new OptionalCardDialog(activity);
        dialog.setSource(source);
        dialog.setSelectable(returnSelect);
        dialog.setCategories(GlobalInfoCache.getInstance().getCardCategories());
        dialog.setCallback(new BaseDialog.Callback2() {
            @Override
            public void onExtraWithArgs(Object... args) {
                // The dialog passes the chosen card as its first argument; any other object there
                // fails this cast.
                OptionalCardInfo card = (OptionalCardInfo) args[0];
                useCard(activity, card, callback);
            }
        });
        dialog.show();
    }

    private static void useCard(final Activity activity, final OptionalCardInfo info, final HttpCallback callback) {
        WishPoolApi.useMineCard(activity, info.getId(), new CardUseCallback(info, activity, callback));
    }
}
