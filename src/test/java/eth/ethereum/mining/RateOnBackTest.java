/*
 * Runs the Back flow twice, once with 2 stars and once with 5. Back must open the rating dialog
 * without finishing, and after the stars are set the positive button must finish the activity
 * whatever the rating.
 */
package eth.ethereum.mining;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Back shows the rating dialog; after any rating the app goes back. */
public class RateOnBackTest extends AppHarness {
    @Test
    public void ratingClosesTheApp() throws Exception {
        for (int stars : new int[] {2, 5}) {
            startApp();
            main.onBackPressed();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertFalse(main.isFinishing());
            ratingBar(dialog.getWindow().getDecorView()).setRating(stars);
            pressOk(dialog);
            assertTrue(main.isFinishing());
        }
    }

    /**
     * Depth-first search of the dialog's view tree that returns the first RatingBar found, or null
     * when there is none.
     */
    private static RatingBar ratingBar(View view) {
        if (view instanceof RatingBar) {
            return (RatingBar) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RatingBar bar = ratingBar(((ViewGroup) view).getChildAt(i));
            if (bar != null) {
                return bar;
            }
        }
        return null;
    }
}
