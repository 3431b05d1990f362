/*
 * Drives the photo button end to end under Robolectric. A first click without READ_MEDIA_IMAGES
 * only requests that permission. A second click, after the permission is granted, starts
 * PickPhotoActivity for request code 101, and that activity's image chooser is answered with a
 * real 640×480 PNG written to the cache folder. The path it returns must decode to the display's
 * width and height, and handing that result back to the game must end with a drawable on the
 * background view.
 */
package com.zenrenex.happychickenhat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.iooi.peppapig.happychicken2.R;

import me.iwf.photopicker.PickPhotoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Native graphics mode gives real pixel data, which the PNG written below and the size checks on
 * the decoded cropped file depend on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoBackgroundTest extends GameTestBase {
    @Test
    public void photoButtonAsksPermissionThenPickedPhotoBecomesBackground() throws Exception {
        start();
        View button = activity.findViewById(R.id.pick_photo);
        ShadowActivity game = shadowOf(activity);
        button.performClick();
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                game.getLastRequestedPermission().requestedPermissions);
        // Robolectric records the permission request as a started activity with this action; the
        // null after it proves the first click started nothing else, in particular not the picker.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", game.getNextStartedActivity().getAction());
        assertNull(game.getNextStartedActivity());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        button.performClick();
        ShadowActivity.IntentForResult picker = game.getNextStartedActivityForResult();
        // 101 is PhotoPicker.CROP_CODE, which PhotoPickerBuilder.start uses, so the pick went
        // through that builder.
        assertEquals(101, picker.requestCode);
        assertEquals(PickPhotoActivity.class.getName(), picker.intent.getComponent().getClassName());

        // setup() runs onCreate with no saved state, so PickPhotoActivity starts its
        // ACTION_GET_CONTENT image chooser, which is read back next.
        Activity pick = Robolectric.buildActivity(PickPhotoActivity.class, picker.intent).setup().get();
        Intent chooser = shadowOf(pick).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        assertEquals("image/*", chooser.getType());
        File photo = new File(activity.getCacheDir(), "chosen.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Any source size works, because crop scales the image to cover the requested size and
            // keeps the middle; the asserts below show that the game requests the display's width
            // and height.
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A file URI can be opened through getContentResolver().openInputStream, which crop reads
        // from.
        shadowOf(pick).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        Intent result = shadowOf(pick).getResultIntent();
        Bitmap cropped = BitmapFactory.decodeFile(result.getStringExtra("CAMEAR_PATH"));
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, cropped.getWidth());
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels, cropped.getHeight());

        // Replaying the picker's result to the game under the original intent delivers it with
        // code 101; waitFor polls because the background drawable need not be set at once.
        game.receiveResult(picker.intent, Activity.RESULT_OK, result);
        ImageView background = activity.findViewById(R.id.bg_view);
        waitFor(() -> background.getDrawable() != null);
    }
}
