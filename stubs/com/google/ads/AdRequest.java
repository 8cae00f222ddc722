// Stand-in for the AdMob SDK (com.google.ads): it shows no ads and uses no network.
package com.google.ads;

import java.util.HashSet;
import java.util.Set;

public class AdRequest {
	public static final String TEST_EMULATOR = "TEST_EMULATOR";

	private final Set<String> mTestDevices = new HashSet<String>();

	public AdRequest addTestDevice(final String pTestDevice) {
		this.mTestDevices.add(pTestDevice);
		return this;
	}
}
