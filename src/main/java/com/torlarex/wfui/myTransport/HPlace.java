package com.torlarex.wfui.myTransport;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class HPlace {
    private String name;
    private String vicinity;
    private double latitude;
    private double longitude;
    private Bitmap icon;

    /**
     *  Function to turn one result of the nearby search into a place
     *
     * @param (json) one entry of the "results" array
     * @return (HPlace) the place, with its icon already fetched
     */
    public static HPlace jsonToHPlace(JSONObject json) throws JSONException, IOException {
        HPlace place = new HPlace();
        JSONObject location = json.getJSONObject("geometry").getJSONObject("location");
        place.latitude = location.getDouble("lat");
        place.longitude = location.getDouble("lng");
        place.name = json.getString("name");
        place.vicinity = json.optString("vicinity");
        // The icon is fetched here, on the caller's background thread, since geticon is read on
        // the main thread.
        try (InputStream in = new URL(json.getString("icon")).openStream()) {
            place.icon = BitmapFactory.decodeStream(in);
        }
        return place;
    }

    public String getName() {
        return name;
    }

    public String getVicinity() {
        return vicinity;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public Bitmap geticon() {
        return icon;
    }
}
