package eth.ethereum.mining.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class Utils {
    /**
     * Formats seconds as H:MM:SS, with hours unpadded and not wrapped at 24. For example, 3725
     * gives "1:02:05" and 90000 gives "25:00:00".
     */
    public static String convertTime(int second) {
        try {
            int hours = second / 3600;
            int secondsLeft = second - hours * 3600;
            int minutes = secondsLeft / 60;
            int seconds = secondsLeft - minutes * 60;

            String formattedTime = "";
            formattedTime += hours + ":";

            if (minutes < 10) formattedTime += "0";
            formattedTime += minutes + ":";

            if (seconds < 10) formattedTime += "0";
            formattedTime += seconds;

            return formattedTime;
        } catch (Exception e) {
            return "10:00";
        }

    }
    /**
     * Returns true when the active network is connected or connecting. If the lookup throws, it
     * also returns true, so errors count as online.
     */
    public static boolean checkConnection(Context context) {
        try {
            final ConnectivityManager connMgr = (ConnectivityManager)
                    context.getSystemService(context.CONNECTIVITY_SERVICE);
            final NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            return ((networkInfo != null) && networkInfo.isConnectedOrConnecting());
        } catch (Exception ignored) {
            return true;
        }

    }
    /**
     * Returns true if the package packageName is installed and false only on
     * NameNotFoundException.
     */
    public static boolean isAppAvailable(Context context, String packageName)
    {
        PackageManager pm = context.getPackageManager();
        try
        {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }
    /**
     * Reads the whole body of response off the network, so that the UI thread can read it from
     * memory. Call it where the request ran, off the UI thread.
     */
    public static Response readBody(Response response) throws IOException {
        ResponseBody body = response.body();
        return response.newBuilder().body(ResponseBody.create(body.contentType(), body.bytes())).build();
    }
}
