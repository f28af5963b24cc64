/*
 * Runs once at launch. It fills the static ad fields that other screens read, starts an
 * interstitial load, writes the start flag, then hands off to the main screen and finishes. The
 * statics live as long as the process, so tests change them directly.
 */
package com.peldetor.fakecall;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;

/**
 * The launcher. Sets up the ad settings read by FcCallConfig and loads the AdMob interstitial,
 * then lets the main screen stay open by storing "start" = false, and opens it.
 */
public class FcSplashActivity extends Activity {

    public static boolean ads;
    public static String adtype, fbanner, gbanner;
    public static com.facebook.ads.InterstitialAd interstitialAd;
    public static com.google.android.gms.ads.InterstitialAd interstitialAd1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These defaults select AdMob, and the set-up screen reads adtype to pick its banner.
        ads = true;
        adtype = "admob";
        interstitialAd1 = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd1.loadAd(new AdRequest.Builder().build());

        SharedPreferences.Editor editor = getSharedPreferences("general", MODE_PRIVATE).edit();
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // the main screen already sees the flag when it reads it.
        editor.putBoolean("start", false);
        editor.apply();
        startActivity(new Intent(this, FcMainActivityGoldappsFc.class));
        finish();
    }
}
