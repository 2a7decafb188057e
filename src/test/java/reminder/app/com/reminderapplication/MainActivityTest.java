/*
 * Drives MainActivity through its launcher intent and checks what the user sees and what the
 * activity leaves behind: the battery label, the threshold picker, the activate button, the stored
 * AppPreference flags and the repeating alarm in the shadow AlarmManager. Tests call launch() more
 * than once, so values one launch stores are read back by the next within the same test.
 */
package reminder.app.com.reminderapplication;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.wefika.horizontalpicker.HorizontalPicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class MainActivityTest extends AppTest {
    private ActivityController<MainActivity> launch() {
        // Resolving the launcher intent first proves that the manifest makes MainActivity the
        // entry point; setup() then takes the activity through creation to a resumed, visible
        // state.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    @Test
    public void launcherStartsMainActivity() {
        MainActivity activity = launch().get();
        assertFalse(activity.getSupportActionBar().isShowing());
        assertEquals("BATTERY REMINDER", text(activity.findViewById(R.id.appname)));
        Typeface font = Typeface.createFromAsset(app.getAssets(), "font/tt0248m.ttf");
        for (int id : new int[] {R.id.appname, R.id.txt_batterystat, R.id.txt_batteryperc, R.id.perc,
                R.id.txt_remindon, R.id.btn_act_deact}) {
            assertEquals(font, ((TextView) activity.findViewById(id)).getTypeface());
        }
    }

    @Test
    public void batteryLabelFollowsBroadcastsWhileStarted() {
        ActivityController<MainActivity> controller = launch();
        // A level of 45 on a scale of 50 must show as 90%, so the label is expected to be level
        // times 100 divided by scale rather than the raw level.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 50));
        shadowOf(Looper.getMainLooper()).idle();
        View label = controller.get().findViewById(R.id.txt_batteryperc);
        assertEquals("90%", text(label));

        // After the activity stops, a broadcast of 10 out of 100 must leave the label at 90%, so
        // battery changes are expected to be followed only while the activity is started.
        controller.pause().stop();
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 10).putExtra("scale", 100));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("90%", text(label));
    }

    @Test
    public void pickerStoresChosenThresholdAndReopensOnIt() {
        MainActivity activity = launch().get();
        HorizontalPicker picker = activity.findViewById(R.id.picker);
        assertEquals(9, picker.getSelectedItem());
        shadowOf(Looper.getMainLooper()).idle();

        // A tap on the item right of the centre scrolls there, and selects it once the window has
        // drawn the scroll to its end.
        tap(picker, picker.getWidth() * 0.7f);
        View window = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        // Sixty frames of 16 ms, about one second, each followed by a draw, give the scroll
        // animation time to finish, because the selection only lands on a drawn frame at the
        // scroll's end.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            window.draw(canvas);
        }
        // The stored percentage is the picker index plus one: moving from index 9 to index 10
        // stores 11, and index 29 stores 30.
        assertEquals(11, AppPreference.getInstance(app).getPercentage());

        // A tap on the centre item clicks it.
        picker.setSelectedItem(29);
        tap(picker, picker.getWidth() * 0.5f);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30, AppPreference.getInstance(app).getPercentage());

        // A fresh launch must turn the stored 30 back into index 29.
        assertEquals(29, ((HorizontalPicker) launch().get().findViewById(R.id.picker)).getSelectedItem());
    }

    /**
     * Sends a down event and then an up event 50 ms later, at x in view pixels and the vertical
     * middle of the view.
     */
    private static void tap(View view, float x) {
        long now = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void buttonArmsAndCancelsTheAlarm() {
        MainActivity activity = launch().get();
        TextView button = activity.findViewById(R.id.btn_act_deact);
        assertEquals("ACTIVATE", text(button));
        assertEquals(R.drawable.round_with_border_act, shadowOf(button.getBackground()).getCreatedFromResId());
        assertEquals(activity.getResources().getColor(R.color.colorPrimary), button.getCurrentTextColor());

        button.performClick();
        // Activating is expected to schedule a repeating RTC_WAKEUP alarm every 120 seconds and to
        // store the enabled flag.
        assertEquals(AlarmManager.RTC_WAKEUP, alarms.peekNextScheduledAlarm().getType());
        assertEquals(120 * 1000, alarms.peekNextScheduledAlarm().getIntervalMs());
        assertTrue(AppPreference.getInstance(app).getIsEnable());
        assertEquals("DEACTIVATE", text(button));
        assertEquals(R.drawable.round_with_border_deact, shadowOf(button.getBackground()).getCreatedFromResId());
        assertEquals(activity.getResources().getColor(R.color.color_btn_deact), button.getCurrentTextColor());

        button.performClick();
        // Deactivating must cancel the alarm outright, leaving nothing scheduled.
        assertNull(alarms.peekNextScheduledAlarm());
        assertFalse(AppPreference.getInstance(app).getIsEnable());
        assertEquals("ACTIVATE", text(button));
    }

    @Test
    public void creationSyncsTheAlarmWithTheStoredFlag() {
        // The flag is set before launch, so creation alone has to arm the alarm; clearing the flag
        // and launching again has to cancel the alarm that the first launch armed.
        AppPreference.getInstance(app).setIsEnable(true);
        assertEquals("DEACTIVATE", text(launch().get().findViewById(R.id.btn_act_deact)));
        assertEquals(120 * 1000, alarms.peekNextScheduledAlarm().getIntervalMs());

        AppPreference.getInstance(app).setIsEnable(false);
        launch();
        assertNull(alarms.peekNextScheduledAlarm());
    }
}
