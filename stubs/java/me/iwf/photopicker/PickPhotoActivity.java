/*
 * Stand-in for the photo-picker library's activity (not served here). It hands the choice to the
 * system's image chooser, then writes the chosen image, scaled and centre-cropped to the asked
 * size, to the cache folder and returns its path in the extra PhotoPicker.KEY_CAMEAR_PATH.
 */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PickPhotoActivity extends Activity {
    public static final String EXTRA_COUNT = "count";
    public static final String EXTRA_WIDTH = "width";
    public static final String EXTRA_HEIGHT = "height";
    public static final String EXTRA_STATUS_BAR_COLOR = "status_bar_color";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int statusBarColor = getIntent().getIntExtra(EXTRA_STATUS_BAR_COLOR, 0);
        if (statusBarColor != 0) {
            getWindow().setStatusBarColor(getResources().getColor(statusBarColor));
        }
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(EXTRA_COUNT, 1) > 1);
            startActivityForResult(pick, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        setResult(RESULT_CANCELED);
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                setResult(RESULT_OK, new Intent().putExtra(PhotoPicker.KEY_CAMEAR_PATH, crop(data)));
            } catch (IOException e) {
                Log.e("PickPhotoActivity", "cannot read the chosen image", e);
            }
        }
        finish();
    }

    private String crop(Intent data) throws IOException {
        Bitmap source;
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            source = BitmapFactory.decodeStream(in);
        }
        if (source == null) {
            throw new IOException("not an image: " + data.getData());
        }
        int width = getIntent().getIntExtra(EXTRA_WIDTH, source.getWidth());
        int height = getIntent().getIntExtra(EXTRA_HEIGHT, source.getHeight());
        float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        Bitmap scaled = Bitmap.createScaledBitmap(source, Math.max(width, Math.round(source.getWidth() * scale)),
                Math.max(height, Math.round(source.getHeight() * scale)), true);
        Bitmap cropped = Bitmap.createBitmap(scaled, (scaled.getWidth() - width) / 2,
                (scaled.getHeight() - height) / 2, width, height);
        File file = new File(getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }
}
