/*
 * Plays looping background music from a raw resource while holding audio focus, starting on a
 * start or bind request or a "play" event, and pausing or stopping on "pause" and "stop" events
 * from EventBus. Settings.enabled is set true whenever this code starts the player and false
 * whenever it pauses, stops or releases it. hasAudioFocus caches focus so startPlayback requests
 * it only when not held, and resumeOnFocusGain remembers a transient pause so that a later gain
 * restarts playback. Every start goes through startPlayback, which first checks the sound-effect
 * preference.
 */
package cn.evrovel.pfdh.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.Nullable;

import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;
import cn.lanlelin.quicklibrary.util.common.LogUtils;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.settings.Settings;
import cn.evrovel.pfdh.data.event.BaseEvent;
import cn.evrovel.pfdh.data.event.BgmEvent;
import cn.evrovel.pfdh.util.PrefsUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BgmService extends Service implements AudioManager.OnAudioFocusChangeListener {

    private static final String TAG = BgmService.class.getSimpleName();

    private MediaPlayer player;
    private AudioManager audioManager;
    /**
     * Set true only by a granted request or a gain callback; any loss or other focus change clears
     * it, so the next start requests focus again.
     */
    private boolean hasAudioFocus;
    /**
     * Set only when a focus loss actually paused a playing player; cleared by a gain, a "pause" or
     * a "stop", so a deliberate pause is never undone by a later gain.
     */
    private boolean resumeOnFocusGain;

    /**
     * Does nothing if the player is absent or already paused, leaving the resume flag as it was; a
     * transient loss during a paused state therefore does not cause a restart on gain.
     */
    private void pauseForFocusLoss(boolean resumeOnGain) {
        if (player != null && player.isPlaying()) {
            player.pause();
            Settings.enabled = false;
            resumeOnFocusGain = resumeOnGain;
        }
    }

    /**
     * Creates the player lazily; when creation throws or returns null it falls back to a
     * MediaPlayer with no data source so callers never get null. Looping is reapplied on every
     * call.
     */
    private MediaPlayer getPlayer() {
        if (player == null) {
            try {
                player = MediaPlayer.create(ResourceUtils.getContext(), R.raw.primary_bgm);
            } catch (Exception e) {
                e.printStackTrace();
                player = new MediaPlayer();
            }
        }
        if (player == null) {
            player = new MediaPlayer();
        }
        player.setLooping(true);
        return player;
    }

    /**
     * With focus already held it only restarts a stopped or paused player; otherwise it asks for
     * focus and starts only if the request is granted, so a refused request leaves the music off
     * until a gain or a later call.
     */
    private void startPlayback() {
        //获取设置是否允许音效
        boolean soundEffectEnabled = PrefsUtils.isSoundEffectEnabled(ResourceUtils.getContext());
        if (!soundEffectEnabled) {
            return;
        }

        if (hasAudioFocus) {
            if (!getPlayer().isPlaying()) {
                getPlayer().start();
                Settings.enabled = true;
            }
            return;
        }
        // Requests long-term focus on the music stream, with this service as the listener for
        // later focus changes.
        int result = getAudioManager().requestAudioFocus(BgmService.this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        hasAudioFocus = (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
        LogUtils.debug(TAG, "requestAudioFocus result = " + result);
        if (hasAudioFocus) {
            getPlayer().start();
            Settings.enabled = true;
        }
    }

    public AudioManager getAudioManager() {
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        return audioManager;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Any loss, including a duckable one, clears the flag and pauses the player. Gain sets the
        // flag and resumes playback paused by a transient loss.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                LogUtils.debug(TAG, "loss_transient_can_duck");
                hasAudioFocus = false;
                pauseForFocusLoss(true);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                LogUtils.debug(TAG, "loss_transient");
                hasAudioFocus = false;
                pauseForFocusLoss(true);
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                LogUtils.debug(TAG, "loss");
                hasAudioFocus = false;
                pauseForFocusLoss(false);
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                LogUtils.debug(TAG, "gain");
                hasAudioFocus = true;
                if (resumeOnFocusGain) {
                    resumeOnFocusGain = false;
                    startPlayback();
                }
                break;
            default:
                LogUtils.debug(TAG, "focusChange = " + focusChange);
                hasAudioFocus = false;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.debug(TAG, "BGmService>>>onCreate()");
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.debug(TAG, "BGmService>>>onStartCommand()");
        startPlayback();
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.debug(TAG, "BGmService>>>onBind()");
        startPlayback();
        return new Binder();
    }

    @Override
    public void onDestroy() {
        LogUtils.debug(TAG, "BGmService>>>onDestroy()");
        // Unregistering first keeps events from reaching a player that is about to be released.
        // Focus is abandoned only if the audio manager was ever fetched, since focus is never
        // requested without it.
        EventBus.getDefault().unregister(this);
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        if (audioManager != null) {
            int result = audioManager.abandonAudioFocus(this);
            LogUtils.debug(TAG, "abandonAudioFocus result = " + result);
        }
        Settings.enabled = false;
        super.onDestroy();
    }

    /**
     * Sticky delivery hands over the last posted event when the service registers in onCreate, so
     * a play or pause posted before the service existed still applies; events other than BgmEvent
     * are ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        if (!(event instanceof BgmEvent)) {
            return;
        }
        LogUtils.debug(TAG, "BGmService>>>onMessageEvent()" + ">>>" + "type = " + event.getType());
        switch (event.getType()) {
            case "play":
                //获取设置是否允许音效
                boolean soundEffectEnabled = PrefsUtils.isSoundEffectEnabled(ResourceUtils.getContext());
                if (!soundEffectEnabled) {
                    return;
                }
                startPlayback();
                break;
            case "pause":
                // Clears the resume flag so a later focus gain does not undo this pause.
                resumeOnFocusGain = false;
                if (getPlayer().isPlaying()) {
                    getPlayer().pause();
                    Settings.enabled = false;
                }
                break;
            case "stop":
                resumeOnFocusGain = false;
                // Only a playing player is stopped and released; a paused one is kept as it is.
                // After release the field is nulled so getPlayer builds a new player next time.
                if (getPlayer().isPlaying()) {
                    getPlayer().stop();
                    Settings.enabled = false;
                    getPlayer().release();
                    player = null;
                }
                break;
        }
    }

}
