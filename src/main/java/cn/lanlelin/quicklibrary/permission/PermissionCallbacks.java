package cn.lanlelin.quicklibrary.permission;

/**
 * Callbacks of a {@link PermissionRequest}.
 */
public class PermissionCallbacks {

    /**
     * How a request ended. data is the request's tag (null when none), requestCode its code.
     */
    public interface PermissionCallback {
        /** Every permission asked for is granted. */
        void onPermissionGranted(Object data, int requestCode);

        /** Some permission was refused and may be asked for again. */
        void onPermissionDenied(Object data, int requestCode);

        /** Some permission was refused with "don't ask again": only the settings can grant it now. */
        void onPermissionNeverAskAgain(Object data, int requestCode);
    }
}
