/*
 * Stand-in for the ad service's AdRequest, written for this project: no ad service is reachable
 * here. It only keeps what the game sets; nothing is sent.
 */
package com.google.ads;

import java.util.HashSet;
import java.util.Set;

public class AdRequest {

	final Set<String> testDevices = new HashSet<String>();
	boolean testing;

	public void addTestDevice(String deviceId) {
		testDevices.add(deviceId);
	}

	public void setTesting(boolean testing) {
		this.testing = testing;
	}
}
