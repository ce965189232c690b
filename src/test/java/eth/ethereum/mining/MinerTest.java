/*
 * Tests the Miner tab against MiningBackend. They cover starting and stopping a session and
 * restoring a running one on a new launch. The balance must tick once per exchangeRate seconds,
 * and start and stop failures are forced with a closed port. They also cover the missing-document
 * and offline dialogs, ad and share rewards that fold in the unsaved MinerFragment.total, a
 * referral credited only once, and the intents sent by the share and link buttons.
 */
package eth.ethereum.mining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.facebook.FacebookActivity;
import com.facebook.internal.NativeProtocol;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import eth.ethereum.mining.controller.MinerFragment;
import eth.ethereum.mining.model.User;

import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The Miner screen's jobs: mining on the backend, free points, invite, share and the links out. */
public class MinerTest extends AppHarness {
    @Test
    public void startThenStopCreditsTheMinedAmount() throws Exception {
        startApp();
        click(R.id.btn_start);
        dialogWith("Mining started.");
        assertTrue(MainActivity.userMining.isMining());
        assertEquals("1 Gwei", text(R.id.txt_balance));
        // One tick is exchangeRate*1000 ms of looper time. With the exchangeRate of 2 that
        // StartAppTest sees loaded, that is 2000 ms, and the balance moves from 1 to 2.
        idleFor(MainActivity.exchangeRate * 1000);
        assertEquals("2 Gwei", text(R.id.txt_balance));
        assertEquals("Stop", text(R.id.btn_start));
        // Wall-clock time passes here, not looper time, so the stop has a real interval behind it.
        // The credited amount is then only required to be at least 1.
        Thread.sleep(1100);
        click(R.id.btn_start);
        dialogWith("You mined");
        assertFalse(MainActivity.userMining.isMining());
        int credited = stored(uid()).getScore();
        assertTrue(credited >= 1);
        // 3 s of looper time lets the reload settle before the label is compared with the stored
        // score.
        idleFor(3000);
        assertEquals(credited + " Gwei", text(R.id.txt_balance));
        assertEquals("Start", text(R.id.btn_start));
    }

    @Test
    public void reopeningRestoresARunningSession() throws Exception {
        startApp();
        click(R.id.btn_start);
        dialogWith("Mining started.");
        Thread.sleep(1100);
        // Clearing the statics mimics a fresh process; the second startApp must rebuild a running
        // session with a nonzero total.
        MainActivity.userMining = null;
        MainActivity.user = null;
        startApp();
        assertTrue(MainActivity.userMining.isMining());
        assertTrue(MinerFragment.total >= 1);
        idleFor(200);
        assertEquals("Stop", text(R.id.btn_start));
    }

    @Test
    public void theBalanceTicksOnceATickAfterARestartAndStopsWithTheScreen() throws Exception {
        startApp();
        // Start, stop, start. A timer left over from the first session would make the total rise
        // by more than one in the single tick below.
        for (String answer : new String[] {"Mining started.", "You mined", "Mining started."}) {
            click(R.id.btn_start);
            pressOk(dialogWith(answer));
        }
        int before = MinerFragment.total;
        idleFor(MainActivity.exchangeRate * 1000);
        assertEquals(before + 1, MinerFragment.total);
        TextView leftSpeed = main.findViewById(R.id.btn_speed);
        goTo(R.id.navigation_withdraw);
        // Writes a marker into the old Miner view after leaving the tab. Any tick still updating
        // that view would overwrite it within the two ticks idled next.
        leftSpeed.setText("left");
        idleFor(MainActivity.exchangeRate * 2000);
        assertEquals("left", leftSpeed.getText().toString());
    }

    @Test
    public void aStartAnsweredAfterLeavingTheScreenStillStartsMining() throws Exception {
        startApp();
        // No idle after the click: the tab switch commits first, so the backend's answer is
        // handled after the Miner view is gone.
        main.findViewById(R.id.btn_start).performClick();
        MainActivity.bottomNavigation.setSelectedItemId(R.id.navigation_game);
        main.getSupportFragmentManager().executePendingTransactions();
        dialogWith("Mining started.");
        assertTrue(MainActivity.userMining.isMining());
    }

