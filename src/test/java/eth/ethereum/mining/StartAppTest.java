/*
 * The first test overwrites MainActivity's configurable statics with values they cannot keep, then
 * checks that startup reloads them and seeds a default user. The second checks that a user
 * document saved with score 500 survives a restart and drives the balance label.
 */
package eth.ethereum.mining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.firebase.firestore.FirebaseFirestore;

import eth.ethereum.mining.model.User;

import org.junit.Test;

/**
 * The start: from SplashActivity through sign-in to MainActivity's Miner screen, which it prints.
 * Run alone it is the README's start command.
 */
public class StartAppTest extends AppHarness {
    @Test
    public void startsOnTheMinerScreenWithTheNewUser() throws Exception {
        // Each config static gets a value the loaded config cannot have, so every assertion below
        // proves startup loaded it rather than leaving a leftover.
        MainActivity.endpoinUrl = "unset";
        MainActivity.claimDays = MainActivity.exchangeRate = MainActivity.freePoint = MainActivity.sharePoint = -1;
        MainActivity.isRateConfig = true;
        startApp();
        User user = stored(uid());
        assertEquals(-1, user.getNumberDaily());
        assertEquals("0", user.getLastDaily());
        assertEquals("0", user.getLastClaimed());
        assertEquals("", user.getEmailWallet());
        assertEquals("0 Gwei", text(R.id.txt_balance));
        assertEquals("http://127.0.0.1:6000/", MainActivity.endpoinUrl);
        assertEquals(3, MainActivity.claimDays);
        assertEquals(2, MainActivity.exchangeRate);
        assertEquals(30, MainActivity.freePoint);
        assertEquals(700, MainActivity.sharePoint);
        assertFalse(MainActivity.isRateConfig);
        // The invite link carries this user's uid, followed by further query parameters.
        assertTrue(text(R.id.ed_link_referral).startsWith("https://links.example/invite/?invitedby=" + uid() + "&"));
        // Printed so that a run shows the Miner screen's labels.
        System.out.println("Miner screen: balance " + text(R.id.txt_balance) + ", speed " + text(R.id.btn_speed)
                + ", buttons " + text(R.id.btn_start) + " | " + text(R.id.btn_free) + " | " + text(R.id.btn_share)
                + " | " + text(R.id.btn_copy) + " | " + text(R.id.btn_create_wallet) + " | " + text(R.id.btn_telegram)
                + ", invite link " + text(R.id.ed_link_referral));
    }

    @Test
    public void aLaterStartKeepsTheUserDocument() throws Exception {
        startApp();
        MainActivity.user.setScore(500);
        FirebaseFirestore.getInstance().collection("users").document(uid()).set(MainActivity.user);
        // Only the in-memory user is cleared, so the second start must read the stored 500 instead
        // of seeding a new document.
        MainActivity.user = null;
        startApp();
        assertEquals(500, stored(uid()).getScore());
        assertEquals("500 Gwei", text(R.id.txt_balance));
    }
}
