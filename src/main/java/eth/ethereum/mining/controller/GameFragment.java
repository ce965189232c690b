/*
 * Runs a lucky-wheel screen in which a spin click first shows an ad through
 * MainActivity.handleShowAds. The static handleStoreScoreGame picks a wheel target, adds its prize
 * and MinerFragment.total to the cached user's score, and writes the user to Firestore. The wheel,
 * buttons, score label, db and user are static fields, so that method runs without a fragment
 * instance and acts on the views of the most recently created view. A Handler polls ad readiness
 * every second and enables the spin button only while some ad source is ready.
 */
package eth.ethereum.mining.controller;

import android.app.AlertDialog;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeSuccessDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.bluehomestudio.luckywheel.LuckyWheel;
import com.bluehomestudio.luckywheel.OnLuckyWheelReachTheTarget;
import com.bluehomestudio.luckywheel.WheelItem;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.unity3d.ads.UnityAds;

import dmax.dialog.SpotsDialog;

import eth.ethereum.mining.MainActivity;
import eth.ethereum.mining.R;
import eth.ethereum.mining.model.User;
import eth.ethereum.mining.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import mehdi.sakout.fancybuttons.FancyButton;

public class GameFragment extends Fragment {
    String TAG = "GameFragment";
    AwesomeSuccessDialog dialog;
    /**
     * onCreateView assigns these, so handleStoreScoreGame must not run before a GameFragment has
     * been created.
     */
    static FirebaseFirestore db;
    static FirebaseUser firebaseUser;
    public static LuckyWheel luckywheel;
    /**
     * Holds the last wheel target, which is reset to 0 when the wheel stops or when the save
     * succeeds.
     */
    static int result;
    public static FancyButton btnRefresh;
    public static FancyButton btnSpin;
    public static TextView txtScore;
    Handler handlerCheckAds;
    AlertDialog progressDialog;
    static int scoreWheel;
    /**
     * Requires MainActivity.user to be non-null and the static views to be set by onViewCreated,
     * because it reads them without checks.
     */
    public static void handleStoreScoreGame(){
        Random rd = new Random();
        // nextInt(7) + 1 gives a target from 1 to 7, and the prize is the target times 20; for
        // example, 5 gives 100.
        result = rd.nextInt(7) + 1;
        luckywheel.rotateWheelTo(result);
        scoreWheel = result * 20;
        // Miner points that are still pending are added together with the prize and then zeroed,
        // so they are counted only once; for example, a score of 1000 with 30 pending and a target
        // of 5 becomes 1130.
        MainActivity.user.setScore(MainActivity.user.getScore() + MinerFragment.total + result * 20);
        MinerFragment.total = 0;
        // set replaces the whole user document with the cached object, and the label and button
        // updates below run at once without waiting for the write.
        db.collection("users").document(firebaseUser.getUid()).set(MainActivity.user)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        result = 0;
                        btnSpin.setEnabled(true);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                    }
                });
        txtScore.setText("SCORE: " + MainActivity.user.getScore());
        // The button is also enabled again when the save succeeds and when the wheel reaches its
        // target.
        btnSpin.setEnabled(true);
    }
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        db = FirebaseFirestore.getInstance();
        firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        // The dialog is built before getUserInfo, because getUserInfo shows it at once.
        this.progressDialog = new SpotsDialog.Builder().setContext(getContext()).build();
        if(MainActivity.user == null){
            getUserInfo();
        }
        handlerCheckAds = new Handler();
        // The first ad check runs after 100 ms; runCheckAds then reschedules itself every second
        // until onDestroyView removes it.
        handlerCheckAds.postDelayed(runCheckAds, 100);
        FirebaseAnalytics.getInstance(getActivity()).setCurrentScreen(getActivity(), "Game_Screen", null);
        return inflater.inflate(R.layout.fragment_game, container, false);
    }
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Eight items are added in order, each pairing a background colour with a bitmap resource.
        List<WheelItem> wheelItemList = new ArrayList<>();
        wheelItemList.add(new WheelItem(Color.parseColor("#FFF3E0"), BitmapFactory.decodeResource(getResources(), R.drawable.bit1)));
        wheelItemList.add(new WheelItem(Color.parseColor("#FFE0B2"), BitmapFactory.decodeResource(getResources(), R.drawable.bit2)));
        wheelItemList.add(new WheelItem(Color.parseColor("#FFCC80"), BitmapFactory.decodeResource(getResources(), R.drawable.bit3)));
        wheelItemList.add(new WheelItem(Color.parseColor("#FFF3E0"), BitmapFactory.decodeResource(getResources(), R.drawable.bit4)));
        wheelItemList.add(new WheelItem(Color.parseColor("#FEDFB1"), BitmapFactory.decodeResource(getResources(), R.drawable.bit5)));
        wheelItemList.add(new WheelItem(Color.parseColor("#FECB80"), BitmapFactory.decodeResource(getResources(), R.drawable.bit6)));
        wheelItemList.add(new WheelItem(Color.parseColor("#FFF3E0"), BitmapFactory.decodeResource(getResources(), R.drawable.bit7)));
        wheelItemList.add(new WheelItem(Color.parseColor("#FFE0B2"), BitmapFactory.decodeResource(getResources(), R.drawable.bit8)));
        this.dialog = new AwesomeSuccessDialog(getContext())
                .setTitle(R.string.app_name)
                .setColoredCircle(R.color.dialogSuccessBackgroundColor)
                .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                .setCancelable(true);
        luckywheel = view.findViewById(R.id.luckywheel);
        luckywheel.addWheelItems(wheelItemList);
        try{
            // When the wheel stops, result resets and spinning is allowed again; any exception
            // while registering the listener is ignored.
            luckywheel.setLuckyWheelReachTheTarget(new OnLuckyWheelReachTheTarget() {
                @Override
                public void onReachTarget() {
                    result = 0;
                    btnSpin.setEnabled(true);
                }
            });
        }catch(Exception e){
        }
        txtScore =  view.findViewById(R.id.txt_score);
        if (MainActivity.user != null) {
            // The label includes miner points that are not yet stored, so it matches the score
            // handleStoreScoreGame will write.
            txtScore.setText("SCORE: " + (MainActivity.user.getScore() + MinerFragment.total));
        }
        btnRefresh = view.findViewById(R.id.btn_refresh);
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, a dialog is shown and nothing else happens; otherwise the user is
                // reloaded and the label updated.
                boolean checkConnection = Utils.checkConnection(getContext());
                if(!checkConnection){
                    AwesomeSuccessDialog awesomeSuccessDialog = new AwesomeSuccessDialog(getContext())
                            .setTitle(R.string.app_name)
                            .setMessage(R.string.connection)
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
                            .setCancelable(false);
                    awesomeSuccessDialog.show();
                    return;
                }
                getUserInfo();
            }
        });
        btnSpin = view.findViewById(R.id.btn_spin);
        btnSpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no cached user, the click only starts loading one, and a second tap is
                // needed to spin.
                if(MainActivity.user == null){
                    getUserInfo();
                    return;
                }
                // The play_spin event is logged before the connectivity check, so offline attempts
                // are logged too.
                Bundle params = new Bundle();
                params.putString("uid", MainActivity.user.getUid());
                FirebaseAnalytics.getInstance(getActivity()).logEvent("play_spin", params);
                boolean checkConnection = Utils.checkConnection(getContext());
                if(!checkConnection){
                    AwesomeSuccessDialog awesomeSuccessDialog = new AwesomeSuccessDialog(getContext())
                            .setTitle(R.string.app_name)
                            .setMessage(R.string.connection)
                            .setColoredCircle(R.color.dialogSuccessBackgroundColor)
                            .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                            .setPositiveButtonText(getString(R.string.dialog_yes_button))
                            .setPositiveButtonbackgroundColor(R.color.dialogSuccessBackgroundColor)
                            .setPositiveButtonTextColor(R.color.white)
                            .setPositiveButtonClick(new Closure() {
                                @Override
                                public void exec() {
                                }
                            }).setCancelable(false);
                    awesomeSuccessDialog.show();
                    return;
                }
                // The button is disabled before the ad shows, but runCheckAds may enable it again
                // within a second if an ad source is still ready.
                btnSpin.setEnabled(false);
                MainActivity.handleShowAds(getActivity());
            }
        });
    }
    /**
     * Shows the progress dialog, fetches the user's document and dismisses the dialog whatever the
     * outcome. The user is cached and the label updated only when the document exists.
     */
    private void getUserInfo(){
        progressDialog.show();
        db.collection("users").document(firebaseUser.getUid())
                .get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        progressDialog.dismiss();
                        if (task.isSuccessful()) {
                            DocumentSnapshot doc = task.getResult();
                            if (doc.exists()) {
                                MainActivity.user = doc.toObject(User.class);
                                txtScore.setText("SCORE: " + (MainActivity.user.getScore() + MinerFragment.total));
                            }
                        }
                    }
                });
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the polling loop started in onCreateView; without this, runCheckAds would keep
        // rescheduling itself and setting the static button.
        handlerCheckAds.removeCallbacks(runCheckAds);
    }
    // enables the spin button only while at least one ad network has an ad ready
    final Runnable runCheckAds = new Runnable() {
        @Override
        public void run() {
            // A null or expired AdColony ad counts as not ready, and the button is disabled only
            // when every listed source is not ready.
            if(!MainActivity.mAppLovinInterstitialAd.isAdReadyToDisplay()
                    && !MainActivity.mApplovinIncentivizedInterstitial.isAdReadyToDisplay()
                    && (MainActivity.adColonyReward == null || MainActivity.adColonyReward.isExpired())
                    && (MainActivity.adColonyInterstitial == null || MainActivity.adColonyInterstitial.isExpired())
                    && !MainActivity.mRewardedVideoAd.isLoaded()
                    && !MainActivity.mInterstitialAd.isLoaded()
                    && !UnityAds.isReady("video")
                    && !UnityAds.isReady("rewardedVideo")){
                try{
                    // Any exception from setEnabled is ignored here and below, so the loop still
                    // reaches the reschedule.
                    btnSpin.setEnabled(false);
                }catch (Exception e){
                }
            }else{
                try{
                    btnSpin.setEnabled(true);
                }catch (Exception e){
                }
            }
            // Each run queues the next one 1000 ms later.
            handlerCheckAds.postDelayed(this, 1000);
        }
    };
}
