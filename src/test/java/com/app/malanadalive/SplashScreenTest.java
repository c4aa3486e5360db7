/*
 * Checks where the splash screen leads: to the login screen while the "userdetails" preferences
 * have no "status" flag, and to the main activity once that flag is true.
 */
package com.app.malanadalive;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

	/**
	 * Sets up a fresh SplashScreen and returns the class name of the activity intent
	 * AppHost.nextActivity yields, waiting up to 5000.
	 */
	private String nextScreen() throws Exception {
		Robolectric.buildActivity(SplashScreen.class).setup();
		return AppHost.nextActivity(5000).getComponent().getClassName();
	}

	@Test
	public void leadsToLoginWithoutRegistrationAndToMainWithOne() throws Exception {
		assertEquals(LoginScreen.class.getName(), nextScreen());
		// commit() writes synchronously, so the second splash screen reads the flag as true.
		RuntimeEnvironment.getApplication().getSharedPreferences("userdetails", Context.MODE_PRIVATE)
				.edit().putBoolean("status", true).commit();
		assertEquals(MainActivity.class.getName(), nextScreen());
	}
}
