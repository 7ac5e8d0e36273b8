package com.kwad.sdk.core.imageloader.core.assist;

/**
 * Stand-in for the image size value class of Kuaishou's bundled image loader (the SDK is not
 * served): a width and a height.
 */
public class ImageSize {
    private final int width;
    private final int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
