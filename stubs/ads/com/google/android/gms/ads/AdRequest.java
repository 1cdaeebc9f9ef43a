// Stand-in for the ad service's request (com.google.android.gms.ads): the app builds one and
// hands it to InterstitialAd, which never loads an ad. Only the members the app calls.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
