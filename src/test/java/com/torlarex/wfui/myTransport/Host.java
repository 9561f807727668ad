/*
 * Sets up one app run: it starts the loopback places server for places.url, moves AsyncTasks onto
 * its own single thread, grants fine location if asked, sets every Geocoder's answer and launches
 * MainActivity. fix then feeds a GPS location and waits out both background steps, and the
 * read-outs report the screen and map log.
 */
package com.torlarex.wfui.myTransport;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import places.PlacesServer;

/** The host's part of a run: the Places replacement, the permission, geocoding, a fix, the places search. */
class Host {
    /** The host's geocoding backend: every Geocoder answers with these addresses. */
    @Implements(Geocoder.class)
    public static class Geocoding {
        static List<Address> addresses = new ArrayList<>();
        /**
         * Thread of the last lookup, checked by a test to be other than the main thread.
         */
        static Thread thread;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            thread = Thread.currentThread();
            return addresses;
        }
    }

    final ExecutorService background = Executors.newSingleThreadExecutor();
    final ActivityController<MainActivity> controller;
    final RecordLocationFragment fragment;

    /** Starts the app from its launcher Activity, with the location permission or without. */
    Host(boolean permission, String addressLine) throws IOException {
        // Port 0 takes a free port; the returned base, ending in a slash, becomes the app's places
        // endpoint.
        System.setProperty("places.url", PlacesServer.start(0, Path.of("stubs/places/places.tsv")));
        // AsyncTasks run on background, so fix can wait for them by queuing an empty task behind
        // them on the same single thread.
        ShadowPausedAsyncTask.overrideExecutor(background);
        if (permission) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        // A fresh list each time, since the static field would otherwise keep addresses from an
        // earlier Host.
        Geocoding.addresses = new ArrayList<>();
        if (addressLine != null) {
            Address address = new Address(Locale.UK);
            address.setFeatureName(addressLine);
            Geocoding.addresses.add(address);
        }
        // setup takes the Activity through create, start, post-create, resume and visible, so the
        // fragment is attached on return.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        fragment = (RecordLocationFragment) controller.get().getFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Delivers a fix through Android's LocationManager and waits for the address lookup and the places search. */
    void fix(double latitude, double longitude) throws Exception {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(controller.get().getSystemService(LocationManager.class)).simulateLocation(location);
        // One round per background step, address lookup then places search: idling the main looper
        // starts the task, and the empty task returns only after the single thread finishes it;
        // the last idle delivers the final result.
        for (int task = 0; task < 2; task++) {
            shadowOf(Looper.getMainLooper()).idle();
            background.submit(() -> { }).get(20, TimeUnit.SECONDS);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    String locationInfo() {
        return controller.get().<TextView>findViewById(R.id.txtVLocationInfo).getText().toString();
    }

    /** The adverts that show, by number. */
    String adverts() {
        String shown = "";
        int[] ids = {R.id.adView1, R.id.adView2, R.id.adView3};
        for (int i = 0; i < ids.length; i++) {
            if (controller.get().findViewById(ids[i]).getVisibility() == View.VISIBLE) {
                // Appends the advert's number, so adverts 2 and 3 visible give 23 and none gives
                // an empty string.
                shown += i + 1;
            }
        }
        return shown;
    }

    /** What the map stand-in drew. */
    static List<String> map() {
        return ShadowLog.getLogsForTag("GoogleMap").stream().map(log -> log.msg).collect(Collectors.toList());
    }
}
