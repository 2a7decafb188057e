/*
 * Full-screen alert that BatteryAlarmReceiver opens when the battery is low. It turns the screen
 * on over the lock screen and shows the percentage passed in the intent. It then plays the default
 * alarm tone, falling back to the ringtone, and vibrates according to the ringer mode. Dismissing
 * it with OK or back sets the isShowed preference, so the receiver does not reopen it until the
 * battery rises above the threshold. onStop stops any tone still playing.
 */
package reminder.app.com.reminderapplication;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public class PopUpAlarm extends Activity {
    /**
     * Kept in a field so onStop can stop the tone; it stays null when no tone was started.
     */
    Ringtone ringtone;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.popalarm);
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(
                PowerManager.SCREEN_DIM_WAKE_LOCK |
                        PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");
        //acquire the wake lock
        wl.acquire();
        // Defaults to 0 when the extra is missing, and then the layout's own text is left
        // unchanged.
        int battery=getIntent().getIntExtra("batterypercent",0);
        if(battery>0) {
            TextView txt=((TextView) findViewById(R.id.batterytext));
            txt.setText("Battery is getting Low upto " + battery + "%. Connect to charger!");
        }
        //Get the default alarm sound, falling back to the ringtone
        Uri alarmUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        if (alarmUri == null) {
            alarmUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        }
        AudioManager am =(AudioManager)getBaseContext().getSystemService(Context.AUDIO_SERVICE);
        System.out.println("PopUpAlarm.onCreate = "+am.getRingerMode());
        // During a call, no sound or vibration is produced and only the screen is shown.
        if(am.getMode()==AudioManager.MODE_IN_CALL){

        }else{
            // Normal mode plays the tone and vibrates for 1.5 seconds, vibrate mode only vibrates,
            // and silent mode does neither.
            if(am.getRingerMode()==AudioManager.RINGER_MODE_NORMAL) {
                ringtone = RingtoneManager.getRingtone(this, alarmUri);
                ringtone.play();
                Vibrator v = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(1500);
            }else if(am.getRingerMode()==AudioManager.RINGER_MODE_VIBRATE){
                Vibrator v = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(1500);
            }
        }
        wl.release();
        ((TextView)findViewById(R.id.ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPreference.getInstance(PopUpAlarm.this).setIsShowed(true);
                PopUpAlarm.this.finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        AppPreference.getInstance(PopUpAlarm.this).setIsShowed(true);
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(ringtone!=null&&ringtone.isPlaying()){
            ringtone.stop();
        }
        ringtone=null;
    }
}
