/*
 * Manages the custom songs stored through DbAdapter. onCreate wires the add button and the list's
 * context menu. addSong checks the three fields and inserts the song. fillList then rereads every
 * custom song so the rows and mSongs match. A long press offers Delete, which removes the song at
 * that row's position.
 */
package blink.games.fingerdance;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * The custom songs: add a music file with its name and BPM, list them, and delete one with a long
 * press.
 */
public class Preferences extends ListActivity {

	private static final int DELETE_ID = Menu.FIRST;

	private DbAdapter mDbHelper;
	private List<Song> mSongs;
	private EditText mPath, mName, mBpm;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preferences);
		mDbHelper = new DbAdapter(this);
		mDbHelper.open();

		mPath = (EditText) findViewById(R.id.song_path);
		mName = (EditText) findViewById(R.id.song_name);
		mBpm = (EditText) findViewById(R.id.song_bpm);
		Button addButton = (Button) findViewById(R.id.add_song);
		addButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				addSong();
			}
		});
		registerForContextMenu(getListView());
		fillList();
	}

	/**
	 * mSongs is replaced together with the adapter, so a row's position indexes the same song in
	 * onContextItemSelected.
	 */
	private void fillList() {
		mSongs = mDbHelper.getAllCustomSongs();
		final List<String> rows = new ArrayList<String>();
		for (Song song : mSongs)
			rows.add(song.getDisplayName() + " (" + song.getBpm() + " BPM)");
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}

	private void addSong() {
		final String path = mPath.getText().toString().trim();
		final String name = mName.getText().toString().trim();
		double bpm;
		try {
			bpm = Double.parseDouble(mBpm.getText().toString().trim());
		} catch (NumberFormatException e) {
			// A BPM that does not parse becomes 0, which the check below refuses.
			bpm = 0;
		}
		if (path.length() == 0 || name.length() == 0) {
			Toast.makeText(this, "Enter the music file's path and the song's name", Toast.LENGTH_SHORT).show();
			return;
		}
		// Written as !(bpm > 0) so that NaN, which parseDouble accepts from "NaN", is refused
		// along with zero and negatives.
		if (!(bpm > 0)) {
			Toast.makeText(this, "The BPM must be a number above 0", Toast.LENGTH_SHORT).show();
			return;
		}
		// The path is the song's db name, and no resource id makes it play from that file.
		if (mDbHelper.insertSong(new Song(null, path, name, null, "", bpm, true)) == -1) {
			Toast.makeText(this, "That song is there already", Toast.LENGTH_SHORT).show();
			return;
		}
		// The fields are cleared only after a successful insert, so a refused entry stays for
		// editing.
		mPath.setText("");
		mName.setText("");
		mBpm.setText("");
		fillList();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.add(0, DELETE_ID, 0, "Delete");
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case DELETE_ID:
			AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();
			// info.position matches mSongs because fillList rebuilt both together.
			mDbHelper.deleteCustomSong(mSongs.get(info.position).getId());
			fillList();
			return true;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onDestroy() {
		mDbHelper.close();
		super.onDestroy();
	}
}
