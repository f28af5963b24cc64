/*
 * Home screen that leads to the fake call setup. onCreate reads the "start" flag from the
 * "general" preferences and finishes when it is true or missing. It then sets up the toolbar and
 * two tiles: one opens FcCallConfig, and the other opens a store listing through a market: link.
 * Back asks for confirmation before closing, and the options menu opens a web page or a store
 * listing.
 */
package com.peldetor.fakecall;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class FcMainActivityGoldappsFc extends AppCompatActivity {

    Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        SharedPreferences pref = getSharedPreferences("general", MODE_PRIVATE);
        boolean start = pref.getBoolean("start", true);
        // finish() does not end onCreate, so the toolbar and listeners below are still set up
        // before the activity closes.
        if (start) {
            finish();
        }

        toolbar = findViewById(R.id.mainToolbar);
        // The toolbar becomes the support action bar, and its title is set right after.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("My: Fake Chats");
        LinearLayout call = findViewById(R.id.call);
        call.setOnClickListener(new CallClickListener());
        findViewById(R.id.greetMe).setOnClickListener(new GreetMeClickListener());
    }

    class EmptyClickListener1 implements View.OnClickListener {
        @Override
        public void onClick(View v) {

        }
    }

    class EmptyClickListener2 implements View.OnClickListener {

        public void onClick(View v) {

        }
    }

    class EmptyClickListener3 implements View.OnClickListener {

        public void onClick(View v) {

        }
    }

    class EmptyClickListener4 implements View.OnClickListener {

        public void onClick(View v) {

        }
    }

    class EmptyClickListener5 implements View.OnClickListener {
        @Override
        public void onClick(View v) {

        }
    }

    class CallClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            startActivity(new Intent(FcMainActivityGoldappsFc.this, FcCallConfig.class));


        }
    }

    class GreetMeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // A market: URI is handled by whichever installed app responds to market: links.
            intent.setData(Uri.parse("market://details?id=com.example.greetingapp"));
            startActivity(intent);
        }
    }

    class CancelClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }
    }

    class ExitClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so back only closes the screen through the dialog's Exit button,
        // which calls finish(). Cancel just dismisses the dialog.
        new AlertDialog.Builder(this, R.style.DialogStyle)
                .setTitle("Exit")
                .setMessage("Are you sure you want to exit?")
                .setPositiveButton("Exit", new ExitClickListener())
                .setNegativeButton("Cancel", new CancelClickListener())
                .show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_options, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Handles the two menu items and passes any other item to the superclass.
        if (itemId == R.id.likeOnFb) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/example-page/")));
            return true;
        } else if (itemId == R.id.rate) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=com.example.chatapp"));
            startActivity(intent);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }

    }
}
