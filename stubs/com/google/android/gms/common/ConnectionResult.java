// Stand-in for Google Play services' ConnectionResult (needs the Play services app, absent here).
package com.google.android.gms.common;

public class ConnectionResult {
}
