// Stand-in for Google Mobile Ads' AdMob mediation adapter: here only the key of a request's extras bundle.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
