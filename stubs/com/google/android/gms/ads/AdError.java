package com.google.android.gms.ads;

/**
 * Stand-in for com.google.android.gms.ads.AdError (play-services-ads 19.x).
 */
public class AdError {
    /**
     * Stored but never exposed; the SDK has getCode.
     */
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
