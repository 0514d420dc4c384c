/*
 * Starts the app as the platform does: Robolectric creates App first, and then MainActivity is set
 * up. The test waits for start-up to finish, prints the titles of the launcher grid's cells, and
 * checks their count.
 */
package com.alralin.wxwh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.TextView;

import com.alralin.TestSupport;
import com.alralin.wxcs.single.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Start-up as Android does it: App.onCreate, then the launcher activity. Prints the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void appStartsAndLauncherShowsItsGrid() throws Exception {
		TestSupport.useStandInServer();
		App app = (App) RuntimeEnvironment.getApplication();
		// Robolectric's application must be the very instance that App.getInstance returns.
		assertTrue(app == App.getInstance());
		// A fresh install has no stored weather rows.
		assertTrue(app.mySqlite.getWeatherInfo_a().isEmpty());

		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		GridView grid = (GridView) activity.findViewById(R.id.main_gridView1);
		TestSupport.waitFor(() -> !app.m_bKeyRight);
		StringBuilder shown = new StringBuilder("main screen:");
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Each cell is built through the adapter's getView with a null convertView, so every
			// title comes from a fresh view.
			TextView title = (TextView) grid.getAdapter().getView(i, null, grid)
					.findViewById(R.id.main_grid_title);
			shown.append(" [").append(title.getText()).append("]");
		}
		System.out.println(shown);
		assertEquals(MainActivityTest.CELLS, grid.getAdapter().getCount());
	}

	/** The sections the launcher opens. */
	static final int CELLS = 6;
}
