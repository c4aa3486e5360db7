/*
 * Stand-in for the GCM client library's GCMRegistrar, which no registry serves here, with only the
 * members this app calls. Google's push service can't be had, so register() answers as that
 * service would: it makes a registration id on the device and hands it to the app's
 * GCMIntentService as a registration intent.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public final class GCMRegistrar {

	static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String ON_SERVER = "onServer";

	private GCMRegistrar() {
	}

	/**
	 * senderIds is ignored here, while the GCM library sends them with its registration request.
	 */
	public static void register(Context context, String... senderIds) {
		Intent intent = new Intent(ACTION_REGISTRATION);
		intent.setClassName(context.getPackageName(), context.getPackageName() + ".GCMIntentService");
		intent.putExtra("registration_id", UUID.randomUUID().toString());
		context.startService(intent);
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
				.putBoolean(ON_SERVER, flag).commit();
	}

	public static boolean isRegisteredOnServer(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
				.getBoolean(ON_SERVER, false);
	}
}