    @Test
    public void aFailedStartOrStopClosesTheProgressDialog() throws Exception {
        startApp();
        String backend = MainActivity.endpoinUrl;
        // Binding port 0 takes a free port, and closing it at once leaves a port that refuses
        // connections, which makes an unreachable backend URL.
        try (ServerSocket closed = new ServerSocket(0)) {
            MainActivity.endpoinUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
        click(R.id.btn_start);
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        // The progress dialog opened by the click must close on failure, leaving the button on
        // Start.
        waitFor(() -> !progress.isShowing());
        assertEquals("Start", text(R.id.btn_start));
        String unreachable = MainActivity.endpoinUrl;
        MainActivity.endpoinUrl = backend;
        // Restores the working URL so the start really succeeds, then breaks it again so the stop
        // fails while the session stays running.
        click(R.id.btn_start);
        pressOk(dialogWith("Mining started."));
        MainActivity.endpoinUrl = unreachable;
        click(R.id.btn_start);
        waitFor(() -> !progress.isShowing());
        assertEquals("Stop", text(R.id.btn_start));
        assertTrue(MainActivity.userMining.isMining());
    }

    @Test
    public void aUserWithoutADocumentSeesTheConnectionDialog() throws Exception {
        // Signs in without startApp, so no users/{uid} document exists when MainActivity is built
        // directly, bypassing FirebaseUIActivity.
        FirebaseAuth.getInstance().signInAnonymously();
        Robolectric.buildActivity(MainActivity.class).setup();
        dialogWith(app.getString(R.string.connection));
    }

    @Test
    public void startWithoutConnectionShowsTheConnectionDialog() throws Exception {
        startApp();
        goOffline();
        click(R.id.btn_start);
        dialogWith(app.getString(R.string.connection));
        assertFalse(MainActivity.userMining.isMining());
    }

    @Test
    public void freePointsAfterTheAdAreAddedWithTheUnsavedMinedAmount() throws Exception {
        startApp();
        // Five unsaved mined points must be saved together with freePoint, after which the total
        // is cleared.
        MinerFragment.total = 5;
        click(R.id.btn_free);
        assertEquals(MainActivity.freePoint + 5, stored(uid()).getScore());
        assertEquals(0, MinerFragment.total);
        assertTrue(main.findViewById(R.id.btn_free).isEnabled());
    }

    @Test
    public void inviteLinkStartSendsTheReferralOnce() throws Exception {
        User referrer = new User();
        referrer.setUid("referrer");
        // Seeds a document for the referrer, so the referral has a user to credit.
        FirebaseFirestore.getInstance().collection("users").document("referrer").set(referrer);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://links.example/invite/?invitedby=referrer"));
        startApp(FirebaseUIActivity.class, link);
        // FirebaseUIActivity forwards the link's invitedby as the REFERRAL extra on MainActivity's
        // intent.
        assertEquals("referrer", main.getIntent().getStringExtra("REFERRAL"));
        dialogWith("Welcome!");
        assertEquals(1000, stored("referrer").getScore());
        // A second launch through the same link must not credit again. The sleep and idle give any
        // second credit time to land before the check.
        startApp(FirebaseUIActivity.class, link);
        Thread.sleep(300);
        idle();
        assertEquals(1000, stored("referrer").getScore());
    }

    @Test
    public void copySharesTheInviteLinkAndTheLinksOpenTheirPages() throws Exception {
        startApp();
        click(R.id.btn_copy);
        // Each click's started intent is taken right after that click, so every assertion reads
        // the intent of its own button.
        Intent send = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(text(R.id.ed_link_referral)));
        click(R.id.btn_telegram);
        Intent telegram = shadowOf(main).getNextStartedActivity();
        assertEquals("org.telegram.messenger", telegram.getPackage());
        assertEquals("https://t.me/samplechannel", telegram.getDataString());
        click(R.id.btn_create_wallet);
        assertEquals("https://www.coinbase.com/join/sample_user", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void facebookShareAddsSharePointsOnlyOnSuccess() throws Exception {
        startApp();
        // Cancelled first, then OK. Only the OK result may add sharePoint, and the final check
        // expects exactly one award.
        for (int result : new int[] {Activity.RESULT_CANCELED, Activity.RESULT_OK}) {
            click(R.id.btn_share);
            pressOk(dialogWith("Please share"));
            ShadowActivity.IntentForResult share = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(FacebookActivity.class.getName(), share.intent.getComponent().getClassName());
            // Delivers the result straight to the activity, with a Facebook protocol result intent
            // built from the request and no error.
            shadowOf(main).receiveResult(share.intent, result, NativeProtocol.createProtocolResultIntent(share.intent, new Bundle(), null));
            idle();
        }
        pressOk(dialogWith("You received " + MainActivity.sharePoint + " points"));
        assertEquals(MainActivity.sharePoint, stored(uid()).getScore());
    }
}
