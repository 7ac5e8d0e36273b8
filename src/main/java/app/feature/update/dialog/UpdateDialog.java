/*
 * Version-update dialog built on BaseDialog. initData takes the version info from the cached
 * global info and fills in the title and content. onClick starts the package download from that
 * info. A forced update hides the close icon and turns off cancelling, so the update button is the
 * only control left, and it does not dismiss the dialog.
 */
package app.feature.update.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.lanlelin.quicklibrary.utils.common.DownloadUtils;
import cn.lanlelin.version_update.model.VersionInfo;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.data.model.BusinessGlobalInfoDto;
import cn.evrovel.pfdh.dialog.BaseDialog;
import cn.evrovel.pfdh.util.GlobalInfoCache;

/**
 * 版本更新弹窗：展示全局配置里的最新版本，更新时下载安装包。强制更新时不能关闭
 */
public class UpdateDialog extends BaseDialog {
    /**
     * Stays null when the global info or its version info is missing. The texts then stay as the
     * layout has them, and either button just dismisses.
     */
    private VersionInfo versionInfo;

    public UpdateDialog(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_update;
    }

    @Override
    protected void bindViews() {
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_update).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        BusinessGlobalInfoDto globalInfo = GlobalInfoCache.getInstance().getBusinessGlobalInfo();
        versionInfo = globalInfo == null ? null : globalInfo.getVersionInfo();
        if (versionInfo == null) {
            return;
        }
        ((TextView) findViewById(R.id.tv_title)).setText(
                context.getString(R.string.update_dialog_title, versionInfo.getVersionName()));
        ((TextView) findViewById(R.id.tv_content)).setText(versionInfo.getContent());
        if (versionInfo.isNeedForceUpdate()) {
            findViewById(R.id.iv_close).setVisibility(View.GONE);
            setCancelable(false);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A forced update keeps the dialog open after the download has started.
        if (v.getId() == R.id.tv_update && versionInfo != null) {
            DownloadUtils.downloadApk(context, versionInfo.getDownloadUrl());
            if (versionInfo.isNeedForceUpdate()) {
                return;
            }
        }
        dismiss();
    }
}
