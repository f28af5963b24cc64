/*
 * Acts as a go-between: onCreate asks for any image with ACTION_GET_CONTENT, and onActivityResult
 * turns the answer into this activity's own result, then finishes.
 */
package com.peldetor.fakecall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Asks the system for an image and returns the chosen image's URI string in the "path" extra.
 */
public class FcPhotoPicker extends Activity {

    static final int RQS_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The chooser opens only on first creation, so a recreated activity waits for the pending
        // result instead of opening a second chooser.
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, RQS_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel, missing data or a null URI all become RESULT_CANCELED with no intent.
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            setResult(RESULT_OK, new Intent().putExtra("path", data.getData().toString()));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
