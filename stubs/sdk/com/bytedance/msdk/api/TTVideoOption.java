package com.bytedance.msdk.api;

/**
 * Stand-in for GroMore's (Pangle mediation) video settings. No video plays in the stand-in, so the
 * settings are not kept.
 */
public class TTVideoOption {
    private TTVideoOption() {
    }

    public static class Builder {
        public Builder setMuted(boolean muted) {
            return this;
        }

        public Builder setAdmobAppVolume(float volume) {
            return this;
        }

        public TTVideoOption build() {
            return new TTVideoOption();
        }
    }
}
