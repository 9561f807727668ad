// Stand-in for Google Play services' LocationServices (needs the Play services app, absent here): fused location hands on to Android's LocationManager (GPS).
package com.google.android.gms.location;

import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public class LocationServices {
    public static final Api API = new Api();
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    public static class FusedLocationProviderApi {
        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
            android.location.LocationListener update = listener::onLocationChanged;
            client.locationUpdates.put(listener, update);
            // Only GPS is asked, at the request's interval; priority and fastest interval are
            // dropped, unlike the fused provider, which honours both.
            client.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.interval, 0,
                    update, Looper.getMainLooper());
        }

        public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            android.location.LocationListener update = client.locationUpdates.remove(listener);
            if (update != null) {
                client.locationManager.removeUpdates(update);
            }
        }
    }
}
