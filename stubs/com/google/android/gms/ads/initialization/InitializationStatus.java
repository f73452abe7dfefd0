package com.google.android.gms.ads.initialization;

/**
 * Stand-in for com.google.android.gms.ads.initialization.InitializationStatus
 * (play-services-ads 19.x). The app uses only the type.
 */
public interface InitializationStatus {
}
