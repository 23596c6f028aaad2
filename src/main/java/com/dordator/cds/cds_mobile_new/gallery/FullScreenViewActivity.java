/*
 * Opens a full-screen pager over the image paths in the launching intent's "imageUrls" list,
 * handing them to FullScreenImageAdapter. It then moves to the page given by "position", or to the
 * first page when that extra is absent.
 */
package com.dordator.cds.cds_mobile_new.gallery;

import android.app.Activity;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.dordator.cds.cds_mobile_new.R;

import imageslider.adapter.FullScreenImageAdapter;

/**
 * Shows the photos in "imageUrls" one page each, starting at "position".
 */
public class FullScreenViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fullscreen_view);

		ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(new FullScreenImageAdapter(this, getIntent().getStringArrayListExtra("imageUrls")));
		viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
	}
}
