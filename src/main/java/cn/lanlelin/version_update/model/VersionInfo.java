/*
 * 服务端返回的版本更新数据：latest version, notes, download url and a force flag.
 */
package cn.lanlelin.version_update.model;

import android.content.Context;
import android.content.pm.PackageManager;

import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;
import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * 版本更新信息：服务端最新版本，比已安装版本新时才算有新版本
 */
public class VersionInfo extends BaseModel {
    private int versionCode; // 最新版本号
    private String versionName; // 最新版本名
    private String content; // 更新说明
    private String downloadUrl; // 安装包地址
    private int forceUpdate; // 是否强制更新 1:强制

    /**
     * True when the latest version is not newer than the installed one.
     */
    public boolean isNoVersion() {
        Context context = ResourceUtils.getContext();
        try {
            // For example, a latest versionCode of 12 against an installed 12 gives true, so there
            // is no update.
            return versionCode <= context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // When the own package cannot be found, it reports no new version.
            return true;
        }
    }

    public boolean isNeedForceUpdate() {
        // Any value other than 1, including the default 0, means optional.
        return forceUpdate == 1;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getContent() {
        return content;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
