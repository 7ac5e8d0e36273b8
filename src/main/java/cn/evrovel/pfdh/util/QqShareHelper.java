/*
 * Holds one process-wide QQ SDK client for sharing a local image. init creates the client once,
 * shareImageToQq stores the caller's listener and starts the share, and onActivityResult hands the
 * returning result to that stored listener. init must run before sharing, because shareImageToQq
 * uses the client without checking for null.
 */
package cn.evrovel.pfdh.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.lanlelin.quicklibrary.utils.common.AppUtils;
import cn.lanlelin.quicklibrary.utils.common.ToastUtils;
import cn.evrovel.pfdh.R;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class QqShareHelper {
    private static final QqShareHelper instance = new QqShareHelper();

    private Tencent tencent;
    private IUiListener listener;

    private QqShareHelper() {
    }

    public static QqShareHelper getInstance() {
        return instance;
    }

    public void init(Context context) {
        if (null == tencent) {
            // Builds the client from the app's QQ app id resource and a file provider authority
            // derived from the package name.
            tencent = Tencent.createInstance(context.getString(R.string.qq_appid), context, context.getPackageName() + ".fileprovider");
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent Data) {
        if (tencent != null) {
            Tencent.onActivityResultData(requestCode, resultCode, Data, listener);
        }
    }

    public void shareImageToQq(Activity activity, String filePath, IUiListener listener) {
        if (!tencent.isQQInstalled(activity)) {
            ToastUtils.show("您未安装QQ哦");
            return;
        }

        // Kept so that onActivityResult can route the share result to this same listener.
        this.listener = listener;
        Bundle params = new Bundle();
        params.putString("imageLocalUrl", filePath);
        params.putString("appName", AppUtils.getAppName(activity));
        params.putInt("req_type", 5);
        params.putInt("cflag", 2);
        tencent.shareToQQ(activity, params, listener);
    }
}
