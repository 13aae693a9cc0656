/*
 * Stand-in for the ad service's AdSize, written for this project: no ad service is reachable here.
 * Only the member that the game uses.
 */
package com.google.ads;

public class AdSize {

	/** The standard banner, in density-independent pixels. */
	public static final AdSize BANNER = new AdSize(320, 50);

	final int widthDp;
	final int heightDp;

	private AdSize(int widthDp, int heightDp) {
		this.widthDp = widthDp;
		this.heightDp = heightDp;
	}
}
