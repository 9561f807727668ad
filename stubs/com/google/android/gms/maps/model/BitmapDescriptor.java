// Stand-in for Google Play services' BitmapDescriptor (needs the Play services app, absent here): an icon, as text.
package com.google.android.gms.maps.model;

public class BitmapDescriptor {
    private final String icon;

    BitmapDescriptor(String icon) {
        this.icon = icon;
    }

    @Override
    public String toString() {
        return icon;
    }
}
