/*
 * Stand-in for the ad service's AdView, written for this project: no ad service is reachable here
 * and nothing is fetched. Once loadAd is called it takes its AdSize's banner size and shows a plain
 * box there, so the layout below the banner runs as with a real ad.
 */
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {

	private final AdSize adSize;
	private boolean loaded;

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		this.adSize = adSize;
		setBackgroundColor(Color.DKGRAY);
	}

	public void loadAd(AdRequest request) {
		loaded = true;
		requestLayout();
	}

	public void destroy() {
		loaded = false;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!loaded) {
			setMeasuredDimension(0, 0);
			return;
		}
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(Math.round(adSize.widthDp * density), Math.round(adSize.heightDp * density));
	}
}
