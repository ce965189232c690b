/*
 * Base class for the app's Robolectric tests. Before each test, startHost starts MiningBackend,
 * clears the statics that MainActivity and MinerFragment keep between tests, and does the
 * install-time setup. Tests then call startApp to walk the real launch chain and use the helpers
 * to click, read text, switch tabs, wait for dialogs and read Firestore. MiningBackend answers off
 * the main thread, so waiting means polling a condition while idling the main looper.
 */
package eth.ethereum.mining;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.ConnectivityManager;
import android.os.Looper;

import backend.MiningBackend;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import eth.ethereum.mining.controller.MinerFragment;
import eth.ethereum.mining.model.User;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starts the app as a user does, with the backend stand-in running, and reads what it shows. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    protected Context app;
    protected MainActivity main;

    @Before
    public void startHost() throws Exception {
        MiningBackend.start();
        // Statics survive between tests in one JVM. Without this reset, startApp's wait could pass
        // on the previous test's user.
        MainActivity.user = null;
        MainActivity.userMining = null;
        MinerFragment.total = 0;
        app = RuntimeEnvironment.getApplication();
        // the host's part that Robolectric lacks: installing grants the manifest's (normal) permissions,
        // and starting the app starts the manifest's providers
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS | PackageManager.GET_PERMISSIONS);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(info.requestedPermissions);
        for (ProviderInfo provider : info.providers) {
            // Class.forName fails the test at once if a provider the manifest declares is not on
            // the classpath.
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
    }

    /** Launches first with intent, follows each activity it starts to MainActivity, and waits for the Miner screen. */
    protected MainActivity startApp(Class<? extends Activity> first, Intent intent) throws Exception {
        // setup drives create, start and resume, so the first activity's onCreate work, such as
        // sign-in, begins here.
        Activity activity = Robolectric.buildActivity(first, intent).setup().get();
        while (!(activity instanceof MainActivity)) {
            // Each activity starts the next one from a callback, so idling lets it fire;
            // getNextStartedActivity then takes the intent it launched.
            idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            // The next activity is built with the started intent itself, so its data and extras,
            // such as REFERRAL, reach it.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        main = (MainActivity) activity;
        // Both statics are filled asynchronously after MainActivity appears, and the Miner screen
        // draws from them.
        waitFor(() -> MainActivity.userMining != null && MainActivity.user != null);
        return main;
    }

    protected MainActivity startApp() throws Exception {
        // A null intent stands for a plain launcher start.
        return startApp(SplashActivity.class, null);
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds: the backend answers on its own threads. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls every 10 ms for up to 10 s of wall time. The condition is checked before each idle
        // of the main looper, so callbacks posted by backend threads get to run between checks.
        for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
        }
    }

    protected void click(int id) {
        // Acts on main, so startApp must have run first; the idle lets the click's posted work
        // run.
        main.findViewById(id).performClick();
        idle();
    }

    protected String text(int id) {
        return ((android.widget.TextView) main.findViewById(id)).getText().toString();
    }

    protected void goTo(int navigationItem) {
        // Selecting through the bottom navigation runs the same listener as a tap, and the idle
        // lets the fragment transaction commit.
        MainActivity.bottomNavigation.setSelectedItemId(navigationItem);
        idle();
    }

    /** Waits for a dialog showing a message that contains part, and returns it. */
    protected AlertDialog dialogWith(String part) throws Exception {
        // Only the latest dialog is inspected, so an older one still on screen never matches.
        // String.valueOf turns a null message into the text "null".
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains(part));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected void pressOk(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    protected void goOffline() {
        // Clears the shadow ConnectivityManager's active network; the tests use this to reach the
        // app's offline branches.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    protected static String uid() {
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    /** The user as stored. */
    protected static User stored(String uid) {
        // getResult is read without waiting, so the get task must already be complete; Task throws
        // IllegalStateException otherwise.
        return FirebaseFirestore.getInstance().collection("users").document(uid).get().getResult().toObject(User.class);
    }
}
