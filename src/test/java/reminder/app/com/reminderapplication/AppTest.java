package reminder.app.com.reminderapplication;

import android.app.Application;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Robolectric keeps statics between tests, so each test starts with no AppPreference. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;

    @Before
    public void resetPreference() throws Exception {
        Field preference = AppPreference.class.getDeclaredField("preference");
        preference.setAccessible(true);
        preference.set(null, null);
        app = RuntimeEnvironment.getApplication();
    }
}
