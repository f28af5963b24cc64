/*
 * Starts the app as Android would, through FcSplashActivity, and checks what the splash leaves
 * behind. It then opens the main screen from the intent the splash sent. The visible texts of the
 * main screen are collected into a printed report, which records the layout without asserting on
 * it.
 */
package com.peldetor.fakecall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher, followed to the screen it opens, as Android would start the app. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherOpensMainScreen() {
        FcSplashActivity splash = Robolectric.buildActivity(FcSplashActivity.class).setup().get();
        Context context = RuntimeEnvironment.getApplication();
        // The default of true makes this fail if the splash never wrote start.
        assertFalse(context.getSharedPreferences("general", 0).getBoolean("start", true));
        assertTrue(FcSplashActivity.ads);
        assertEquals("admob", FcSplashActivity.adtype);
        assertTrue(splash.isFinishing());

        // The main screen is built from the splash's own intent, so it sees the same launch state
        // as on a device.
        Intent next = shadowOf(splash).getNextStartedActivity();
        FcMainActivityGoldappsFc main = Robolectric.buildActivity(FcMainActivityGoldappsFc.class, next)
                .setup().get();
        assertFalse(main.isFinishing());
        assertEquals("My: Fake Chats", main.getSupportActionBar().getTitle());

        StringBuilder shown = new StringBuilder("Screen: " + main.getClass().getSimpleName());
        // The walk starts from the root view, so texts outside the content layout are included
        // too.
        collectTexts(main.findViewById(R.id.call).getRootView(), shown);
        System.out.println(shown);
    }

    private static void collectTexts(View view, StringBuilder out) {
        // Recurses depth-first. A TextView, including subclasses such as Button, is printed when
        // visible and non-empty and is never descended into. The visibility check applies only to
        // TextViews, so a hidden ViewGroup is still walked and its visible texts are printed.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            out.append("\n").append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
