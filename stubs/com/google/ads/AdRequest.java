/*
 * Stand-in for the ad SDK's AdRequest, which no package registry serves. Ads are not rebuilt here:
 * this only carries the test flag that the app sets, so the app's code runs.
 */
package com.google.ads;

public class AdRequest {
	boolean testing;

	public AdRequest() {
	}

	public void setTesting(boolean testing) {
		this.testing = testing;
	}
}
