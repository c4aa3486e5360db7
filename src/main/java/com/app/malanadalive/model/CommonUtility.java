package com.app.malanadalive.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.malanadalive.ServerUtilities;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's server setting, the registered user's details, and the push registration calls.
 */
public class CommonUtility {
	/**
	 * Address of the app's content and registration server; every list and registration request
	 * is made below it.
	 */
	public static String SERVER = "http://127.0.0.1:8080/";
	public static String username;
	public static String email;
	public static String mobile;

	/**
	 * What a registration says about this device and its user, from the details saved at
	 * registration.
	 */
	public static DeviceInfo getDeviceInfo(Context context) {
		// A value that was never saved reads as null.
		SharedPreferences prefs = context.getSharedPreferences("userdetails", Context.MODE_PRIVATE);
		DeviceInfo info = new DeviceInfo();
		info.name = prefs.getString("user", null);
		info.email = prefs.getString("email", null);
		info.mobile = prefs.getString("mobile", null);
		return info;
	}

	/**
	 * Posts the registration of a device and its user; returns the server's status code.
	 */
	public int PushNotificationRegistration(String regId, DeviceInfo info, String enable)
			throws IOException, GeneralSecurityException, JSONException {
		// A null email or mobile is dropped from the JSON by put, not sent as null.
		JSONObject json = registration(regId, info.name, enable);
		json.put("email", info.email);
		json.put("mobile", info.mobile);
		// Always "1" unless the caller changes it.
		json.put("device_type", info.deviceType);
		return ServerUtilities.executePostPushNotify(SERVER + "register", json);
	}

	/**
	 * Posts a change of the push flag for a registered device; returns the server's status code.
	 */
	public int PushNotificationRegistration(String regId, String name, String enable)
			throws IOException, GeneralSecurityException, JSONException {
		// Same endpoint as the full registration, but only name, device_id and enable_push are
		// sent.
		return ServerUtilities.executePostPushNotify(SERVER + "register",
				registration(regId, name, enable));
	}

	/**
	 * enable is sent as a string, such as "true" or "false", not as a JSON boolean.
	 */
	private JSONObject registration(String regId, String name, String enable) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("name", name);
		json.put("device_id", regId);
		json.put("enable_push", enable);
		return json;
	}

	/**
	 * Reads the server's answer at path below SERVER; no answer throws IOException.
	 */
	static String get(String path) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(SERVER + path).openConnection();
		// Both timeouts are set, so a server that accepts the connection and then stalls also ends
		// in IOException.
		conn.setConnectTimeout(ServerUtilities.HTTP_TIMEOUT);
		conn.setReadTimeout(ServerUtilities.HTTP_TIMEOUT);
		try {
			// For an HTTP error status getInputStream throws IOException, so callers treat it the
			// same as no answer.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			in.close();
			// The whole answer is decoded as UTF-8.
			return out.toString("UTF-8");
		} finally {
			// Runs on success and on failure alike.
			conn.disconnect();
		}
	}
}
