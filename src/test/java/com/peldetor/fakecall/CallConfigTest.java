/*
 * Robolectric tests for FcCallConfig, each opening it through open(), which runs the launcher
 * first so the static ad settings hold their launch defaults. They drive the screen with clicks
 * and Robolectric shadows: permission dialogs, the photo and ringtone pickers, call now, and
 * scheduling. For scheduling, the date and time pickers are answered by calling the activity's
 * listener methods directly. Results are read back from started intents, the AlarmManager shadow,
 * the alarms table and shared preferences. Static fields on FcSplashActivity and FcCallConfig keep
 * their values across steps within a test, so tests set them where it matters.
 */
package com.peldetor.fakecall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/** The set-up screen, reached after the launcher has set up the ads. */
@RunWith(RobolectricTestRunner.class)
public class CallConfigTest {

    /**
     * The two storage permissions in the order the screen requests them. assertArrayEquals
     * compares order as well as content.
     */
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * A real drawable from the project resources, loaded by file URI so image loads have actual
     * bitmap bytes to decode. The path is relative to the module directory the tests run from.
     */
    public static final File PNG = new File("src/main/res/drawable/ic_loading.png");
    final Application app = RuntimeEnvironment.getApplication();

    static FcCallConfig open() {
        // Running the splash sets ads to true and adtype to "admob". Clearing its queued start of
        // the main screen means getNextStartedActivity later returns only intents that
        // FcCallConfig starts.
        shadowOf(Robolectric.buildActivity(FcSplashActivity.class).setup().get()).clearNextStartedActivities();
        return Robolectric.buildActivity(FcCallConfig.class).setup().get();
    }

