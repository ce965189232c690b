/*
 * Hosts the main screen: a bottom navigation bar swaps four fragments in one container, while
 * onCreate loads the signed-in user's Firestore record, copies Remote Config values into static
 * fields and prepares several ad networks. Most state is static so that fragments and the static
 * helpers can reach it without an activity reference. handleShowAds picks the first ready ad by a
 * fixed priority, and closing or finishing most ads calls handleScore, which credits points
 * according to the selected tab. onCreate must run before any static helper, because handleScore
 * and handleShowAds dereference fields it assigns.
 */
package eth.ethereum.mining;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import angtrim.com.fivestarslibrary.FiveStarsDialog;
import angtrim.com.fivestarslibrary.NegativeReviewListener;
import angtrim.com.fivestarslibrary.ReviewListener;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.mon.spclibrary.Logger;
import com.mon.spclibrary.PrefUtils;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import dmax.dialog.SpotsDialog;

import eth.ethereum.mining.config.AppConfig;
import eth.ethereum.mining.controller.DailyFragment;
import eth.ethereum.mining.controller.GameFragment;
import eth.ethereum.mining.controller.MinerFragment;
import eth.ethereum.mining.controller.WithdrawFragment;
import eth.ethereum.mining.model.Mining;
import eth.ethereum.mining.model.User;

import java.util.Map;

/**
 * Implements both rating-dialog listeners so that every rating outcome ends in the normal back
 * action.
 */
public class MainActivity extends AppCompatActivity implements NegativeReviewListener, ReviewListener {
    private static final String TAG = MainActivity.class.getSimpleName();
    private FragmentManager fragmentManager;
    private Fragment fragment;
    /**
     * Static so the static helpers and the fragments can read it; it holds whatever the most
     * recent onCreate assigned.
     */
    public static BottomNavigationViewEx bottomNavigation;
    public static FirebaseUser firebaseUser;
    public static FirebaseFirestore db;
    private AdView mAdView;

    public static InterstitialAd mInterstitialAd;

    public static AppLovinInterstitialAdDialog mAppLovinInterstitialAd;

    /**
     * Filled by the AdColony listener; handleShowAds shows one of these only when it is non-null
     * and not expired.
     */
    public static AdColonyInterstitial adColonyInterstitial, adColonyReward;

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Created and preloaded in requestApplovinReward; handleShowAds checks isAdReadyToDisplay
     * before showing it.
     */
    public static AppLovinIncentivizedInterstitial mApplovinIncentivizedInterstitial;
    public static RewardedVideoAd mRewardedVideoAd;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    AlertDialog progressDialog;
    private FiveStarsDialog fiveStarsDialog;

