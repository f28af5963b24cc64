/*
 * Lets the user set up a fake incoming call, either started at once or scheduled for a chosen
 * moment. On creation it asks for the storage permissions through a custom dialog, which comes
 * back through onRequestPermissionsResult until the permissions are granted or the app closes. It
 * also shows a banner chosen by FcSplashActivity.adtype. Scheduling runs from the schedule button
 * through the date picker, onDateSet, the time picker and onTimeSet into scheduleCall, and
 * dateString carries the date text between the two picker callbacks. The photo and ringtone
 * pickers report back through onActivityResult into picData and RingToneUri, and both the start
 * button and scheduleCall put these into the call extras.
 */
package com.peldetor.fakecall;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NavUtils;

import com.bumptech.glide.Glide;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the listener for both pickers, so the date and time dialogs call back into onDateSet
 * and onTimeSet on this instance.
 */
public class FcCallConfig extends AppCompatActivity implements
        DatePickerDialog.OnDateSetListener,
        TimePickerDialog.OnTimeSetListener {

    Button schedule, start, btn_ringtone;
    EditText name, number;
    ImageView photo;
    public static String TAG = "FcCallConfig";
    CheckBox photoCheck;
    /**
     * picData holds the chosen photo path, or the text "false" until a picture is picked.
     * dateString first holds the date part from onDateSet, and onTimeSet then puts the time in
     * front of it.
     */
    String picData, dateString;
    Toolbar toolbar;
    /**
     * Request code for the ringtone picker. It differs from 100, which the photo picker uses, so
     * onActivityResult can tell the two results apart.
     */
    final int RQS_RINGTONEPICKER = 1;
    /**
     * ringTone is static, so the last picked ringtone stays set beyond this instance. RingToneUri
     * stays null until a ringtone is picked, and while it is null the "ringtoneuri" extra is left
     * out.
     */
    public static Ringtone ringTone;
    public Uri RingToneUri = null;

    /**
     * Passed to FcPhotoPicker as its "colorPrimary" and "colorPrimaryDark" extras.
     */
    int colorPrimary = Color.parseColor("#555555");
    int colorPrimaryDark = Color.parseColor("#000000");


    /**
     * Set by onRequestPermissionsResult. When it is true, the Yes button of the permission dialog
     * opens the app settings page instead of asking again.
     */
    boolean flag = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_config);
        // Runs on every creation, so the permission dialog appears each time the activity is
        // created while a storage permission is missing.
        checkPermission();
        getSupportActionBar().hide();

        // A banner is added only when adtype is exactly "facebook" or "admob". Any other value
        // leaves adMobView empty.
        if (FcSplashActivity.adtype.equals("facebook")) {
            AdView adView = new AdView(FcCallConfig.this, FcSplashActivity.fbanner, AdSize.BANNER_HEIGHT_50);
            RelativeLayout adbanner = findViewById(R.id.adMobView);
            adbanner.addView(adView);
            adView.loadAd();
        } else if (FcSplashActivity.adtype.equals("admob")) {
            RelativeLayout adbanner = findViewById(R.id.adMobView);
            com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(FcCallConfig.this);
            adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            adView.setAdUnitId(FcSplashActivity.gbanner);
            adbanner.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

        }

        schedule = findViewById(R.id.schedule);
        btn_ringtone = findViewById(R.id.ringtone);
        start = findViewById(R.id.start);
        start.setOnClickListener(new StartClickListener());
        name = findViewById(R.id.name);
        number = findViewById(R.id.number);
        photoCheck = findViewById(R.id.photoCheck);
        photo = findViewById(R.id.photo);
        // The text "false" stands for no photo, and it is passed on as the "photo" extra until a
        // picture is chosen.
        picData = "false";
        photo.setOnClickListener(new PhotoClickListener());
        schedule.setOnClickListener(new ScheduleClickListener());
        btn_ringtone.setOnClickListener(new RingtoneClickListener());
    }

    /**
     * On Android 6.0 and later, this collects the storage permissions not yet granted. If any are
     * missing, it shows a dialog that cannot be cancelled by the back key or an outside touch.
     * Below 6.0, or when both permissions are held, it shows nothing.
     */
    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permission = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(FcCallConfig.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                permission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(FcCallConfig.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                permission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            if (permission.size() > 0) {
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dailog_permission);
                dialog.setCancelable(false);
                Window window = dialog.getWindow();
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                TextView permissionNo = dialog.findViewById(R.id.permissionNo);
                permissionNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        dialog.cancel();
                        // Declining closes this activity and every activity below it in the task,
                        // so the screen cannot be used without the permissions.
                        finishAffinity();
                    }
                });
                TextView permissionYes = dialog.findViewById(R.id.permissionYes);
                permissionYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // After a permanent denial only the app settings screen can grant the permissions
                        if (flag) {
                            dialog.dismiss();
                            dialog.cancel();
                            Intent callPermission = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            callPermission.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Points the settings screen at this app's own package.
                            callPermission.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(callPermission);
                        } else {
                            dialog.dismiss();
                            dialog.cancel();
                            // Request code 100 sends the answer to onRequestPermissionsResult.
                            FcCallConfig.this.requestPermissions(permission.toArray(new String[permission.size()]), 100);
                        }
                    }
                });
                dialog.show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request from checkPermission, which uses code 100, goes through this loop. Any
        // other request code shows the "Sorry" dialog.
        if (requestCode == 100) {
            List<String> permissionResultDenied = new ArrayList<>();
            // An empty result array, as delivered when the request is cancelled, gives no denial,
            // so no new dialog follows.
            if (grantResults != null && grantResults.length > 0) {
                for (int j = 0; j < grantResults.length; j++) {
                    Log.e("In Permission", " BottomTabActivity " + permissions[j] + " result " + grantResults[j]);
                    if (grantResults[j] == PackageManager.PERMISSION_GRANTED) {
                        Log.e("sss", "fdg" + grantResults[j]);
                    } else if (grantResults[j] == PackageManager.PERMISSION_DENIED) {
                        permissionResultDenied.add(permissions[j]);
                    }
                }
            }

            // After a denial, a false rationale flag means "don't ask again" was chosen, so flag
            // switches the next dialog to the settings page. flag keeps the value of the last denied
            // entry, and checkPermission then opens one dialog for all of them.
            if (permissionResultDenied.size() > 0) {
                // Example: if the first denied permission returns false (don't ask again) and the
                // second returns true, flag ends false, and the next Yes asks again instead of
                // opening settings.
                for (int j = 0; j < permissionResultDenied.size(); j++) {
                    if (!shouldShowRequestPermissionRationale(permissionResultDenied.get(j))) {
                        flag = true;
                    } else {
                        flag = false;
                    }
                }
                // checkPermission reads the live state again, so permissions granted in this round
                // drop out of the next dialog. When none are left, no dialog appears.
                checkPermission();
            }
        } else {

            AlertDialog.Builder builder = new AlertDialog.Builder(FcCallConfig.this);
            builder.setTitle("Sorry");
            builder.setCancelable(false);
            builder.setMessage("Please give all permission");
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finishAffinity();
                }
            });
            builder.show();
        }
    }

    /**
     * Schedules one exact wake-up alarm at dateSelected, given in milliseconds since the epoch,
     * that fires FcCallReceiver. It then records the call as an FcAlarm through FcMyDatabase and
     * raises the "times" counter. The date text is only shown on the schedule button and sent as
     * the "time" extra.
     */
    public void scheduleCall(long dateSelected, final String date) {
        SharedPreferences pref = getSharedPreferences("callTimes", MODE_PRIVATE);
        // The counter is read with a default of 1, so the first stored value is 2.
        int callTimes = pref.getInt("times", 1);
        SharedPreferences.Editor sp = getSharedPreferences("photo", MODE_PRIVATE).edit();
        // The photo checkbox decides only what goes into the "photo" preference: picData when
        // ticked, "false" otherwise.
        if (photoCheck.isChecked()) {
            sp.putString("photo", picData);

        } else {
            sp.putString("photo", "false");
        }
        sp.apply();
        FcMyDatabase db = new FcMyDatabase(this, null);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // The cast keeps the low 32 bits of the clock, so the value can be negative. The same
        // value serves as the request code, the "id" extra and the FcAlarm id.
        int id = (int) System.currentTimeMillis();
        Intent intent = new Intent(this, FcCallReceiver.class);
        intent.putExtra("name", name.getText().toString());
        intent.putExtra("number", number.getText().toString());
        intent.putExtra("photo", picData);
        if (RingToneUri != null) {
            intent.putExtra("ringtoneuri", RingToneUri.toString());
        }
        intent.putExtra("id", id);
        intent.putExtra("time", date);
        // Extras set here are read back by FcCallReceiver under the same keys. "ringtoneuri" is
        // absent when no ringtone was picked. The id is the request code, so each scheduled call
        // keeps its own alarm.
        PendingIntent p = PendingIntent.getBroadcast(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // RTC_WAKEUP counts wall-clock time and wakes the device if it is asleep. setExact asks
        // for delivery at that time, not within a batched window.
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, dateSelected, p);
        schedule.setText(date);
        FcAlarm a = new FcAlarm();
        a.setId(id);
        a.setType("Call");
        // Here dateString holds the same text as date, because onTimeSet passes dateString itself.
        a.setTime(dateString);
        a.setName(name.getText().toString());
        a.setNumber(number.getText().toString());
        a.setPhoto(picData);
        db.addAlarm(a);
        // Hides the keyboard. getCurrentFocus returns null when no view has focus, hence the
        // check.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (this.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("times", callTimes + 1);
        editor.apply();
    }

    /**
     * Indexed by the zero-based month from the date picker. The entries must stay the three-letter
     * English names so that the parse in onTimeSet accepts them.
     */
    String[] months = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        String day = String.format("%02d", dayOfMonth);
        dateString = day + " " + months[monthOfYear]
                + " " + year;
        Calendar now = Calendar.getInstance();
        TimePickerDialog tpd = TimePickerDialog.newInstance(FcCallConfig.this, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), false);
        // When today is picked, the earliest allowed time is one minute from now. At 14:59, minute
        // becomes 60, so the minimum is hour 15, minute 0, with 5 as the seconds argument.
        if (dayOfMonth == now.get(Calendar.DAY_OF_MONTH) && monthOfYear == now.get(Calendar.MONTH) && year == now.get(Calendar.YEAR)) {
            int minute = now.get(Calendar.MINUTE) + 1;
            tpd.setMinTime(now.get(Calendar.HOUR_OF_DAY) + minute / 60, minute % 60, 5);
        }
        tpd.setOkText("Schedule");
        tpd.setCancelText("Cancel");
        tpd.show(getSupportFragmentManager(), "TimePickerDialog");
    }

    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        String hour = String.format("%02d", hourOfDay);
        String min = String.format("%02d", minute);
        // Resulting format: "HH mm dd MMM yyyy"
        dateString = hour + " " + min
                + " " + dateString;
        try {
            // Below KitKat nothing is parsed, and no call is scheduled.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // The words in months are English short month names, so the parse uses English
                // whatever the device locale. The parse uses the device time zone.
                SimpleDateFormat sdf = new SimpleDateFormat("HH mm dd MMM yyyy", Locale.ENGLISH);
                long date = sdf.parse(dateString).getTime();
                scheduleCall(date, dateString);
            }
        } catch (ParseException e) {
            Toast.makeText(this, "Unable to parse date", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            picData = data.getStringExtra("path");
            Glide.with(this).load(picData).into(photo);

        }
        if (requestCode == RQS_RINGTONEPICKER && resultCode == Activity.RESULT_OK) {
            // The picked ringtone's title replaces the button text, and the Ringtone object is
            // kept in the static ringTone.
            RingToneUri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            ringTone = RingtoneManager.getRingtone(getApplicationContext(), RingToneUri);
            Log.d("MyLog", "Sel Uri "+RingToneUri);
            btn_ringtone.setText(" "+ringTone.getTitle(FcCallConfig.this));
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            NavUtils.navigateUpFromSameTask(this);
        }
        return true;
    }

    /**
     * Every branch opens FcPhotoPicker with request code 100. When ads are on and an interstitial
     * is loaded, the ad is shown right after the picker starts; otherwise the picker opens alone.
     */
    class PhotoClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (!FcSplashActivity.ads) {
                Intent intent = new Intent(FcCallConfig.this, FcPhotoPicker.class);
                intent.putExtra("colorPrimary", colorPrimary);
                intent.putExtra("colorPrimaryDark", colorPrimaryDark);
                startActivityForResult(intent, 100);
            } else if (FcSplashActivity.adtype.equals("facebook")) {
                if (FcSplashActivity.interstitialAd.isAdLoaded()) {
                    Intent intent = new Intent(FcCallConfig.this, FcPhotoPicker.class);
                    intent.putExtra("colorPrimary", colorPrimary);
                    intent.putExtra("colorPrimaryDark", colorPrimaryDark);
                    startActivityForResult(intent, 100);
                    FcSplashActivity.interstitialAd.show();
                } else {
                    Intent intent = new Intent(FcCallConfig.this, FcPhotoPicker.class);
                    intent.putExtra("colorPrimary", colorPrimary);
                    intent.putExtra("colorPrimaryDark", colorPrimaryDark);
                    startActivityForResult(intent, 100);
                }

            } else if (FcSplashActivity.adtype.equals("admob")) {
                if (FcSplashActivity.interstitialAd1.isLoaded()) {
                    Intent intent = new Intent(FcCallConfig.this, FcPhotoPicker.class);
                    intent.putExtra("colorPrimary", colorPrimary);
                    intent.putExtra("colorPrimaryDark", colorPrimaryDark);
                    startActivityForResult(intent, 100);
                    FcSplashActivity.interstitialAd1.show();
                } else {
                    Intent intent = new Intent(FcCallConfig.this, FcPhotoPicker.class);
                    intent.putExtra("colorPrimary", colorPrimary);
                    intent.putExtra("colorPrimaryDark", colorPrimaryDark);
                    startActivityForResult(intent, 100);
                }
            }
        }
    }

    /**
     * Starts the call screen at once, with the same extras FcCallReceiver builds for a scheduled
     * call. The ad rules are the same as in PhotoClickListener.
     */
    class StartClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent i = new Intent(FcCallConfig.this, FcCallActivityGoldappsFc.class);
            // Uses the same NEW_TASK flag that FcCallReceiver sets when it starts this screen.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("name", name.getText().toString());
            i.putExtra("number", number.getText().toString());
            i.putExtra("photo", picData);
            if (RingToneUri != null) {
                i.putExtra("ringtoneuri", RingToneUri.toString());
            }
            // Uses the same int cast of the clock as scheduleCall, but an immediate call gets no
            // alarm and no database entry.
            i.putExtra("id", (int) System.currentTimeMillis());
            i.putExtra("dif", "dif");


            if (!FcSplashActivity.ads) {
                startActivity(i);
            } else if (FcSplashActivity.adtype.equals("facebook")) {
                if (FcSplashActivity.interstitialAd.isAdLoaded()) {
                    startActivity(i);
                    FcSplashActivity.interstitialAd.show();

                } else {
                    startActivity(i);
                }

            } else if (FcSplashActivity.adtype.equals("admob")) {
                if (FcSplashActivity.interstitialAd1.isLoaded()) {
                    startActivity(i);
                    FcSplashActivity.interstitialAd1.show();

                } else {
                    startActivity(i);

                }
            }
        }
    }

    /**
     * Opens the system ringtone picker, listing both ringtones and notification sounds because the
     * two types are OR-ed. Its default entry maps to the default notification sound.
     */
    class RingtoneClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE | RingtoneManager.TYPE_NOTIFICATION);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            startActivityForResult(intent, RQS_RINGTONEPICKER);
        }
    }

    /**
     * Returns true when an active network is connected or connecting, and false when there is no
     * active network.
     */
    public boolean isOnline() {
        ConnectivityManager connMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    /**
     * Starts the scheduling chain: the date picker opens on today's date and answers through
     * onDateSet.
     */
    class ScheduleClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            Calendar calendar = Calendar.getInstance();
            DatePickerDialog mDPD = DatePickerDialog.newInstance(FcCallConfig.this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            mDPD.setMinDate(calendar); // disable previous dates
            mDPD.show(getSupportFragmentManager(), "DatePickerDialog");
            mDPD.setOkText("Next");
            mDPD.setCancelText("Cancel");
        }

    }
}
