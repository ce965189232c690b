package eth.ethereum.mining.service;

import eth.ethereum.mining.model.Coin;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * Retrofit endpoint that fetches the bitcoin ticker converted to EUR and parses it into Coin.
 */
public interface CoinService {
    @GET("ticker/bitcoin/?convert=EUR")
    Call<Coin> getPriceCoin();
}
