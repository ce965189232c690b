/*
 * Holds no state: each call builds a new Retrofit, so two calls return distinct clients. The
 * builder throws on a malformed baseUrl or on one whose path lacks a trailing slash.
 */
package eth.ethereum.mining.utils;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    /**
     * Builds a Retrofit for baseUrl that reads JSON bodies with Gson.
     */
    public static Retrofit getClient(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
