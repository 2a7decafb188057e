/*
 * Exercises BatteryAlarmReceiver end to end through tick(), which returns the activity the fired
 * alarm started, or null. At 10% with the screen off, the alert opens. At 5%, nothing opens while
 * the screen is on or the shown flag is set. At 11%, the shown flag is cleared, and boot re-arms
 * or cancels the alarm by the enabled flag.
 */
package reminder.app.com.reminderapplication;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.PowerManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ReceiversTest extends AppTest {
    /** Sets the host's battery level and screen, then fires the armed alarm's broadcast. */
    private Intent tick(int level, boolean screenOn) throws Exception {
        // A sticky broadcast stays available to be read back later, which a plain broadcast would
        // not.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", 100));
        shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(screenOn);
        BatteryAlarmReceiver.setAlarm(app);
        // Sending the scheduled operation acts as the alarm going off, and idle() then runs the
        // receiver on the main looper.
        alarms.getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void alarmAtThresholdWithScreenOffOpensTheAlert() throws Exception {
        Intent intent = tick(10, false);
        assertEquals(10, intent.getIntExtra("batterypercent", 0));
        ActivityController<PopUpAlarm> controller = Robolectric.buildActivity(PopUpAlarm.class, intent);
        // Silent ringer mode means no ringtone is created, so this class needs no media info for
        // the alarm sound.
        controller.get().getBaseContext().getSystemService(AudioManager.class).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        assertEquals("Battery is getting Low upto 10%. Connect to charger!",
                text(controller.setup().get().findViewById(R.id.batterytext)));
    }

    @Test
    public void alarmOpensNothingWithScreenOnOrOnceShown() throws Exception {
        assertNull(tick(5, true));
        AppPreference.getInstance(app).setIsShowed(true);
        assertNull(tick(5, false));
        // A skipped alert leaves the shown flag set.
        assertTrue(AppPreference.getInstance(app).getIsShowed());
    }

    @Test
    public void alarmAboveThresholdClearsTheShownFlag() throws Exception {
        AppPreference.getInstance(app).setIsShowed(true);
        assertNull(tick(11, false));
        assertFalse(AppPreference.getInstance(app).getIsShowed());
    }

    @Test
    public void bootReArmsOrCancelsTheAlarmFromTheFlag() {
        // The alarm is armed while the enabled flag is still false, so boot must cancel it; once
        // the flag is set, boot must schedule the 120-second alarm again.
        BatteryAlarmReceiver.setAlarm(app);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(alarms.getNextScheduledAlarm());

        AppPreference.getInstance(app).setIsEnable(true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(120 * 1000, alarms.getNextScheduledAlarm().getIntervalMs());
    }
}
