package blink.games.fingerdance;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/** handles reading and writing to the database for high scores and new songs */
public class DbAdapter 
{

	public static final String KEY_ROWID = "_id"; 
	public static final String KEY_DIFFICULTY = "difficulty"; 
	public static final String KEY_SONG = "song"; 	
	public static final String KEY_HIGH_SCORE = "high_score"; 
	public static final String KEY_HIGH_PERCENT = "high_percent";
	public static final String KEY_LETTER_SCORE = "letter_score";
	public static final String KEY_PATH = "path";
	public static final String KEY_NAME = "name";
	public static final String KEY_BPM = "bpm";	

	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;
	private static final String DATABASE_NAME = "data";
	public static final int DATABASE_VERSION = 3;
	private static final String DATABASE_TABLE_HIGH_SCORES = "high_scores";
	private static final String DATABASE_TABLE_CUSTOM_SONGS = "custom_songs";

	private static class DatabaseHelper extends SQLiteOpenHelper 
	{

		/**
		 * Both creates need "if not exists" because onUpgrade calls onCreate on a database that
		 * already exists. Without it, recreating the surviving custom_songs table would throw.
		 */
		private static final String DATABASE_CREATE_HIGH_SCORES = "create table if not exists high_scores (_id integer primary key autoincrement, "
			+ "difficulty text not null, song text not null, high_score int default 0, high_percent int default 0, letter_score text not null);";
		

		/**
		 * path and name are unique, so inserting a duplicate of either fails.
		 * SQLiteDatabase.insert then returns -1 instead of throwing.
		 */
		private static final String DATABASE_CREATE_CUSTOM_SONGS = "create table if not exists custom_songs (_id integer primary key autoincrement, "
			+ "path text unique, name text unique, bpm int default 0);";

		DatabaseHelper(Context context) 
		{
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) 
		{
			db.execSQL(DATABASE_CREATE_HIGH_SCORES);
			db.execSQL(DATABASE_CREATE_CUSTOM_SONGS);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
		{
			// Only an upgrade from version 1 drops high_scores. From version 2, existing scores
			// and songs are kept, and onCreate adds only missing tables.
			if(oldVersion == 1)
			{
				db.execSQL("DROP TABLE IF EXISTS high_scores");
			}
			onCreate(db);			
		}
	}

	private final Context mCtx;

	public DbAdapter(Context ctx) 
	{
		mCtx = ctx;
	}

