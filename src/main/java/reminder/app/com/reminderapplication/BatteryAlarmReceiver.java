/*
 * Checks the battery on each repeating alarm and opens the low-battery popup when the level is at
 * or below the saved threshold while the screen is off. setAlarm and cancelRepeatingAlarm build
 * matching broadcast PendingIntents, with the same target and request code 1001, so the cancel
 * matches what was scheduled. The isShowed flag stops the popup from reopening after it is
 * dismissed, and it is cleared once the level rises above the threshold.
 */
package reminder.app.com.reminderapplication;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;

public class BatteryAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context pContext, Intent alarmIntent) {
        System.out.println("Called Receiver");
        PowerManager pm = (PowerManager)pContext.getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn=false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            isScreenOn= pm.isScreenOn();
        } else {
            isScreenOn= pm.isInteractive();
        }

        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // A null receiver returns the current sticky battery broadcast without subscribing to
        // later changes.
        Intent batteryStatus = pContext.registerReceiver(null, ifilter);

       int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 100);

        // Converts the raw level to a percentage; for example, level 45 on scale 50 gives 90.
        int percent = (level*100) / scale;
        int checkpercent=AppPreference.getInstance(pContext).getPercentage();
        // When the screen is lit, no popup is shown on this tick, and the next alarm checks again.
        if((percent<=checkpercent)&&(!isScreenOn)){
            if(!AppPreference.getInstance(pContext).getIsShowed()) {
                Intent intent = new Intent(pContext, PopUpAlarm.class);
                intent.putExtra("batterypercent", percent);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                pContext.startActivity(intent);
            }
        }else{
            // Clears the flag only when the level is above the threshold, so a screen-on tick
            // while the battery is still low keeps it set.
            if(AppPreference.getInstance(pContext).getIsShowed()) {
                if (percent > checkpercent) {
                    AppPreference.getInstance(pContext).setIsShowed(false);
                }
            }
        }
    }

    public static void setAlarm(Context context) {
        AlarmManager mAlarmManager= (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intentAlarm= new Intent(context,BatteryAlarmReceiver.class);
        // Fires first five seconds from now and then every 120 seconds; RTC_WAKEUP lets the alarm
        // wake the device.
        mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (5*1000), (120*1000), PendingIntent.getBroadcast(context, 1001, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    public static void cancelRepeatingAlarm(Context context) {
        Intent alertIntent = new Intent(context,BatteryAlarmReceiver.class);
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(PendingIntent.getBroadcast(context, 1001, alertIntent, PendingIntent.FLAG_UPDATE_CURRENT));

    }


}
