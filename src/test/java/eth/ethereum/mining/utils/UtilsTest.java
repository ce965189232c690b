/*
 * Runs the static helpers of Utils under Robolectric with the test application as context. It
 * covers time formatting from seconds, the network check against a shadowed ConnectivityManager,
 * and the installed-package check.
 */
package eth.ethereum.mining.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void convertTimePadsMinutesAndSecondsButNotHours() {
        assertEquals("1:02:05", Utils.convertTime(3725));
        // 90000 seconds is 25 hours, so hours are not wrapped at 24.
        assertEquals("25:00:00", Utils.convertTime(90000));
        assertEquals("0:00:09", Utils.convertTime(9));
    }

    @Test
    public void checkConnectionIsFalseWithoutAnActiveNetwork() {
        // The check starts true here; clearing the active network through the shadow must turn it
        // false.
        assertTrue(Utils.checkConnection(context));
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(Utils.checkConnection(context));
    }

    @Test
    public void isAppAvailableOnlyForInstalledPackages() {
        assertTrue(Utils.isAppAvailable(context, context.getPackageName()));
        // A package that is not installed in the Robolectric environment gives false.
        assertFalse(Utils.isAppAvailable(context, "org.telegram.messenger"));
    }
}
