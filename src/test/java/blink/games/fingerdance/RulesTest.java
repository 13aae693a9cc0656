/*
 * Tests the rules tables and DbAdapter on Robolectric's SQLite. Score's ranges must cover 0 to
 * 100, and each Difficulty must be stricter than the one before it. updateScores must keep only
 * the highest score per song and level. Opening an older database file must upgrade it. loadSong
 * must find built-in songs by name, ignoring case, and custom songs by path.
 */
package blink.games.fingerdance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The grades, the levels and the database that the game rests on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void gradeRangesCoverZeroToHundredSharingTheirBounds() {
		Score[] grades = Score.values();
		// Grades run from A down, so the first high end is 100, the last low end is 0, and each
		// low end must equal the next grade's high end.
		assertEquals(100, grades[0].highEnd, 0);
		assertEquals(0, grades[grades.length - 1].lowEnd, 0);
		for (int i = 1; i < grades.length; i++)
			assertEquals(grades[i - 1].lowEnd, grades[i].highEnd, 0);
	}

	@Test
	public void eachLevelIsHarderThanTheOneBefore() {
		Difficulty[] levels = Difficulty.values();
		for (int i = 0; i < levels.length; i++) {
			Difficulty level = levels[i];
			// passed is inclusive: for easy, 50 passes and 49.9 fails.
			assertTrue(level.passed(level.percentToPass));
			assertFalse(level.passed(level.percentToPass - 0.1));
			// The perfect window must stay positive, e.g. easy's 65 - 30 = 35.
			assertTrue(level.sensitivity - level.perfectSensitivity > 0 && level.sensitivity > 35);
			if (i == 0)
				continue;
			Difficulty easier = levels[i - 1];
			assertTrue(level.percentToPass > easier.percentToPass);
			assertTrue(level.tickDivisor > easier.tickDivisor);
			// Speed is compared as timeMultiplier / velocityDivisor: easy 1.0 / 4.0 = 0.25, medium
			// 1.25 / 3.5 ≈ 0.357, hard 0.5, difficult 0.8, each above the one before.
			assertTrue(level.timeMultiplier / level.velocityDivisor > easier.timeMultiplier / easier.velocityDivisor);
			assertTrue(level.sensitivity < easier.sensitivity);
		}
	}

	private static HighScore score(Song song, int points) {
		HighScore hs = new HighScore();
		hs.difficulty = Difficulty.hard;
		hs.song = song;
		hs.highScore = points;
		hs.highPercent = 75.5;
		hs.letterScore = LetterGrade.C;
		return hs;
	}

	@Test
	public void updateScoresKeepsTheHighest() {
		DbAdapter db = new DbAdapter(context).open();
		Song song = Main.songs.get(1);
		// The test expects true each time a new high is stored and false for a lower score; after
		// 100, 150 and 120 the one row holds 150.
		assertTrue(db.updateScores(score(song, 100)));
		assertTrue(db.updateScores(score(song, 150)));
		assertFalse(db.updateScores(score(song, 120)));
		HighScore stored = db.fetchHighScore(Difficulty.hard, song);
		assertEquals(150, stored.highScore);
		assertEquals(75.5, stored.highPercent, 0);
		assertEquals(LetterGrade.C, stored.letterScore);
		assertEquals(1, db.getAllHighScores().size());
		// Scores are kept per level, so this song has none at easy.
		assertNull(db.fetchHighScore(Difficulty.easy, song));
	}

	/** Leaves a database file at the given version with one high score and, from 2, one song. */
	private void oldDatabase(int version) {
		// Writes the old schema straight to the database named "data", which the tests expect
		// DbAdapter to open and then upgrade.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("data"), null);
		old.execSQL("create table high_scores (_id integer primary key autoincrement, difficulty text not null, "
				+ "song text not null, high_score int default 0, high_percent int default 0, letter_score text not null)");
		old.execSQL("insert into high_scores (difficulty, song, high_score, high_percent, letter_score) values ('easy', 'BOOM', 42, 9000, 'A')");
		if (version == 2) {
			old.execSQL("create table custom_songs (_id integer primary key autoincrement, path text unique, name text unique, bpm int default 0)");
			old.execSQL("insert into custom_songs (path, name, bpm) values ('/sdcard/mine.mp3', 'Mine', 12000)");
		}
		// The stored version decides which upgrade path the next open takes, as the two tests
		// below expect.
		old.setVersion(version);
		old.close();
	}

	@Test
	public void upgradeFromVersionOneDropsTheScores() {
		oldDatabase(1);
		DbAdapter db = new DbAdapter(context).open();
		// From version 1 the scores are expected to be dropped, and the custom song list is
		// expected to be empty.
		assertTrue(db.getAllHighScores().isEmpty());
		assertTrue(db.getAllCustomSongs().isEmpty());
	}

	@Test
	public void upgradeFromVersionTwoKeepsScoresAndSongs() {
		oldDatabase(2);
		DbAdapter db = new DbAdapter(context).open();
		// From version 2, both the score 42 and the song Mine must survive.
		assertEquals(42, db.getAllHighScores().get(0).highScore);
		assertEquals("Mine", db.getAllCustomSongs().get(0).getDisplayName());
	}

	@Test
	public void loadSongFindsBuiltInIgnoringCaseThenCustom() {
		DbAdapter db = new DbAdapter(context).open();
		// A lowercase name must return the very object in Main.songs, not a new Song.
		assertSame(Main.songs.get(0), db.loadSong("boom"));
		db.insertSong(new Song(null, "/sdcard/boom.mp3", "My Boom", null, "", 99.5, true));
		Song custom = db.loadSong("/sdcard/boom.mp3");
		assertEquals("My Boom", custom.getDisplayName());
		assertEquals(99.5, custom.getBpm(), 0);
		// A custom song comes back with a null resource id, and an unknown path gives null.
		assertNull(custom.getResId());
		assertNull(db.loadSong("/sdcard/none.mp3"));
	}
}
