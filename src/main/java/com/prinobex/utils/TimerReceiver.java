/*
 * Runs when the sleep timer fires. If the stored timer flag is still on, it clears the timer in
 * UserPrefs. When PlayerService is playing, it also posts a TimerEvent and sends the service its
 * stop action. A timer already switched off makes the broadcast do nothing.
 */
package com.prinobex.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.prinobex.superskazki.PlayerService;

import models.TimerEvent;

public class TimerReceiver extends BroadcastReceiver {

    UserPrefs settings;


    @Override
    public void onReceive(Context context, Intent intent) {
        settings = new UserPrefs(context);

        try {
            if (settings.isTimerOn()) {
                // The timer is cleared first, so it ends up off even if stopping playback fails.
                settings.setTimer(false, 0L, 0);
                PlayerService.getInstance();

                if (PlayerService.isPlaying()) {
                    try {
                        // A failure to post the event is caught here, so the stop intent is still
                        // sent.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new TimerEvent(false, "time_and_rac"));
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    Intent stopIntent = new Intent(context, PlayerService.class);
                    stopIntent.setAction("action.ACTION_STOP");
                    context.startService(stopIntent);
                    Toast.makeText(context, "Таймер окончен", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "Таймер остановлен", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
