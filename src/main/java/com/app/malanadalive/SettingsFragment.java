/*
 * Holds a toggle that turns push notifications on or off. On creation it reads the "push" and
 * "status" flags from the "userdetails" preferences and sets the toggle to the saved push state. A
 * change acts only when the status flag is true. It then reads the stored user name and device id
 * and starts a thread that registers the new setting with the server. On a non-401 reply the push
 * flag is saved; a 401 or an exception posts a message that shows a toast.
 */
package com.app.malanadalive;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.app.malanadalive.model.CommonUtility;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SettingsFragment extends Fragment {

	Handler mMessage;
	Context mContext;

	public String name;
	public String regId;
	AsyncTask<Void, Void, Void> mRegisterTask;
	/**
	 * Written by the registration thread.
	 */
	int responseCode = 0;
	private String SFILE = "userdetails";
	private String USER = "user";
	private String PUSHSTATUS = "push";
	private String DEVICEID = "deviceid";
	/**
	 * Holds the string "true" or "false" sent as the push state. The save field holds the same
	 * choice as a boolean.
	 */
	String chkStatus = "false";
	private String STATUS = "status";
	
	 boolean userStatus;

	public boolean saveStatus = false;
	

	public boolean save = false;

	CommonUtility commonUtility = new CommonUtility();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mContext = getActivity();
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(mContext));
		mMessage = new Handler(new Handler.Callback() {

			@SuppressLint("NewApi")
			@Override
			public boolean handleMessage(Message msg) {
				// Success needs no feedback. Only code 4 shows a toast.
				if (msg.what == 0) {
				} else if (msg.what == 4) {
					Toast.makeText(mContext, "Push setting not changed. Try again later !",
							Toast.LENGTH_SHORT).show();
				}

				return false;
			}
		});

		View rootView = inflater.inflate(R.layout.fragment_settings, container,
				false);

		ToggleButton btnpushstatus = (ToggleButton) rootView
				.findViewById(R.id.mToggle);

		SharedPreferences prefs = mContext.getSharedPreferences(
				SFILE, Context.MODE_APPEND);

		// Both flags default to false when the key is not yet stored.
		saveStatus = prefs.getBoolean(PUSHSTATUS, false);
		userStatus = prefs.getBoolean(STATUS, false);
		if (saveStatus) {
			// The checked state is set before the listener is attached, so restoring the saved
			// state does not trigger a server call.
			btnpushstatus.setChecked(true);
		} else {
			btnpushstatus.setChecked(false);
		}

		btnpushstatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// When the status flag is false, the toggle still flips on screen but nothing is
				// sent or saved.
				if (userStatus) {
					SharedPreferences prefs = mContext.getSharedPreferences(
							SFILE, Context.MODE_APPEND);
					
					// Each is null if that key was never stored.
					name = prefs.getString(USER, null);
					regId = prefs.getString(DEVICEID, null);
					
					if (isChecked) {
						chkStatus = "true";
						save = true;
					} else {
						chkStatus = "false";
						save = false;
					}

					sendMessage(chkStatus);

				}
			}
			
		});

		return rootView;

	}

	private void sendMessage(final String msg) {
		// Registers with the server off the main thread and saves the flag once it is accepted. A
		// 401 or an exception posts 4, which tells the user; everything else posts 0.
		Thread registration = new Thread() {
			public void run() {
				try {
					SharedPreferences prefs = mContext.getSharedPreferences(
							SFILE, Context.MODE_PRIVATE);
					responseCode = commonUtility.PushNotificationRegistration(
							regId, name, chkStatus);

					if(responseCode == 401){
						mMessage.sendEmptyMessage(4);
					}else{
						// Runs on the worker thread, so the synchronous commit does not block the
						// UI. The flag is stored only after the server call returns something
						// other than 401.
						prefs.edit().putBoolean(PUSHSTATUS, save).commit();
						mMessage.sendEmptyMessage(0);
					}

				
				} catch (Exception e) {
					mMessage.sendEmptyMessage(4);
				}
			}
		};
		registration.start();

	}

}
