/*
 * Provider-neutral location client; T is the provider's location type delivered to the listener.
 */
package com.selrelia.android.common.location;

public interface LocationClient<T> {
    void startLocation();
    void setLocationListener(LocationListener<T> listener);
    void stopLocation();
    void onDestroy();
    boolean isStarted();
    void setLocationOption(LocationClientOption option);
}
