/*
 * Stand-in for the ad SDK's AdView, which no package registry serves. Ads are not rebuilt here:
 * it is a plain banner-sized placeholder that touches no network, so the app's layout and code run.
 */
package com.google.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.LTGRAY);
		setTextColor(Color.BLACK);
	}

	public void loadAd(AdRequest request) {
		setText(request.testing ? "Ad banner (test)" : "Ad banner");
	}

	public void destroy() {
	}
}
