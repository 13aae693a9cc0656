/*
 * Exercises the custom-song screen as Main's menu opens it. Songs are typed into the three fields
 * and added with the button, and the list rows are read back as one string joined by ";". A long
 * press's Delete is chosen from the context menu. The last test follows an added song through
 * ChooseSong into a game.
 */
package blink.games.fingerdance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

	/**
	 * Each test gets a fresh Preferences, opened through a new Main.
	 */
	private final Preferences prefs = open();

	/** Preferences as Main's menu opens it. */
	private static Preferences open() {
		Main main = Robolectric.setupActivity(Main.class);
		shadowOf(main).clickMenuItem(android.view.Menu.FIRST);
		return Robolectric.buildActivity(Preferences.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	private void add(String path, String name, String bpm) {
		((EditText) prefs.findViewById(R.id.song_path)).setText(path);
		((EditText) prefs.findViewById(R.id.song_name)).setText(name);
		((EditText) prefs.findViewById(R.id.song_bpm)).setText(bpm);
		prefs.findViewById(R.id.add_song).performClick();
	}

	private String rows() {
		ListView list = prefs.getListView();
		// populateItems makes the ListView create its row views, which getChildAt needs here.
		shadowOf(list).populateItems();
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++)
			rows.append(((TextView) list.getChildAt(i)).getText()).append(';');
		return rows.toString();
	}

	@Test
	public void addsAndListsSongs() {
		add("/sdcard/b.mp3", "Beta", "120");
		add("/sdcard/a.mp3", "Alpha", "98.5");
		// Rows are expected in name order, Alpha before Beta though Beta was added first; 120
		// shows as 120.0 because the BPM is a double.
		assertEquals("Alpha (98.5 BPM);Beta (120.0 BPM);", rows());
	}

	@Test
	public void refusesEmptyFieldsBadBpmAndDuplicates() {
		add("", "Beta", "120");
		assertEquals("Enter the music file's path and the song's name", ShadowToast.getTextOfLatestToast());
		add("/sdcard/b.mp3", "Beta", "0");
		assertEquals("The BPM must be a number above 0", ShadowToast.getTextOfLatestToast());
		// The duplicate below shares the name Beta but has a new path, and only the first Beta is
		// expected to stay.
		add("/sdcard/b.mp3", "Beta", "120");
		add("/sdcard/c.mp3", "Beta", "100");
		assertEquals("That song is there already", ShadowToast.getTextOfLatestToast());
		assertEquals("Beta (120.0 BPM);", rows());
	}

	@Test
	public void longPressDeletesASong() {
		add("/sdcard/b.mp3", "Beta", "120");
		add("/sdcard/a.mp3", "Alpha", "98.5");
		// rows() runs first so the list has row views to long-press; row 0 is Alpha.
		rows();
		prefs.getListView().getChildAt(0).performLongClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Delete", menu.getListView().getAdapter().getItem(0).toString());
		shadowOf(menu).clickOnItem(0);
		assertEquals("Beta (120.0 BPM);", rows());
	}

	@Test
	public void addedSongIsListedByChooseSongAndPlays() {
		// Gives the file a 30000 ms duration so the game can start from it.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(30000, 0));
		add("/sdcard/mine.mp3", "Mine", "100");
		Main main = Robolectric.setupActivity(Main.class);
		main.findViewById(R.id.easy_button).performClick();
		ChooseSong list = Robolectric.buildActivity(ChooseSong.class, shadowOf(main).getNextStartedActivity()).setup().get();
		ListView songs = list.getListView();
		// Custom songs follow the built-in ones, so the first custom row sits at index
		// Main.songs.size().
		int mine = Main.songs.size();
		assertEquals("Mine", ((TextView) songs.getChildAt(mine)).getText().toString());
		songs.performItemClick(songs.getChildAt(mine), mine, mine);
		shadowOf(main).receiveResult(list.getIntent(), Activity.RESULT_OK, shadowOf(list).getResultIntent());
		Intent game = shadowOf(main).getNextStartedActivity();
		// A custom song is passed to the game by its path, which is its db name.
		assertEquals("/sdcard/mine.mp3", game.getStringExtra(Main.EXTRA_SONG));
		DroidzActivity play = Robolectric.buildActivity(DroidzActivity.class, game).setup().get();
		GameTest.idle(2000);
		// More than one arrow after 2 s shows the game started playing from the file.
		assertTrue(GameTest.panel(play).getNumArrows() > 1);
	}
}
