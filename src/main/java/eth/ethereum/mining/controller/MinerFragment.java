/*
 * Runs the home screen of a reward app: it shows a stored score plus a locally counted amount,
 * toggles a server-side mining flag, and offers sharing and referral actions. onCreateView reads
 * the signed-in user and starts the short-link and referral requests. If the mining state is
 * unknown, it fetches it; if mining is active, it starts the ticker. onViewCreated then builds the
 * UI once the user document is loaded. The static total is the unsaved amount the ticker adds;
 * handleStoreScore folds it into the user's score and writes the whole User back to Firestore. The
 * network calls are AsyncTasks that POST a small JSON body to MainActivity.endpoinUrl plus a path,
 * and handle the reply on the main thread.
 */
package eth.ethereum.mining.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeSuccessDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import dmax.dialog.SpotsDialog;

import eth.ethereum.mining.MainActivity;
import eth.ethereum.mining.R;
import eth.ethereum.mining.model.Mining;
import eth.ethereum.mining.model.User;
import eth.ethereum.mining.utils.Utils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Random;

import mehdi.sakout.fancybuttons.FancyButton;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import studio.carbonylgroup.textfieldboxes.ExtendedEditText;

public class MinerFragment extends Fragment {

    /**
     * Static so that the static handleStoreScore can re-enable it; it stays null until creatUI
     * runs.
     */
    public static FancyButton btnFree;
    private FancyButton btnStart;
    private FancyButton btnShare;
    private FancyButton btnCoinbase;
    private FancyButton btnSpeed;
    private FancyButton btnCopy;
    private FancyButton btnTelegram;
    /**
     * Stays null until createLink's short link arrives; readers fall back to the long invite URL
     * built from the uid.
     */
    private Uri mInvitationUrl;
    private TextView tvBalance;
    /**
     * Static, like db, because handleStoreScore is static; both are set in onCreateView and again
     * in the user-fetch methods.
     */
    static FirebaseUser firebaseUser;
    static FirebaseFirestore db;
    private AwesomeSuccessDialog awesomeSuccessDialog;
    Random randomSpeed;
    Handler handlerSpeed;
    Handler handlerConnection;
    ExtendedEditText edLinkReferral;
    /**
     * Locally accrued amount not yet written to the score; the balance label always shows score +
     * total, and handleStoreScore adds it to the score and resets it to 0.
     */
    public static int total;
    AlertDialog progressDialog;
    ShareDialog shareDialog;
    CallbackManager callbackManager;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // firebaseUser must be set before createLink and the referral and info tasks, since each
        // reads getUid() and assumes a signed-in user.
        db = FirebaseFirestore.getInstance();
        firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        FirebaseAnalytics.getInstance(getActivity()).setCurrentScreen(getActivity(),"Home_Screen", null);
        createLink();
        // A referral uid passed in the hosting activity's intent triggers a one-off POST to the
        // referral endpoint.
        String referral = getActivity().getIntent().getStringExtra("REFERRAL");
        // Shared informational dialog whose positive button does nothing; the async tasks reuse it
        // and swap in their own message before showing it.
        awesomeSuccessDialog = new AwesomeSuccessDialog(getContext())
                    .setTitle(R.string.app_name)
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
            ;
        if(referral!=null && !referral.isEmpty()){
            new ReferralAsyncTask(getContext(), firebaseUser.getUid(), referral).execute();
        }
            randomSpeed = new Random() ;
            handlerSpeed = new Handler();
            handlerConnection = new Handler();
            progressDialog = new SpotsDialog.Builder().setContext(getContext()).build();
            // A null MainActivity.userMining means the mining state has not been fetched yet;
            // InfoMiningAsyncTask fills it and starts the ticker itself. Otherwise the ticker
            // resumes only when mining is active, and total is cleared when it is not.
            if (MainActivity.userMining == null){
                new InfoMiningAsyncTask(getContext(), firebaseUser.getUid()).execute();
            }
            else{
                if(MainActivity.userMining.isMining()){
                    handlerSpeed.postDelayed(runSpeed,100);
                }else{
                    total = 0;
                }
            }
        return inflater.inflate(R.layout.fragment_miner, container, false);
    }


    /**
     * Loads users/{uid} into MainActivity.user and builds the UI only on success with an existing
     * document. A failed task or a missing document falls through to the connection dialog, and
     * the buttons stay unbound.
     */
    private void getUserInfo(final View view){
        db = FirebaseFirestore.getInstance();
        firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        db.collection("users").document(firebaseUser.getUid()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if(task.isSuccessful()){
                    DocumentSnapshot document = task.getResult();
                    if (document.exists()){
                        MainActivity.user = document.toObject(User.class);
                        creatUI(view);
                        return;
                    }
                }
                awesomeSuccessDialog.setMessage(R.string.connection).show();
            }
        });
    }

    /**
     * Refreshes only the balance label from the stored score. Failures are silent, and tvBalance
     * must already be bound by creatUI.
     */
    private void getUserInfoAgain(){
        db = FirebaseFirestore.getInstance();
        firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        db.collection("users").document(firebaseUser.getUid()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if(task.isSuccessful()){
                    DocumentSnapshot document = task.getResult();
                    if (document.exists()){
                        MainActivity.user = document.toObject(User.class);
                        tvBalance.setText(MainActivity.user.getScore() + " Gwei");
                    }
                }
            }
        });
    }
    // While mining, shows a random speed and adds one to the local balance on every tick
    final Runnable runSpeed = new Runnable(){
        @Override
        public void run(){
            // Reschedules itself only while mining, so clearing the flag stops the loop at the
            // next tick and resets total.
            if ( MainActivity.userMining.isMining() ){
                    // nextInt(15) yields 0 to 14, so the displayed speed is a random 1 to 15 each
                    // tick, unrelated to any measured work.
                    int speed = randomSpeed.nextInt(15) + 1;
                // If creatUI has not bound the views yet, btnSpeed is null and the exception skips
                // the rest of the block, including total++, but the ticker is still rescheduled.
                try {
                    btnSpeed.setText( speed + " KH/s");
                    btnStart.setText(getString(R.string.pause_mining));
                    total++;
                    // Example: with a stored score of 100 and total now 7, the label reads "107
                    // Gwei".
                    tvBalance.setText((MainActivity.user.getScore() + total) + " Gwei");
                }catch (Exception e){

                }
                    // The period is MainActivity.exchangeRate seconds; a value of 5 gives a 5000
                    // ms delay, so one unit is added every 5 seconds.
                    handlerSpeed.postDelayed(this, MainActivity.exchangeRate*1000);
            }
            else{
                total = 0;
            }
        }
    };

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        super.onCreate(savedInstanceState);
        // MainActivity.user doubles as a cache; when it is already loaded, the UI is built right
        // away without a Firestore read.
        if (MainActivity.user == null){
            getUserInfo(view);
        }
        else{
            creatUI(view);
        }
        edLinkReferral = view.findViewById(R.id.ed_link_referral);
        // The callback manager only receives share results because onActivityResult forwards them
        // to it.
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(
                callbackManager,
                new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        // A completed share offers MainActivity.sharePoint points; confirming the
                        // dialog calls handleStoreScore, which also folds in any ticker total
                        // pending at that moment.
                        new AwesomeSuccessDialog(getContext())
                                .setTitle(R.string.app_name)
                                .setMessage("You received " + MainActivity.sharePoint + " points. Congratulation!!!")
                                .setColoredCircle(R.color.dialogSuccessBackgroundColor)
                                .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                                .setPositiveButtonText(getString(R.string.dialog_yes_button))
                                .setPositiveButtonbackgroundColor(R.color.dialogSuccessBackgroundColor)
                                .setPositiveButtonTextColor(R.color.white)
                                .setPositiveButtonClick(new Closure() {
                                    @Override
                                    public void exec() {
                                        handleStoreScore(MainActivity.sharePoint);
                                    }
                                })
                                .setCancelable(false)
                                .show()
                        ;
                    }

                    @Override
                    public void onCancel() {
                        // A cancelled share awards nothing and only repeats the instructions.
                        new AwesomeSuccessDialog(getContext())
                                .setTitle(R.string.app_name)
                                .setMessage("Please share and tag at least 3 friend to get " + MainActivity.sharePoint + " points. Good luck!")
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
                                .show()
                        ;
                    }

                    @Override
                    public void onError(FacebookException error) {
                        new AwesomeSuccessDialog(getContext())
                                .setTitle(R.string.app_name)
                                .setMessage(R.string.share_error)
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
                                .show()
                        ;
                    }
                });
    }

    /**
     * Binds all buttons and labels and installs their listeners. It needs MainActivity.user to be
     * loaded, because the balance and the free button read it immediately.
     */
    public void creatUI(final View view){
        btnFree = view.findViewById(R.id.btn_free);
        btnStart = view.findViewById(R.id.btn_start);
        btnShare = view.findViewById(R.id.btn_share);
        btnCoinbase = view.findViewById(R.id.btn_create_wallet);
        btnSpeed = view.findViewById(R.id.btn_speed);
        btnCopy = view.findViewById(R.id.btn_copy);
        btnTelegram = view.findViewById(R.id.btn_telegram);
        tvBalance = view.findViewById(R.id.txt_balance);
        tvBalance.setText((MainActivity.user.getScore()) + " Gwei" );

        edLinkReferral = view.findViewById(R.id.ed_link_referral);
        // If the short link has not arrived yet, the field shows the long invite URL; createLink
        // overwrites it when the short link comes back.
        edLinkReferral.setText(mInvitationUrl!=null? mInvitationUrl.toString() : "https://links.example/invite/?invitedby=" + firebaseUser.getUid());
        btnSpeed.setText( "0 KH/s");
        btnFree.setOnClickListener(
                new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs an analytics event tagged with the user's uid before handing off to
                // MainActivity.handleShowAds.
                Bundle params = new Bundle();
                params.putString("uid", MainActivity.user.getUid());
                FirebaseAnalytics.getInstance(getActivity()).logEvent("free_score", params);
                MainActivity.handleShowAds(getActivity());
            }
        });

        btnTelegram.setOnClickListener(
                new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First targets the messaging app's package; if that start throws, for instance
                // because no activity can take the intent, the same URL is opened with no package
                // so any handler can take it.
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/samplechannel"));
                    i.setPackage("org.telegram.messenger");
                    startActivity(i);
                }catch (Exception e){
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/samplechannel"));
                    startActivity(i);
                }
            }
        });
        btnStart.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        // When offline, only a dialog is shown and the mining state is left alone.
                        if(Utils.checkConnection(getContext()) == false){
                            new AwesomeSuccessDialog(getContext())
                                    .setTitle(R.string.app_name)
                                    .setMessage(R.string.connection)
                                    .setColoredCircle(R.color.dialogSuccessBackgroundColor)
                                    .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                                    .setPositiveButtonText(getString(R.string.dialog_yes_button))
                                    .setPositiveButtonbackgroundColor(R.color.dialogSuccessBackgroundColor)
                                    .setPositiveButtonTextColor(R.color.white)
                                    .setCancelable(true)
                                    .setPositiveButtonClick(new Closure() {
                                        @Override
                                        public void exec() {

                                        }
                                    })
                                    .show()
                            ;
                        }else{

                            // The label is flipped right away, and the async task reverts it if
                            // the request fails. A null userMining, before InfoMiningAsyncTask has
                            // finished, throws here and is swallowed, so no request is sent.
                            try {
                                if (MainActivity.userMining.isMining() == true) {
                                    new StopMiningAsyncTask(getContext(), MainActivity.user.getUid()).execute();
                                    btnStart.setText(getString(R.string.start_mining));
                                } else {
                                    new StartMiningAsyncTask(getContext(), MainActivity.user.getUid()).execute();
                                    btnStart.setText(getString(R.string.pause_mining));
                                }
                            }catch (Exception e){

                            }
                        }
                    }
                }
        );

        btnCoinbase.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.coinbase.com/join/sample_user"));
                        startActivity(intent);
                    }
                }
        );
        btnCopy.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Despite the button's name, this sends the invite message through a
                        // plain-text ACTION_SEND chooser rather than the clipboard.
                        String invitationLink = mInvitationUrl != null ? mInvitationUrl.toString() : "https://links.example/invite/?invitedby=" + firebaseUser.getUid();
                        String msg = "Let's play ETH Reward together! Use my referrer link: " + invitationLink;
                        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                        intent.putExtra(android.content.Intent.EXTRA_TEXT, msg);
                        intent.setType("text/plain");
                        startActivity(intent);
                    }
                }
        );

        btnShare.setOnClickListener(
                new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared link points at this app's own store listing, built from the runtime
                // package name.
                ShareLinkContent content = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse("http://play.google.com/store/apps/details?id=" + getContext().getPackageName()))
                        .setQuote(getResources().getString(R.string.share_content))
                        .build();
                new AwesomeSuccessDialog(getContext())
                        .setTitle(R.string.app_name)
                        .setMessage("Please share and tag at least 3 friend to get " + MainActivity.sharePoint + " points. Good luck!")
                        .setColoredCircle(R.color.dialogSuccessBackgroundColor)
                        .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                        .setPositiveButtonText(getString(R.string.dialog_yes_button))
                        .setPositiveButtonbackgroundColor(R.color.dialogSuccessBackgroundColor)
                        .setPositiveButtonTextColor(R.color.white)
                        .setPositiveButtonClick(new Closure() {
                            @Override
                            public void exec() {
                                // The share dialog opens only after the user confirms the
                                // instructions; its outcome returns through the callbacks
                                // registered in onViewCreated.
                                shareDialog.show(content);
                            }
                        })
                        .setCancelable(false)
                        .show()
                ;
            }
        });


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the share dialog's onSuccess, onCancel and onError would never
        // fire.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the ticker so that it does not keep writing to the views of a destroyed layout.
        handlerSpeed.removeCallbacks(runSpeed);
    }

    /**
     * Posts {uid, refUid} to the referral endpoint. A reply is shown to the user only when
     * data.code is 200; any other code, a null response or unreadable JSON is only logged or
     * ignored.
     */
    private class ReferralAsyncTask extends AsyncTask<Void, Void, Response>{
        private String uid;
        private String refUid;
        private final static String JSON = "application/json; charset=utf-8";
        private WeakReference<Context> context;

        private ReferralAsyncTask(Context context,String uid, String refUid){
            this.uid = uid;
            this.refUid = refUid;
            this.context =new WeakReference<>(context) ;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Response doInBackground(Void... voids) {
            try {

                OkHttpClient client = new OkHttpClient();
                // The URL is the configured endpoint base with the path name appended, passed
                // through HttpUrl. An unparsable base makes parse return null, and the resulting
                // exception is caught by the outer catch, so the task yields null.
                String url = HttpUrl.parse(MainActivity.endpoinUrl + "referral").newBuilder().build().toString();
                MediaType mediaType = MediaType.parse(JSON);
                JSONObject jObjRequest = new JSONObject();
                try {
                    jObjRequest.put("uid", uid);
                    jObjRequest.put("refUid", refUid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                    RequestBody body = RequestBody.create(mediaType, jObjRequest.toString());
                    Request request = new Request.Builder()
                            .header("Content-Type", "application/json")
                            .post(body)
                            .url(url)
                            .build();
                    try {

                        // Whatever Utils.readBody makes of the executed call is handed to
                        // onPostExecute; network failures fall through to the null return.
                        return Utils.readBody(client.newCall(request).execute());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Response response) {
            if (response != null ){
                if(response.body() != null){


                    try {
                        String JSONResponse = response.body().string();
                        JSONObject jObjResponse = new JSONObject(JSONResponse);
                        Log.i("JSON", jObjResponse.toString());
                        // The reply must hold a data object with message and code; if either is
                        // missing, JSONException is thrown and nothing is shown.
                        String message =  jObjResponse.getJSONObject("data").getString("message");
                        int code = jObjResponse.getJSONObject("data").getInt("code");
                            if (code==200){
                                awesomeSuccessDialog.setMessage(message).show();
                            }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * Asks the server to clear the mining flag, with the progress dialog shown for the duration of
     * the request.
     */
    private class StopMiningAsyncTask extends AsyncTask<Void, Void, Response>{
        private String uid;
        private final static String JSON = "application/json; charset=utf-8";
        private WeakReference<Context> context;

        private StopMiningAsyncTask(Context context,String uid){
            this.uid = uid;
            this.context =new WeakReference<>(context) ;
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected Response doInBackground(Void... voids) {
            try {

                OkHttpClient client = new OkHttpClient();
                String url = HttpUrl.parse(MainActivity.endpoinUrl + "stopMining").newBuilder().build().toString();
                MediaType mediaType = MediaType.parse(JSON);
                JSONObject jObjRequest = new JSONObject();
                try {
                    jObjRequest.put("uid", uid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                RequestBody body = RequestBody.create(mediaType, jObjRequest.toString());
                Request request = new Request.Builder()
                        .header("Content-Type", "application/json")
                        .post(body)
                        .url(url)
                        .build();
                try {

                    return Utils.readBody(client.newCall(request).execute());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Response response) {
            // Dismissal is wrapped because the dialog may no longer be attached when the reply
            // arrives.
            try { progressDialog.dismiss();}catch (Exception e){}
            if (response != null && response.body() != null){

                    try {
                        String JSONResponse = response.body().string();
                        JSONObject jObjResponse = new JSONObject(JSONResponse);
                        Log.i("JSON", jObjResponse.toString());
                        String message =  jObjResponse.getJSONObject("data").getString("message");
                        int code = jObjResponse.getJSONObject("data").getInt("code");
                        // Only code 200 stops the local state: the flag is cleared, the ticker is
                        // removed, and total is reset. The server's message is shown for every
                        // parsed reply, including rejections, which leave the flag as it was.
                        if (code==200){
                            MainActivity.userMining.setMining(false);
                            handlerSpeed.removeCallbacks(runSpeed);
                            btnStart.setText(R.string.start_mining);
                            // After 3000 ms the user document is re-read, so the label shows the
                            // stored score instead of score + total.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getUserInfoAgain();
                                }
                            }, 3000);
                            total=0;
                        }
                        awesomeSuccessDialog.setMessage(message).show();
                    } catch (IOException e) {
                        // On a read or parse failure, or with no response at all, the label goes
                        // back to pause, undoing the optimistic flip made in the click handler.
                        btnStart.setText(R.string.pause_mining);
                        e.printStackTrace();
                    } catch (JSONException e) {
                        btnStart.setText(R.string.pause_mining);
                        e.printStackTrace();
                    }
            }else{
                btnStart.setText(R.string.pause_mining);
            }
        }

    }

    /**
     * Mirror of StopMiningAsyncTask for the startMining path: on success it sets the flag and
     * starts the ticker, and on failure it puts the label back to start.
     */
    private class StartMiningAsyncTask extends AsyncTask<Void, Void, Response>{
        private String uid;
        private final static String JSON = "application/json; charset=utf-8";
        private WeakReference<Context> context;

        private StartMiningAsyncTask(Context context,String uid){
            this.uid = uid;
            this.context =new WeakReference<>(context) ;
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();


        }

        @Override
        protected Response doInBackground(Void... voids) {
            try {

                OkHttpClient client = new OkHttpClient();
                String url = HttpUrl.parse(MainActivity.endpoinUrl + "startMining").newBuilder().build().toString();
                MediaType mediaType = MediaType.parse(JSON);
                JSONObject jObjRequest = new JSONObject();
                try {
                    jObjRequest.put("uid", uid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                RequestBody body = RequestBody.create(mediaType, jObjRequest.toString());
                Request request = new Request.Builder()
                        .header("Content-Type", "application/json")
                        .post(body)
                        .url(url)
                        .build();
                try {

                    return Utils.readBody(client.newCall(request).execute());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Response response) {
            try { progressDialog.dismiss();}catch (Exception e){}
            if (response != null && response.body() != null){

                    try {
                        String JSONResponse = response.body().string();
                        JSONObject jObjResponse = new JSONObject(JSONResponse);
                        Log.i("JSON", jObjResponse.toString());
                        String message =  jObjResponse.getJSONObject("data").getString("message");
                        int code = jObjResponse.getJSONObject("data").getInt("code");
                        if (code==200){
                            MainActivity.userMining.setMining(true);
                            btnStart.setText(R.string.pause_mining);
                            // post rather than postDelayed, so the first tick runs as soon as the
                            // main thread is free.
                            handlerSpeed.post(runSpeed);
                        }
                        awesomeSuccessDialog.setMessage(message).show();
                    } catch (IOException e) {
                        btnStart.setText(R.string.start_mining);
                        e.printStackTrace();
                    } catch (JSONException e) {
                        btnStart.setText(R.string.start_mining);
                        e.printStackTrace();
                    }
            }else{
                btnStart.setText(R.string.start_mining);
            }
        }

    }
        /**
         * Fetches the mining state the first time this screen is shown, stores it in
         * MainActivity.userMining, and restores the accrued total when mining is already running.
         */
        private class InfoMiningAsyncTask extends AsyncTask<Void, Void, Response>{
        private String uid;
        private final static String JSON = "application/json; charset=utf-8";
        private WeakReference<Context> context;

        private InfoMiningAsyncTask(Context context,String uid){
            this.uid = uid;
            this.context =new WeakReference<>(context) ;
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();

        }

        @Override
        protected Response doInBackground(Void... voids) {
            try {

                OkHttpClient client = new OkHttpClient();
                String url = HttpUrl.parse(MainActivity.endpoinUrl + "infoMining").newBuilder().build().toString();
                MediaType mediaType = MediaType.parse(JSON);
                JSONObject jObjRequest = new JSONObject();
                try {
                    jObjRequest.put("uid", uid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                RequestBody body = RequestBody.create(mediaType, jObjRequest.toString());
                Request request = new Request.Builder()
                        .header("Content-Type", "application/json")
                        .post(body)
                        .url(url)
                        .build();
                try {
                    return Utils.readBody(client.newCall(request).execute());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Response response) {
            try {  progressDialog.dismiss();  }catch (Exception e){}
            if (response != null) {
                if (response.body() != null) {

                    try {
                        String JSONResponse = response.body().string();
                        JSONObject jObjResponse = new JSONObject(JSONResponse);
                        JSONObject dataResponse = jObjResponse.getJSONObject("data");
                        Log.i("JSON-UserMining", dataResponse.toString());
                        // Expects data.isMining as a boolean and data.lastStart and
                        // data.currentTime as strings; a missing key aborts through JSONException,
                        // leaving userMining null.
                        MainActivity.userMining = new Mining(
                                dataResponse.getBoolean("isMining"),
                                dataResponse.getString("lastStart"),
                                dataResponse.getString("currentTime")
                        );
                        if(MainActivity.userMining.isMining()){
                            // Both this post and the assignment of total run on the main thread,
                            // so total is already set when the first tick runs 100 ms later.
                            handlerSpeed.postDelayed(runSpeed,100);
                            // Elapsed amount is computed as currentTime minus lastStart, both
                            // parsed as ints; for example, "1000" and "940" give total = 60 before
                            // ticking resumes.
                            total = (Integer.parseInt(MainActivity.userMining.getCurrentTime()) - Integer.parseInt(MainActivity.userMining.getLastStart()));
                        }else {
                            total=0;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Needs db, firebaseUser and MainActivity.user to be set and btnFree to be bound. Example:
     * score 100, total 12, point 50 gives a new score of 162, and total returns to 0 before the
     * write is made.
     */
    public static void handleStoreScore(final int point){
        MainActivity.user.setScore(MainActivity.user.getScore() + total + point);

        total = 0;
        // Overwrites the whole users/{uid} document with the in-memory User, so any fields changed
        // elsewhere since the last read are replaced.
        db.collection("users").document(firebaseUser.getUid())
                .set(MainActivity.user)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        btnFree.setEnabled(true);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {

                    }
                })
        ;
        btnFree.setEnabled(true);
    }

    /**
     * Wraps the long invite URL, keyed by the user's uid, in a short dynamic link that targets the
     * Android package named here with minimum version 1. Only success is handled; on failure
     * mInvitationUrl stays null and the long URL is used.
     */
    public void createLink(){
        String link = "https://links.example/invite/?invitedby=" + firebaseUser.getUid();
            FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse(link))
                .setDomainUriPrefix("https://links.example")
                .setAndroidParameters(
                        new DynamicLink.AndroidParameters.Builder("com.ethereum.mining.earn.eth.free")
                                .setMinimumVersion(1)
                                .build())
                .buildShortDynamicLink()
                .addOnSuccessListener(new OnSuccessListener<ShortDynamicLink>() {
                    @Override
                    public void onSuccess(ShortDynamicLink shortDynamicLink) {
                        mInvitationUrl = shortDynamicLink.getShortLink();
                        try {
                            // Guarded because the callback can arrive before onViewCreated has
                            // bound edLinkReferral; creatUI picks up mInvitationUrl later in that
                            // case.
                            edLinkReferral.setText(mInvitationUrl.toString());
                        }catch (Exception e){

                        }
                        Log.i("Invitation Link", mInvitationUrl.toString() );
                    }
                });


    }
}
