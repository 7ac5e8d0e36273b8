package com.opensource.svgaplayer;

/**
 * Stand-in for SVGAPlayer's playback callback. SVGAImageView (stand-in) calls it.
 */
public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
