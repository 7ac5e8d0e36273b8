/*
 * Flies an image from one view to another. startAnim reads both views' window positions and the
 * start view's size once, then adds a new ImageView of that size to the start view's root. A
 * ValueAnimator running from 0 to 1 moves it along a quadratic Bézier curve. The Builder carries
 * every input, so the setters come before build, and startAnim must wait until both views are laid
 * out. The flying view is removed just before the optional listener hears onAnimEnd.
 */
package cn.brivirix.shoppinganim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.evrovel.pfdh.util.ImageLoaderUtil;

/**
 * "Into the bag" animation: a copy of the image flies from the start view to the end view along
 * an arc, over the window that holds the start view. The copy is removed when it lands.
 */
public class AnimManager {

    public enum AnimModule {
        /** A wide arc: it leaves sideways and drops into the end view from above. */
        BIG_CIRCLE
    }

    public interface AnimListener {
        void onAnimStart(AnimManager animManager);

        void onAnimEnd(AnimManager animManager);
    }

    private final Builder builder;

    private AnimManager(Builder builder) {
        this.builder = builder;
    }

    public void startAnim() {
        final View startView = builder.startView;
        // The flying copy is attached to the topmost view of the start view's hierarchy, so it
        // draws above the rest of that window. The cast requires that top view to be a ViewGroup.
        final ViewGroup root = (ViewGroup) startView.getRootView();
        int[] rootLocation = new int[2];
        int[] startLocation = new int[2];
        int[] endLocation = new int[2];
        root.getLocationInWindow(rootLocation);
        startView.getLocationInWindow(startLocation);
        builder.endView.getLocationInWindow(endLocation);

        // The copy takes the start view's size. A start view that has not been laid out gives 0,
        // and the copy is then invisible.
        final int width = startView.getWidth();
        final int height = startView.getHeight();
        // Centres of the two views, relative to the root.
        final float startX = startLocation[0] - rootLocation[0] + width / 2f;
        final float startY = startLocation[1] - rootLocation[1] + height / 2f;
        final float endX = endLocation[0] - rootLocation[0] + builder.endView.getWidth() / 2f;
        final float endY = endLocation[1] - rootLocation[1] + builder.endView.getHeight() / 2f;
        // BIG_CIRCLE bends the path through the corner beside the start and above the end.
        final float controlX = endX;
        // With start (100, 500) and end (300, 900), the control point is (300, 500). The image
        // therefore leaves mostly sideways and arrives moving straight down into the end view.
        final float controlY = startY;

        final ImageView flyView = new ImageView(builder.activity);
        ImageLoaderUtil.loadImage(builder.activity, builder.imageUrl, flyView);
        root.addView(flyView, new FrameLayout.LayoutParams(width, height));

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(builder.duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (float) animation.getAnimatedValue();
                float u = 1 - t;
                // This is the Bézier point for progress t. With start (100, 500), control (300,
                // 500) and end (300, 900), t = 0.5 gives x = 25 + 150 + 75 = 250 and y = 125 + 250
                // + 225 = 600.
                float x = u * u * startX + 2 * u * t * controlX + t * t * endX;
                float y = u * u * startY + 2 * u * t * controlY + t * t * endY;
                // Translation moves the copy's top-left corner, so half its size is subtracted to
                // keep its centre on the curve. This works because the copy sits at the root's
                // origin.
                flyView.setTranslationX(x - width / 2f);
                flyView.setTranslationY(y - height / 2f);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (builder.listener != null) {
                    builder.listener.onAnimStart(AnimManager.this);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The copy is removed before the listener runs. Cancelling the animator also ends
                // up here, so the copy is removed either way.
                root.removeView(flyView);
                if (builder.listener != null) {
                    builder.listener.onAnimEnd(AnimManager.this);
                }
            }
        });
        animator.start();
    }

    /**
     * Every setter returns the builder for chaining. activity, startView and endView must be set
     * before startAnim, which dereferences them. listener may stay null.
     */
    public static class Builder {
        private Activity activity;
        private long duration;
        private AnimModule animModule;
        private View startView;
        private View endView;
        private AnimListener listener;
        private String imageUrl;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        /**
         * The duration is in milliseconds, as ValueAnimator takes it. If it is never set, it is 0
         * and the copy jumps straight to the end.
         */
        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setAnimModule(AnimModule animModule) {
            this.animModule = animModule;
            return this;
        }

        public Builder setStartView(View startView) {
            this.startView = startView;
            return this;
        }

        public Builder setEndView(View endView) {
            this.endView = endView;
            return this;
        }

        public Builder setListener(AnimListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public AnimManager build() {
            return new AnimManager(this);
        }
    }
}
