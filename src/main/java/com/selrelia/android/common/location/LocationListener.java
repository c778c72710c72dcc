/*
 * Callback for each location fix from a LocationClient, typed by the provider's location class.
 */
package com.selrelia.android.common.location;

public interface LocationListener<T> {
    void onLocationChanged(T location);
}
