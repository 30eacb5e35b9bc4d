/*
 * Callback contract for delivering a Location update or a connection failure.
 */
package com.melnofen.location;

import android.location.Location;

public interface CustomLocationListener {
    void onLocationChanged(Location l);

    void onConnectionFailed();
}
