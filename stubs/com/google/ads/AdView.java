// Stand-in for the AdMob SDK (com.google.ads): it shows no ads and uses no network.
package com.google.ads;

import android.app.Activity;
import android.view.View;

/** An empty view of the banner's size (in dp) that keeps the last request it was given. */
public class AdView extends View {
	private final AdSize mAdSize;
	private AdRequest mAdRequest;

	public AdView(final Activity pActivity, final AdSize pAdSize, final String pPublisherId) {
		super(pActivity);
		this.mAdSize = pAdSize;
	}

	public void loadAd(final AdRequest pAdRequest) {
		this.mAdRequest = pAdRequest;
	}

	@Override
	protected void onMeasure(final int pWidthMeasureSpec, final int pHeightMeasureSpec) {
		final float density = this.getResources().getDisplayMetrics().density;
		this.setMeasuredDimension((int) (this.mAdSize.getWidth() * density),
				(int) (this.mAdSize.getHeight() * density));
	}
}
