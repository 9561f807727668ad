/*
 * Checks the fragment through a Host: start and stop toasts with advert 1 shown, a fix turned into
 * text, camera moves and nearby station markers, no updates without permission, toasts without
 * address or network, adverts rotating on clicks, and the Activity freed after destroy.
 */
package com.torlarex.wfui.myTransport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.showedToast;

import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.android.gms.maps.model.Marker;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.Geocoding.class)
public class RecordLocationFragmentTest {
    /**
     * The fix position as LatLng prints it, so this is how the You Are Here marker begins in the
     * map log.
     */
    private static final String YOU_ARE_HERE = "marker \"You Are Here\" at 51.5074,-0.1278";

    @Test
    public void startShowsAdvertOneAndStopEndsTheUpdates() throws Exception {
        Host host = new Host(true, null);
        assertEquals("1", host.adverts());
        assertTrue(showedToast("Location connection has been initialised"));
        host.controller.stop();
        assertTrue(showedToast("Location connection has been disconnected"));
        // A fix after stop must leave the text empty, showing the location updates were removed.
        host.fix(51.5074, -0.1278);
        assertEquals("", host.locationInfo());
    }

    @Test
    public void fixShowsLocationAddressAndMarkersOfTheStationsInRange() throws Exception {
        Host host = new Host(true, "Trafalgar Square");
        assertTrue(showedToast("Location connection has been established"));
        host.fix(51.5074, -0.1278);
        // The lookup must have run off the main looper's thread.
        assertNotEquals(Looper.getMainLooper().getThread(), Host.Geocoding.thread);
        // Only the feature name is set on the address, so the other five parts the text joins
        // print as null.
        assertEquals("Lat: 51.5074  Long: -0.1278\nAddress: Trafalgar Square null null null null null",
                host.locationInfo());
        // The station markers come from the places server, so they are the places.tsv entries in
        // range of the fix, each with its 24x24 icon.png bitmap.
        assertEquals(List.of("my location true", "camera move to 51.5074,-0.1278 zoom 8.0",
                "camera animate to zoom 15.0 in 5000 ms",
                YOU_ARE_HERE + ", snippet \"Trafalgar Square null null null null null\", icon default hue 0.0",
                "marker \"Charing Cross\" at 51.508,-0.1247, snippet \"Strand, London\", icon bitmap 24x24",
                "marker \"Embankment\" at 51.5074,-0.1223, snippet \"Villiers Street, London\", icon bitmap 24x24",
                "marker \"Waterloo\" at 51.5031,-0.1132, snippet \"Waterloo Road, London\", icon bitmap 24x24"),
                Host.map());
        // Ten seconds on, a fix in Paris must still leave the London text in place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        host.fix(48.8809, 2.3553);
        assertTrue(host.locationInfo().startsWith("Lat: 51.5074"));
    }

    @Test
    public void withoutPermissionNoUpdatesAreRequested() throws Exception {
        Host host = new Host(false, null);
        host.fix(51.5074, -0.1278);
        assertFalse(showedToast("Location connection has been established"));
        assertEquals("", host.locationInfo());
    }

    @Test
    public void withoutAddressOrNetworkTheFixToastsAndNoPlacesAreSearched() throws Exception {
        Host host = new Host(true, null);
        shadowOf(host.controller.get().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        host.fix(51.5074, -0.1278);
        assertEquals("Lat: 51.5074  Long: -0.1278", host.locationInfo());
        assertTrue(showedToast("Waiting for Location Address"));
        assertTrue(showedToast("No Internet Connection, Please turn on your internet connection to proceed"));
        // The last map entry is still You Are Here, so no station markers were added.
        assertTrue(Host.map().get(Host.map().size() - 1).startsWith(YOU_ARE_HERE));
    }

    @Test
    public void markerClicksRotateTheAdvertsAndAClosedScreenIsLetGo() throws Exception {
        Host host = new Host(true, null);
        String shown = "";
        for (int click = 0; click < 3; click++) {
            host.fragment.onMarkerClick(new Marker());
            shown += host.adverts();
        }
        // Advert 1 shows at start; each click moves to the next, so three clicks show 2, 3 and
        // then 1 again.
        assertEquals("231", shown);
        WeakReference<MainActivity> screen = new WeakReference<>(host.controller.get());
        host.controller.pause().stop().destroy();
        host = null;
        ShadowToast.reset(); // the host keeps the toasts shown, and they hold the screen
        // If anything still held the destroyed Activity, the weak reference would survive this
        // collection and the assertion would fail.
        System.gc();
        assertNull(screen.get());
    }
}
