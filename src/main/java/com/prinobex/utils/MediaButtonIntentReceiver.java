/*
 * Turns a media button press into a toggle request for PlayerService, sent only while a
 * PlayerService instance exists.
 */
package com.prinobex.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Toast;

import com.prinobex.superskazki.PlayerService;

public class MediaButtonIntentReceiver extends BroadcastReceiver {

    public MediaButtonIntentReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // This toast shows for every broadcast the receiver gets, before the action is checked.
        Toast.makeText(context, "Received!", Toast.LENGTH_SHORT).show();

        String intentAction = intent.getAction();
        if (!Intent.ACTION_MEDIA_BUTTON.equals(intentAction)) {
            return;
        }

        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (event == null) {
            return;
        }

        int action = event.getAction();
        // Only the key-down half of a press toggles, so a press that delivers both down and up
        // events toggles once.
        if (action == KeyEvent.ACTION_DOWN &&
                PlayerService.getInstance() != null) {
            Intent i = new Intent(context, PlayerService.class);
            i.setAction("action.ACTION_TOGGLE");
            context.startService(i);

        }

        // This is reached for both down and up events. For an ordered broadcast, it stops
        // lower-priority receivers from getting the press.
        abortBroadcast();
    }
}
