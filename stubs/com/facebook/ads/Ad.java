package com.facebook.ads;

/**
 * Stand-in for com.facebook.ads.Ad (Audience Network 5.x): what every ad unit can do.
 */
public interface Ad {
    /**
     * The SDK's Ad also declares destroy and getPlacementId.
     */
    void loadAd();
}
