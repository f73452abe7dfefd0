package com.google.android.gms.ads;

/**
 * Stand-in for com.google.android.gms.ads.AdRequest (play-services-ads 19.x).
 */
public class AdRequest {
    private AdRequest() {
    }

    /**
     * Unlike the SDK's Builder, this one has no keyword, content URL or extras setters.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
