/*
 * Robolectric tests of the picture upload, run against the HOTEL server that AppTestBase starts.
 * Each test opens ImageSelectActivity from the intent the page's bridge starts, clicks a button
 * and answers the picture request. It then runs the main looper with waitFor until the server's
 * answer has been handled. Each uploading test saves its own phone number as the token, so the
 * files stored under that token belong to that test alone.
 */
package com.example.administrator.hnhotelplatform;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ImageSelectActivityTest extends AppTestBase {
    /**
     * A tiny 8 by 8 picture, used directly as the camera thumbnail and compressed to PNG for the
     * gallery case.
     */
    private final Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);

    /** The page asks for a picture, opening ImageSelectActivity as the bridge starts it. */
    private ImageSelectActivity open() {
        SeondPageActivity page = secondPage(MyUrl.SEVER_URL + "index.php/User/info").get();
        demo(web(page)).showPicturePopupWindow();
        // The bridge only starts an activity, which Robolectric records; its intent is then used
        // to build and run ImageSelectActivity.
        return Robolectric.buildActivity(ImageSelectActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
    }

    /** Clicks the button and answers the picture request that it makes, which it returns. */
    private static Intent pick(Activity activity, int button, int resultCode, Intent result) {
        activity.findViewById(button).performClick();
        // Takes the recorded request; receiveResult hands the answer to onActivityResult with that
        // request's code.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, resultCode, result);
        return request;
    }

    /** The stand-in's stored pictures of one user. */
    private static File[] stored(String token) {
        // The server names each file with the token, a dash and a random part, so this prefix
        // selects one user's pictures.
        return HOTEL.folder.listFiles((dir, name) -> name.startsWith(token + "-"));
    }

    @Test
    public void photoIsUploaded() throws Exception {
        SharedPreferencesUtils.put(app, "mobile", "13700000001");
        final ImageSelectActivity activity = open();
        Intent capture = pick(activity, R.id.image_select_camera, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // Success is seen as the activity finishing; waitFor polls at most 200 times, 25 ms apart.
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertTrue(SharedPreferencesUtils.contains(app, "changeUserCenter"));
        assertTrue(SharedPreferencesUtils.contains(app, "loginChange"));
        byte[] jpeg = Files.readAllBytes(stored("13700000001")[0].toPath());
        // Every JPEG starts with the bytes FF D8, so this shows that the activity sent JPEG data.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
    }

    @Test
    public void albumPictureIsUploaded() throws Exception {
        SharedPreferencesUtils.put(app, "mobile", "13700000002");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Sending PNG shows that the gallery path decodes the picture and re-encodes it, rather
        // than passing the file on.
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // Makes openInputStream on this URI return the PNG bytes.
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        final ImageSelectActivity activity = open();
        pick(activity, R.id.image_select_album, Activity.RESULT_OK, new Intent().setData(uri));
        waitFor(activity::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, stored("13700000002").length);
    }

    /** Not logged in: the server refuses, and the page stays open. */
    @Test
    public void refusalStaysOpen() throws Exception {
        // No phone number is saved, so the token is empty and the server refuses.
        ImageSelectActivity activity = open();
        pick(activity, R.id.image_select_camera, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        // There is no finish to wait for here, so the test waits for the refusal's toast instead.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertFalse(SharedPreferencesUtils.contains(app, "changeUserCenter"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void cancelFinishes() {
        ImageSelectActivity cancelled = open();
        cancelled.findViewById(R.id.image_select_cancel).performClick();
        assertTrue(cancelled.isFinishing());
        ImageSelectActivity noPicture = open();
        // A cancelled answer with null data takes the early return and closes the activity.
        pick(noPicture, R.id.image_select_album, Activity.RESULT_CANCELED, null);
        assertTrue(noPicture.isFinishing());
    }
}
