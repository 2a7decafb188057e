/*
 * Gives every test class the running Application and a shadow of its AlarmManager, both rebuilt
 * before each test, plus a helper that reads a view's text.
 */
package reminder.app.com.reminderapplication;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;

/** Set-up shared by the tests. Robolectric keeps statics between tests, so each test starts with no AppPreference. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;
    protected ShadowAlarmManager alarms;

    @Before
    public void resetPreference() throws Exception {
        Field preference = AppPreference.class.getDeclaredField("preference");
        preference.setAccessible(true);
        // Clears the cached static through reflection; the field name must match AppPreference
        // exactly, or getDeclaredField throws NoSuchFieldException.
        preference.set(null, null);
        app = RuntimeEnvironment.getApplication();
        alarms = shadowOf(app.getSystemService(AlarmManager.class));
    }

    protected static String text(View view) {
        // The cast is unchecked, so passing a view that is not a TextView fails with
        // ClassCastException.
        return ((TextView) view).getText().toString();
    }
}
