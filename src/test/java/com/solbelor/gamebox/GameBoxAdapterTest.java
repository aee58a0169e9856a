/*
 * Tests a single GameBoxAdapter row: its name, download count and description text. It also checks
 * that the download button reports the click to GameBoxTransport and opens the store page for the
 * package, even when the report fails.
 */
package com.solbelor.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solbelor.rpc.gamebox.GameBoxTransport;
import com.solbelor.rpc.gamebox.model.Game;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** Game list. */
@RunWith(RobolectricTestRunner.class)
public class GameBoxAdapterTest
{
	private Activity activity;
	private View row;

	@Before
	public void setUp()
	{
		GameBoxTransport.INSTANCE.reset();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		Game g = new Game();
		g.packageName = "com.example.one";
		g.labelName = "Game One";
		// The icon file does not exist; the tests only check text and clicks.
		g.iconLink = "file:///nonexistent/gamebox-test-icon.png";
		g.downloadCnt = 1200;
		g.desc = "Jump and run";
		GameBoxAdapter adapter = new GameBoxAdapter(activity, Arrays.asList(g),
				null, null);
		// A null convertView makes the adapter build a fresh row; the ListView is passed as the
		// parent the row is laid out for.
		row = adapter.getView(0, null, new ListView(activity));
	}

	private void assertStoreOpened()
	{
		// Robolectric records the started intent instead of launching anything.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("market://details?id=com.example.one",
				started.getData().toString());
	}

	@Test
	public void rowShowsTheGameAndDownloadCountsTheClickAndOpensTheStore()
	{
		assertEquals("Game One", text(R.id.name));
		assertEquals("1200 downloads", text(R.id.downloads));
		assertEquals("Jump and run", text(R.id.desc));

		row.findViewById(R.id.download_button).performClick();

		assertEquals(Collections.singletonList("com.example.one"),
				GameBoxTransport.INSTANCE.gameClicks);
		assertStoreOpened();
	}

	@Test
	public void downloadOpensTheStoreWhenTheClickCountFails()
	{
		// The click report fails, but the store must still open.
		GameBoxTransport.INSTANCE.unreachable = true;

		row.findViewById(R.id.download_button).performClick();

		assertTrue(GameBoxTransport.INSTANCE.gameClicks.isEmpty());
		assertStoreOpened();
	}

	private String text(int id)
	{
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
