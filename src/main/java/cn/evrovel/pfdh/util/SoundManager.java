/*
 * Plays short sound effects through one lazily created SoundPool held by a process-wide singleton.
 * loadSounds must run first, because it loads four raw resources and stores their sound ids. Until
 * then each id is 0 and every play method returns without playing. Each play method also returns
 * early when PrefsUtils reports sound effects off. Only the draw sound keeps its stream id, so
 * that it can be stopped before it is replayed.
 */
package cn.evrovel.pfdh.util;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;
import cn.evrovel.pfdh.R;

public class SoundManager {

    /** 抽卡 */
    private int drawStreamId;
    private int drawSoundId;
    /** 普通按钮点击音效 */
    private int clickSoundId;
    /** 打开卡包*/
    private int openCardSoundId;
    /** 卡片领取*/
    private int congratulationSoundId;
    private SoundPool soundPool;

    private SoundManager() {

    }

    private static SoundManager instance;

    public static SoundManager getInstance() {
        if (null == instance) {
            synchronized (SoundManager.class) {
                if (null == instance) {
                    instance = new SoundManager();
                }
            }
        }
        return instance;
    }

    private SoundPool getSoundPool() {
        if (null == soundPool) {
            // On LOLLIPOP and above, the Builder with media usage attributes is used; older
            // releases fall back to the stream-type constructor. Both allow up to 10 simultaneous
            // streams.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AudioAttributes audioAttrib = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build();
                soundPool = new SoundPool.Builder()
                        .setMaxStreams(10)
                        .setAudioAttributes(audioAttrib)
                        .build();
            } else {
                soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
            }
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {

                }
            });
        }

        return soundPool;
    }

    public void loadSounds() {
        // Each load returns the sound id that the matching play method checks against 0 and passes
        // to play.
        drawSoundId = getSoundPool().load(ResourceUtils.getContext(), R.raw.draw_design, 1);
        clickSoundId = getSoundPool().load(ResourceUtils.getContext(), R.raw.btn_click, 1);
        openCardSoundId = getSoundPool().load(ResourceUtils.getContext(), R.raw.open_card_package, 1);
        congratulationSoundId = getSoundPool().load(ResourceUtils.getContext(), R.raw.congratulation_get, 1);
    }

    public void playClick() {
        if (!PrefsUtils.isSoundEffectEnabled(ResourceUtils.getContext()))
            return;
        if (clickSoundId == 0) return;

        getSoundPool().play(clickSoundId, 1, 1, 11, 0, 1.0F);
    }

    public void playCongratulation() {
        if (!PrefsUtils.isSoundEffectEnabled(ResourceUtils.getContext()))
            return;
        if (congratulationSoundId == 0) return;

        getSoundPool().play(congratulationSoundId, 1, 1, 11, 0, 1.0F);
    }

    public void playDraw() {
        if (!PrefsUtils.isSoundEffectEnabled(ResourceUtils.getContext()))
            return;
        if (drawSoundId == 0) return;

        // Stops the previous draw stream first, so repeated calls do not overlap two draw loops.
        stopDraw();

        /*-------------Params:
        1:音的标示
        2:标示，通常是1，代表左声道
        3:标示，通常是1，代表右声道
        4:优先级
        5:是否重复，0 不重复，-1是重复
        6:播放速率，通常是1，范围在0.5-2*/

        drawStreamId = getSoundPool().play(drawSoundId, 1, 1, 11, 11, 1.0F);
    }

    public void playOpenCard() {
        if (!PrefsUtils.isSoundEffectEnabled(ResourceUtils.getContext()))
            return;

        if (openCardSoundId == 0) return;

        getSoundPool().play(openCardSoundId, 1, 1, 11, 0, 1.0F);
    }

    public void stopDraw() {
        // Any exception from stop is swallowed, so calling this before any draw, with stream id 0,
        // does not break the caller.
        try {
            getSoundPool().stop(drawStreamId);
        } catch (Exception e) {
        }
    }
}
