// Stand-in for the Google Mobile Ads SDK (no ad service here): the reward of a watched video.
package com.google.android.gms.ads.reward;

/**
 * Declares neither getType nor getAmount, both of which the real interface has.
 */
public interface RewardItem {
}
