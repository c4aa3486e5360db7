package com.app.malanadalive;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Does the host's part for the app under Robolectric, as Android would: opens the activities the
 * app starts and runs what worker threads post to the main thread; and reads what a screen shows.
 */
public class AppHost {

	/** Runs the main looper until check holds or ms pass; tells whether it held. */
	public static boolean waitFor(Callable<Boolean> check, long ms) throws Exception {
		// check runs at least once, even with ms of 0.
		long end = System.currentTimeMillis() + ms;
		while (true) {
			// Idling runs what worker threads posted to the main looper, such as Handler messages
			// and image posts.
			shadowOf(Looper.getMainLooper()).idle();
			if (check.call()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			// Gives worker threads time to finish between checks.
			Thread.sleep(20);
		}
	}

	/** The next activity the app started within ms, or null. */
	public static Intent nextActivity(long ms) throws Exception {
		// An array holds the result because the lambda cannot assign a local variable.
		// getNextStartedActivity also removes the intent it returns.
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, ms);
		return next[0];
	}

	/** Creates, starts and resumes the activity that intent names. */
	@SuppressWarnings("unchecked")
	public static Activity open(Intent intent) throws Exception {
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// setup creates, starts and resumes the activity, as the system would after startActivity.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The texts of the visible text views under view, a list's rows included, in order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// Anything not VISIBLE is skipped with its subtree, so the texts of hidden tiles are left
		// out.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty text views add nothing.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
			AdapterView<?> list = (AdapterView<?>) view;
			// Every row is built through the adapter, so each one counts whether or not it has
			// been laid out.
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				collect(list.getAdapter().getView(i, null, list), texts);
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
