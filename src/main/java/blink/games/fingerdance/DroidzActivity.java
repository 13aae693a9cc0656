package blink.games.fingerdance;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * Plays one song at one difficulty, then returns a continue option to the calling activity through
 * the result intent.
 */
public class DroidzActivity extends Activity {
	
	private static final String TAG = DroidzActivity.class.getSimpleName();
	
	public static String CONTINUE_OPTION = "continue_option";
	public static int CONTINUE_OPT_PLAY_AGAIN = 0;
	public static int CONTINUE_OPT_NEW_SONG = 1;
	
	public static String SONG_PLAYED = "song_played";		
	
	private static final String KEY_TIME_LEFT = "mTimeLeft";
	private static final String KEY_PLAYER_MILI = "playerMili";
	
	private MediaPlayer mMp;
	
	// for saving and restoring
	private long timeLeft = -1;
	private int playerMili = -1;
	// set when the countdown ends, so coming back to the score dialog starts no second countdown
	private boolean songFinished = false;
	
	private CountDownTimer timer;
	private MainGamePanel mMainGamePanel;
	private DbAdapter mDbHelper;
	private Difficulty mDifficulty;
	private Song mSong;
	private AdView adView;
	
	private static DecimalFormat df = new DecimalFormat("#.#");
	
	private static final int QUIT_ID = Menu.FIRST;
	private static final int PAUSE_ID = Menu.FIRST + 1;
	private static final int RESUME_ID = Menu.FIRST + 2;
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
    	
    	// create a connection to the DB 
    	mDbHelper = new DbAdapter(this);
    	// The database must be open before loadSong and fetchHighScore below use it.
    	mDbHelper.open();
        
        // Does not have the title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Request a fullscreen window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        // which difficulty were we passed?
        final String difficultyStr = getIntent().getStringExtra(Main.EXTRA_DIFFICULTY);
        // valueOf throws if the extra is missing or names no Difficulty constant.
        mDifficulty = Difficulty.valueOf(difficultyStr);  
        
        // load the song from the db or a resource
        final String songStr = getIntent().getStringExtra(Main.EXTRA_SONG);
        // This is null when no built-in or stored custom song matches the name.
        mSong = mDbHelper.loadSong(songStr);
        
        // we need the score so we can show the difference between it and the user's current score
        HighScore hs = mDbHelper.fetchHighScore(mDifficulty, mSong);              
        // if there was no high score, just set to 0
        int oldHighScore;
        if(hs == null) oldHighScore = 0;
        else oldHighScore = hs.highScore;
                       
        // AdMob ad view set up
        adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
                    
        // mMainGamePanel sets up the display of the game
        mMainGamePanel = new MainGamePanel(this, mDifficulty, oldHighScore, mSong, adView);
        
        // advertisements?
        if (! Main.ADS)
        	setContentView(mMainGamePanel);
        else 
        {       	                
        	final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
			    RelativeLayout.LayoutParams.WRAP_CONTENT,
			    RelativeLayout.LayoutParams.WRAP_CONTENT
			    );        
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			adView.setLayoutParams(lp);
			
			// The ad view is added after the panel so it is drawn over it, pinned to the top.
			final RelativeLayout layout = new RelativeLayout(this);        
	        layout.addView(mMainGamePanel);        
	        layout.addView(adView);
	        
	        AdRequest request = new AdRequest();
	        request.addTestDevice("YOUR_TEST_DEVICE_ID");
	        request.setTesting(true);        
	        adView.loadAd(request);
	        
