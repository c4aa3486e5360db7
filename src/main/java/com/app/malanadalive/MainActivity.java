/*
 * Makes each of the six section buttons start the activity for its section.
 */
package com.app.malanadalive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Main screen: a button for each section, and the push setting below them.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		setContentView(R.layout.activity_main);
		open(R.id.newsBtn, NewsActivity.class);
		open(R.id.liveBtn, LiveActivity.class);
		open(R.id.poojasBtn, PoojasActivity.class);
		open(R.id.offeringsBtn, OfferingsActivity.class);
		open(R.id.photosBtn, PhotoActivity.class);
		open(R.id.videosBtn, VideoActivity.class);
	}

	/**
	 * section is final so that the anonymous listener can capture it, and every click starts a new
	 * instance of that activity through an explicit Intent.
	 */
	private void open(int buttonId, final Class<?> section) {
		findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, section));
			}
		});
	}
}
