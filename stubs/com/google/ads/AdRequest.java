// Stand-in for the ad service's request (the ad SDK is not available here): it loads no ad.
package com.google.ads;

public class AdRequest {
	public static final String TEST_EMULATOR = "TEST_EMULATOR";

	/**
	 * The device is ignored here, while the SDK records it so that the device gets test ads.
	 */
	public void addTestDevice(String device) {
	}
}
