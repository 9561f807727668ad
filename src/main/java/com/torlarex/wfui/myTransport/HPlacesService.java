package com.torlarex.wfui.myTransport;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HPlacesService {
    private String API_KEY;

    public HPlacesService(String apikey) {
        this.API_KEY = apikey;
    }

    /**
     *  Function to get the base url of the places api, which the system property places.url sets
     *
     * @return (string) base url, ending in "/"
     */
    private static String placesUrl() {
        return System.getProperty("places.url", "https://maps.googleapis.com/maps/api/place/");
    }

    /**
     *  Function to set API_KEY
     *
     * @param (apikey) API_KEY for GoogleAPI
     */
    public void setApiKey(String apikey) {
        this.API_KEY = apikey;
    }

    /**
     *  Function to search places return from google api
     *
     * @param (latitude) of current location
     * @param (longitude) of current location
     * @param (placetypes) of types to search
     * @return (arrayList) arraylist of places results
     */
    public ArrayList<HPlace> findPlaces(double latitude, double longitude, String placetypes)
    {
        String urlstring = makeUrl(latitude, longitude, placetypes);
        // Log the request without the API key
        Log.d("GooglePlace", "URL:"+urlstring.substring(0, urlstring.indexOf("&key=")));
        ArrayList<HPlace> arrayList;
        try
        {
            // getUrlContents returns an empty string on any network failure, which makes the
            // JSONObject constructor throw and sends control to the null return below.
            String json = getJSON(urlstring);
            JSONObject object = new JSONObject(json);
            JSONArray array = object.getJSONArray("results");
            arrayList = new ArrayList<>();

            for (int i = 0; i < array.length(); i++) {
                HPlace hPlace;
                try {
                    // Retrieving google_object
                    hPlace = HPlace.jsonToHPlace((JSONObject) array.get(i));
                    Log.d("Places Services ", ""+hPlace);
                    arrayList.add(hPlace);
                }
                catch (Exception ex) {
                    Log.d("Places Services ", "Result " + i + " skipped: " + ex);
                }
            }
        } catch (JSONException ex) {
            Logger.getLogger(HPlacesService.class.getName()).log(Level.SEVERE, null, ex);
            // Callers must handle null: it means the response was unreadable or had no "results"
            // array.
            return null;
        }
        return arrayList;
    }

    /**
     *  Function to build the nearby search url for google api
     *
     * @param (latitude) of current location
     * @param (longitude) of current location
     * @param (placetypes) types to search
     * @return (string) url
     */
    private String makeUrl(double latitude, double longitude, String placetypes)
    {
        String latstring = Double.toString(latitude);
        String longstring = Double.toString(longitude);
        String typesargstring = "&types=" + placetypes;
        String radiusstring = "&radius=5000" + typesargstring;
        String sensor = "&sensor=true&key=" + API_KEY;
        // For example, 51.5, -0.12 and "transit_station" give
        // "...json?&location=51.5,-0.12&radius=5000&types=transit_station&sensor=true&key="
        // followed by the key.
        StringBuilder urlstring = new StringBuilder(placesUrl() + "nearbysearch/json?");

        urlstring.append("&location=");
        urlstring.append(latstring).append(",").append(longstring);
        urlstring.append(radiusstring);
        urlstring.append(sensor);
        return urlstring.toString();
    }

    /**
     * Function to build the url for a detailed place search using google api
     *
     * @param (place_id) string of placeid
     * @return (string) url
     */
    public String makeUrlDetails(String place_id) {
        String reference_id = "&placeid=" + place_id;
        StringBuilder obj_string = new StringBuilder(placesUrl() + "details/json?");
        obj_string.append(reference_id);
        String key = "&key=" + API_KEY;
        obj_string.append(key);
        return obj_string.toString();
    }

    /**
     * Function to get JSON format using google object
     *
     * @param (url) string of url
     * @return (string) result
     */
    public String getJSON(String url)
    {
        return getUrlContents(url);
    }
    private String getUrlContents(String theUrl)
    {
        StringBuilder content = new StringBuilder();
        String line;
        try
        {
            URL url = new URL(theUrl);
            URLConnection urlConnection = url.openConnection();
            // The reader, and with it the connection's stream, is closed even when a read fails.
            try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()), 8))
            {
                while ((line = bufferedReader.readLine()) != null)
                {
                    // Line breaks are restored as "\n", so the text still parses as JSON.
                    content.append(line).append("\n");
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return content.toString();
    }
}
