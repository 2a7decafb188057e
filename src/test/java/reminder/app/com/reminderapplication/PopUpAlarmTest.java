/*
 * Opens PopUpAlarm directly with a chosen battery percentage, ringer mode and call mode. It then
 * checks the message, whether the ringtone plays and how long the shadow vibrator runs. It also
 * checks that OK and back each end the alert, and that stopping the activity silences it.
 */
package reminder.app.com.reminderapplication;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;

public class PopUpAlarmTest extends AppTest {
    private ShadowVibrator vibrator;

    @Before
    public void setUp() {
        vibrator = shadowOf(app.getSystemService(Vibrator.class));
        // Robolectric ships no alarm sound: tell its media player that the default one exists.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Opens the alert for a percentage (none when 0) with the host's ringer, call mode and ring volume set. */
    private ActivityController<PopUpAlarm> open(int percent, int ringerMode, int mode) {
        Intent intent = new Intent(app, PopUpAlarm.class);
        // Leaving the extra out, rather than passing 0, selects the message without a percentage.
        if (percent > 0) intent.putExtra("batterypercent", percent);
        ActivityController<PopUpAlarm> controller = Robolectric.buildActivity(PopUpAlarm.class, intent);
        // The settings go on the activity's own base context before setup(), so onCreate already
        // sees them; ring volume stays at 5 so that only the modes vary.
        AudioManager audio = controller.get().getBaseContext().getSystemService(AudioManager.class);
        audio.setRingerMode(ringerMode);
        audio.setMode(mode);
        audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        return controller.setup();
    }

    @Test
    public void alertRingsVibratesAndOkDismissesIt() {
        PopUpAlarm activity = open(8, AudioManager.RINGER_MODE_NORMAL, AudioManager.MODE_NORMAL).get();
        assertEquals("Battery is getting Low upto 8%. Connect to charger!", text(activity.findViewById(R.id.batterytext)));
        assertTrue(activity.ringtone.isPlaying());
        // 1500 ms is the expected vibration length for an alert in normal ringer mode.
        assertEquals(1500, vibrator.getMilliseconds());

        activity.findViewById(R.id.ok).performClick();
        assertTrue(AppPreference.getInstance(app).getIsShowed());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ringerAndCallModesLimitTheAlert() {
        PopUpAlarm silent = open(0, AudioManager.RINGER_MODE_SILENT, AudioManager.MODE_NORMAL).get();
        assertEquals("Battery is getting Low. Connect to charger!", text(silent.findViewById(R.id.batterytext)));
        // Silent mode gives no ringtone, and an active call suppresses the ringtone even in normal
        // mode. The shared vibrator still reading 0 shows that neither of these opens vibrated.
        assertNull(silent.ringtone);
        assertNull(open(8, AudioManager.RINGER_MODE_NORMAL, AudioManager.MODE_IN_CALL).get().ringtone);
        assertEquals(0, vibrator.getMilliseconds());

        // Vibrate mode gives vibration without sound.
        assertNull(open(8, AudioManager.RINGER_MODE_VIBRATE, AudioManager.MODE_NORMAL).get().ringtone);
        assertEquals(1500, vibrator.getMilliseconds());
    }

    @Test
    public void backDismissesTheAlertAndStoppingStopsTheSound() {
        ActivityController<PopUpAlarm> controller = open(8, AudioManager.RINGER_MODE_NORMAL, AudioManager.MODE_NORMAL);
        // The ringtone is captured before back so it can still be checked after the activity
        // stops.
        Ringtone ringtone = controller.get().ringtone;
        controller.get().onBackPressed();
        assertTrue(AppPreference.getInstance(app).getIsShowed());
        assertTrue(controller.get().isFinishing());

        controller.pause().stop();
        assertFalse(ringtone.isPlaying());
    }
}
