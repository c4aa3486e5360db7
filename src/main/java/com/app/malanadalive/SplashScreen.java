/*
 * Shows the splash layout for about two seconds on a background thread. It then reads the "status"
 * flag from the "userdetails" preferences and opens MainActivity if the flag is true, or
 * LoginScreen if it is false. In both cases it finishes itself.
 */
package com.app.malanadalive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;

public class SplashScreen extends Activity {

	private Thread mSplashThread;
	Context mContext;
	private String SFILE = "userdetails";
	private String STATUS = "status";
	 boolean userStatus;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash_screen);
		mContext = this;
		// thread for displaying the SplashScreen
		mSplashThread = new Thread() {
			@Override
			public void run() {
				try {
					synchronized (this) {
						// Waits on the thread's own monitor for up to 2000 ms. An interruption
						// ends the wait early and the flow continues.
						wait(2000);
					}
				} catch (InterruptedException ex) {
				}
				// Back during the splash finishes it, and then no next screen is opened.
				if (isFinishing()) {
					return;
				}

				SharedPreferences prefs = getSharedPreferences(SFILE, Context.MODE_APPEND);
				userStatus = prefs.getBoolean(STATUS, false);
				
				if(userStatus){
					// Finishing before opening the next screen keeps the splash out of the back
					// stack.
					finish();
					Intent intent = new Intent(mContext, MainActivity.class);
					startActivity(intent);
					

				}else{
					finish();
					Intent intent = new Intent(mContext, LoginScreen.class);
					startActivity(intent);
				}
			}
		};

		mSplashThread.start();

	}

}
