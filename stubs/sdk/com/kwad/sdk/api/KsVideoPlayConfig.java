package com.kwad.sdk.api;

/**
 * Stand-in for Kuaishou's video play settings. No video plays in the stand-in, so the setting is
 * not kept.
 */
public class KsVideoPlayConfig {
    private KsVideoPlayConfig() {
    }

    public static class Builder {
        public Builder videoSoundEnable(boolean enable) {
            return this;
        }

        public KsVideoPlayConfig build() {
            return new KsVideoPlayConfig();
        }
    }
}
