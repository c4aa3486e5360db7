/*
 * Robolectric tests of push registration and messages against the test server, which records
 * registrations by device id and keeps the acknowledgements it receives. The tests drive
 * LoginScreen, MainActivity's toggle, GCMIntentService and ServerUtilities.acknowledge. They read
 * the "userdetails" preferences, the same file CommonUtility.getDeviceInfo reads.
 */
package com.app.malanadalive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.google.android.gcm.GCMRegistrar;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends WithServer {

	Application app = RuntimeEnvironment.getApplication();
	SharedPreferences prefs = app.getSharedPreferences("userdetails", Context.MODE_PRIVATE);

	/**
	 * Fills the name, email and phone fields and clicks register. It returns the screen so that
	 * the caller can check what it started.
	 */
	private Activity register(String name) {
		Activity login = Robolectric.buildActivity(LoginScreen.class).setup().get();
		((EditText) login.findViewById(R.id.nameText)).setText(name);
		((EditText) login.findViewById(R.id.emailText)).setText("asha@example.org");
		((EditText) login.findViewById(R.id.phoneText)).setText("9400000000");
		login.findViewById(R.id.registerBtn).performClick();
		return login;
	}

	/** Hands an intent to GCMIntentService as the push service would. */
	private GCMIntentService deliver(Intent intent) {
		// create().handleIntent() runs the service's intent handling on the test thread before
		// returning.
		return Robolectric.buildIntentService(GCMIntentService.class, intent).create().handleIntent().get();
	}

	private Intent message(String payload) {
		// The payload goes in the "message" extra of a RECEIVE intent.
		return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", payload);
	}

	@Test
	public void registeringLeavesTheUserAndDeviceOnTheServer() throws Exception {
		Activity login = register("Asha");
		// A successful registration moves on to the main screen.
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// Hands the service intent that the register click started to GCMIntentService.
		deliver(shadowOf(app).getNextStartedService());
		// The registration post reaches the server on another thread, so the test waits for it to
		// be recorded.
		assertTrue(AppHost.waitFor(() -> server.registrations.size() == 1, 5000));
		String deviceId = prefs.getString("deviceid", null);
		JSONObject registration = server.registrations.get(deviceId);
		assertEquals("Asha", registration.getString("name"));
		assertEquals("asha@example.org", registration.getString("email"));
		assertEquals("9400000000", registration.getString("mobile"));
		// enable_push is sent as the string "true", not as a boolean.
		assertEquals("true", registration.getString("enable_push"));
	}

	@Test
	public void anEmptyNameIsRefusedAndNothingSaved() {
		// An empty name gets a toast, saves no "status" and starts no service.
		register("");
		assertEquals("Must enter the name..!!", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs.contains("status"));
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void aRefusedRegistrationStopsTheService() throws Exception {
		// With server.key changed, the server refuses the registration.
		server.key = "another key";
		GCMRegistrar.register(app, "sender");
		GCMIntentService service = deliver(shadowOf(app).getNextStartedService());
		// The refusal ends with the service stopping itself, and the device is not marked as
		// registered on the server.
		assertTrue(AppHost.waitFor(() -> shadowOf(service).isStoppedBySelf(), 5000));
		assertFalse(GCMRegistrar.isRegisteredOnServer(app));
	}

	@Test
	public void theToggleSendsAndSavesThePushFlag() throws Exception {
		// The preferences are set up for a registered user with push on, so clicking the toggle
		// turns push off.
		prefs.edit().putBoolean("status", true).putBoolean("push", true).putString("user", "Asha")
				.putString("deviceid", "device-1").commit();
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.mToggle).performClick();
		assertTrue(AppHost.waitFor(() -> server.registrations.containsKey("device-1"), 5000));
		// The "push" flag is saved after the post completes, so it is waited for separately.
		assertTrue(AppHost.waitFor(() -> !prefs.getBoolean("push", true), 5000));
		JSONObject registration = server.registrations.get("device-1");
		assertEquals("false", registration.getString("enable_push"));
		assertEquals("Asha", registration.getString("name"));
		assertFalse(prefs.getBoolean("push", true));
	}

	@Test
	public void aMessageWithAnAlertShowsANotificationOpeningNews() {
		NotificationManager manager = app.getSystemService(NotificationManager.class);
		// A payload without "alert" and one that is not JSON both show no notification.
		deliver(message("{\"news\": \"no alert\"}"));
		deliver(message("not json"));
		assertEquals(0, shadowOf(manager).size());
		deliver(message("{\"alert\": \"Festival starts today\"}"));
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("Hillside Shrine", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Festival starts today", notification.extras.getString(Notification.EXTRA_TEXT));
		// Tapping the notification opens NewsActivity.
		assertEquals(NewsActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void anUnregistrationReachesTheServerAfterAnAcceptedRegistration() throws Exception {
		GCMRegistrar.register(app, "sender");
		deliver(shadowOf(app).getNextStartedService());
		assertTrue(AppHost.waitFor(() -> GCMRegistrar.isRegisteredOnServer(app), 5000));
		String deviceId = prefs.getString("deviceid", null);
		assertEquals("true", server.registrations.get(deviceId).getString("enable_push"));
		// A REGISTRATION intent that carries "unregistered" must turn the device's server record
		// to "false".
		deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("unregistered", deviceId));
		assertEquals("false", server.registrations.get(deviceId).getString("enable_push"));
		assertFalse(GCMRegistrar.isRegisteredOnServer(app));
	}

	@Test
	public void anAcknowledgementSendsTheNotificationAndItsTime() throws Exception {
		// acknowledge returns true, and the server receives the id, the time and the device under
		// the keys NotificationId, ReceivedTime and regId.
		assertTrue(ServerUtilities.acknowledge(app, "7", "2026-12-13 08:00", "device-1"));
		JSONObject acknowledgement = server.acknowledgements.get(0);
		assertEquals("7", acknowledgement.getString("NotificationId"));
		assertEquals("2026-12-13 08:00", acknowledgement.getString("ReceivedTime"));
		assertEquals("device-1", acknowledgement.getString("regId"));
	}
}
