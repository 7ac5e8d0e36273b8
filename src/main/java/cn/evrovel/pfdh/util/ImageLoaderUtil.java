/*
 * Loads images into ImageViews with Glide. A load is skipped when ActivityUtils reports the
 * context destroyed, and any exception from Glide is swallowed. Every public entry except
 * loadAvatar ends in loadImageWithOptions; loadAvatar adds a circle crop and an avatar
 * placeholder. loadDefaultCardImage goes through loadResizedImage, which asks the CDN named in its
 * check for a copy scaled to 1.2 times the view's size.
 */
package cn.evrovel.pfdh.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.lanlelin.quicklibrary.util.common.ActivityUtils;
import cn.lanlelin.quicklibrary.util.common.LogUtils;
import cn.lanlelin.quicklibrary.util.view.ViewUtils;
import cn.evrovel.pfdh.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.kwad.sdk.core.imageloader.core.assist.ImageSize;

public class ImageLoaderUtil {

    static {
        new ImageSize(1920, 1080);
    }

    public static void loadDefaultCardImage(Context context, String url, final ImageView iv) {
        loadResizedImage(context, url, iv, R.mipmap.moren_ka);
    }

    public static void loadAvatar(Context context, String url, ImageView imageView) {
        final RequestOptions options = new RequestOptions()
                .circleCrop()
                .placeholder(R.mipmap.morentouxiang);
        // Glide rejects loads started for a destroyed activity, so the check returns before
        // Glide.with is reached.
        if (ActivityUtils.isDestroyed(context)) return;
        try {
            Glide.with(imageView).load(url).apply(options).into(imageView);
        } catch (Exception e) {
        }
    }

    public static void loadImage(Context context, String url, final ImageView iv) {
        loadImageWithOptions(context, url, iv, null);
    }

    public static void loadImageWithPlaceholder(Context context, String url, final ImageView iv, int placeholderResId) {
        loadImageWithOptions(context, url, iv, placeholderResId);
    }

    /**
     * A null placeholderResId means no placeholder is set.
     */
    private static void loadImageWithOptions(Context context, String url, ImageView iv, Integer placeholderResId) {
        BaseRequestOptions<RequestOptions> options = new RequestOptions();
        if (placeholderResId != null) {
            options.placeholder(placeholderResId);
        }
        if(ActivityUtils.isDestroyed(context))return;
        try {
            Glide.with(iv).load(url).apply(options).into(iv);
        } catch (Exception e) {
        }
    }

    private static void loadResizedImage(Context context, String url, ImageView iv, Integer placeholderResId) {
        // Only URLs containing the CDN host get a resize query; all others load unchanged.
        if (!TextUtils.isEmpty(url) && url.contains("cdn.example")) {
            float scale = 1.2f;
            // Example: a 100x50 view gives w_120 and h_60. A view that is not laid out yet
            // measures 0 and falls through to the unresized URL.
            int width = (int) (ViewUtils.getWidth(iv) * scale);
            int height = (int) (ViewUtils.getHeight(iv) * scale);
            if (width > 0 && height > 0) {
                // m_lfit asks the server to fit the image inside the given box while keeping its
                // aspect ratio.
                String resizeUrl = String.format("%s?x-oss-process=image/resize,m_lfit,h_%s,w_%s", url, height, width);
                loadImageWithOptions(context, resizeUrl, iv, placeholderResId);
                LogUtils.log(resizeUrl);
                return;
            }
        }
        loadImageWithOptions(context, url, iv, placeholderResId);
    }
}
