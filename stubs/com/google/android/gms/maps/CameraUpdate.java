// Stand-in for Google Play services' CameraUpdate (needs the Play services app, absent here): a camera move, as text.
package com.google.android.gms.maps;

public class CameraUpdate {
    private final String move;

    CameraUpdate(String move) {
        this.move = move;
    }

    @Override
    public String toString() {
        return move;
    }
}
