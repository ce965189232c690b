/*
 * Runs once at launch and always ends in MainActivity. onCreate reaches openUser either at once or
 * from the anonymous sign-in callback. openUser's single Firestore read decides whether to seed a
 * default User, then starts MainActivity and finishes. Both completion listeners are bound to this
 * activity, so Play services drops them if the activity stops before they fire.
 */
package eth.ethereum.mining;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import eth.ethereum.mining.model.User;
import eth.ethereum.mining.service.AlarmReceiver;

/**
 * The sign-in step between SplashActivity and MainActivity. Signs the user in, makes users/{uid}
 * on the user's first start, sets the everyday reminder, and hands an invite link's invitedby on
 * to MainActivity as the "REFERRAL" extra.
 */
public class FirebaseUIActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // The first alarm is one day from now and then repeats every INTERVAL_DAY; RTC_WAKEUP
        // wakes the device. Each start builds the same PendingIntent (request code 0, same
        // Intent), so setRepeating replaces the earlier alarm instead of stacking another one.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                AlarmManager.INTERVAL_DAY, PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmReceiver.class), 0));
        if (FirebaseAuth.getInstance().getCurrentUser() == null) {
            FirebaseAuth.getInstance().signInAnonymously().addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                @Override
                public void onComplete(@NonNull Task<AuthResult> task) {
                    // The listener is tied to this activity, so openUser runs on the main thread
                    // after the sign-in task completes.
                    openUser();
                }
            });
        } else {
            openUser();
        }
    }

    private void openUser() {
        final String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        final DocumentReference document = FirebaseFirestore.getInstance().collection("users").document(uid);
        document.get().addOnCompleteListener(this, new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                // A default document is written only when the read succeeded and found nothing, so
                // an existing user is never overwritten, even after a failed read.
                if (task.isSuccessful() && !task.getResult().exists()) {
                    User user = new User();
                    user.setUid(uid);
                    user.setScore(0);
                    user.setTotalClaimed(0);
                    // numberDaily starts at -1, which DailyTest sees become 0 after the first
                    // check-in. The "0" strings are epoch seconds, the form WithdrawFragment
                    // parses.
                    user.setNumberDaily(-1);
                    user.setLastDaily("0");
                    user.setLastClaimed("0");
                    user.setEmailWallet("");
                    // The write is not awaited; MainActivity starts while it may still be pending.
                    document.set(user);
                }
                Intent intent = new Intent(FirebaseUIActivity.this, MainActivity.class);
                Uri link = getIntent().getData();
                if (link != null) {
                    // Only a launch through a link has data. getQueryParameter returns null when
                    // invitedby is absent, so the extra can be null.
                    intent.putExtra("REFERRAL", link.getQueryParameter("invitedby"));
                }
                startActivity(intent);
                // Finishing takes this step off the back stack, so Back from MainActivity does not
                // land here.
                finish();
            }
        });
    }
}
