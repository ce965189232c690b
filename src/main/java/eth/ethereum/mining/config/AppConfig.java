/*
 * App-wide static settings: ad identifiers, and TIME_DAY, the number of seconds in one day, used
 * for check-in timing.
 */
package eth.ethereum.mining.config;

public class AppConfig {
    public static String ADS = "ca-app-pub-3940256099942544~3347511713";

    public static String INTERSTITIAL_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";

    public static String REWARD_ID = "YOUR_REWARD_AD_UNIT_ID";

    public static int TIME_DAY = 86400;
}
