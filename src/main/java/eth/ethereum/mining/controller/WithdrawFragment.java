/*
 * Shows the shared MainActivity.user's balance, saved wallet and remaining wait, loading the user
 * from users/{uid} first when no other screen has. A withdrawal moves the whole score into
 * totalClaimed, records the wallet and the current epoch second, writes the user back and redraws.
 * Every outcome, whether refusal or success, is reported through the same non-cancelable dialog.
 */
package eth.ethereum.mining.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeSuccessDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import eth.ethereum.mining.MainActivity;
import eth.ethereum.mining.R;
import eth.ethereum.mining.config.AppConfig;
import eth.ethereum.mining.model.User;
import eth.ethereum.mining.utils.Utils;

import mehdi.sakout.fancybuttons.FancyButton;

import studio.carbonylgroup.textfieldboxes.ExtendedEditText;

public class WithdrawFragment extends Fragment {
    FirebaseFirestore db;
    /**
     * Read once in onCreateView; its uid is the document key in both getUserInfo and withdraw.
     */
    FirebaseUser firebaseUser;
    private TextView tvBalance;
    private TextView tvTime;
    private ExtendedEditText edWallet;
    private FancyButton btnWithdraw;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        db = FirebaseFirestore.getInstance();
        firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        FirebaseAnalytics.getInstance(getActivity()).setCurrentScreen(getActivity(), "Withdraw_Screen", null);
        return inflater.inflate(R.layout.fragment_withdraw, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvBalance = view.findViewById(R.id.txt_balance);
        tvTime = view.findViewById(R.id.txt_time);
        edWallet = view.findViewById(R.id.ed_wallet);
        btnWithdraw = view.findViewById(R.id.btn_withdraw);
        btnWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                withdraw();
            }
        });
        // MainActivity.user is a static shared by the screens: when it is still null this fragment
        // loads it itself, otherwise it draws at once.
        if (MainActivity.user == null) {
            getUserInfo();
        } else {
            showUser();
        }
    }

    private void getUserInfo() {
        // A failed read or a missing document leaves MainActivity.user null and the labels as
        // inflated.
        db.collection("users").document(firebaseUser.getUid()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if (task.isSuccessful()) {
                    DocumentSnapshot document = task.getResult();
                    if (document.exists()) {
                        // Filling the shared static lets the other screens skip their own fetch.
                        MainActivity.user = document.toObject(User.class);
                        showUser();
                    }
                }
            }
        });
    }

    // a withdrawal is allowed claimDays days after the last one (lastClaimed holds epoch seconds)
    private int secondsLeft() {
        // Example with neutral numbers: lastClaimed "1000", claimDays 3, TIME_DAY 100 and now 1200
        // s give 1000 + 300 - 1200 = 100 seconds left. Zero or less means a withdrawal is allowed.
        // parseInt throws if lastClaimed is not numeric; new users start at "0".
        return Integer.parseInt(MainActivity.user.getLastClaimed()) + MainActivity.claimDays * AppConfig.TIME_DAY
                - (int) (System.currentTimeMillis() / 1000);
    }

    private void showUser() {
        tvBalance.setText(MainActivity.user.getScore() + " Gwei");
        edWallet.setText(MainActivity.user.getEmailWallet());
        int left = secondsLeft();
        // A zero or negative wait clears the line instead of showing a past time.
        tvTime.setText(left > 0 ? "Next withdrawal in " + Utils.convertTime(left) : "");
    }

    private void withdraw() {
        String wallet = edWallet.getText().toString().trim();
        int left = secondsLeft();
        // The checks run in this order: connection, then an empty wallet, then the wait. An
        // offline user therefore sees the connection message even with no wallet entered.
        if (!Utils.checkConnection(getContext())) {
            showMessage(getString(R.string.connection));
        } else if (wallet.isEmpty()) {
            showMessage("Please enter your wallet address first.");
        } else if (left > 0) {
            showMessage("You can withdraw again in " + Utils.convertTime(left) + ".");
        } else {
            // The shared user is changed in place, so other screens see the zeroed balance without
            // reloading.
            User user = MainActivity.user;
            int amount = user.getScore();
            user.setEmailWallet(wallet);
            // Example: a score of 250 with totalClaimed 1000 becomes a score of 0 with
            // totalClaimed 1250.
            user.setTotalClaimed(user.getTotalClaimed() + amount);
            user.setScore(0);
            // The time is stored as epoch seconds in a String, the form secondsLeft parses, which
            // restarts the full claimDays wait.
            user.setLastClaimed(String.valueOf(System.currentTimeMillis() / 1000));
            // No completion listener is attached; the success dialog below is shown without
            // waiting for the write.
            db.collection("users").document(firebaseUser.getUid()).set(user);
            showUser();
            showMessage("Your withdrawal of " + amount + " Gwei to " + wallet + " is done.");
        }
    }

    private void showMessage(String message) {
        // setCancelable(false) keeps the dialog up until its button is pressed, and the button's
        // closure does nothing more.
        new AwesomeSuccessDialog(getContext())
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setColoredCircle(R.color.dialogSuccessBackgroundColor)
                .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                .setPositiveButtonText(getString(R.string.dialog_yes_button))
                .setPositiveButtonbackgroundColor(R.color.dialogSuccessBackgroundColor)
                .setPositiveButtonTextColor(R.color.white)
                .setPositiveButtonClick(new Closure() {
                    @Override
                    public void exec() {
                    }
                })
                .setCancelable(false)
                .show();
    }
}
