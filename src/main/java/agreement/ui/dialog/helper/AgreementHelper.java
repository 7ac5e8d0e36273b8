/*
 * Shows a privacy-policy and user-agreement dialog that cannot be cancelled, and keeps the user's
 * consent in the private "agreement" preferences under "isAgreed". isAgreed reads that flag, which
 * stays false until the agree button writes true. PfdhApplication uses it to decide whether the
 * app's set-up runs. One click listener sends the two link views to openAgreement, which starts
 * SystemWebviewActivity with the address. Agree and disagree close the dialog and answer the
 * HttpCallback.
 */
package agreement.ui.dialog.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;

import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.ui.activity.SystemWebviewActivity;

/**
 * 隐私政策和用户协议弹窗。用户同意后记住，之后不再弹出
 */
public class AgreementHelper {
    private static final String PREFS_NAME = "agreement";
    private static final String KEY_AGREED = "isAgreed";

    /**
     * Returns false when the flag has never been written, so a fresh install or cleared data
     * counts as not agreed.
     */
    public static boolean isAgreed(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_AGREED, false);
    }

    /**
     * Shows the two agreements as links. Agree is remembered and reported as success, disagree as
     * an error that also closes the screen; either way the dialog closes. It cannot be dismissed
     * otherwise.
     *
     * @param privacyUrl 隐私政策地址
     * @param userUrl    用户协议地址
     */
    public static void showAgreementDialog(final Context context, final String privacyUrl, final String userUrl,
                                           final HttpCallback callback) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_agreement);
        // Back presses and outside taps do nothing, so agree and disagree are the only ways out.
        // Tapping a link leaves the dialog open.
        dialog.setCancelable(false);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.tv_privacy) {
                    openAgreement(context, privacyUrl);
                } else if (id == R.id.tv_user) {
                    openAgreement(context, userUrl);
                } else if (id == R.id.tv_agree) {
                    // This is written before the callback runs. apply updates the in-memory
                    // preferences at once, so isAgreed already returns true inside
                    // onSuccessResponse, even though the disk write finishes later.
                    context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                            .putBoolean(KEY_AGREED, true).apply();
                    dialog.dismiss();
                    callback.onSuccessResponse(null);
                } else if (id == R.id.tv_disagree) {
                    dialog.dismiss();
                    callback.onErrorResponse(new ResponseBean());
                    // With a context that is not an Activity, the dialog just closes and nothing
                    // is finished.
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            }
        };
        dialog.findViewById(R.id.tv_privacy).setOnClickListener(listener);
        dialog.findViewById(R.id.tv_user).setOnClickListener(listener);
        dialog.findViewById(R.id.tv_agree).setOnClickListener(listener);
        dialog.findViewById(R.id.tv_disagree).setOnClickListener(listener);
        dialog.show();
    }

    /**
     * The agreement screen shows the bundled text for these two addresses.
     */
    private static void openAgreement(Context context, String url) {
        Intent intent = new Intent(context, SystemWebviewActivity.class);
        // The address is passed under the "weburl" extra, so the web screen must read the same
        // key.
        intent.putExtra("weburl", url);
        context.startActivity(intent);
    }
}
