/*
 * Runs the app once under Robolectric at the -Dlat/-Dlng position, with -Daddress as the only
 * geocoded address if set, and prints the location text, the visible adverts before and after a
 * marker click, every toast shown and the map log.
 */
package com.torlarex.wfui.myTransport;

import static org.robolectric.Shadows.shadowOf;

import android.widget.Toast;

import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The README's start: the app on -Dlat, -Dlng and, if given, -Daddress. Not a test: it only prints. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.Geocoding.class)
public class AppExample {
    @Test
    public void run() throws Exception {
        Host host = new Host(true, System.getProperty("address"));
        // Without -Dlat or -Dlng, parseDouble gets null and throws before anything is printed.
        host.fix(Double.parseDouble(System.getProperty("lat")), Double.parseDouble(System.getProperty("lng")));
        System.out.println("txtVLocationInfo: " + host.locationInfo());
        System.out.println("advert shown: " + host.adverts());
        host.fragment.onMarkerClick(new Marker());
        System.out.println("advert shown after a click on \"You Are Here\": " + host.adverts());
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // The shown text is read from the toast shadow's text field by reflection.
            System.out.println("toast: " + ReflectionHelpers.getField(shadowOf(toast), "text"));
        }
        Host.map().forEach(drawn -> System.out.println("map: " + drawn));
    }
}
