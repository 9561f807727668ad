/*
 * Shows the device's current position on a map with nearby transit stations, plus one of three
 * banner ads. A Google API client is connected in onStart; once connected and location permission
 * is held, it asks for high-accuracy updates. The first fix stops the updates and starts a
 * background task that reads the coordinates and reverse-geocodes an address into shared fields.
 * When that task finishes, a fresh map is placed in the container, and onMapReady reads those
 * fields to mark the position and launch GetPlaces, which fetches transit stations through
 * HPlacesService and adds their markers. Each marker click switches the visible ad.
 */
package com.torlarex.wfui.myTransport;

import android.Manifest;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RecordLocationFragment extends Fragment implements OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        GoogleMap.OnMarkerClickListener,
        LocationListener {
    private final String TAG = "MyTAG";
    /**
     * These views belong to this fragment's layout; onCreateView binds them.
     */
    private AdView mAdView1;
    private AdView mAdView2;
    private AdView mAdView3;
    private AdRequest adRequest;
    private View myFragmentView;

    /**
     * Filled in by getLocationDetails on a background thread; strAddr later becomes the snippet of
     * the "You Are Here" marker.
     */
    private String strAddr, strAccuracy, strLat, strLng, strTimeStamp;
    private LinearLayout linearLayout;
    private String mLocationDetails, strPhoneNo;
    private TextView tvLocationInfo;
    /**
     * Coordinates of the latest fix, written in getLocationDetails and read by onMapReady once the
     * lookup task has finished.
     */
    private double mLat, mLng;
    private LocationRequest mLocationRequest;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Kept so that onStop can cancel the lookup started by the most recent fix.
     */
    private AsyncTask<Void, Void, Void> mDetailsTask;
    /**
     * Index of the visible ad, always 1 to 3, starting at 1 and cycled by onMarkerClick.
     */
    private int adnum = 1;

    /**
     * The framework re-creates fragments through a public no-argument constructor, so this one
     * must stay.
     */
    public RecordLocationFragment() {  /* for empty constructor */  }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        myFragmentView = inflater.inflate(R.layout.fragment_record_location,container,false);
        mAdView1 = myFragmentView.findViewById(R.id.adView1);
        mAdView2 = myFragmentView.findViewById(R.id.adView2);
        mAdView3 = myFragmentView.findViewById(R.id.adView3);
        // One request is built here and reused each time setAds loads an ad.
        adRequest = new AdRequest.Builder().build();

        setAds(adnum);

        tvLocationInfo = myFragmentView.findViewById(R.id.txtVLocationInfo);

        // The client is only built here; onStart connects it and onStop disconnects it, with this
        // fragment receiving its callbacks.
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        return myFragmentView;

    }

    /**
     * Advertising Section
     * @param type of the adds
     */
    private void setAds(int type){
        // All three are hidden first so exactly one ends up visible; any value outside 1 to 3
        // falls to default and shows the first, as 1 does.
        mAdView1.setVisibility(View.GONE);
        mAdView2.setVisibility(View.GONE);
        mAdView3.setVisibility(View.GONE);

        switch (type){
            case 1 :
                mAdView1.setVisibility(View.VISIBLE);
                mAdView1.loadAd(adRequest);
                break;
            case 2 :
                mAdView2.setVisibility(View.VISIBLE);
                mAdView2.loadAd(adRequest);
                break;
            case 3 :
                mAdView3.setVisibility(View.VISIBLE);
                mAdView3.loadAd(adRequest);
                break;
            default :
                mAdView1.setVisibility(View.VISIBLE);
                mAdView1.loadAd(adRequest);
                break;
        }

    }

    // .......Section for Location Details
    /**
     *  Function to operate tasks on Activity Start.
     */
    @Override
    public void onStart() {
        super.onStart();
        // The connection is made asynchronously; onConnected or onConnectionFailed reports the
        // outcome later.
        mGoogleApiClient.connect();  // for Google API connection
        Toast.makeText(getActivity(),"Location connection has been initialised",Toast.LENGTH_SHORT).show();
    }

    /**
     *  Function to operate tasks on Activity Stop.
     */
    @Override
    public void onStop() {
        // The client is disconnected before super.onStop, so no location callback arrives once the
        // fragment has stopped, and a fix still being looked up is dropped; onStart asks for a new one.
        mGoogleApiClient.disconnect();
        if (mDetailsTask != null) {
            // cancel(false) does not interrupt a running Geocoder call, but AsyncTask then calls
            // onCancelled instead of onPostExecute, so showMap is not run for a stopped fragment.
            mDetailsTask.cancel(false);
        }
        super.onStop();
        Toast.makeText(getActivity(),"Location connection has been disconnected",Toast.LENGTH_SHORT).show();
    }

    /**
     * Implemented method for ConnectionCallbacks.
     * Callback that provides information when your connection is successfully established.
     *
     * @param bundle as parameter to store connections.
     */
    @Override
    public void onConnected(Bundle bundle) {
        // Updates arrive about every 10 seconds, and never faster than every 5 seconds, even when
        // other apps get fixes more often.
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(10000); //  10seconds
        mLocationRequest.setFastestInterval(5000); //  5seconds
        // Without either permission nothing is requested, so onLocationChanged, and with it the
        // map, is never reached.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {

            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
            Toast.makeText(getActivity(),"Location connection has been established",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Implemented method for ConnectionCallbacks.
     * Callback that provides information when your connection is suspended.
     *
     * @param i as parameter for providing status code.
     */
    @Override
    public void onConnectionSuspended(int i) {
        Toast.makeText(getActivity(),"Location connection has been suspend",Toast.LENGTH_SHORT).show();
    }

    /**
     * Implemented method for OnConnectionFailedListener.
     * Callback that provides information when your connection failed.
     *
     * @param connectionResult as parameter for providing status code, from having no
     *                         resolution to retrying the connection immediately.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Toast.makeText(getActivity(),"Location connection has failed",Toast.LENGTH_SHORT).show();
    }

    /**
     * Implemented method for LocationListener.
     * Request returns the current planetery location information.
     *
     * @param location as parameter for current details of the locations.
     */
    @Override
    public void onLocationChanged(final Location location) {
        // Reset for each fix because getLocationDetails builds the text with +=.
        mLocationDetails = "";
        strPhoneNo = "";
        // The Geocoder looks the address up over the network, so getLocationDetails runs off the
        // main thread. It ends before showMap because onMapReady reads mLat, mLng and strAddr.
        mDetailsTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                getLocationDetails(location);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                showMap();
                tvLocationInfo.setText(mLocationDetails);
            }
        }.execute();
        // Updates stop after the first fix, while the lookup task is still running, making each
        // connection a one-shot; the next onStart and onConnected request them again.
        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
    }

    /**
     *  Function to yield location details.
     *
     * @param (Location) as parameter to class Location.
     */
    public void getLocationDetails(Location location) {

        // Cleared so that a failed or empty lookup leaves the marker snippet blank rather than
        // showing an earlier address.
        strAddr = "";
        mLat = location.getLatitude();
        mLng = location.getLongitude();

        /* Convert the latitude and longitude to decimal degrees */
        strLat = Location.convert(location.getLatitude(), Location.FORMAT_DEGREES);
        // FORMAT_DEGREES gives plain degrees with no minutes or seconds; for example, 51.5 and
        // -0.12 produce "Lat: 51.5  Long: -0.12" below.
        strLng = Location.convert(location.getLongitude(), Location.FORMAT_DEGREES);

        /* Add the degrees to the lat and long labelView with formatting */
        mLocationDetails += "Lat: " + strLat;
        mLocationDetails += "  Long: " + strLng;

        /* Time at which the fix was acquired */

        Date date = new Date(location.getTime());
        DateFormat formatter = new SimpleDateFormat("dd/MMM/yyyy HH:mm:ss");
        strTimeStamp = formatter.format(date);

        // This second pattern is the one strTimeStamp keeps.
        formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        strTimeStamp = formatter.format(date);

        try {
            // getFromLocation is a blocking lookup, which is why this method runs in
            // doInBackground; an IOException or any other failure goes to the catch below.
            Geocoder geo = new Geocoder(getActivity().getApplicationContext(), Locale.getDefault());
            // A maximum of 1 means only the closest match is requested.
            List<Address> addresses = geo.getFromLocation(mLat, mLng, 1);
            // This code runs off the main thread, so the toast is posted to the UI thread; the
            // activity is read before posting and used inside the Runnable.
            if (addresses.isEmpty()) {
                final Context context = getActivity();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "Waiting for Location Address", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                if (addresses.size() > 0) {
                    // The six fields are joined with single spaces; a field the Geocoder leaves
                    // null appears as the text "null", by Java string concatenation.
                    strAddr = addresses.get(0).getFeatureName() + " " +
                            addresses.get(0).getSubLocality() + " " +
                            addresses.get(0).getPostalCode() + " " +
                            addresses.get(0).getLocality() + " " +
                            addresses.get(0).getAdminArea() + " " +
                            addresses.get(0).getCountryName();
                    // The address goes on its own line under the coordinates shown in
                    // tvLocationInfo.
                    mLocationDetails += "\nAddress: " + strAddr;
                }
            }
        } catch (Exception ex) {
            // After any failure the details still hold the coordinates, and strAddr stays empty.
            ex.printStackTrace();
        }
    }

    /**
     * Function to place a new map fragment in the map container
     */
    public void showMap() {
        // Each call places a new MapFragment in fragment_map, replacing the previous one, so
        // markers from an earlier fix are not carried over.
        MapFragment mapFragment = new MapFragment();
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragment_map, mapFragment);
        ft.commit();
        // commit only schedules the transaction; getMapAsync still calls onMapReady once the map
        // is created.
        mapFragment.getMapAsync(this);
    }

    /**
     * Function map the co-ordinates.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        LatLng locLatLong = new LatLng(mLat, mLng);
        // setMyLocationEnabled needs a location permission, so the check is repeated here.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(true);
            // The camera jumps to zoom 8 on the fix, then animates in to 15 over 5000 ms.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(locLatLong, 8.0f));
            googleMap.animateCamera(CameraUpdateFactory.zoomTo(15.0f), 5000, null);

            googleMap.addMarker(new MarkerOptions()
                    .position(locLatLong)
                    .title("You Are Here")
                    .snippet(strAddr)
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
            // Set on the map, so clicks on this marker and on every place marker added later all
            // rotate the ad.
            googleMap.setOnMarkerClickListener(this);

            if (isInternetConnected() == true) {
                // The type "transit_station" becomes the &types= argument of the nearby search,
                // and the search centres on the current mLat and mLng.
                new RecordLocationFragment.GetPlaces(getActivity(), "transit_station", googleMap, mLat, mLng).execute();
            } else {
                Toast.makeText(getActivity(), "No Internet Connection, Please turn on your internet connection to proceed",
                        Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Function to rotate the shown advert on each marker click.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {

        // The sequence runs 1, 2, 3, then back to 1.
        if(adnum < 3) {
            adnum++;
        }else{
            adnum = 1;
        }
        setAds(adnum);

        // Returning false keeps the map's default handling, which opens the marker's info window
        // and centres the camera on it.
        return false;
    }

    /**
     * Async class responsible for geting place successfully
     */
    private class GetPlaces extends AsyncTask<Void, Void, ArrayList<HPlace>> {
        /**
         * These shadow the outer fields, and the coordinates are copied at construction, so a
         * later fix does not change a search already running.
         */
        private GoogleMap mMap;
        private double mLat, mLng;
        private String placetypes;
        private Context context;

        public GetPlaces(Context context, String placetypes, GoogleMap mMap, double mLat, double mLng) {
            super();
            this.context = context;
            this.placetypes = placetypes;
            this.mMap = mMap;
            this.mLat = mLat;
            this.mLng = mLng;
        }

        @Override
        protected ArrayList<HPlace> doInBackground(Void... params) {
            // The API key comes from a string resource read through the outer fragment.
            HPlacesService service = new HPlacesService(RecordLocationFragment.this.getString(R.string.google_key));
            // Network work runs here, off the main thread; if the request fails, getUrlContents
            // returns an empty string, JSONObject throws on it, and findPlaces returns null.
            return service.findPlaces(mLat, mLng, placetypes);
        }

        @Override
        protected void onPostExecute(ArrayList<HPlace> result) {
            // A null result means the response could not be parsed, so no place markers are added.
            if (result == null) {
                return;
            }
            for (HPlace hPlace : result) {
                if (hPlace != null) {
                    // A failure while building one marker is logged and skipped, so the remaining
                    // places are still drawn.
                    try {
                        // Each place is drawn at its coordinates, with its name as the title and
                        // its vicinity as the snippet.
                        mMap.addMarker(new MarkerOptions()
                                .title(hPlace.getName())
                                .position(new LatLng(hPlace.getLatitude(),
                                        hPlace.getLongitude()))
                                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_marker))
                                .icon(BitmapDescriptorFactory.fromBitmap(hPlace.geticon()))
                                .snippet(hPlace.getVicinity()));
                    } catch (Exception ex) {
                        Log.d("Place Error", ex.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Function for checking internet connectivity
     */
    public boolean isInternetConnected() {
        ConnectivityManager connMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, and that case counts
        // as not connected.
        return (networkInfo != null && networkInfo.isConnected());
    }

}
