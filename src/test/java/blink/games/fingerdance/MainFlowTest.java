/*
 * Checks the navigation around Main with Robolectric. Each test starts with a fresh Main, follows
 * the Intents it starts, and feeds results back with receiveResult as the system would. Level
 * buttons should open ChooseSong with the level's name. A pick should start DroidzActivity with
 * song and level, and the score dialog's options should lead to a replay or a new list. The menu
 * and buy button should open Preferences, Help or the store page, or quit.
 */
package blink.games.fingerdance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainFlowTest {

	/**
	 * A field initialiser, so each test method gets its own Main, since JUnit builds a new
	 * instance per test.
	 */
	private final Main main = Robolectric.setupActivity(Main.class);

	private Intent next() {
		return shadowOf(main).getNextStartedActivity();
	}

	private ChooseSong chooseSong(int levelButton) {
		main.findViewById(levelButton).performClick();
		// The list is built from the Intent the level button started, so its rows reflect the
		// database at that moment.
		return Robolectric.buildActivity(ChooseSong.class, next()).setup().get();
	}

	@Test
	public void levelButtonOpensTheSongListAtThatLevel() {
		main.findViewById(R.id.difficult_button).performClick();
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(ChooseSong.class.getName(), started.intent.getComponent().getClassName());
		// The level travels as the enum constant's name, which ChooseSong reads back with valueOf.
		assertEquals("difficult", started.intent.getStringExtra(Main.EXTRA_DIFFICULTY));
	}

	@Test
	public void pickedSongStartsTheGameWithSongAndLevel() {
		ChooseSong list = chooseSong(R.id.hard_button);
		ListView songs = list.getListView();
		// Row 3 is expected to be the song with db name VIDEO, so this depends on the order of
		// Main.songs.
		songs.performItemClick(songs.getChildAt(3), 3, 3);
		assertTrue(list.isFinishing());
		// The list's own result code and Intent are handed to Main as if ChooseSong had returned.
		shadowOf(main).receiveResult(list.getIntent(), shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		Intent game = next();
		assertEquals(DroidzActivity.class.getName(), game.getComponent().getClassName());
		assertEquals("VIDEO", game.getStringExtra(Main.EXTRA_SONG));
		assertEquals("hard", game.getStringExtra(Main.EXTRA_DIFFICULTY));
	}

	@Test
	public void songPickedWhileTheMainScreenWasRecreatedStillStarts() {
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		controller.get().findViewById(R.id.medium_button).performClick();
		Intent choose = shadowOf(controller.get()).getNextStartedActivity();
		// recreate replaces Main before the result arrives, and the new instance must still start
		// the game at medium, so the chosen level has to survive recreation.
		controller.recreate(); // the device turns while the song list is open
		shadowOf(controller.get()).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra(ChooseSong.SONG_CHOSEN, "WITCH"));
		Intent game = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals("WITCH", game.getStringExtra(Main.EXTRA_SONG));
		assertEquals("medium", game.getStringExtra(Main.EXTRA_DIFFICULTY));
	}

	@Test
	public void songRowShowsItsHighScoreAtThatLevel() {
		HighScore hs = new HighScore();
		hs.difficulty = Difficulty.medium;
		hs.song = Main.songs.get(2);
		hs.highScore = 230;
		hs.highPercent = 84;
		hs.letterScore = LetterGrade.B;
		// Stores a medium score for the song at row 2 directly through DbAdapter before the list
		// opens.
		new DbAdapter(main).open().updateScores(hs);

		ListView medium = chooseSong(R.id.medium_button).getListView();
		assertEquals("Oops I Did it Again\nHigh score: 230 (B)", ((TextView) medium.getChildAt(2)).getText().toString());
		ListView easy = chooseSong(R.id.easy_button).getListView();
		// The same song at easy has no score, so its row shows the name alone.
		assertEquals("Oops I Did it Again", ((TextView) easy.getChildAt(2)).getText().toString());
	}

	@Test
	public void scoreDialogChoicesReplayOrChooseAgain() {
		main.findViewById(R.id.easy_button).performClick();
		shadowOf(main).receiveResult(next(), Activity.RESULT_OK, new Intent().putExtra(ChooseSong.SONG_CHOSEN, "BOOM"));
		Intent game = next();
		// A play-again result names its song in SONG_PLAYED, so the replay is WITCH, not the BOOM
		// first picked, at the level Main still holds.
		shadowOf(main).receiveResult(game, Activity.RESULT_OK, new Intent()
				.putExtra(DroidzActivity.CONTINUE_OPTION, DroidzActivity.CONTINUE_OPT_PLAY_AGAIN)
				.putExtra(DroidzActivity.SONG_PLAYED, "WITCH"));
		Intent again = next();
		assertEquals(DroidzActivity.class.getName(), again.getComponent().getClassName());
		assertEquals("WITCH", again.getStringExtra(Main.EXTRA_SONG));
		assertEquals("easy", again.getStringExtra(Main.EXTRA_DIFFICULTY));

		// The new-song option should reopen ChooseSong at the same level.
		shadowOf(main).receiveResult(game, Activity.RESULT_OK, new Intent()
				.putExtra(DroidzActivity.CONTINUE_OPTION, DroidzActivity.CONTINUE_OPT_NEW_SONG));
		Intent choose = next();
		assertEquals(ChooseSong.class.getName(), choose.getComponent().getClassName());
		assertEquals("easy", choose.getStringExtra(Main.EXTRA_DIFFICULTY));
	}

	@Test
	public void helpOpensFromTheMenuAndItsOkCloses() {
		// In these tests Menu.FIRST + 1 is Help, Menu.FIRST is Preferences and Menu.FIRST + 2 is
		// Quit.
		shadowOf(main).clickMenuItem(Menu.FIRST + 1);
		Help help = Robolectric.buildActivity(Help.class, next()).setup().get();
		help.findViewById(R.id.help_ok).performClick();
		assertTrue(help.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(help).getResultCode());
	}

	@Test
	public void buyOpensTheStorePage() {
		main.findViewById(R.id.buy_button).performClick();
		Intent store = next();
		// Buy should open an ACTION_VIEW Intent whose data is Main.VENDOR.
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(Uri.parse(Main.VENDOR), store.getData());
	}

	@Test
	public void menuOpensPreferencesAndQuitCloses() {
		shadowOf(main).clickMenuItem(Menu.FIRST);
		assertEquals(Preferences.class.getName(), next().getComponent().getClassName());
		shadowOf(main).clickMenuItem(Menu.FIRST + 2);
		assertTrue(main.isFinishing());
	}
}
