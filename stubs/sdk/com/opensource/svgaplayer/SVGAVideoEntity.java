package com.opensource.svgaplayer;

/**
 * Stand-in for SVGAPlayer's parsed animation. Nothing of the file is decoded: every animation is
 * FRAMES frames long at FPS frames a second (1.5 s), which is what SVGAImageView (stand-in) steps
 * through.
 */
public class SVGAVideoEntity {
    static final int FRAMES = 30;
    static final int FPS = 20;

    final String name;

    SVGAVideoEntity(String name) {
        this.name = name;
    }
}
