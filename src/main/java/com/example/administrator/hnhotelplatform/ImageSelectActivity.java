/*
 * Lets the user take a photo or pick one from the gallery, then uploads it for the logged-in user.
 * onClick starts the camera or the picker with startActivityForResult, and onActivityResult turns
 * the answer into a Bitmap. upload compresses the Bitmap to JPEG, encodes it as Base64 and posts
 * it with Volley, together with the token saved under "mobile". A successful answer sets two flags
 * that other pages read to refresh, then closes the activity; a refusal only shows the server's
 * message.
 */
package com.example.administrator.hnhotelplatform;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

/**
 * 选择相机照片，上传到服务器
 */
public class ImageSelectActivity extends Activity implements View.OnClickListener {
    /**
     * Request codes that let onActivityResult tell a camera answer from a gallery answer; any code
     * other than REQUEST_CAMERA is read as a gallery pick.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_ALBUM = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_select);
        findViewById(R.id.image_select_camera).setOnClickListener(this);
        findViewById(R.id.image_select_album).setOnClickListener(this);
        findViewById(R.id.image_select_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_select_camera:
                // With no output URI, the camera app returns only a small thumbnail Bitmap in the
                // "data" extra, which onActivityResult reads.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                break;
            case R.id.image_select_album:
                startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_ALBUM);
                break;
            // Only three buttons get this listener, so the default branch is the cancel button,
            // which closes the activity.
            default:
                finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or an answer without data, closes the activity without uploading.
        if (resultCode != RESULT_OK || data == null) {
            finish();
            return;
        }
        try {
            Bitmap bitmap;
            if (requestCode == REQUEST_CAMERA) {
                bitmap = (Bitmap) data.getExtras().get("data");
            } else {
                // A gallery answer carries a content URI whose stream is decoded into a Bitmap; a
                // URI that can't be opened throws FileNotFoundException, which is logged below
                // before the activity closes.
                bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
            }
            upload(bitmap);
        } catch (FileNotFoundException e) {
            Log.e("error", e.getMessage(), e);
            finish();
        }
    }

    /**上传图片*/
    private void upload(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        // NO_WRAP keeps the Base64 text on one line, so the form field holds no line breaks.
        final String img = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        // The token is the phone number saved at login; with no login it is the empty default, and
        // the server then refuses the upload.
        final String token = (String) SharedPreferencesUtils.get(this, "mobile", "");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, MyUrl.UPLOAD_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                ImageUploadBean bean = new Gson().fromJson(s, ImageUploadBean.class);
                // The server's message is shown for every parsed answer, whether success or
                // refusal.
                Toast.makeText(ImageSelectActivity.this, bean.getErr_msg(), Toast.LENGTH_SHORT).show();
                // Only err_code "0" counts as success, and comparing from the literal also copes
                // with a missing err_code; on refusal the activity stays open.
                if ("0".equals(bean.getErr_code())) {
                    // loginChange makes UserCenter reload the next time it is shown, and
                    // changeUserCenter is read by other pages to refresh.
                    SharedPreferencesUtils.put(getApplicationContext(), "changeUserCenter", true);
                    SharedPreferencesUtils.put(getApplicationContext(), "loginChange", true);
                    finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network failures and error statuses are only logged: no toast is shown and the
                // activity stays open.
                Log.e("error", volleyError.getMessage(), volleyError);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley sends these as a form-encoded POST body.
                Map<String, String> map = new HashMap<String, String>();
                map.put("token", token);
                map.put("img", img);
                return map;
            }
        };
        Volley.newRequestQueue(this).add(stringRequest);
    }
}
