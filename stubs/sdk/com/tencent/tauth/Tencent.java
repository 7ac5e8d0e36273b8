package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Stand-in for the QQ open SDK's entry (the SDK is not served). It shares a local image to QQ with
 * Android's own share intent: isQQInstalled asks the package manager for the QQ app;
 * shareToQQ sends the file of "imageLocalUrl" to QQ (ACTION_SEND, image/*, through the app's
 * FileProvider of the given authority) for a result; onActivityResultData turns that result into
 * onComplete (OK) or onCancel. A missing file or no QQ to take the intent gives onError.
 */
public class Tencent {
    public static final int REQUEST_QQ_SHARE = 10103;
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private final String appId;
    private final String authorities;

    private Tencent(String appId, String authorities) {
        this.appId = appId;
        this.authorities = authorities;
    }

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent(appId, authorities);
    }

    public boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        String path = params == null ? null : params.getString("imageLocalUrl");
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            if (listener != null) listener.onError(new UiError(-6, "image not found", path));
            return;
        }
        try {
            Uri uri = FileProvider.getUriForFile(activity, authorities, new File(path));
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage(QQ_PACKAGE);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.putExtra("appId", appId);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivityForResult(intent, REQUEST_QQ_SHARE);
        } catch (IllegalArgumentException | ActivityNotFoundException e) {
            if (listener != null) listener.onError(new UiError(-6, "share to QQ failed", e.getMessage()));
        }
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_QQ_SHARE) {
            return false;
        }
        if (listener != null) {
            if (resultCode == Activity.RESULT_OK) {
                listener.onComplete(data == null ? null : data.getExtras());
            } else {
                listener.onCancel();
            }
        }
        return true;
    }
}
