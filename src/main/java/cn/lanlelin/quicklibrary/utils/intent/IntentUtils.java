package cn.lanlelin.quicklibrary.utils.intent;

import android.content.Intent;
import android.provider.MediaStore;

/**
 * Intents for system pickers.
 */
public class IntentUtils {

    /** Picks one image from the gallery; the result's data is its Uri. */
    public static Intent pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }
}
