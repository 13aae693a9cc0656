/*
 * Builds one list row per song, first the built-in songs from Main.songs and then the custom songs
 * from the database, each with its high score at the level named in the Intent. Tapping a row
 * returns that song's db name as the activity result. The database helper is opened in onCreate
 * and closed in onDestroy.
 */
package blink.games.fingerdance;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the built-in and the custom songs, with their high scores at the chosen difficulty, and
 * returns the picked song's db name to Main.
 */
public class ChooseSong extends ListActivity {

	/** Result extra: the chosen song's db name. */
	public static final String SONG_CHOSEN = "song_chosen";

	private DbAdapter mDbHelper;
	private List<Song> mSongs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDbHelper = new DbAdapter(this);
		mDbHelper.open();

		// valueOf needs the extra to hold a constant's exact name, such as "hard"; a null or any
		// other string throws.
		final Difficulty difficulty = Difficulty.valueOf(getIntent().getStringExtra(Main.EXTRA_DIFFICULTY));
		setTitle(difficulty.descr);

		// Copying Main.songs keeps the shared list unchanged when custom songs are added, and row
		// i is built from mSongs entry i, which onListItemClick relies on.
		mSongs = new ArrayList<Song>(Main.songs);
		mSongs.addAll(mDbHelper.getAllCustomSongs());
		final List<String> rows = new ArrayList<String>();
		for (Song song : mSongs) {
			String row = song.getDisplayName();
			HighScore hs = mDbHelper.fetchHighScore(difficulty, song);
			// A song with no stored score at this level shows its name alone.
			if (hs != null)
				row += "\nHigh score: " + hs.highScore + " (" + hs.letterScore + ")";
			rows.add(row);
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent result = new Intent();
		result.putExtra(SONG_CHOSEN, mSongs.get(position).getDbName());
		setResult(RESULT_OK, result);
		finish();
	}

	@Override
	public void onDestroy() {
		mDbHelper.close();
		super.onDestroy();
	}
}
