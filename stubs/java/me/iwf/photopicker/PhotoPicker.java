/*
 * Stand-in for the photo-picker library's PhotoPicker (not served here). Its builder opens
 * PickPhotoActivity for CROP_CODE. It keeps the photo count, the crop size and the status bar's
 * colour; the camera and crop flags are accepted and not kept, as the stand-in offers no camera
 * and always crops.
 */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

public final class PhotoPicker {
    /** The request code of a pick whose photo is cropped. */
    public static final int CROP_CODE = 101;
    /** The result extra that holds the cropped photo's path. */
    public static final String KEY_CAMEAR_PATH = "CAMEAR_PATH";

    public static final class PhotoPickerBuilder {
        private final Intent intent = new Intent();

        public PhotoPickerBuilder setPhotoCount(int count) {
            intent.putExtra(PickPhotoActivity.EXTRA_COUNT, count);
            return this;
        }

        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            return this;
        }

        public PhotoPickerBuilder setCrop(boolean crop) {
            return this;
        }

        /** The size that the photo is cropped to. */
        public PhotoPickerBuilder setCropXY(int width, int height) {
            intent.putExtra(PickPhotoActivity.EXTRA_WIDTH, width);
            intent.putExtra(PickPhotoActivity.EXTRA_HEIGHT, height);
            return this;
        }

        /** The colour resources of the tool bar and the status bar. */
        public PhotoPickerBuilder setCropColors(int toolbarColor, int statusBarColor) {
            intent.putExtra(PickPhotoActivity.EXTRA_STATUS_BAR_COLOR, statusBarColor);
            return this;
        }

        public void start(Activity activity) {
            intent.setClass(activity, PickPhotoActivity.class);
            activity.startActivityForResult(intent, CROP_CODE);
        }
    }
}
