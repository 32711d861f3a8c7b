/*
 * Stand-in for Google Play services' location API, which lives on the phone and not here: it hands
 * out the stand-in FusedLocationProviderClient.
 */
package com.google.android.gms.location;

import android.app.Activity;

public class LocationServices {
    private LocationServices() {}

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }
}
