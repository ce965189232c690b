/*
 * A single test walks the Daily tab. It checks that the grid holds 150 entries with day 1
 * claimable, checks in, and confirms 1000 points stored with numberDaily 0. It then checks the
 * claimed colour after the reload, including on a recycled cell. After leaving and returning, day
 * 1 must read claimed, day 2 locked and the button disabled, and a second press must store
 * nothing.
 */
package eth.ethereum.mining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridView;

import eth.ethereum.mining.model.DailyReward;
import eth.ethereum.mining.model.User;

import org.junit.Test;

/** The daily check-in: the first one adds day 1's reward, the same day's second one is refused. */
public class DailyTest extends AppHarness {
    @Test
    public void checkInOnceADay() throws Exception {
        startApp();
        goTo(R.id.navigation_daily);
        // The adapter must hold DailyReward items for the casts in status and in the next
        // assertion to work.
        assertEquals(DailyReward.class, ((GridView) main.findViewById(R.id.grid_daily)).getAdapter().getItem(0).getClass());
        GridView grid = main.findViewById(R.id.grid_daily);
        // Count and last day are joined into one string, so a failure shows both values.
        assertEquals("150 items, the last Day 150", grid.getCount() + " items, the last Day "
                + ((DailyReward) grid.getAdapter().getItem(grid.getCount() - 1)).getDay());
        assertEquals(1, status(0));
        assertTrue(main.findViewById(R.id.btn_checkin).isEnabled());
        click(R.id.btn_checkin);
        dialogWith("you received 1000 Gwei");
        User user = stored(uid());
        assertEquals(1000, user.getScore());
        // numberDaily moves from the seeded -1 to 0.
        assertEquals(0, user.getNumberDaily());
        // the reloaded user marks day 1 claimed and the grid redraws it green; a recycled green cell
        // shown for another day loses the green
        idleFor(100);
        assertEquals(2, status(0));
        assertEquals(CLAIMED, colour(grid.getChildAt(0)));
        assertFalse(CLAIMED == colour(grid.getAdapter().getView(1, grid.getChildAt(0), grid)));

        goTo(R.id.navigation_miner);
        // Leaving and returning makes the tab show the state read after the check-in, not the
        // state held before it.
        goTo(R.id.navigation_daily);
        assertEquals(2, status(0));
        assertEquals(0, status(1));
        assertFalse(main.findViewById(R.id.btn_checkin).isEnabled());
        // performClick runs the listener even on a disabled view, so this checks the handler's own
        // refusal.
        click(R.id.btn_checkin);
        dialogWith("Come back tomorrow");
        assertEquals(1000, stored(uid()).getScore());
    }

    /**
     * The ARGB colour expected on a claimed cell's background.
     */
    private static final int CLAIMED = 0xff00b576;

    private static int colour(View cell) {
        Drawable background = cell.findViewById(R.id.btn_daily).getBackground();
        // Any background that is not a GradientDrawable counts as 0, which never equals CLAIMED.
        return background instanceof GradientDrawable ? ((GradientDrawable) background).getColor().getDefaultColor() : 0;
    }

    private int status(int position) {
        return ((DailyReward) ((GridView) main.findViewById(R.id.grid_daily)).getAdapter().getItem(position)).getStatus();
    }
}
