/*
 * Robolectric tests that follow a call from the armed alarm to the call screen and through its
 * buttons. The first test schedules through FcCallConfig, takes the saved intent out of the
 * alarm's PendingIntent and hands it to FcCallReceiver. The other tests build
 * FcCallActivityGoldappsFc straight from an intent made by call(). device() runs before each test
 * so the Ringtone can actually play under Robolectric.
 */
package com.peldetor.fakecall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The alarm that schedule armed opens the call screen, which rings, answers and ends. */
@RunWith(RobolectricTestRunner.class)
public class CallFlowTest {

    final Application app = RuntimeEnvironment.getApplication();
    final Uri tone = Uri.parse("content://media/internal/audio/media/7");

    @Before
    public void device() {
        ((AudioManager) app.getSystemService(Application.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        for (Uri uri : new Uri[]{tone, Settings.System.DEFAULT_RINGTONE_URI}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), new ShadowMediaPlayer.MediaInfo(30000, 0));
        }
    }

    static Intent call(String photo, String ringtoneUri) {
        // Builds the extras the call screen reads. A null ringtoneUri is stored as a null value,
        // which getString returns as null, just as if the extra were absent.
        return new Intent().putExtra("name", "Ann").putExtra("number", "555 0101")
                .putExtra("photo", photo).putExtra("ringtoneuri", ringtoneUri);
    }

    @Test
    public void firedAlarmToastsAndOpensTheCallScreen() {
        FcCallConfig config = CallConfigTest.open();
        ((EditText) config.findViewById(R.id.name)).setText("Ann");
        ((EditText) config.findViewById(R.id.number)).setText("555 0101");
        // RingToneUri is set directly, skipping the ringtone picker. scheduleCall takes the
        // trigger time in milliseconds and the display text.
        config.RingToneUri = tone;
        // One minute ahead keeps the alarm in the future, and the text is what the receiver later
        // shows.
        config.scheduleCall(System.currentTimeMillis() + 60000, "14 30 15 JUN 2030");
        Intent fired = shadowOf(shadowOf((AlarmManager) app.getSystemService(Application.ALARM_SERVICE))
                .peekNextScheduledAlarm().operation).getSavedIntent();

        // The receiver is called directly with the saved intent, in place of AlarmManager
        // delivering it.
        new FcCallReceiver().onReceive(app, fired);
        // The receiver toasts the time text carried by the alarm.
        assertEquals("14 30 15 JUN 2030", ShadowToast.getTextOfLatestToast());
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(FcCallActivityGoldappsFc.class.getName(), opened.getComponent().getClassName());
        assertEquals("Ann", opened.getStringExtra("name"));
        assertEquals("555 0101", opened.getStringExtra("number"));
        assertEquals("false", opened.getStringExtra("photo"));
        assertEquals(tone.toString(), opened.getStringExtra("ringtoneuri"));
        // The two different defaults, 0 and 1, make the check fail if either intent lacks the id.
        assertEquals(fired.getIntExtra("id", 0), opened.getIntExtra("id", 1));
    }

    @Test
    public void callScreenRingsAnswersAndEnds() throws Exception {
        // A real file URI, so Glide has an image to decode.
        String png = Uri.fromFile(CallConfigTest.PNG.getAbsoluteFile()).toString();
        FcCallActivityGoldappsFc screen = Robolectric.buildActivity(FcCallActivityGoldappsFc.class, call(png, tone.toString())).setup().get();
        assertEquals("Ann", ((TextView) screen.findViewById(R.id.callerName)).getText().toString());
        assertEquals("555 0101", ((TextView) screen.findViewById(R.id.callerNumber)).getText().toString());
        ImageView photo = screen.findViewById(R.id.callerPhoto);
        // Glide decodes off the main thread, so waitFor idles the looper until the bitmap is set.
        CallConfigTest.waitFor(() -> photo.getDrawable() instanceof BitmapDrawable);
        assertEquals(tone, screen.ringtone.getUri());
        // The ringtone is already playing right after creation, before any tap.
        assertTrue(screen.ringtone.isPlaying());

        screen.findViewById(R.id.answer).performClick();
        // Answer silences the tone, shows the timer, hides itself and relabels Decline as End.
        assertFalse(screen.ringtone.isPlaying());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.timer).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.answer).getVisibility());
        TextView end = screen.findViewById(R.id.decline);
        assertEquals("End", end.getText().toString());
        end.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void declineWithNoRingtoneNorPhoto() {
        FcCallActivityGoldappsFc screen = Robolectric.buildActivity(FcCallActivityGoldappsFc.class, call("false", null)).setup().get();
        // With "false" as the photo, Glide is never called and the layout's GradientDrawable
        // stays.
        assertTrue(((ImageView) screen.findViewById(R.id.callerPhoto)).getDrawable() instanceof GradientDrawable);
        // A null ringtoneuri falls back to the default ringtone URI.
        assertEquals(Settings.System.DEFAULT_RINGTONE_URI, screen.ringtone.getUri());
        assertTrue(screen.ringtone.isPlaying());

        screen.findViewById(R.id.decline).performClick();
        assertFalse(screen.ringtone.isPlaying());
        // Declining without answering both silences the tone and finishes the screen.
        assertTrue(screen.isFinishing());
    }
}
