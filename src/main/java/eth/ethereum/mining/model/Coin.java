/*
 * Gson fills the private fields by reflection from the ticker JSON, matching price_usd and
 * price_eur through their annotations. Prices stay strings, and only getters are offered.
 */
package eth.ethereum.mining.model;

import com.google.gson.annotations.SerializedName;

/**
 * The bitcoin ticker that CoinService fetches: its id and its price in USD and in EUR.
 */
public class Coin {
    private String id;
    @SerializedName("price_usd")
    private String priceUsd;
    @SerializedName("price_eur")
    private String priceEur;

    public String getId() {
        return id;
    }

    public String getPriceUsd() {
        return priceUsd;
    }

    public String getPriceEur() {
        return priceEur;
    }
}