	/**
	 * Open the high score db. If it cannot be opened, try to
	 * create a new instance of the db. If it cannot be created, throw
	 * an exception to signal the failure
	 * 
	 * @throws SQLException if the db could be neither opened or created
	 */
	public DbAdapter open() throws SQLException 
	{
		// Each call builds a new helper. getWritableDatabase creates the file or runs onUpgrade to
		// reach DATABASE_VERSION.
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	public void close() 
	{
		// Calling close before open does nothing, because the helper is still null.
		if (mDbHelper != null) 
		{
			mDbHelper.close();
		}
	}

	/** fetches all the high scores */
	public Cursor fetchAllHighScores() 
	{
		return mDb.query(true, DATABASE_TABLE_HIGH_SCORES, new String[] {
				KEY_ROWID, KEY_DIFFICULTY, KEY_SONG, KEY_HIGH_SCORE, KEY_HIGH_PERCENT, KEY_LETTER_SCORE}, null, null, null, null, null, null);
	}	

	/** returns a list of highscores of the default songs as well as the custom songs */
	public List<HighScore> getAllHighScores()
	{
		final Cursor cursor = fetchAllHighScores();		
		// On an empty cursor, moveToFirst leaves isAfterLast true, so an empty table yields an
		// empty list.
		cursor.moveToFirst();
		final List<HighScore> highScores = new ArrayList<HighScore>();
		while (cursor.isAfterLast() == false) 
		{			
			HighScore hs = createHighScoreObj(cursor);
			highScores.add(hs);
			cursor.moveToNext();
		}
		cursor.close();
		return highScores;			
	}

	/** fetches a specific high score by difficulty and song name */
	public HighScore fetchHighScore(Difficulty diff, Song song)
	{
		HighScore highScore = null;
		// A null song returns null without querying.
		if(null != song)
		{				
			// Difficulty.valueOf on read needs the stored difficulty text to be the constant's
			// name. Writes use toString, so the two must agree.
			final Cursor cursor = mDb.query(DATABASE_TABLE_HIGH_SCORES, new String[] {
					KEY_ROWID, KEY_DIFFICULTY, KEY_SONG, KEY_HIGH_SCORE, KEY_HIGH_PERCENT, KEY_LETTER_SCORE}, 
					KEY_DIFFICULTY + " = ? and " + KEY_SONG + " = ?", new String[]{diff + "", song.getDbName() + ""}, 
					null, null, null);
			if (cursor != null)
			{
				cursor.moveToFirst();
				if(cursor.isAfterLast() == false)
				{						
					highScore = createHighScoreObj(cursor);
					cursor.close();
				}
				else cursor.close();					
			}
		}
		return highScore;
	}

	private HighScore createHighScoreObj(Cursor mCursor)
	{
		HighScore highScore = new HighScore();
		highScore.id = mCursor.getInt(mCursor.getColumnIndexOrThrow(KEY_ROWID));
		String difficultyStr = mCursor.getString(mCursor.getColumnIndexOrThrow(KEY_DIFFICULTY));
		// valueOf throws IllegalArgumentException when the stored text matches no constant. The
		// same applies to the letter grade below.
		highScore.difficulty = Difficulty.valueOf(difficultyStr);
		String songStr = mCursor.getString(mCursor.getColumnIndexOrThrow(KEY_SONG)); 
		// This is null when the row names a custom song that has since been deleted.
		highScore.song = loadSong(songStr);
		highScore.highScore = mCursor.getInt(mCursor.getColumnIndexOrThrow(KEY_HIGH_SCORE));
		// need to divide by hundred because we multiplied by 100 when saving it
		highScore.highPercent = mCursor.getInt(mCursor.getColumnIndexOrThrow(KEY_HIGH_PERCENT)) / 100.0;
		String letterScoreStr = mCursor.getString(mCursor.getColumnIndexOrThrow(KEY_LETTER_SCORE));
		highScore.letterScore = LetterGrade.valueOf(letterScoreStr);	
		return highScore;		
	}

	/**
	 * Returns true when a row was inserted, or when the new score is strictly higher. An equal or
	 * lower score leaves the row unchanged, including its percent and grade.
	 */
	public boolean updateScores(HighScore newScore)
	{
		boolean newHighScore = false;
		HighScore dbScore = fetchHighScore(newScore.difficulty, newScore.song);
		if (dbScore == null)
		{				
			// insert
			insertHighScore(newScore);
			newHighScore = true;
		}
		else
		{
			// update if the score is higher
			if (newScore.highScore > dbScore.highScore)
			{
				updateHighScore(newScore);
				newHighScore = true;
			}
		}
		return newHighScore;
	}

	/** create a new high score from a score obj */
	public long insertHighScore(HighScore highScore) 
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_DIFFICULTY, highScore.difficulty.toString());
		initialValues.put(KEY_SONG, highScore.song.getDbName());
		initialValues.put(KEY_HIGH_SCORE, highScore.highScore);
		// need to convert this to int before storing.  will read from db and divide by hundred when converting to Score obj
		initialValues.put(KEY_HIGH_PERCENT, (int)(highScore.highPercent * 100));
		initialValues.put(KEY_LETTER_SCORE, highScore.letterScore.toString());
		return mDb.insert(DATABASE_TABLE_HIGH_SCORES, null, initialValues);
	}

