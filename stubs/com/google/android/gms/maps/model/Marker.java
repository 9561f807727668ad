// Stand-in for Google Play services' Marker (needs the Play services app, absent here).
package com.google.android.gms.maps.model;

public class Marker {
}
