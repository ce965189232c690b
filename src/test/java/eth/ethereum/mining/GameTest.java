/*
 * Four tests on the Game tab. A spin credits the win plus the unsaved mined total. An offline
 * refresh or spin only shows the connection dialog. A spin while the user is still loading does
 * nothing. Leaving the tab stops the work that re-enables the spin button.
 */
package eth.ethereum.mining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import eth.ethereum.mining.controller.MinerFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The lucky wheel: a spin after the ad adds result*20 points; without a connection nothing changes. */
public class GameTest extends AppHarness {
    @Test
    public void spinAddsTheWheelsPoints() throws Exception {
        startApp();
        goTo(R.id.navigation_game);
        // 200 ms of looper time lets the fragment's delayed work enable the spin button, which the
        // next line asserts.
        idleFor(200);
        assertTrue(main.findViewById(R.id.btn_spin).isEnabled());
        // Seeds 3 unsaved mined points, so the stored score shows they are saved together with the
        // win and the counter is reset.
        MinerFragment.total = 3;
        click(R.id.btn_spin);
        int won = stored(uid()).getScore() - 3;
        // With result*20, this range allows results 1 through 7, for example 5 × 20 = 100 stored
        // as 103.
        assertTrue(won >= 20 && won <= 140 && won % 20 == 0);
        assertEquals("SCORE: " + (won + 3), text(R.id.txt_score));
        assertEquals(0, MinerFragment.total);
        // After 5 s of looper time the button must be enabled again for another spin.
        idleFor(5000);
        assertTrue(main.findViewById(R.id.btn_spin).isEnabled());
    }

    @Test
    public void refreshAndSpinWithoutConnectionShowTheDialog() throws Exception {
        startApp();
        goTo(R.id.navigation_game);
        goOffline();
        for (int button : new int[] {R.id.btn_refresh, R.id.btn_spin}) {
            click(button);
            // Each dialog is closed before the next click, so the next wait cannot match the
            // previous dialog.
            pressOk(dialogWith(app.getString(R.string.connection)));
        }
        assertEquals(0, stored(uid()).getScore());
        assertEquals("SCORE: 0", text(R.id.txt_score));
    }

    @Test
    public void openingBeforeTheUserIsLoadedFetchesItAndASpinMeanwhileWaits() throws Exception {
        startApp();
        // Clearing the shared user makes the Game tab fetch it. executePendingTransactions commits
        // the tab without idling, so the spin lands before the fetch completes.
        MainActivity.user = null;
        MainActivity.bottomNavigation.setSelectedItemId(R.id.navigation_game);
        main.getSupportFragmentManager().executePendingTransactions();
        main.findViewById(R.id.btn_spin).performClick();
        idle();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("SCORE: 0", text(R.id.txt_score));
        assertEquals(0, stored(uid()).getScore());
    }

    @Test
    public void leavingTheWheelStopsItsAdCheck() throws Exception {
        startApp();
        goTo(R.id.navigation_game);
        idleFor(200);
        View leftSpin = main.findViewById(R.id.btn_spin);
        goTo(R.id.navigation_miner);
        // The old view is disabled by hand; 2 s of idling must not re-enable it once the tab has
        // been left.
        leftSpin.setEnabled(false);
        idleFor(2000);
        assertFalse(leftSpin.isEnabled());
    }
}
