// Stand-in for the Google Mobile Ads request, which is not rebuilt here: it carries nothing, since
// no ad network runs.
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