    /** Runs the main looper until done holds, for work that other threads post back (image loads). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 250 times at 20 ms each, about five seconds in all. Each round idles the
        // main looper so callbacks posted from loader threads get to run.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition never held during the polls.
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void opensWithoutActionBarAndWithTheBannerOfTheAdType() {
        FcCallConfig config = open();
        assertFalse(config.getSupportActionBar().isShowing());
        RelativeLayout banner = config.findViewById(R.id.adMobView);
        // With the launch default adtype "admob", the first child of the banner container is an
        // AdMob AdView.
        assertTrue(banner.getChildAt(0) instanceof com.google.android.gms.ads.AdView);

        // Each adtype is checked on a new activity built after the static is changed.
        FcSplashActivity.adtype = "facebook";
        banner = Robolectric.buildActivity(FcCallConfig.class).setup().get().findViewById(R.id.adMobView);
        assertTrue(banner.getChildAt(0) instanceof com.facebook.ads.AdView);

        FcSplashActivity.adtype = "none";
        banner = Robolectric.buildActivity(FcCallConfig.class).setup().get().findViewById(R.id.adMobView);
        // Any other adtype leaves the container with no children.
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void permissionDialogRequestsStorageAndNoClosesTheTask() {
        FcCallConfig config = open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog is not cancelable, so back or an outside tap cannot dismiss it, and the user
        // has to pick Yes or No.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.permissionYes).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(config).getLastRequestedPermission();
        // Request code 100 is the code passed to onRequestPermissionsResult in the next test to
        // reach the screen's handling.
        assertEquals(100, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);

        ShadowDialog.getLatestDialog().findViewById(R.id.permissionNo).performClick();
        // Tapping No finishes the screen.
        assertTrue(config.isFinishing());
    }

    @Test
    public void deniedPermissionAsksAgainThenSendsToSettings() {
        FcCallConfig config = open();
        Dialog first = ShadowDialog.getLatestDialog();
        for (String permission : STORAGE) {
            // With a rationale allowed for both permissions, a denial shows the explanation dialog
            // again, and its Yes requests the permissions again.
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        // -1 is PackageManager.PERMISSION_DENIED, given here for each permission.
        config.onRequestPermissionsResult(100, STORAGE, new int[]{-1, -1});
        Dialog again = ShadowDialog.getLatestDialog();
        // A different dialog instance shows that the denial opened a new dialog rather than
        // leaving the first one up.
        assertNotSame(first, again);
        again.findViewById(R.id.permissionYes).performClick();
        assertEquals(100, shadowOf(config).getLastRequestedPermission().requestCode);

        for (String permission : STORAGE) {
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, false);
        }
        config.onRequestPermissionsResult(100, STORAGE, new int[]{-1, -1});
        ShadowDialog.getLatestDialog().findViewById(R.id.permissionYes).performClick();
        Intent settings = shadowOf(config).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.fromParts("package", app.getPackageName(), null), settings.getData());

        // An unrecognised request code, even with both permissions granted (0), ends in an alert
        // titled "Sorry".
        config.onRequestPermissionsResult(7, STORAGE, new int[]{0, 0});
        assertEquals("Sorry", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void grantedPermissionsShowNoDialog() {
        // Granting the permissions before open means no explanation dialog appears at all.
        shadowOf(app).grantPermissions(STORAGE);
        open();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void photoPickerResultShowsInPhoto() throws Exception {
        FcCallConfig config = open();
        config.findViewById(R.id.photo).performClick();
        // The photo view starts FcPhotoPicker for a result with request code 100. This is the same
        // number as the permission request, but the two arrive through different callbacks.
        ShadowActivity.IntentForResult toPicker = shadowOf(config).getNextStartedActivityForResult();
        assertEquals(100, toPicker.requestCode);

        // The picker is built from the exact intent the screen sent, so it runs as the real flow
        // would.
        FcPhotoPicker picker = Robolectric.buildActivity(FcPhotoPicker.class, toPicker.intent).setup().get();
        Intent toSystem = shadowOf(picker).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, toSystem.getAction());
        assertEquals("image/*", toSystem.getType());
        // Answers the system chooser's request with PNG's file URI.
        shadowOf(picker).receiveResult(toSystem, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(PNG.getAbsoluteFile())));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        // The picker passes the URI on, unchanged, as a string in the path extra.
        assertEquals(Uri.fromFile(PNG.getAbsoluteFile()).toString(), result.getStringExtra("path"));

        ImageView photo = config.findViewById(R.id.photo);
        // Delivering the picker's result to the screen starts an asynchronous image load, and
        // waitFor polls until the view holds a decoded bitmap.
        shadowOf(config).receiveResult(toPicker.intent, Activity.RESULT_OK, result);
        waitFor(() -> photo.getDrawable() instanceof BitmapDrawable);

        // A second picker, cancelled by the chooser with null data, must report RESULT_CANCELED.
        FcPhotoPicker cancelled = Robolectric.buildActivity(FcPhotoPicker.class, toPicker.intent).setup().get();
        shadowOf(cancelled).receiveResult(shadowOf(cancelled).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
    }

    @Test
    public void pickedRingtoneNamesTheButtonAndGoesIntoTheCall() {
        Uri tone = Uri.parse("content://media/internal/audio/media/7");
        // Robolectric's MediaPlayer needs media info for a data source before it can prepare it,
        // so this registers a 1000 ms duration for the tone.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, tone), new ShadowMediaPlayer.MediaInfo(1000, 0));
        FcCallConfig config = open();
        Button button = config.findViewById(R.id.ringtone);
        button.performClick();
        ShadowActivity.IntentForResult toPicker = shadowOf(config).getNextStartedActivityForResult();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, toPicker.intent.getAction());
        // Request code 1 is used for the ringtone picker, distinct from the 100 used for the
        // photo.
        assertEquals(1, toPicker.requestCode);

        shadowOf(config).receiveResult(toPicker.intent, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
        // The button shows the tone's title with one leading space.
        assertEquals(" " + FcCallConfig.ringTone.getTitle(config), button.getText().toString());
        config.findViewById(R.id.start).performClick();
        // Once a ringtone is picked, the call-now intent carries its URI as a string.
        assertEquals(tone.toString(), shadowOf(config).getNextStartedActivity().getStringExtra("ringtoneuri"));
    }

    @Test
    public void callNowOpensTheCallScreenWhateverTheAds() {
        FcCallConfig config = open();
        ((EditText) config.findViewById(R.id.name)).setText("Ann");
        ((EditText) config.findViewById(R.id.number)).setText("555 0101");
        // Sets a Facebook interstitial so the "facebook" row below has an object to use.
        FcSplashActivity.interstitialAd = new com.facebook.ads.InterstitialAd(config, "");
        // Each row is an ads flag and an adtype: AdMob, Facebook, and ads off. Every row must
        // still open the call screen.
        String[][] settings = {{"true", "admob"}, {"true", "facebook"}, {"false", "none"}};
        for (String[] setting : settings) {
            FcSplashActivity.ads = Boolean.parseBoolean(setting[0]);
            FcSplashActivity.adtype = setting[1];
            config.findViewById(R.id.start).performClick();
            Intent call = shadowOf(config).getNextStartedActivity();
            assertEquals(FcCallActivityGoldappsFc.class.getName(), call.getComponent().getClassName());
            assertEquals("Ann", call.getStringExtra("name"));
            assertEquals("555 0101", call.getStringExtra("number"));
            assertEquals("false", call.getStringExtra("photo"));
            // No ringtone was picked, so no ringtoneuri extra is sent. No photo was picked, so the
            // photo extra is "false".
            assertFalse(call.hasExtra("ringtoneuri"));
        }
        FcSplashActivity.ads = true;
        // With ads on, an adtype the screen does not handle starts nothing.
        FcSplashActivity.adtype = "other";
        config.findViewById(R.id.start).performClick();
        assertNull(shadowOf(config).getNextStartedActivity());
    }

    /** Taps schedule, then answers the date and time pickers as they do. */
    static void schedule(FcCallConfig config, int year, int month, int day, int hour, int minute) {
        config.findViewById(R.id.schedule).performClick();
        // Idling lets the date picker fragment commit so it can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog date = (DatePickerDialog) config.getSupportFragmentManager().findFragmentByTag("DatePickerDialog");
        // Calls the listener method instead of tapping the dialog. The month is 0-based, as in
        // Calendar.
        config.onDateSet(date, year, month, day);
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) config.getSupportFragmentManager().findFragmentByTag("TimePickerDialog");
        // Seconds are passed as 0, and this call is the one that schedules the alarm.
        config.onTimeSet(time, hour, minute, 0);
    }

    @Test
    public void scheduleSetsExactAlarmAndStoresTheCall() {
        FcCallConfig config = open();
        ((EditText) config.findViewById(R.id.name)).setText("Ann");
        ((EditText) config.findViewById(R.id.number)).setText("555 0101");
        // Using next year keeps the chosen date in the future whenever the test runs.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        schedule(config, year, 5, 15, 14, 30);

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Activity.ALARM_SERVICE)).peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // Month 5 is June, since Calendar months are 0-based. The trigger must equal that local
        // time to the millisecond, with type RTC_WAKEUP.
        assertEquals(new GregorianCalendar(year, 5, 15, 14, 30).getTimeInMillis(), alarm.getTriggerAtMs());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(FcCallReceiver.class.getName(), fired.getComponent().getClassName());
        // The time text is hour, minute, day, upper-case English month abbreviation and year. For
        // example, hour 14, minute 30, day 15, month 5 gives "14 30 15 JUN" followed by the year.
        String when = "14 30 15 JUN " + year;
        assertEquals(when, fired.getStringExtra("time"));
        assertEquals("Ann", fired.getStringExtra("name"));
        assertEquals(when, ((Button) config.findViewById(R.id.schedule)).getText().toString());

        try (Cursor row = new FcMyDatabase(app, null).getReadableDatabase().rawQuery(
                "SELECT id, type, time, name, number, photo FROM alarms", null)) {
            assertTrue(row.moveToFirst());
            // The row's id equals the id extra on the alarm intent, which ties the stored call to
            // its alarm.
            assertEquals(fired.getIntExtra("id", 0), row.getInt(0));
            assertEquals("Call", row.getString(1));
            assertEquals(when, row.getString(2));
            assertEquals("Ann", row.getString(3));
            assertEquals("555 0101", row.getString(4));
            // The type is "Call", and the photo is "false" when no picture was chosen.
            assertEquals("false", row.getString(5));
        }
        // After one open and one schedule, the callTimes counter reads 2.
        assertEquals(2, app.getSharedPreferences("callTimes", 0).getInt("times", 0));
    }

    @Test
    public void photoPrefFollowsPhotoCheck() {
        FcCallConfig config = open();
        // picData holds the screen's picked-photo URI, set here without going through the picker.
        config.picData = "content://media/external/images/media/3";
        schedule(config, Calendar.getInstance().get(Calendar.YEAR) + 1, 0, 2, 9, 5);
        // photoCheck has not been touched yet, so with it in its starting state the picked URI is
        // saved under the key photo.
        assertEquals(config.picData, app.getSharedPreferences("photo", 0).getString("photo", null));
        ((CheckBox) config.findViewById(R.id.photoCheck)).setChecked(false);
        schedule(config, Calendar.getInstance().get(Calendar.YEAR) + 1, 0, 2, 9, 5);
        // Once the box is unchecked, the stored value is the string "false", the same value the
        // call screen treats as no photo.
        assertEquals("false", app.getSharedPreferences("photo", 0).getString("photo", null));
        // Both alarms remain scheduled, so the second schedule did not cancel or replace the
        // first.
        assertEquals(2, shadowOf((AlarmManager) app.getSystemService(Activity.ALARM_SERVICE)).getScheduledAlarms().size());
        // Two schedules give 3, one more than the 2 after a single schedule, so each schedule adds
        // one to the counter.
        assertEquals(3, app.getSharedPreferences("callTimes", 0).getInt("times", 0));
    }

    @Test
    public void todayAllowsOnlyLaterTimes() {
        FcCallConfig config = open();
        Calendar now = Calendar.getInstance();
        config.onDateSet(null, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog today = (TimePickerDialog) config.getSupportFragmentManager().findFragmentByTag("TimePickerDialog");
        // For today's date, the time picker rejects midnight, a time already past.
        assertTrue(today.isOutOfRange(new Timepoint(0, 0)));

        config.onDateSet(null, now.get(Calendar.YEAR) + 1, 0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog later = (TimePickerDialog) config.getSupportFragmentManager().findFragmentByTag("TimePickerDialog");
        // For a future date, midnight is selectable.
        assertFalse(later.isOutOfRange(new Timepoint(0, 0)));
    }

    @Test
    public void scheduleParsesTheMonthInAnyLocale() {
        FcCallConfig config = open();
        Locale locale = Locale.getDefault();
        // With a French default locale, scheduling must still give the same trigger time and show
        // no error toast.
        Locale.setDefault(Locale.FRENCH);
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        try {
            schedule(config, year, 5, 15, 14, 30);
        } finally {
            // Restored in finally so a failure cannot leave French as the default for later tests.
            Locale.setDefault(locale);
        }
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(new GregorianCalendar(year, 5, 15, 14, 30).getTimeInMillis(),
                shadowOf((AlarmManager) app.getSystemService(Activity.ALARM_SERVICE)).peekNextScheduledAlarm().getTriggerAtMs());
    }

    @Test
    public void isOnlineFollowsTheActiveNetwork() {
        FcCallConfig config = open();
        assertTrue(config.isOnline());
        // The default shadow reports a connected active network, and clearing it makes isOnline
        // return false.
        shadowOf((ConnectivityManager) app.getSystemService(Activity.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(config.isOnline());
    }
}
