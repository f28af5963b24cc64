/*
 * Robolectric tests for FcMainActivityGoldappsFc, opened the way the launcher opens it. open()
 * runs the splash, then builds the main screen from the intent the splash started. Tiles and menu
 * items are checked by the intents they start, using assertOpens for ACTION_VIEW links, and the
 * back press is checked through its exit dialog.
 */
package com.peldetor.fakecall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

/** The main screen, as the launcher opens it. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    static FcMainActivityGoldappsFc open() {
        FcSplashActivity splash = Robolectric.buildActivity(FcSplashActivity.class).setup().get();
        // Running the splash first writes the start flag the main screen needs to stay open.
        return Robolectric.buildActivity(FcMainActivityGoldappsFc.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    static void assertOpens(FcMainActivityGoldappsFc main, String uri) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Compares the full data string, so scheme, host and query must all match exactly.
        assertEquals(uri, intent.getDataString());
    }

    @Test
    public void tilesAndMenuOpenTheirPages() {
        FcMainActivityGoldappsFc main = open();
        main.findViewById(R.id.call).performClick();
        assertEquals(FcCallConfig.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.greetMe).performClick();
        // The greet tile opens a store page through a market URI.
        assertOpens(main, "market://details?id=com.example.greetingapp");

        assertTrue(shadowOf(main).clickMenuItem(R.id.likeOnFb));
        assertOpens(main, "https://www.facebook.com/example-page/");
        assertTrue(shadowOf(main).clickMenuItem(R.id.rate));
        assertOpens(main, "market://details?id=com.example.chatapp");
        // An id that no menu entry uses makes onOptionsItemSelected return false and start
        // nothing.
        assertFalse(main.onOptionsItemSelected(new RoboMenuItem(0x7f7f0001)));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void backAsksBeforeExit() {
        FcMainActivityGoldappsFc main = open();
        main.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exit", shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // An AlertDialog button dismisses the dialog through a posted message, so the looper must
        // idle before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // The negative button keeps the screen open, and the positive button below finishes it.
        assertFalse(main.isFinishing());

        main.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void finishesAtOnceWhenStartIsUnset() {
        // Built without running the splash, so the start preference was never written, the main
        // screen finishes during setup.
        assertTrue(Robolectric.buildActivity(FcMainActivityGoldappsFc.class).setup().get().isFinishing());
    }
}
