/*
 * Robolectric tests of the photo screens and ImageLoader against the test server. The first test
 * opens an album from the album list and checks that only that album's photos appear. The second
 * checks that a served image reaches an ImageView.
 */
package com.app.malanadalive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImagesTest extends WithServer {

	@Test
	public void anAlbumOpensOnlyItsOwnPhotos() throws Exception {
		PhotoActivity albums = ContentListsTest.load(PhotoActivity.class);
		// Each album title shows its photo_count in parentheses.
		assertEquals(Arrays.asList("Festival (3)", "Temple (2)", "Hillside (1)"), ContentListsTest.rows(albums));
		// The right tile of row 0 is album index 1, whose id is "2".
		albums.getListAdapter().getView(0, null, albums.getListView()).findViewById(R.id.right_layout)
				.performClick();
		assertEquals("2", PhotoActivity.mAlbumId);
		AlbumItemsActivity photos = (AlbumItemsActivity) AppHost.open(shadowOf(albums).getNextStartedActivity());
		AppHost.waitFor(() -> photos.getListAdapter() != null, 5000);
		// Only that album's two photos appear, which fill a single row.
		assertEquals(Arrays.asList("Gate", "Shrine"), ContentListsTest.rows(photos));
	}

	@Test
	public void imageLoaderShowsTheServedImage() throws Exception {
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		new ImageLoader(view.getContext()).DisplayImage(server.url() + "images/live.png", view);
		// The bitmap is set by a runnable posted to the main looper, and waitFor idles that looper
		// so the runnable runs.
		AppHost.waitFor(() -> view.getDrawable() != null, 5000);
		assertEquals(40, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
	}
}
