/*
 * Drives whole games under Robolectric. Every song is made 30 s long, and each game starts from
 * the Intent that Main builds after a level button and a song pick. The tests play, pause,
 * recreate and leave games by advancing the main looper's clock. They check scoring, the
 * end-of-game dialog and its result, the saved high score on the next HUD, the menu, and time kept
 * over recreation. They also check that a stream that fails to load starts no game.
 */
package blink.games.fingerdance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	private MediaPlayer lastPlayer;

	@Before
	public void songsLastThirtySeconds() {
		// Every media source reports a 30000 ms duration, so a game should end after about 30 s of
		// looper time; the create listener keeps the newest MediaPlayer for the recreation test.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(30000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> lastPlayer = player);
	}

	/** The Intent that Main starts a game with, after a level button and a pick in ChooseSong. */
	static Intent gameIntent(int levelButton, String song) {
		Main main = Robolectric.setupActivity(Main.class);
		// The level button starts ChooseSong. Its result, fed back as RESULT_OK with the song's db
		// name, makes Main start the game, and that game's Intent is returned.
		main.findViewById(levelButton).performClick();
		Intent choose = shadowOf(main).getNextStartedActivity();
		shadowOf(main).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra(ChooseSong.SONG_CHOSEN, song));
		return shadowOf(main).getNextStartedActivity();
	}

	static MainGamePanel panel(Activity game) {
		ViewGroup content = (ViewGroup) game.findViewById(android.R.id.content);
		// Takes the first child of the content view's first child, so this depends on the game's
		// layout.
		return (MainGamePanel) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Presses and releases each of the four pads in turn, as laid out by surfaceCreated. */
	private static void touchEachPad(MainGamePanel panel) {
		// Pads are taken as 80 pixels wide. For h = 800, the left centre is (40, 800*3/4 + 20 =
		// 620), the down centre is (w/2, 760) and the up centre is (w/2, 480).
		int w = panel.getWidth(), h = panel.getHeight(), pad = 80;
		int[][] centres = { { pad / 2, h * 3 / 4 + pad / 4 }, { w / 2, h - pad / 2 }, { w / 2, h / 2 + pad },
				{ w - pad / 2, h * 3 / 4 + pad / 4 } };
		for (int[] c : centres) {
			panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, c[0], c[1], 0));
			panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, c[0], c[1], 0));
		}
	}

	@Test
	public void wholeGameScoresTouchesAndEndsInTheScoreDialog() {
		DroidzActivity game = Robolectric.buildActivity(DroidzActivity.class,
				gameIntent(R.id.easy_button, "BOOM")).setup().get();
		MainGamePanel panel = panel(game);
		panel.surfaceCreated(panel.getHolder());
		// Pausing before any looper time passes leaves only panel.update, called below, to move
		// arrows.
		panel.pause(); // the test moves the arrows itself
		idle(500); // a tick spawns an arrow at the bottom

		touchEachPad(panel); // the arrow is still at the bottom, far from its target
		assertEquals(0, panel.getScore());
		// Each frame moves the arrows one step and then touches every pad, so the first score
		// comes in the first frame the arrow is inside the window; the 1000-frame cap ends the
		// loop if it never scores.
		for (int frame = 0; frame < 1000 && panel.getScore() == 0; frame++) {
			panel.update();
			touchEachPad(panel);
		}
		assertEquals(10, panel.getScore()); // a great: the arrow was hit as it entered the window

		// Passing the song's 30 s end should show the score dialog; for this single great the test
		// expects FAILURE! and grade F.
		idle(30000);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("New High Score!! 10", ((TextView) dialog.findViewById(R.id.TextView01)).getText().toString());
		assertTrue(((TextView) dialog.findViewById(R.id.TextView02)).getText().toString().startsWith("FAILURE!"));
		ImageView grade = (ImageView) dialog.findViewById(R.id.ImageView01);
		assertEquals(R.drawable.grade_f, shadowOf(grade.getDrawable()).getCreatedFromResId());

		// Button01 should end the game with RESULT_OK, the play-again option and the song just
		// played.
		dialog.findViewById(R.id.Button01).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());
		Intent playAgain = shadowOf(game).getResultIntent();
		assertEquals(DroidzActivity.CONTINUE_OPT_PLAY_AGAIN, playAgain.getIntExtra(DroidzActivity.CONTINUE_OPTION, -1));
		assertEquals("BOOM", playAgain.getStringExtra(DroidzActivity.SONG_PLAYED));

		// the next game's HUD shows the saved high score
		MainGamePanel next = panel(Robolectric.buildActivity(DroidzActivity.class,
				gameIntent(R.id.easy_button, "BOOM")).setup().get());
		next.surfaceCreated(next.getHolder());
		next.pause();
		// A canvas over a fresh bitmap lets the shadow record drawn text; the third text drawn on
		// the pad is expected to be the high score line.
		Canvas canvas = new Canvas(Bitmap.createBitmap(next.getWidth(), next.getHeight(), Bitmap.Config.ARGB_8888));
		next.renderPad(canvas);
		ShadowLegacyCanvas hud = Shadow.extract(canvas);
		assertEquals("High score: 10", hud.getDrawnTextEvent(2).text);
	}

	@Test
	public void menuPausesResumesAndQuits() {
		DroidzActivity game = Robolectric.buildActivity(DroidzActivity.class,
				gameIntent(R.id.medium_button, "WITCH")).setup().get();
		MainGamePanel panel = panel(game);
		// Two seconds of looper time on medium should spawn arrows; the menu ids used here are
		// Quit at Menu.FIRST, Pause at +1 and Resume at +2.
		idle(2000);
		int spawned = panel.getNumArrows();
		assertTrue(spawned > 0);

		shadowOf(game).clickMenuItem(android.view.Menu.FIRST + 1); // Pause
		idle(5000);
		assertEquals(spawned, panel.getNumArrows());

		shadowOf(game).clickMenuItem(android.view.Menu.FIRST + 2); // Resume
		idle(2000);
		assertTrue(panel.getNumArrows() > spawned);

		shadowOf(game).clickMenuItem(android.view.Menu.FIRST); // Quit
		assertTrue(game.isFinishing());
	}

	@Test
	public void recreationKeepsTheTimeLeftAndTheSongPosition() {
		ActivityController<DroidzActivity> controller = Robolectric.buildActivity(DroidzActivity.class,
				gameIntent(R.id.hard_button, "COTTON")).setup();
		// After recreate at 20 s, the player should be near 20000 ms (within 500). The dialog
		// should appear between 29 s and 30.5 s in all, so the time left carried over rather than
		// restarting at 30 s.
		idle(20000);
		controller.recreate();
		assertEquals(20000, lastPlayer.getCurrentPosition(), 500);
		idle(9000);
		assertTrue(ShadowDialog.getLatestDialog() == null);
		idle(1500);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void leavingAndComingBackAtTheScoreDialogKeepsOneDialog() {
		ActivityController<DroidzActivity> controller = Robolectric.buildActivity(DroidzActivity.class,
				gameIntent(R.id.easy_button, "BOOM")).setup();
		idle(31000);
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		// A full pause, stop, restart, start and resume at the dialog must not show a second
		// dialog.
		controller.pause().stop().restart().start().resume();
		idle(5000);
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void streamThatCannotBeLoadedStartsNoGame() {
		Song stream = new Song(Main.START_STD_SONGS + 10, "DANCE", "Dance, Dance*", 0, "http://music.example/dance.mp3", 229.0, false);
		// The shadow throws this IOException when the stream's path is set as the data source, so
		// no arrows and no dialog are expected.
		ShadowMediaPlayer.addException(DataSource.toDataSource(stream.path), new IOException("unreachable"));
		Main.songs.add(stream); // as the pro build lists it
		try {
			DroidzActivity game = Robolectric.buildActivity(DroidzActivity.class,
					gameIntent(R.id.easy_button, "DANCE")).setup().get();
			idle(2000);
			assertEquals(0, panel(game).getNumArrows());
			assertTrue(ShadowDialog.getLatestDialog() == null);
		} finally {
			// Removing the stream in finally restores the shared Main.songs list for the other
			// tests.
			Main.songs.remove(stream);
		}
	}
}
