// Stand-in for Google Play services' AdRequest (needs the Play services app, absent here).
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
