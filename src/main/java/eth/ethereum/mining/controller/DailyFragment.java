/*
 * Shows a 150-day check-in grid and lets the signed-in user claim the next day through a server
 * request. onCreateView builds the reward list and marks it from MainActivity.user, or leaves that
 * to getUserInfo, which loads the user's Firestore document. Status 2 marks days up to the user's
 * daily count, 1 the next day once a full day has passed since the last claim, and 0 the rest.
 * onViewCreated hands the list to a DailyAdapter and wires the check-in button. A click shows an
 * interstitial and runs DailyAsyncTask, which posts the uid, reloads the user and shows the
 * server's message.
 */
package eth.ethereum.mining.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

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

import dmax.dialog.SpotsDialog;

import eth.ethereum.mining.MainActivity;
import eth.ethereum.mining.R;
import eth.ethereum.mining.adapter.DailyAdapter;
import eth.ethereum.mining.config.AppConfig;
import eth.ethereum.mining.model.DailyReward;
import eth.ethereum.mining.model.User;
import eth.ethereum.mining.utils.Utils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class DailyFragment extends Fragment {
    FirebaseFirestore db;
    FirebaseUser firebaseUser;
    AwesomeSuccessDialog dialog;
    AlertDialog progressDialog;
    FancyButton btnCheckin;
    int totalScore = 0;
    String TAG="DailyFragment";
    private GridView gridView;
    private AwesomeSuccessDialog awesomeSuccessDialog;
    /**
     * The DailyAdapter holds this same list, so status changes made here appear after
     * notifyDataSetChanged.
     */
    private List<DailyReward> listReward;
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        db = FirebaseFirestore.getInstance();
        firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        listReward = new ArrayList<>();
        // Days 1 to 20 rise by 100 from 1000: index 0 is day 1 paying 1000, and index 19 is day 20
        // paying 2900.
        int i = 0;
        for(i = 0; i < 20; i++){
            listReward.add(new DailyReward(i + 1, 1000 + i*100, 0));
        }
        // Days 21 to 60 pay a flat 3000 and days 61 to 150 pay 3500, giving 150 entries in all,
        // where index equals day minus one.
        for(i = 21; i<=60; i++){
            listReward.add(new DailyReward(i, 3000, 0));
        }
        for(i = 61; i<=150; i++){
            listReward.add(new DailyReward(i, 3500, 0));
        }
        // Without a cached user every status stays 0 here, and getUserInfo marks the list when the
        // document arrives.
        if(MainActivity.user == null){
            getUserInfo();
        }else{
            totalScore = MainActivity.user.getScore();
            // A daily count of n marks indices 0 to n, which are days 1 to n+1, as status 2; for
            // example, a count of 4 marks days 1 to 5, and a count of -1 marks nothing.
            for(i = 0; i <= MainActivity.user.getNumberDaily(); i++){
                listReward.get(i).setStatus(2);
            }
            // A count of -1 means no day has been marked yet, so the first day is offered as
            // status 1 directly.
            if(MainActivity.user.getNumberDaily() == -1){
                listReward.get(0).setStatus(1);
            }
            // a check-in becomes available one day (in seconds) after the last one
            if(Integer.parseInt(MainActivity.user.getLastDaily()) + AppConfig.TIME_DAY < System.currentTimeMillis()/1000){
                // The next index is count + 1; for example, a count of 4 offers index 5, which is
                // day 6.
                listReward.get(MainActivity.user.getNumberDaily() + 1).setStatus(1);
            }
        }
        FirebaseAnalytics.getInstance(getActivity()).setCurrentScreen(getActivity(), "Daily_Screen", null);
        // The list is built before the layout is inflated, so onViewCreated can give the finished
        // list to the adapter.
        return inflater.inflate(R.layout.fragment_daily, container, false);
    }

    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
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
                .setCancelable(false);
        // DailyAsyncTask shows and dismisses this dialog around its request, so it must exist
        // before the first click.
        this.progressDialog = new SpotsDialog.Builder().setContext(getContext()).build();
        gridView = view.findViewById(R.id.grid_daily);
        DailyAdapter dailyAdapter = new DailyAdapter(getContext(), listReward);
        gridView.setAdapter(dailyAdapter);
        btnCheckin = view.findViewById(R.id.btn_checkin);
        // The button starts disabled and is enabled only below or in getUserInfo, once the one-day
        // wait has passed.
        btnCheckin.setEnabled(false);
        btnCheckin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.handleShowAdsInteristial(getActivity());
                // The request uses the uid of the user who was signed in when onCreateView ran,
                // and it starts on the same click as the interstitial.
                DailyAsyncTask daily = new DailyAsyncTask(getContext(), firebaseUser.getUid());
                daily.execute();
            }
        });
        // The due check is repeated here because btnCheckin exists only now; it sets the same
        // index to 1 again and enables the button.
        if(MainActivity.user != null && Integer.parseInt(MainActivity.user.getLastDaily()) + AppConfig.TIME_DAY < System.currentTimeMillis()/1000){
            listReward.get(MainActivity.user.getNumberDaily() + 1).setStatus(1);
            btnCheckin.setEnabled(true);
        }
        MainActivity.handleShowAdsInteristial(getActivity());
    }
    /**
     * Loads the user's document and caches it in MainActivity.user, then applies the status rules
     * from onCreateView and refreshes the grid. It runs asynchronously and changes nothing unless
     * the task succeeds and the document exists.
     */
    private void getUserInfo(){
        db.collection("users").document(firebaseUser.getUid())
                .get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        if (task.isSuccessful()) {
                            DocumentSnapshot doc = task.getResult();
                            if (doc.exists()) {
                                MainActivity.user = doc.toObject(User.class);
                                totalScore = MainActivity.user.getScore();
                                Log.i(TAG, totalScore + "");
                                for(int i = 0; i <= MainActivity.user.getNumberDaily(); i++){
                                    listReward.get(i).setStatus(2);
                                }
                                // The else branch also disables the button when no claim is due,
                                // so a reload after a successful claim turns it off.
                                if(Integer.parseInt(MainActivity.user.getLastDaily()) + AppConfig.TIME_DAY < System.currentTimeMillis()/1000){
                                    listReward.get(MainActivity.user.getNumberDaily() + 1).setStatus(1);
                                    btnCheckin.setEnabled(true);
                                }else{
                                    btnCheckin.setEnabled(false);
                                }
                                ((DailyAdapter) gridView.getAdapter()).notifyDataSetChanged();
                            }
                        }

                    }
                });
    }
    /**
     * Posts {"uid": uid} as JSON to MainActivity.endpoinUrl + "daily" on a background thread, then
     * handles the reply on the main thread in onPostExecute.
     */
    private class DailyAsyncTask extends AsyncTask<Void, Void, Response> {
        private WeakReference<Context> context;
        private String uid;
        private DailyAsyncTask(Context context, String uid) {
            this.uid = uid;
            this.context = new WeakReference<>(context);
        }
        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }
        @Override
        protected Response doInBackground(Void... params) {
            try {
                OkHttpClient client = new OkHttpClient();
                HttpUrl.Builder urlBuilder = HttpUrl.parse(MainActivity.endpoinUrl + "daily").newBuilder();
                String url = urlBuilder.build().toString();
                MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                JSONObject mBody = new JSONObject();
                try {
                    mBody.put("uid", uid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                RequestBody body = RequestBody.create(JSON, mBody.toString());
                Request request = new Request.Builder()
                        .header("Content-Type", "application/json")
                        .post(body)
                        .url(url)
                        .build();
                Response response = null;
                try {
                    // The Response returned by Utils.readBody goes unchanged to onPostExecute,
                    // which reads its body there.
                    response = Utils.readBody(client.newCall(request).execute());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return response;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Response result)
        {
            try {
                // Any exception from dismiss is ignored, so the reply is still processed.
                progressDialog.dismiss();
            } catch (Exception ignored) {
            }
            if (result != null) {
                if (result.body() != null) {
                    try {
                        // The user reload starts before parsing, so the grid and button refresh
                        // from Firestore even when the reply is not valid JSON.
                        getUserInfo();
                        String body = result.body().string();
                        JSONObject responseObj = new JSONObject(body);
                        Log.i("JSON", responseObj.toString());
                        // The reply must contain a data object with a string message and an int
                        // code; if either is missing, a JSONException skips the dialog.
                        String message = responseObj.getJSONObject("data").getString("message");
                        responseObj.getJSONObject("data").getInt("code");
                        awesomeSuccessDialog.setMessage(message).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
