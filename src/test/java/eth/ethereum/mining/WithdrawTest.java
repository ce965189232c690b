/*
 * Tests the withdraw screen through AppHarness. openWithBalance starts the app, puts a score on
 * MainActivity.user, writes that user to its document under users and opens the withdraw tab. Each
 * test then clicks the withdraw button, waits for a dialog holding a given phrase, and reads the
 * stored User back.
 */
package eth.ethereum.mining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.firebase.firestore.FirebaseFirestore;

import eth.ethereum.mining.model.User;

import org.junit.Test;

/** Withdraw: the whole balance is claimed to the wallet once per claimDays. */
public class WithdrawTest extends AppHarness {
    private void openWithBalance(int score) throws Exception {
        startApp();
        MainActivity.user.setScore(score);
        // The score is written to the store as well, so stored(uid()) starts from the same score
        // the screen shows.
        FirebaseFirestore.getInstance().collection("users").document(uid()).set(MainActivity.user);
        goTo(R.id.navigation_withdraw);
        assertEquals(score + " Gwei", text(R.id.txt_balance));
    }

    @Test
    public void withdrawalIsSavedAndASecondOneWaits() throws Exception {
        openWithBalance(5000);
        ((EditText) main.findViewById(R.id.ed_wallet)).setText("0xwallet");
        click(R.id.btn_withdraw);
        dialogWith("is done");
        User user = stored(uid());
        assertEquals(0, user.getScore());
        assertEquals(5000, user.getTotalClaimed());
        assertEquals("0xwallet", user.getEmailWallet());
        // lastClaimed holds epoch seconds as a string, and it must be within 5 seconds of now.
        assertTrue(Math.abs(Long.parseLong(user.getLastClaimed()) - System.currentTimeMillis() / 1000) < 5);
        assertEquals("0 Gwei", text(R.id.txt_balance));

        click(R.id.btn_withdraw);
        dialogWith("You can withdraw again in 7");
        // The total is still 5000, so the refused second click wrote no new claim.
        assertEquals(5000, stored(uid()).getTotalClaimed());
    }

    @Test
    public void anEmptyWalletIsAskedFor() throws Exception {
        openWithBalance(5000);
        click(R.id.btn_withdraw);
        dialogWith("wallet address");
        assertEquals(5000, stored(uid()).getScore());
    }
}
