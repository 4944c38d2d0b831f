// Stand-in for the mobile ads SDK's AdRequest: the stand-in's ads take no targeting.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
