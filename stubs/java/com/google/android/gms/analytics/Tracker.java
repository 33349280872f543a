package com.google.android.gms.analytics;

/**
 * Stand-in for Google Analytics' tracker: the app only obtains one, and it tracks nothing.
 */
public class Tracker {
}
