/*
 * Answers any broadcast it receives by opening HwSlidingFrameContent in a new task, with the
 * boolean extra "notificationClick" set to true.
 */
package com.branobex.main.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.branobex.main.view.fragment.slidingmenu.HwSlidingFrameContent;

public class HwNotificationClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent i = new Intent(context, HwSlidingFrameContent.class);
        // A receiver's context is not an activity, and starting an activity from such a context
        // requires FLAG_ACTIVITY_NEW_TASK.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("notificationClick", true);
        context.startActivity(i);
    }
}
