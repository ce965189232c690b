package eth.ethereum.mining.utils;

import eth.ethereum.mining.service.CoinService;

/**
 * Builds a CoinService whose relative path resolves against BASE_URL; Retrofit requires the
 * trailing slash.
 */
public class ApiUtils {
    public static final String BASE_URL = "https://api.coinmarketcap.com/v1/";

    public static CoinService getPriceCoin() {
        return RetrofitClient.getClient(BASE_URL).create(CoinService.class);
    }
}
