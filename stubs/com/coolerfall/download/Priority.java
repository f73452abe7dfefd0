package com.coolerfall.download;

/**
 * Stand-in for com.coolerfall:android-http-download-manager's Priority (1.6.2): the priority of a
 * request (the app asks only for HIGH).
 */
public enum Priority {
    /**
     * Only HIGH exists here; the library's enum also has LOW and NORMAL.
     */
    HIGH
}
