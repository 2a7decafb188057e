/*
 * On any broadcast it receives, re-applies the saved enabled setting: it schedules the battery
 * alarm when reminders are on and cancels it when they are off.
 */
package reminder.app.com.reminderapplication;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if(AppPreference.getInstance(context).getIsEnable()){
            BatteryAlarmReceiver.setAlarm(context);
        }else{
            BatteryAlarmReceiver.cancelRepeatingAlarm(context);
        }
    }
}
