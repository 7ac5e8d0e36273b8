/*
 * Shows the card-draw sequence: the user first scribbles on a drawing board, and then an SVGA
 * animation for the prize plays and closes the dialog when it finishes. A single shared hide task
 * ends the drawing phase; it is first scheduled for 5 seconds after initData, and a drawing
 * timeout moves it to 700 ms. playAnimation only loads the prize file and shows frame 1, so the
 * animation starts only when the hide task runs. Dismissal cancels the pending hide task and
 * releases the animation.
 */
package cn.evrovel.pfdh.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.NonNull;

import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;
import cn.lanlelin.quicklibrary.utils.common.ToastUtils;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.ui.widget.DrawingBoardView;
import cn.evrovel.pfdh.util.SoundManager;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

/**
 * 抽卡动画
 */
public class CardStyleDialog extends BaseDialog {
    private SVGAImageView animView;
    private DrawingBoardView drawingView;
    /**
     * Created once and reused, so removeCallbacks in onTimeout and onDismiss matches the same
     * instance that was posted.
     */
    private Runnable hideTask;

    /**
     * 抽卡动画
     *
     * @param ownerActivity 调用者Activity
     */
    public CardStyleDialog(@NonNull Activity ownerActivity) {
        super(ownerActivity);
        // Back presses and outside touches cannot close the dialog, so it closes only through
        // onFinished or an explicit dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initData() {
        //5秒后自动隐藏画板并播放动画
        ResourceUtils.getMainHandler().postDelayed(getHideTask(), 5000);
    }

    @Override
    protected void bindViews() {
        animView = findViewById(R.id.iv_anim);
        drawingView = findViewById(R.id.view_draw_card);

        drawingView.setCallback(new DrawingBoardView.DrawingBoardCallback() {
            @Override
            public void onTouchDown() {
                SoundManager.getInstance().playDraw();
            }

            @Override
            public void onTimeout() {
                // The pending 5-second task is swapped for a 700 ms one, so a finished drawing
                // reveals the card sooner; removing it first prevents the task from running twice.
                SoundManager.getInstance().stopDraw();
                //取消原定时，700毫秒后隐藏画板
                ResourceUtils.getMainHandler().removeCallbacks(getHideTask());
                ResourceUtils.getMainHandler().postDelayed(getHideTask(), 700);
            }
        });

        animView.setCallback(new SVGACallback() {
            @Override
            public void onRepeat() {
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onStep(int frame, double percentage) {
                // Frame 9 is when the card-opening sound is timed to play; onStep reports every
                // frame, so this fires once per playback.
                if (frame == 9) {
                    SoundManager.getInstance().playOpenCard();
                }
            }

            @Override
            public void onFinished() {
                // Closing happens through the animation's end, which in turn triggers onDismiss
                // cleanup.
                dismiss();
            }
        });
    }

    /**
     * The hide task stops the draw sound, hides the board and starts whatever drawable
     * playAnimation has set; exceptions from the views are swallowed so a late run cannot crash
     * the handler.
     */
    public Runnable getHideTask() {
        if (hideTask == null) {
            hideTask = new Runnable() {
                @Override
                public void run() {
                    SoundManager.getInstance().stopDraw();
                    try {
                        drawingView.setVisibility(View.INVISIBLE);
                        animView.startAnimation();
                    } catch (Exception ignored) {
                    }
                }
            };
        }
        return hideTask;
    }

    /**
     * Maps the prize index to an asset: 2 gives draw_card_kings.svga, 3 draw_card_peace.svga, and
     * so on through 6; any other value, such as 1 or 7, falls back to draw_card_common.svga.
     */
    public void playAnimation(int prizeIndex) {
        String videoName = "draw_card_common.svga";
        switch (prizeIndex) {
            case 2:
                videoName = "draw_card_kings.svga";
                break;
            case 3:
                videoName = "draw_card_peace.svga";
                break;
            case 4:
                videoName = "draw_card_mini.svga";
                break;
            case 5:
                videoName = "sausage_party.svga";
                break;
            case 6:
                videoName = "run_away_boy.svga";
                break;
        }
        final String svgaName = videoName;
        SVGAParser parser = new SVGAParser(getOwnerActivity());
        parser.decodeFromAssets(videoName, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                SVGADrawable drawable = new SVGADrawable(videoItem);
                animView.setImageDrawable(drawable);
                // Parks on frame 1 without playing, so the card is visible but still until the
                // hide task calls startAnimation.
                animView.stepToFrame(1, false);
            }

            @Override
            public void onError() {
                ToastUtils.show(svgaName + "解析失败");
            }
        });
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        // Stops a still-pending hide task from touching the views or restarting the animation
        // after the dialog has gone.
        ResourceUtils.getMainHandler().removeCallbacks(getHideTask());
        if (animView != null) {
            animView.stopAnimation(true);
            animView.clear();
        }

        super.onDismiss(dialog);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_draw_card_anim;
    }
}
