// Stand-in for Google Play services' GoogleMap (needs the Play services app, absent here): draws nothing, logs each marker and camera move under the tag GoogleMap.
package com.google.android.gms.maps;

import android.util.Log;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {
    private static final String TAG = "GoogleMap";

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public void setMyLocationEnabled(boolean enabled) {
        Log.i(TAG, "my location " + enabled);
    }

    public void moveCamera(CameraUpdate update) {
        Log.i(TAG, "camera move to " + update);
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        Log.i(TAG, "camera animate to " + update + " in " + durationMs + " ms");
    }

    public Marker addMarker(MarkerOptions options) {
        Log.i(TAG, "marker " + options);
        return new Marker();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }
}
