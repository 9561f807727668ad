// Stand-in for Google Play services' CameraUpdateFactory (needs the Play services app, absent here).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdateFactory {
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng + " zoom " + zoom);
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate("zoom " + zoom);
    }
}