	        setContentView(layout);
        }
        
        // if returning to the app from a different activity 
        // (or from the app being killed in the background), restore the
        // game to where the user left off
        if (savedInstanceState != null) 
        {
        	// restore our stuff. 
        	// don't restore what's not needed. mp, timer, and gamepanel are created in onResume()
	    	timeLeft = savedInstanceState.getInt(KEY_TIME_LEFT);
	    	// note mp pos is applied in onResume()
        }
      
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
    	super.onCreateOptionsMenu(menu);    	
    	menu.add(0, QUIT_ID, 0, "Quit").setIcon(android.R.drawable.ic_menu_close_clear_cancel);
    	menu.add(0, PAUSE_ID, 0, "Pause").setIcon(android.R.drawable.ic_menu_save);    	
    	menu.add(0, RESUME_ID, 0, "Resume").setIcon(android.R.drawable.ic_menu_add);    	
    	return true;
    }
    
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) 
    { 	
    	switch (item.getItemId()) {
	    	case QUIT_ID:    	    
	    		finish();
	    		break;
	    	case PAUSE_ID: 
	    		pauseGamePlay();
	    		break;	    		
	    	case RESUME_ID: 	    		
	    		resumeGamePlay();
	    		break;
    	}  	
        return super.onMenuItemSelected(featureId, item);
    }
    
    private void summarizeGame()
    {
    	final int score = mMainGamePanel.getScore();
    	// remember how mMainGamePanel.getPercent() is a fraction, so that 1.0 = 100%
    	final double percent = mMainGamePanel.getPercent() * 100;
    	
    	// setup the letter grading so we can update the db and show the user how they did
    	// if the user hits the back button or quits, no score will be saved. but that's ok
		int letter_img;		
		LetterGrade letterScore;
    	// Ranges are tested from A down to F, and the first match wins, so a percent on a shared
    	// bound gets the higher grade.
    	if (percent >= Score.a_score.lowEnd && percent <= Score.a_score.highEnd) {				
    		letter_img = Score.a_score.bitmap;
    		letterScore = LetterGrade.A;
    	}
    	else if (percent >= Score.b_score.lowEnd && percent <= Score.b_score.highEnd) {    			
			letter_img = Score.b_score.bitmap;
			letterScore = LetterGrade.B;
    	}
    	else if (percent >= Score.c_score.lowEnd && percent <= Score.c_score.highEnd) {
			letter_img = Score.c_score.bitmap;
			letterScore = LetterGrade.C;
    	}
    	else if (percent >= Score.d_score.lowEnd && percent <= Score.d_score.highEnd) {
			letter_img = Score.d_score.bitmap;
			letterScore = LetterGrade.D;
    	}
    	else if (percent >= Score.f_score.lowEnd && percent <= Score.f_score.highEnd) {
			letter_img = Score.f_score.bitmap;
			letterScore = LetterGrade.F;
    	}
    	else {
			// the percent fell outside every grade range
        	// give them an A score for now....
			letter_img = Score.a_score.bitmap;
			letterScore = LetterGrade.A;
    	}
		
		// build the game summary object
		final HighScore scoreObj = new HighScore();
		scoreObj.difficulty = mDifficulty;
		scoreObj.song = mSong;
		scoreObj.highScore = score;
		scoreObj.highPercent = percent;
		scoreObj.letterScore = letterScore;		
			
		// save to the database
		final boolean newHighScore = mDbHelper.updateScores(scoreObj);
		
		final String score_breakdown = "\nA: 100-90% \nB: 89-80%\nC: 79-70%\nD: 69-60%\nF: 60-0%\n";
		final String highScoreMessage = "New High Score!! " + score;
    			
    	String s = mDifficulty.passed(percent) ? 
    			"Congratulations! \n\nYou scored " + df.format(percent) + "%! \n\nTry another song or play again." : 
    			"FAILURE! \n\nYou scored " + df.format(percent) + "%, but you needed at least " + mDifficulty.percentToPass + "% to pass. \n\nPlay again!";
    	// On the difficult level, passing replaces the normal message with the game-complete text.
    	if(mDifficulty == Difficulty.difficult && percent >= mDifficulty.percentToPass) 
    		s = "Congratulations! You passed the game!  Click 'Next Difficulty' to play some more!";
    	
    	// and show the user
        final Dialog dialog = new Dialog(this);

	    dialog.setContentView(R.layout.score_dialog);
	    dialog.setTitle("SCORE BREAKDOWN: ");
	
	    final TextView text = (TextView) dialog.findViewById(R.id.TextView01);
	    text.setText(highScoreMessage);
	    
	    // if it wasn't a new high score, don't show this message
	    if(!newHighScore) text.setVisibility(View.GONE);
	           
	    final ImageView img = (ImageView) dialog.findViewById(R.id.ImageView01);
	    img.setImageResource(letter_img);
	
	    final TextView text2 = (TextView) dialog.findViewById(R.id.TextView02);
	    text2.setText(s + score_breakdown);
	    
	    final Button playAgainButton = (Button) dialog.findViewById(R.id.Button01);	    
	    playAgainButton.setText("Play Again");
	    playAgainButton.setOnClickListener(new View.OnClickListener(){
        	public void onClick(View v) {

        		// signal Main.java that we want to play this same song again				
				Intent resultIntent = new Intent();
				// Only the play-again result carries the song name. The new-song result leaves
				// SONG_PLAYED unset.
				resultIntent.putExtra(CONTINUE_OPTION, CONTINUE_OPT_PLAY_AGAIN);
				resultIntent.putExtra(SONG_PLAYED, mSong.getDbName());				
				setResult(RESULT_OK, resultIntent);				
				
        		dialog.dismiss();
        		finish();
        	}
        });
	    
	    final Button newSongButton = (Button) dialog.findViewById(R.id.Button02);
	    newSongButton.setText("New Song");
	    newSongButton.setOnClickListener(new View.OnClickListener(){
        	public void onClick(View v) {

        		// signal Main.java that we want to select a new song
				Intent resultIntent = new Intent();				
				resultIntent.putExtra(CONTINUE_OPTION, CONTINUE_OPT_NEW_SONG);	
				setResult(RESULT_OK, resultIntent);
        		
        		dialog.dismiss();
        		finish();
        	}
        });
	    
	    // don't show the game score if we're trying to exit or about to quit anyways
	    if (! isFinishing()) dialog.show();
    }
    
    /** remember the song position, then stop the music, the game panel and the timer */
    private void pauseGamePlay()
    {
    	// The position must be read before release, because the released player is discarded and a
    	// new one is built on resume.
    	Log.d(TAG, "pauseGamePlay()");
    	
    	// stop mp
		if(mMp != null){
			playerMili = mMp.getCurrentPosition();
			Log.d(TAG, "saving media player at position " + playerMili);
		}
		
		// mp here
		if(mMp != null)
		{
			mMp.release();
			mMp = null;
		}
		
		if (mMainGamePanel != null) mMainGamePanel.pause();

		// cancel the timer		
       	if(timer != null) timer.cancel();
    }
    
    /** setup a timer to update the display and stop it when its finished */
    private void resumeGamePlay()
    {
    	Log.d(TAG, "resumeGamePlay()");
    	    	
    	// some things we only do when we don't have a mp, and nothing once the song has finished
    	if(mMp == null && !songFinished){
	    	// There are three sources. A null resource id plays the file at the db name path. An
	    	// id of 0 parses the path as a URI and prepares synchronously. Any other id plays a
	    	// packaged resource.
	    	if (mSong.getResId() == null)
	    		mMp = MediaPlayer.create(getApplicationContext(), Uri.fromFile(new File(mSong.getDbName())));
	    	else if(mSong.getResId() == 0)
	    	{    		
		    	try {    			
			    	mMp = new MediaPlayer();
			    	// convert song path to uri
			    	mMp.setDataSource(getApplicationContext(), Uri.parse(mSong.path));
			    	mMp.setAudioStreamType(AudioManager.STREAM_MUSIC);
			    	mMp.prepare();			    			    	
				} catch (IOException e) {
					e.printStackTrace();
					// an unprepared player can't start, so nothing starts, as when create fails
					mMp.release();
					mMp = null;
				}
	    	}
	    	else mMp = MediaPlayer.create(getApplicationContext(), mSong.getResId());
	    	
	    	// MediaPlayer.create returns null on failure, and a failed prepare leaves null too. In
	    	// that case neither music, panel nor timer starts.
	    	if (mMp != null)
	    	{
	    		// -1 means no saved position, so play starts from 0.
	    		// set mp to the right position							
	    		if(playerMili != -1){
	    			mMp.seekTo(playerMili);
	        		Log.d(TAG, "seeking media player to " + playerMili);
	    		}
	    		
	    		// begin playing at the appropriate mili
	    		mMp.start();
	    		
	    		mMainGamePanel.resume();
	    		
	    		// the timer we have is in BPM, but we need it in ticks (less than BPM)
	    		// the tick divisor makes the game harder by having more sorted arrows on the screen
	    		// 60 seconds / 100 BPM = .6 seconds per beat
	    		// Divide that by the tick divisor to get the tick speed needed
	    		
	    		if (timeLeft == -1) timeLeft = mMp.getDuration();
	    		// -1 means a fresh run, so the countdown spans the whole song. The tick is one
	    		// beat divided by tickDivisor: at 120 BPM and a divisor of 2, 60000 / 120 = 500
	    		// ms, giving 250 ms per tick.
	    		timer = new CountDownTimer(timeLeft, (long)((60000.0 / mSong.getBpm()) / mDifficulty.tickDivisor)) {
	    			
			        @Override
			        public void onTick(long millisUntilFinished) 
			        {
			        	// save the current time left to restore later if we need to
			        	timeLeft = millisUntilFinished; 
			        	
			        	// if there are only five seconds left, stop creating new arrows and just let the empty screen be the "end" of the song
			        	// yes, that's a bit hacky...
			        	if (millisUntilFinished > 5000)
			        	{
			        		mMainGamePanel.createNewArrow();
			        	}
			          
			        	// otherwise, update the display
			        	mMainGamePanel.updateDisplayTimer(millisUntilFinished);
			          
			        	// cause the arrows to flash slightly for atmosphere
			        	mMainGamePanel.flashArrows();
			        }

			        @Override
			    	public void onFinish() 
			        {
			        	// Runs only when the countdown reaches zero. A paused or quit game never
			        	// reaches it, so no score is saved.
			        	songFinished = true;
			        	summarizeGame();
			        }
			    }.start();
	    	}
    	}
    }
    
    @Override
    protected void onPause() 
    {
    	super.onPause();
    	Log.d(TAG, "onPause()");
    	pauseGamePlay();
    }
    
    @Override
    protected void onResume() 
    {
    	super.onResume();
    	Log.d(TAG, "onResume()");
    	resumeGamePlay();
    }      
    
    // save the user state
    @Override
	public void onSaveInstanceState(Bundle outState) 
    {

		super.onSaveInstanceState(outState);
		Log.d(TAG, "onSaveInstanceState");

		// timeLeft is written as a long and read back with getLong on restore.
		outState.putLong(KEY_TIME_LEFT, timeLeft);    	
    	
    	// The position is refreshed from the live player. If the player was already released, the
    	// value saved at pause is used.
    	if (mMp != null){
    		playerMili = mMp.getCurrentPosition();
    		Log.d(TAG, "saving media player at position " + playerMili);
    	}        	
		
    	outState.putInt(KEY_PLAYER_MILI, playerMili);		
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) 
	{
		super.onRestoreInstanceState(savedInstanceState);
		Log.d(TAG, "onRestoreInstanceState");
		// This runs after onCreate, so these values override what onCreate set, before onResume
		// seeks and restarts the timer.
		playerMili = savedInstanceState.getInt(KEY_PLAYER_MILI);
		
		timeLeft = savedInstanceState.getLong(KEY_TIME_LEFT);			
	}
	
	@Override
	public void onDestroy(){		
		// The ad view is destroyed and the database closed before the activity's own teardown.
		adView.destroy();
		mDbHelper.close();
		super.onDestroy();
	}
}
