package cn.lanlelin.adunion.topon;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Renders a TopOn native ad into the app's view. With showDefault the network's default rendering
 * shows alone; otherwise the app's view lies over it and is the ad's click area. The close view is
 * never a click view of the ad.
 */
public class NativeViewBinder implements ATNativeAdRenderer<CustomNativeAd> {
    private final Context context;
    private final List<View> clickViews = new ArrayList<>();
    private View closeView;
    private boolean showDefault = true;

    public NativeViewBinder(Context context) {
        this.context = context;
    }

    public void setCloseView(View closeView) {
        this.closeView = closeView;
    }

    public void setShowDefault(boolean showDefault) {
        this.showDefault = showDefault;
    }

    public List<View> getClickViews() {
        return clickViews;
    }

    @Override
    public View createView(Context context, int networkFirmId) {
        if (showDefault) {
            return null;
        }
        FrameLayout view = new FrameLayout(this.context);
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void renderAdView(View view, CustomNativeAd ad) {
        clickViews.clear();
        if (view != closeView) {
            clickViews.add(view);
        }
    }
}
