/*
 * Shows a fake incoming call built from the intent extras and plays a ringtone until the user
 * acts. onCreate fills the caller views and starts the ringtone, then wires Answer and Decline.
 * Both listeners share the ringtone and timer fields, and both go through stopRinging, so the tone
 * ends whichever button is tapped first.
 */
package com.peldetor.fakecall;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

/**
 * The incoming call screen, opened by FcCallConfig's start button and by FcCallReceiver. It rings
 * with "ringtoneuri", or the default ringtone when that extra is absent. Answer stops the ringing
 * and runs the call timer; Decline, which reads End once answered, stops it and closes the screen.
 */
public class FcCallActivityGoldappsFc extends AppCompatActivity {

    Ringtone ringtone;
    Chronometer timer;
    Button answer, decline;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_screen);
        // Name, number, photo and ringtoneuri are all read from this one bundle.
        Bundle b = getIntent().getExtras();
        ((TextView) findViewById(R.id.callerName)).setText(b.getString("name"));
        ((TextView) findViewById(R.id.callerNumber)).setText(b.getString("number"));
        String photo = b.getString("photo");
        // The string "false" in the photo extra means no picture, which the set-up screen sends
        // when its photo box is off. In that case the layout's own drawable stays.
        if (photo != null && !photo.equals("false")) {
            Glide.with(this).load(photo).into((ImageView) findViewById(R.id.callerPhoto));
        }

        String ringtoneUri = b.getString("ringtoneuri");
        // A missing ringtoneuri extra falls back to the system default ringtone. For example, Call
        // now with no ringtone picked sends no such extra.
        Uri uri = ringtoneUri != null ? Uri.parse(ringtoneUri)
                : RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        ringtone = RingtoneManager.getRingtone(this, uri);
        // getRingtone can return null when nothing resolves, so both play and stopRinging check it
        // first.
        if (ringtone != null) {
            ringtone.play();
        }

        timer = findViewById(R.id.timer);
        answer = findViewById(R.id.answer);
        decline = findViewById(R.id.decline);
        answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopRinging();
                answer.setVisibility(View.GONE);
                decline.setText("End");
                timer.setVisibility(View.VISIBLE);
                // The base is reset to the current time when the call is answered, so the
                // chronometer counts talk time from zero rather than from when the screen opened.
                timer.setBase(SystemClock.elapsedRealtime());
                timer.start();
            }
        });
        decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopRinging();
                // Stopping a chronometer that never started does nothing, so one listener serves
                // both Decline before answering and End after.
                timer.stop();
                finish();
            }
        });
    }

    /**
     * Used by both buttons. It is null-safe because the ringtone may not have resolved in
     * onCreate.
     */
    void stopRinging() {
        if (ringtone != null) {
            ringtone.stop();
        }
    }
}
