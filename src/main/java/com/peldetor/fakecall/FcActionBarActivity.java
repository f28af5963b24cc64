package com.peldetor.fakecall;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens.
 */
public class FcActionBarActivity extends AppCompatActivity {
}
