/*
 * Turns an alarm from scheduleCall into a fake call. It shows the "time" extra in a toast and
 * starts FcCallActivityGoldappsFc, copying across the name, number, photo, ringtone and id extras.
 */
package com.peldetor.fakecall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

public class FcCallReceiver extends BroadcastReceiver {
 String ringtone;
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle b = intent.getExtras();
        Toast.makeText(context, b.getString("time"), Toast.LENGTH_LONG).show();

        Intent i = new Intent(context, FcCallActivityGoldappsFc.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        i.putExtra("name",b.getString("name"));
        i.putExtra("number",b.getString("number"));
        i.putExtra("photo",b.getString("photo"));
        // getString returns null when no ringtone was picked, so this extra is then null.
        i.putExtra("ringtoneuri",b.getString("ringtoneuri"));
        i.putExtra("id",b.getInt("id"));
        i.putExtra("dif", "dif");
        context.startActivity(i);
    }
}
