/*
 * Configures Glide's disk cache to live under PathUtils.getCachePath, capped at 500,000,000 bytes.
 */
package cn.evrovel.pfdh.util;

import android.content.Context;

import androidx.annotation.NonNull;

import cn.lanlelin.quicklibrary.utils.common.PathUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.GlideModule;

public class GlideCache implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {

        String targetPath = PathUtils.getCachePath();

        // The size is in bytes, so 500 × 1000 × 1000 is about 477 MiB.
        builder.setDiskCache(new DiskLruCacheFactory(targetPath, 500L * 1000 * 1000));

    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {

    }
}