	/** update a high score from a score obj */
	public boolean updateHighScore(HighScore highScore) 
	{
		ContentValues args = new ContentValues();
		args.put(KEY_DIFFICULTY, highScore.difficulty.toString());
		args.put(KEY_SONG, highScore.song.getDbName());
		args.put(KEY_HIGH_SCORE, highScore.highScore);
		// need to convert this to int before storing. will read and divide by 100 when converting to number
		args.put(KEY_HIGH_PERCENT, (int)(highScore.highPercent * 100));
		args.put(KEY_LETTER_SCORE, highScore.letterScore.toString());
		// Rows are matched by difficulty and song, not by id. Every row with that pair is
		// overwritten.
		return mDb.update(DATABASE_TABLE_HIGH_SCORES, args, KEY_DIFFICULTY + " = ? and " + KEY_SONG + " = ?",
				new String[]{highScore.difficulty.toString(), highScore.song.getDbName()}) > 0;
	}
	
	public long insertSong(Song song) 
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_PATH, song.getDbName());
		initialValues.put(KEY_NAME, song.getDisplayName());
		// need to multiply by 100 as song.getBpm() will be 92.09 but we can only store whole numbers
		initialValues.put(KEY_BPM, (int)(song.getBpm() * 100));
		return mDb.insert(DATABASE_TABLE_CUSTOM_SONGS, null, initialValues);
	}

	/** fetches all the custom songs */
	public Cursor fetchAllCustomSongs() 
	{
		// Songs come back ordered by name.
		return mDb.query(true, DATABASE_TABLE_CUSTOM_SONGS, new String[] {
				KEY_ROWID, KEY_PATH, KEY_NAME, KEY_BPM}, null, null, null, null, 
				KEY_NAME, null);
	}
	
	/** returns a list of the custom songs */
	public List<Song> getAllCustomSongs()
	{
		final Cursor cursor = fetchAllCustomSongs();		
		cursor.moveToFirst();
		final List<Song> songs = new ArrayList<Song>();
		while (cursor.isAfterLast() == false) 
		{			
			final Song song = createCustomSongObj(cursor);
			songs.add(song);
			cursor.moveToNext();
		}
		cursor.close();
		return songs;
	}
	
	private Song createCustomSongObj(Cursor mCursor)
	{
		final Long id = mCursor.getLong(mCursor.getColumnIndexOrThrow(KEY_ROWID));
		// The path column serves as the song's db name.
		final String dbName = mCursor.getString(mCursor.getColumnIndexOrThrow(KEY_PATH));
		final String displayName = mCursor.getString(mCursor.getColumnIndexOrThrow(KEY_NAME));
		// need to to divide by 100 because we multiplied by 100 when saving it
		final Double bpm = mCursor.getInt(mCursor.getColumnIndexOrThrow(KEY_BPM)) / 100.0;
		return new Song(id, dbName, displayName, null, "", bpm, true);
	}
	
	/** fetches a custom song by the DB name */
	public Song fetchCustomSong(String dbName)
	{
		Song song = null;
		final Cursor cursor = mDb.query(DATABASE_TABLE_CUSTOM_SONGS, new String[] {
				KEY_ROWID, KEY_PATH, KEY_NAME, KEY_BPM}, KEY_PATH + " = ?", new String[]{dbName}, 
				null, null, null);
		if (cursor != null)
		{
			cursor.moveToFirst();
			if(cursor.isAfterLast() == false)
			{						
				song = createCustomSongObj(cursor);
				cursor.close();
			}
			else cursor.close();					
		}
		return song;
	}
	
	/** check to see if the song requested is a default song or a custom song */
	public Song loadSong(String dbName)
	{
		// Built-in songs are checked first, ignoring case. A custom song whose path equals a
		// built-in name, ignoring case, is never loaded from the database. Returns null if neither
		// source matches.
		for(Song song: Main.songs)
		{				
			if(song.getDbName().equalsIgnoreCase(dbName))
			{
				return song;
			}
		}
		// if we get here, it wasn't a default song, so get it from the DB
		return fetchCustomSong(dbName);
	}

	/** delete a custom song */
	public boolean deleteCustomSong(Long songId)
	{		
		// songId is concatenated into the clause. A null id becomes "_id=null", which matches no
		// row, so the method returns false.
		return mDb.delete(DATABASE_TABLE_CUSTOM_SONGS, KEY_ROWID + "=" + songId, null) > 0;
	}
}
