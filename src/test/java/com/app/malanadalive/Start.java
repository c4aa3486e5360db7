package com.app.malanadalive;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.app.malanadalive.model.CommonUtility;

import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.ContentServer;

/**
 * The start command (see README): starts the server replacement at the address of the app's
 * server setting, launches the launcher activity as Android's launcher would, opens each activity
 * the app starts, and prints which screen is open and the texts its views show.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		// The app reaches the server at its compiled-in setting. A URL with no port gives -1,
		// which the server's socket address rejects.
		ContentServer server = new ContentServer(new URL(CommonUtility.SERVER).getPort());
		try {
			Application app = RuntimeEnvironment.getApplication();
			Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			// The loop ends once a screen opens no further activity within 3000.
			while (next != null) {
				Activity screen = AppHost.open(next);
				// The condition never holds, so this waits the full 500 before the texts are read.
				AppHost.waitFor(() -> false, 500);
				System.out.println("Screen: " + screen.getClass().getSimpleName());
				for (String text : AppHost.texts(screen.getWindow().getDecorView())) {
					System.out.println("  " + text);
				}
				next = AppHost.nextActivity(3000);
			}
		} finally {
			// Stopping in finally frees the port even when a screen throws.
			server.stop();
		}
	}
}
