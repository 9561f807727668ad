/*
 * Checks HPlacesService through the places.url system property: a refused connection must give
 * null, a directory whose nearbysearch/json file holds the reply must yield only results with
 * geometry, and with the property cleared the details URL must use the Google endpoint and the
 * latest key.
 */
package com.torlarex.wfui.myTransport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HPlacesServiceTest {
    @Test
    public void findPlacesGivesNullWhenTheServiceIsUnreachable() {
        // Nothing normally listens on port 1 of loopback, so the connection is refused at once.
        System.setProperty("places.url", "http://127.0.0.1:1/");
        assertNull(new HPlacesService("key").findPlaces(51.5, -0.12, "transit_station"));
    }

    @Test
    public void findPlacesSkipsAResultWithNoGeometry() throws Exception {
        Path service = Files.createTempDirectory("places");
        // The reply file sits at nearbysearch/json, the same path PlacesServer serves under its
        // base url.
        Files.createDirectory(service.resolve("nearbysearch"));
        // Nowhere has no geometry, so of the two results only Embankment must come back.
        Files.writeString(service.resolve("nearbysearch/json"), "{\"results\":[{\"name\":\"Nowhere\"},"
                + "{\"name\":\"Embankment\",\"geometry\":{\"location\":{\"lat\":51.5074,\"lng\":-0.1223}},"
                + "\"icon\":\"" + Path.of("stubs/places/icon.png").toUri() + "\"}]}");
        System.setProperty("places.url", service.toUri().toString());
        List<HPlace> places = new HPlacesService("key").findPlaces(51.5, -0.12, "transit_station");
        assertEquals(1, places.size());
        assertEquals("Embankment", places.get(0).getName());
        assertEquals(-0.1223, places.get(0).getLongitude(), 0);
    }

    @Test
    public void makeUrlDetailsGivesTheDetailsUrlWithTheKey() {
        System.clearProperty("places.url");
        HPlacesService service = new HPlacesService("key");
        service.setApiKey("key2");
        assertEquals("https://maps.googleapis.com/maps/api/place/details/json?&placeid=P1&key=key2",
                service.makeUrlDetails("P1"));
    }
}
