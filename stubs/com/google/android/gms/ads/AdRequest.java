/*
 * Stand-in for the Google Mobile Ads request, which can't be had here. It carries nothing: the
 * stand-in ad views never load an ad.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
