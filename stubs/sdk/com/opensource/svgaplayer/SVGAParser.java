package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for SVGAPlayer's parser. decodeFromAssets opens the named asset and, if it is there,
 * hands back an animation for it on the main thread (onComplete); a missing asset gives onError.
 * The file's content is not decoded (see SVGAVideoEntity).
 */
public class SVGAParser {
    private final Context context;

    public SVGAParser(Context context) {
        this.context = context;
    }

    public void decodeFromAssets(String name, final ParseCompletion callback) {
        final SVGAVideoEntity video = decode(name);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) return;
                if (video != null) {
                    callback.onComplete(video);
                } else {
                    callback.onError();
                }
            }
        });
    }

    /** The animation of the named asset, or null if there is no such asset. */
    SVGAVideoEntity decode(String name) {
        if (name == null) {
            return null;
        }
        try (InputStream in = context.getAssets().open(name)) {
            return new SVGAVideoEntity(name);
        } catch (IOException e) {
            return null;
        }
    }

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }
}
