// Stand-in for the ad service's listener, which this project doesn't rebuild: no ad ever loads,
// so nothing calls it.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}
}
