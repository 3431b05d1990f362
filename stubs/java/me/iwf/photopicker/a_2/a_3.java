/*
 * Stand-in for the photo-picker library's builder (not served here). It opens PickPhotoActivity
 * for request code 101. It keeps the photo count, the crop size and the status bar's colour; the
 * camera and the other flag are accepted and not kept, as the stand-in offers no camera.
 */
package me.iwf.photopicker.a_2;

import android.app.Activity;
import android.content.Intent;

import me.iwf.photopicker.PickPhotoActivity;

public final class a_3 {
    private final Intent intent = new Intent();

    /** The number of photos to pick. */
    public a_3 a(int count) {
        intent.putExtra(PickPhotoActivity.EXTRA_COUNT, count);
        return this;
    }

    /** Whether to offer the camera. */
    public a_3 a(boolean showCamera) {
        return this;
    }

    public a_3 b(boolean flag) {
        return this;
    }

    /** The size that the photo is cropped to. */
    public a_3 a(int width, int height) {
        intent.putExtra(PickPhotoActivity.EXTRA_WIDTH, width);
        intent.putExtra(PickPhotoActivity.EXTRA_HEIGHT, height);
        return this;
    }

    /** The colour resources of the tool bar and the status bar. */
    public a_3 b(int toolbarColor, int statusBarColor) {
        intent.putExtra(PickPhotoActivity.EXTRA_STATUS_BAR_COLOR, statusBarColor);
        return this;
    }

    public void a(Activity activity) {
        intent.setClass(activity, PickPhotoActivity.class);
        activity.startActivityForResult(intent, 101);
    }
}
