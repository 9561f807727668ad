// Stand-in for Google Play services' Api (needs the Play services app, absent here).
package com.google.android.gms.common.api;

public class Api {
}
