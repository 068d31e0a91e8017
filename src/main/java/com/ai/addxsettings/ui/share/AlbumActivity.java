// Picks one picture from the phone's gallery (the system picker) and returns its uri as the string extra
// "EXTRA_MEDIA_URI" with RESULT_OK; RESULT_CANCELED when nothing was picked. Opened by class name (the QR
// scanner reads a share code from a saved picture).
package com.ai.addxsettings.ui.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class AlbumActivity extends Activity {
    public static final String EXTRA_MEDIA_URI = "EXTRA_MEDIA_URI";
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(pick, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri = data == null ? null : data.getData();
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && uri != null) {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_MEDIA_URI, uri.toString()));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