    private static final String RATE_APP_CONFIG = "rate_app_config";
    private static final String CLAIM_DAYS = "claim_days";
    private static final String BASE_URL = "base_url";
    private static final String EXCHANGE_RATE = "exchange_rate";
    private static final String FREE_POINT = "free_point";
    private static final String SHARE_POINT = "share_point";
    /**
     * Built-in values used until handleRemoteConfig overwrites them with the Remote Config values.
     */
    public static int claimDays = 3, freePoint = 30, sharePoint = 700;
    public static String endpoinUrl = "http://203.0.113.10:6000/";
    public static boolean isRateConfig;
    public static int exchangeRate = 2;
    /**
     * Filled asynchronously from the users document; it stays null until that read succeeds, and
     * is left unchanged when the document is missing or the read fails.
     */
    public static User user;
    public static Mining userMining;
    /**
     * Last interstitial handed to the AppLovin load listener; handleShowAds shows it whenever it
     * is non-null.
     */
    public static AppLovinAd mAppLovinAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        fragmentManager = getSupportFragmentManager();
        progressDialog = new SpotsDialog.Builder().setContext(this).build();
        fiveStarsDialog = new FiveStarsDialog(this,"contact@app-support.example");
        fiveStarsDialog.setNegativeReviewListener(this).setReviewListener(this);
        bottomNavigation = findViewById(R.id.bottom_navigation);
        bottomNavigation.inflateMenu(R.menu.navigation);
        bottomNavigation.enableAnimation(false);
        bottomNavigation.enableShiftingMode(false);
        bottomNavigation.enableItemShiftingMode(false);
        // Miner is the first screen; each later tab switch builds a fresh fragment instead of
        // reusing an earlier one.
        fragment = new MinerFragment();
        fragmentManager.beginTransaction()
                .replace(R.id.main_container, fragment).commit();
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // An id matching none of the cases leaves fragment as it was, so the current
                // fragment is committed again.
                switch (item.getItemId()) {
                    case R.id.navigation_daily:
                        fragment = new DailyFragment();
                        break;
                    case R.id.navigation_game:
                        fragment = new GameFragment();
                        break;
                    case R.id.navigation_withdraw:
                        fragment = new WithdrawFragment();
                        break;
                    case R.id.navigation_miner:
                        fragment = new MinerFragment();
                        break;

                }
                fragmentManager.beginTransaction()
                        .replace(R.id.main_container, fragment).commit();
                // Returning true lets the bar mark the tapped item as selected.
                return true;
            }
        });
        db = FirebaseFirestore.getInstance();
        // The user is dereferenced below with no null check, so this activity requires a signed-in
        // current user.
        firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        // Reads users/<uid>; the result arrives later on the listener, not before the lines that
        // follow.
        db.collection("users").document(firebaseUser.getUid()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if (task.isSuccessful()) {
                    DocumentSnapshot document = task.getResult();
                    if (document.exists()) {
                        user = document.toObject(User.class);
                    }
                }
            }
        });
        // Get Remote Config instance.

        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // Fetch remote config values at most once per hour.

        FirebaseRemoteConfigSettings remoteConfigSettings = new FirebaseRemoteConfigSettings.Builder()

                .setMinimumFetchIntervalInSeconds(3600)

                .build();

        mFirebaseRemoteConfig.setConfigSettingsAsync(remoteConfigSettings);
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        // the defaults are in place before the Miner screen's first request; the fetch updates them
        handleRemoteConfig();
        // fetchAndActivate runs asynchronously; onCreate goes on to analytics and ads without
        // waiting for it.
        fetchRemoteConfig();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setUserId(firebaseUser.getUid());
        // Ads come last because requestAdColonyInterstitial reads firebaseUser, which is assigned
        // above.
        setUpAds();
    }

    /**
     * Fetches and activates Remote Config, then copies the values into the static fields through
     * handleRemoteConfig.
     */
    private void fetchRemoteConfig() {
        mFirebaseRemoteConfig.fetchAndActivate()


                .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {


                    @Override


                    public void onComplete(@NonNull Task<Boolean> task) {

                        if (task.isSuccessful()) {

                            boolean updated = task.getResult();
                            Log.d(TAG, "Config params updated: " + updated);

                        }
                        // Runs on failure as well, so the fields always reflect the currently
                        // active values, defaults included.
                        handleRemoteConfig();

                    }


                });
    }

    /**
     * Numbers are read as double and truncated by the int cast, so 2.9 becomes 2. A key with no
     * value reads as 0 or false from the library, which would make claimDays, freePoint or
     * sharePoint 0.
     */
    private void handleRemoteConfig() {
        isRateConfig = mFirebaseRemoteConfig.getBoolean(RATE_APP_CONFIG);
        claimDays = (int) mFirebaseRemoteConfig.getDouble(CLAIM_DAYS);
        exchangeRate = (int) mFirebaseRemoteConfig.getDouble(EXCHANGE_RATE);
        endpoinUrl = mFirebaseRemoteConfig.getString(BASE_URL);
        freePoint = (int) mFirebaseRemoteConfig.getDouble(FREE_POINT);
        sharePoint = (int) mFirebaseRemoteConfig.getDouble(SHARE_POINT);
    }

    /**
     * Back does not leave at once: it shows the rating dialog with no delay, and the two review
     * callbacks below then perform the real back action.
     */
    @Override
    public void onBackPressed() {
        fiveStarsDialog.setRateText("Thank you for using my app!!!")
                .setTitle("Rate app now")
                .setForceMode(true)
                .setUpperBound(2)
                .showAfter(0);
    }

    /**
     * Calls the superclass directly, because this class's own onBackPressed would only reopen the
     * dialog.
     */
    @Override
    public void onNegativeReview(int stars) {
        super.onBackPressed();
    }

    @Override
    public void onReview(int stars) {
        super.onBackPressed();
    }

    /**
     * Initialises the ad SDKs, attaches listeners, then starts the first load for every network.
     * Unit and app ids are read from PrefUtils keys, falling back to AppConfig constants or
     * placeholder strings.
     */
    private void setUpAds() {
        Log.i(TAG,"setUpAds");
        AppLovinSdk.initializeSdk(this);
        MobileAds.initialize(this, AppConfig.ADS);
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mInterstitialAd = new InterstitialAd(this);
        // A stored ADX_INTERSTITIAL value overrides the built-in unit id.
        mInterstitialAd.setAdUnitId(PrefUtils.getString(this, "ADX_INTERSTITIAL", AppConfig.INTERSTITIAL_ID));

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Credits points first, then loads the next ad, because a Google interstitial can
                // be shown only once per load.
                handleScore();
                requestInterstitialAdx();
            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }
        });
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {

            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {
                // Closing only reloads the next rewarded video; this listener credits no points.
                requestRewardAdx();
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {

            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onRewardedVideoCompleted() {

            }
        });

        // All loads start here together; each network fills its own static field whenever it is
        // ready.
        requestAdColonyInterstitial();
        requestInterstitialAdx();
        requestRewardAdx();
        requestApplovinInterstitial();
        requestApplovinReward();
        IUnityAdsListener unityAdsListener = new UnityAdsListener();
        // The final false turns Unity test mode off.
        UnityAds.initialize(this, PrefUtils.getString(this, "UNITY_GAME_ID", "YOUR_UNITY_GAME_ID"), unityAdsListener, false);
    }

    /**
     * Shows at most one ad, the first that is ready: Unity rewardedVideo, then Unity video. After
     * that the order depends on SHOW_ADCOLONY: when true, AdColony interstitial, AdColony reward,
     * AppLovin incentivized, AppLovin interstitial, then the Google rewarded ad and the Google
     * interstitial; when false, the two Google ads come first and the other networks follow.
     * Google ads are shown only while SHOW_ADX is true. When nothing is ready, nothing is shown.
     */
    public static void handleShowAds(final Activity context) {
        if (UnityAds.isInitialized() && UnityAds.isReady("rewardedVideo")) {
            UnityAds.show(context, "rewardedVideo");
        } else if (UnityAds.isInitialized() && UnityAds.isReady("video")) {
            UnityAds.show(context, "video");

        } else {
            if (PrefUtils.getBoolean(context, "SHOW_ADCOLONY")) {
                if (adColonyInterstitial != null&&!adColonyInterstitial.isExpired()) {
                    adColonyInterstitial.show();
                } else if (adColonyReward != null&&!adColonyReward.isExpired()) {
                    adColonyReward.show();
                }
                else  if(mApplovinIncentivizedInterstitial!=null&&mApplovinIncentivizedInterstitial.isAdReadyToDisplay()){
                    // Points are credited only when AppLovin verifies the reward; over quota,
                    // rejection, validation failure and decline give nothing.
                    mApplovinIncentivizedInterstitial.show(context, new AppLovinAdRewardListener() {
                        @Override
                        public void userRewardVerified(AppLovinAd appLovinAd, Map map) {
                            handleScore();
                        }

                        @Override
                        public void userOverQuota(AppLovinAd appLovinAd, Map map) {

                        }

                        @Override
                        public void userRewardRejected(AppLovinAd appLovinAd, Map map) {

                        }

                        @Override
                        public void validationRequestFailed(AppLovinAd appLovinAd, int errorCode) {

                        }

                        @Override
                        public void userDeclinedToViewAd(AppLovinAd appLovinAd) {

                        }
                    });
                }  else if(mAppLovinAd!=null){
                    // Points on this path come from adDisplayed in the display listener, so they
                    // are credited when the ad appears, not when it closes.
                    mAppLovinInterstitialAd.showAndRender(mAppLovinAd);
                } else {
                    if (mRewardedVideoAd.isLoaded() && PrefUtils.getBoolean(context, "SHOW_ADX")) {
                        mRewardedVideoAd.show();
                    } else if (mInterstitialAd.isLoaded() && PrefUtils.getBoolean(context, "SHOW_ADX")) {
                        Log.i(TAG,"Show mInterstitialAd");

                        mInterstitialAd.show();
                    }

                }
            }else {
                // SHOW_ADCOLONY false: the other networks are tried only when neither Google ad is
                // loaded or SHOW_ADX is false.
                if (mRewardedVideoAd.isLoaded() && PrefUtils.getBoolean(context, "SHOW_ADX")) {
                    mRewardedVideoAd.show();
                } else if (mInterstitialAd.isLoaded() && PrefUtils.getBoolean(context, "SHOW_ADX")) {
                    Log.i(TAG,"Show mInterstitialAd");

                    mInterstitialAd.show();
                }
                else {
                    if (adColonyInterstitial != null&&!adColonyInterstitial.isExpired()) {
                        adColonyInterstitial.show();
                    } else if (adColonyReward != null&&!adColonyReward.isExpired()) {
                        adColonyReward.show();
                    }  else  if(mApplovinIncentivizedInterstitial!=null&&mApplovinIncentivizedInterstitial.isAdReadyToDisplay()){
                        mApplovinIncentivizedInterstitial.show(context, new AppLovinAdRewardListener() {
                            @Override
                            public void userRewardVerified(AppLovinAd appLovinAd, Map map) {
                                handleScore();
                            }

                            @Override
                            public void userOverQuota(AppLovinAd appLovinAd, Map map) {

                            }

                            @Override
                            public void userRewardRejected(AppLovinAd appLovinAd, Map map) {

                            }

                            @Override
                            public void validationRequestFailed(AppLovinAd appLovinAd, int errorCode) {

                            }

                            @Override
                            public void userDeclinedToViewAd(AppLovinAd appLovinAd) {

                            }
                        });
                    } else   if(mAppLovinAd!=null){
                        mAppLovinInterstitialAd.showAndRender(mAppLovinAd);
                    }
                }
            }
        }
    }

    /**
     * A variant without AdColony or AppLovin: Unity first, then the Google rewarded ad and the
     * Google interstitial under SHOW_ADX. It does nothing when none of them is ready.
     */
    public static void handleShowAdsInteristial(final Activity context) {
        if (UnityAds.isInitialized() && UnityAds.isReady("rewardedVideo")) {
            UnityAds.show(context, "rewardedVideo");
        } else if (UnityAds.isInitialized() && UnityAds.isReady("video")) {
            UnityAds.show(context, "video");

        } else {

                if (mRewardedVideoAd.isLoaded() && PrefUtils.getBoolean(context, "SHOW_ADX")) {
                    mRewardedVideoAd.show();
                } else if (mInterstitialAd.isLoaded() && PrefUtils.getBoolean(context, "SHOW_ADX")) {
                    Log.i(TAG,"Show mInterstitialAd");

                    mInterstitialAd.show();
                }

        }
    }


    private void requestInterstitialAdx() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * A stored ADX_REWARD value overrides AppConfig.REWARD_ID for each load.
     */
    private void requestRewardAdx() {
        mRewardedVideoAd.loadAd(PrefUtils.getString(this, "ADX_REWARD",AppConfig.REWARD_ID),
                new AdRequest.Builder().build());
    }

    /**
     * Credits the reward for the tab that is currently selected. Index 0 stores freePoint through
     * MinerFragment and index 1 defers to GameFragment; any other index credits nothing. Example:
     * with free_point at 30 and tab 0 selected, MinerFragment.handleStoreScore receives 30.
     */
    public static void handleScore() {
        int page = bottomNavigation.getCurrentItem();

        switch (page) {
            case 0:
                MinerFragment.handleStoreScore(freePoint);
                break;
            case 1:
                GameFragment.handleStoreScoreGame();
                break;

        }
    }
    /**
     * Configures AdColony with the app and zone ids from preferences, then requests one
     * interstitial. The listener keeps each filled ad, and after every close it credits points and
     * requests the next ad.
     */
    private void requestAdColonyInterstitial() {
        Logger.i("INFO - ADCOLONY_INIT: ");
        AdColonyAppOptions appOptions = new AdColonyAppOptions();
        appOptions.setUserID(firebaseUser.getUid())
                .setKeepScreenOn(true);

        // Configure AdColony
        AdColony.configure(
                this,
                PrefUtils.getString(this, "ADCOLONY_ID", "YOUR_ADCOLONY_APP_ID"),
                PrefUtils.getString(this, "ADCOLONY_ZONE_ID", "YOUR_ADCOLONY_ZONE_ID")
        );
        AdColonyAdOptions adOptions = new AdColonyAdOptions();
        AdColonyInterstitialListener listener = new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(AdColonyInterstitial ad) {
                // Each newly filled ad replaces the previous one.
                adColonyInterstitial = ad;
            }

            @Override
            public void onClosed(AdColonyInterstitial ad) {
                super.onClosed(ad);
                handleScore();
                // Passing this reuses the same listener, so every later fill also lands in
                // adColonyInterstitial; getApplicationContext is needed because this code runs
                // inside the anonymous listener.
                AdColony.requestInterstitial(PrefUtils.getString(getApplicationContext(), "ADCOLONY_ZONE_ID", "YOUR_ADCOLONY_ZONE_ID"), this, adOptions);
            }
        };
        AdColony.requestInterstitial(PrefUtils.getString(this, "ADCOLONY_ZONE_ID", "YOUR_ADCOLONY_ZONE_ID"), listener, adOptions);
    }
    /**
     * Creates the AppLovin interstitial dialog. adReceived stores each ad for handleShowAds, and
     * adDisplayed credits the points.
     */
    private void requestApplovinInterstitial(){
        AppLovinSdk.getInstance( this);
        mAppLovinInterstitialAd = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this), this);
        mAppLovinInterstitialAd.setAdLoadListener(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(final AppLovinAd appLovinAd) {

                mAppLovinAd = appLovinAd;

            }


            @Override
            public void failedToReceiveAd(final int code) {
            }
        });
        mAppLovinInterstitialAd.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {
                handleScore();
            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {

            }
        });
    }
    /**
     * Creates and preloads the AppLovin rewarded ad; readiness is checked later through
     * isAdReadyToDisplay, so the preload callbacks need no action.
     */
    private void requestApplovinReward(){
        mApplovinIncentivizedInterstitial = AppLovinIncentivizedInterstitial.create(this);

        mApplovinIncentivizedInterstitial.preload(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {

            }

            @Override
            public void failedToReceiveAd(int errorCode) {

            }
        });
    }
    /**
     * Unity callbacks: every finish credits points whatever the finish state, so skipped or failed
     * plays are credited as well.
     */
    private class UnityAdsListener implements IUnityAdsListener {

        @Override
        public void onUnityAdsReady(String zoneId) {

        }

        @Override
        public void onUnityAdsStart(String zoneId) {

        }

        @Override
        public void onUnityAdsFinish(String zoneId, UnityAds.FinishState finishState) {
            handleScore();
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {

        }
    }
}
