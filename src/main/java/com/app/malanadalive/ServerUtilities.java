/*
 * Sends push-notification registrations and receipt acknowledgements to the app server as JSON
 * POST requests. register and acknowledge each try up to 5 times, doubling a randomised wait after
 * each failure; unregister tries once. post builds the registration body from CommonUtility's
 * static user fields and sends it to SERVER + "register". executePostPushNotify performs the HTTP
 * request and returns the status code. After a completed request, register and unregister update
 * GCMRegistrar's registered-on-server flag.
 */
package com.app.malanadalive;

import android.content.Context;
import android.util.Log;

import com.app.malanadalive.model.CommonUtility;
import com.google.android.gcm.GCMRegistrar;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerUtilities {
	public static String username;
	/**
	 * Applied separately to the connect timeout and the read timeout, in milliseconds.
	 */
	public static int HTTP_TIMEOUT = 30 * 1000;
	private static final int MAX_ATTEMPTS = 5;
	private static final int BACKOFF_MILLI_SECONDS = 2000;
	private static final Random random = new Random();
	CommonUtility commonUtility = new CommonUtility();

	/**
	 * Register this account/device pair, retrying with exponential backoff.
	 * 
	 */
	static boolean register(final Context context, final String regId) {
		boolean registered = true;
		final String pushstatus = "1";
		// The first wait is between 2000 and 2999 ms. It doubles after each failure and no wait
		// follows the last attempt. For example, a start of 2500 gives waits of 2500, 5000, 10000
		// and 20000 ms.
		long backoff = BACKOFF_MILLI_SECONDS + random.nextInt(1000);
		for (int i = 1; i <= MAX_ATTEMPTS; i++) {
			Log.d("Push Notification", "Attempt #" + i + " to register");
			try {
				// Only an IOException counts as failure. Any completed response, whatever its
				// status code, marks the device registered.
				post(regId, pushstatus);
				GCMRegistrar.setRegisteredOnServer(context, true);
				return registered;
			} catch (IOException e) {
				Log.e("Push Notification", "Failed to register on attempt " + i, e);
				if (i == MAX_ATTEMPTS) {
					break;
				}
				try {
					Log.d("Push Notification", "Sleeping for " + backoff
							+ " ms before retry");
					Thread.sleep(backoff);
				} catch (InterruptedException e1) {
					Log.d("Push Notification",
							"Thread interrupted: abort remaining retries!");
					// Restores the interrupt flag so the calling thread can still see the
					// interruption. The method then returns false.
					Thread.currentThread().interrupt();
					return registered = false;
				}
				backoff *= 2;
			}
		}
		return registered = false;
	}

	/**
	 * Unregister this account/device pair.
	 */
	static void unregister(final Context context, final String regId) {

		// Sends "false", as the push setting does when push is turned off.
		final String enabled = "false";
		// A failed post is swallowed, and then the registered-on-server flag keeps its old value.
		try {
			post(regId, enabled);
			GCMRegistrar.setRegisteredOnServer(context, false);
		} catch (IOException e) {
		}
	}

	/**
	 * Posts the registration JSON to the server; a failed connection throws IOException, so
	 * callers' retry paths are taken.
	 */
	private static void post(String regId, String enablePush) throws IOException {
		// A failed put is only printed, so the request is still sent with whatever fields were
		// added.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("device_id", regId);
			jsonObject.put("enable_push", enablePush);
			jsonObject.put("name", CommonUtility.username);
			jsonObject.put("email", CommonUtility.email);
			jsonObject.put("mobile", CommonUtility.mobile);
			jsonObject.put("message", "99999");
			jsonObject.put("device_type", "1");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// GeneralSecurityException is wrapped in an IOException so that register's catch block
			// and retry loop handle it too.
			executePostPushNotify(CommonUtility.SERVER + "register", jsonObject);
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	public static int executePostPushNotify(String url, JSONObject json,
			BasicNameValuePair... namevalue) throws IOException,
			GeneralSecurityException {
		URL httpurl;
		HttpURLConnection conn = null;
		OutputStream os = null;
		int statusCode = 0;
		try {
			String message = json.toString();
			httpurl = new URL(url);
			conn = (HttpURLConnection) httpurl.openConnection();
			conn.setReadTimeout(HTTP_TIMEOUT);
			conn.setConnectTimeout(HTTP_TIMEOUT);
			// Sets a system property for the whole process, so keep-alive is turned off for later
			// HttpURLConnection use as well.
			System.setProperty("http.keepAlive", "false");
			conn.setRequestMethod("POST");
			conn.setDoInput(true);
			conn.setDoOutput(true);
			// Measured in the same default-charset bytes that are written below, so the declared
			// length matches the body exactly.
			conn.setFixedLengthStreamingMode(message.getBytes().length);
			conn.setRequestProperty("Content-Type",
					"application/json;charset=utf-8");
			conn.setRequestProperty("key", "YOUR_API_KEY");
			conn.connect();
			os = new BufferedOutputStream(conn.getOutputStream());
			os.write(message.getBytes());
			os.flush();
			// Blocks until the server replies or the read timeout expires.
			statusCode = conn.getResponseCode();

		} catch (Throwable e) {
			// On any failure the stream and the connection are closed before the exception is
			// rethrown to the caller.
			if (os != null) {
				os.close();
			}
			if (conn != null) {
				conn.disconnect();
			}
			throw e;
		}
		// All three branches close and disconnect in the same way, and the status code is returned
		// unchanged.
		if (statusCode == 200 || statusCode == 201) {
			os.close();
			conn.disconnect();
		} else if (statusCode == 401) {
			os.close();
			conn.disconnect();
		} else {
			os.close();
			conn.disconnect();
		}
		return statusCode;
	}

	/**
	 * Issue a POST with exponential backoff
	 */
	static boolean acknowledge(final Context context,
			final String notificationID, final String receivedTime,
			final String regId) {
		// The map becomes a JSON object with the keys NotificationId, ReceivedTime and regId. The
		// method returns true after the first request that completes without an exception.
		boolean registered = false;
		Map<String, String> params = new HashMap<String, String>();
		params.put("NotificationId", notificationID);
		params.put("ReceivedTime", receivedTime);
		params.put("regId", regId);
		long backoff = BACKOFF_MILLI_SECONDS + random.nextInt(1000);

		for (int i = 1; i <= MAX_ATTEMPTS; i++) {

			try {

				executePostPushNotify(CommonUtility.SERVER + "acknowledge", new JSONObject(params));
				registered = true;
				break;
			} catch (IOException | GeneralSecurityException e) {
				Log.e("Push Notification", "Failed to register on attempt " + i, e);
				if (i == MAX_ATTEMPTS) {
					break;
				}
				try {
					Log.d("Push Notification", "Sleeping for " + backoff
							+ " ms before retry");
					Thread.sleep(backoff);
				} catch (InterruptedException e1) {
					Log.d("Push Notification",
							"Thread interrupted: abort remaining retries!");
					Thread.currentThread().interrupt();
					// An interruption ends the retries and the method returns false.
					break;
				}
				backoff *= 2;
			}
		}

		return registered;
	}
}
