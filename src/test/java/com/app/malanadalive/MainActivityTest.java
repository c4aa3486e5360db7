/*
 * Checks that each main-screen button starts its own section. It also checks that the push toggle
 * starts out in the state saved under "push".
 */
package com.app.malanadalive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void eachButtonOpensItsSectionAndTheSettingShowsTheSavedFlag() {
		// The flag is committed before the activity is built so that onCreate reads true.
		RuntimeEnvironment.getApplication().getSharedPreferences("userdetails", Context.MODE_PRIVATE)
				.edit().putBoolean("push", true).commit();
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		int[] buttons = { R.id.newsBtn, R.id.liveBtn, R.id.poojasBtn, R.id.offeringsBtn, R.id.photosBtn, R.id.videosBtn };
		Class<?>[] sections = { NewsActivity.class, LiveActivity.class, PoojasActivity.class,
				OfferingsActivity.class, PhotoActivity.class, VideoActivity.class };
		// getNextStartedActivity removes the intent it returns, so each pass sees only the intent
		// its own button started.
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			assertEquals(sections[i].getName(),
					shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		assertTrue(((ToggleButton) main.findViewById(R.id.mToggle)).isChecked());
	}
}
