/*
 * Robolectric tests of the news, poojas, offerings, live and video list screens against the test
 * server. load builds a screen and pumps the main looper until the worker's message has set the
 * adapter. rows then reads the visible texts of the list through AppHost.texts. The tests check
 * the order and layout of the rows, the clicks that open videos and categories, and the behaviour
 * when the server is down: news, poojas and offerings show their cached lists with a toast, while
 * live and videos show a toast and no list.
 */
package com.app.malanadalive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContentListsTest extends WithServer {

	/** Opens a list screen and waits until its worker thread has handed the list over. */
	static <T extends ListActivity> T load(Class<T> screen) throws Exception {
		// setup() runs the activity through create, start and resume, and onCreate starts the
		// worker thread.
		T activity = Robolectric.buildActivity(screen).setup().get();
		// The result of waitFor is ignored, so after a timeout the activity comes back with a null
		// adapter and the caller's asserts fail.
		AppHost.waitFor(() -> activity.getListAdapter() != null, 5000);
		return activity;
	}

	static List<String> rows(ListActivity activity) {
		return AppHost.texts(activity.getListView());
	}

	@Test
	public void newsIsListedNewestFirstWithTappableLinks() throws Exception {
		NewsActivity news = load(NewsActivity.class);
		List<String> rows = rows(news);
		// Each news row gives three texts, so the titles sit at 0, 3 and 6, and text 2 is the
		// first row's date.
		assertEquals(Arrays.asList("New hall opened", "Temple festival announced", "Hill path repaired"),
				Arrays.asList(rows.get(0), rows.get(3), rows.get(6)));
		assertEquals("2026-12-01", rows.get(2));
		// Row 1 is the second news item, and its details view has the id pooja_amount.
		TextView details = (TextView) news.getListAdapter().getView(1, null, news.getListView())
				.findViewById(R.id.pooja_amount);
		assertTrue(details.getMovementMethod() instanceof android.text.method.LinkMovementMethod);
		// The server answered, so no toast was shown.
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void poojasAreListedWithTheirDescriptions() throws Exception {
		// Each pooja row gives two texts: its name, then its description.
		assertEquals(Arrays.asList("Morning Pooja", "Offered at sunrise every day.", "Evening Deeparadhana",
				"Lamps are lit at dusk.", "Special Abhishekam", "On festival days only."),
				rows(load(PoojasActivity.class)));
	}

	@Test
	public void offeringsShowTheirDateAndRupeeAmounts() throws Exception {
		OfferingsActivity offerings = load(OfferingsActivity.class);
		// The date sits in tvUpdate outside the list, after the "Last Updated : " prefix.
		assertEquals("Last Updated : 2026-12-10", ((TextView) offerings.findViewById(R.id.tvUpdate)).getText().toString());
		assertEquals(Arrays.asList("Archana", "₹20", "Chanting of names"), rows(offerings).subList(0, 3));
		TextView amount = (TextView) offerings.getListAdapter().getView(0, null, offerings.getListView())
				.findViewById(R.id.pooja_symbol);
		// The test asserts only that the amount view has some typeface other than the default.
		assertTrue(amount.getTypeface() != null && amount.getTypeface() != Typeface.DEFAULT);
	}

	@Test
	public void withTheServerDownNewsPoojasAndOfferingsShowTheCacheAndTheToast() throws Exception {
		// These first loads come while the server is up, so they fill the local caches.
		List<String> news = rows(load(NewsActivity.class));
		List<String> poojas = rows(load(PoojasActivity.class));
		List<String> offerings = rows(load(OfferingsActivity.class));
		// The server is stopped and the active network cleared, so the next loads must fall back
		// to the caches.
		server.stop();
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
				.setActiveNetworkInfo(null);
		ShadowToast.reset();
		assertEquals(news, rows(load(NewsActivity.class)));
		assertEquals(poojas, rows(load(PoojasActivity.class)));
		assertEquals(offerings, rows(load(OfferingsActivity.class)));
		// Each of the three screens shows one toast.
		assertEquals(3, ShadowToast.shownToastCount());
		assertEquals("No network connection !", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void liveEventsAreShownTwoPerRowAndOpenTheirVideo() throws Exception {
		LiveActivity live = load(LiveActivity.class);
		assertEquals(Arrays.asList("Morning Pooja Live", "2026-12-12", "Evening Lamps Live", "2026-12-13",
				"Festival Procession", "2026-12-14"), rows(live));
		// Three events at two per row give ceil(1.5) = 2 rows.
		assertEquals(2, live.getListAdapter().getCount());
		// The right tile of row 0 is event index 1, and its click must open the vnd.youtube URI
		// asserted below.
		live.getListAdapter().getView(0, null, live.getListView()).findViewById(R.id.right_layout).performClick();
		Intent video = shadowOf(live).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals("vnd.youtube:live2", video.getData().toString());
	}

	@Test
	public void videoCategoriesOpenOnlyTheirOwnVideos() throws Exception {
		VideoActivity categories = load(VideoActivity.class);
		assertEquals(Arrays.asList("Festivals", "Devotional Songs", "Talks"), rows(categories));
		categories.getListAdapter().getView(0, null, categories.getListView()).findViewById(R.id.left_layout)
				.performClick();
		assertEquals("1", VideoActivity.mCategoryId);
		Intent next = shadowOf(categories).getNextStartedActivity();
		// getNextStartedActivity only records the intent, so AppHost.open builds the activity it
		// names.
		VideoItemActivity videos = (VideoItemActivity) AppHost.open(next);
		AppHost.waitFor(() -> videos.getListAdapter() != null, 5000);
		// Each video gives two texts: its title, then its rating and views line.
		assertEquals(Arrays.asList("Festival 2025", "Rating : 4 Views : 120", "Festival 2024",
				"Rating : 5 Views : 340"), rows(videos));
		videos.getListAdapter().getView(0, null, videos.getListView()).findViewById(R.id.left_layout).performClick();
		assertEquals("vnd.youtube:fest25", shadowOf(videos).getNextStartedActivity().getData().toString());
	}

	@Test
	public void withTheServerDownLiveAndVideosGiveTheToastAndNoList() throws Exception {
		server.stop();
		for (Class<? extends ListActivity> screen : Arrays.asList(LiveActivity.class, VideoActivity.class)) {
			ShadowToast.reset();
			// The toast count is reset before each screen, so waitFor holds once this screen has
			// shown exactly one toast.
			ListActivity activity = Robolectric.buildActivity(screen).setup().get();
			assertTrue(AppHost.waitFor(() -> ShadowToast.shownToastCount() == 1, 5000));
			// With no answer from the server, no adapter is ever set.
			assertNull(activity.getListAdapter());
		}
	}
}
