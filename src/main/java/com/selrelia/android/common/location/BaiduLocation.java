/*
 * Implements LocationClient with empty bodies: every call does nothing, and isStarted always
 * returns false, so it never delivers a location.
 */
package com.selrelia.android.common.location;

public class BaiduLocation implements LocationClient<Object>{

	@Override
	public void startLocation() {

	}

	@Override
	public void setLocationListener(LocationListener<Object> listener) {
	}

	@Override
	public void stopLocation() {

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public boolean isStarted() {
		return false;
	}

	@Override
	public void setLocationOption(LocationClientOption option) {

	}
}
