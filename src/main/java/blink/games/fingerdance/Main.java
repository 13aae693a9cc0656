/*
 * Main menu where each of four difficulty images stores a Difficulty and opens ChooseSong for a
 * result. The chosen song returns through onActivityResult, which starts DroidzActivity with both
 * the song and the difficulty. That activity's result can either replay the same song or reopen
 * song choice. The difficulty field is the state shared by these steps and is kept across
 * recreation. The class also holds the static song list, a buy button that opens VENDOR unless PRO
 * is set, and an options menu for preferences, help and quit.
 */
package blink.games.fingerdance;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen.
 */
public class Main extends Activity {
	
	/** Parameters */
	public static boolean PRO = false;
	public static boolean ADS = true;
	public static String AMAZON = "http://www.amazon.com/gp/mas/dl/android?p=blink.game.fingerrevolution_pro";
	public static String GOOGLE = "market://details?id=blink.game.fingerrevolution_pro";
	public static String VENDOR = GOOGLE;
	/**
	 * Song ids below are built from this base; for example, START_STD_SONGS + 4 gives 1004 for the
	 * fifth built-in entry.
	 */
	public static long START_STD_SONGS = 1000;
	/**
	 * Filled once when the class loads, so the PRO check inside the block uses PRO's value at that
	 * moment; changing PRO afterwards adds no entries.
	 */
	public static List<Song> songs = new ArrayList<Song>();
	static {
		songs.add(new Song(START_STD_SONGS,"BOOM","Boom Boom Dollar",R.raw.boom_boom_dollar,"",135.2,true));
		songs.add(new Song(START_STD_SONGS + 1,"COTTON","Cotton Eye Joe",R.raw.cotton_eye_joe,"",132.14,true));
		songs.add(new Song(START_STD_SONGS + 2,"OOPS","Oops I Did it Again",R.raw.oops_i_did_it_again_fum,"",132.0,true));
		songs.add(new Song(START_STD_SONGS + 3,"VIDEO","Video Killed the Radio Star",R.raw.video_killed_the_radio_star,"",130.8,true));
		songs.add(new Song(START_STD_SONGS + 4,"WITCH","Witch Doctor",R.raw.witch_doctor_gtv,"",150.0,true));
		if (PRO) {
			songs.add(new Song(START_STD_SONGS + 10,"DANCE","Dance, Dance*",0,"http://music.example/cgi-bin/music/Dance_Dance.mp3",229.0,false));
			songs.add(new Song(START_STD_SONGS + 12,"FRECKLES","Freckles*",0,"http://music.example/cgi-bin/music/FRECKLES.mp3",150.0,false));
			songs.add(new Song(START_STD_SONGS + 13,"FUNKYTOWN","Funkytown*",0,"http://music.example/cgi-bin/music/funky_town.mp3",122.0,false));
			songs.add(new Song(START_STD_SONGS + 14,"GIRLS","Girls Just Wanna Have Fun*",0,"http://music.example/cgi-bin/music/Girls_Just_Wanna_Have_Fun.mp3",120.0,false));
			songs.add(new Song(START_STD_SONGS + 15,"HEAVEN","Heaven is a Place on Earth*",0,"http://music.example/cgi-bin/music/HEAVEN_IS_A_PLACE_ON_EARTH.mp3",140.0,false));
			songs.add(new Song(START_STD_SONGS + 17,"DIP","Dip it Low*",0,"http://music.example/cgi-bin/music/Dip_It_Low.mp3",84.0,false));
			songs.add(new Song(START_STD_SONGS + 18,"LIVE","I Just Wanna Live*",0,"http://music.example/cgi-bin/music/I_Just_Wanna_Live.mp3",111.0,false));
			songs.add(new Song(START_STD_SONGS + 19,"NEED","I Need You*",0,"http://music.example/cgi-bin/music/I_Need_You.mp3",130.0,false));
			songs.add(new Song(START_STD_SONGS + 20,"WORDS","These Words*",0,"http://music.example/cgi-bin/music/These_Words.mp3",98.0,false));
			songs.add(new Song(START_STD_SONGS + 21,"WALK","Walk This Way*",0,"http://music.example/cgi-bin/music/Walk_This_Way.mp3",105.0,false));
			songs.add(new Song(START_STD_SONGS + 22,"WHIP","Whip It*",0,"http://music.example/cgi-bin/music/Whip_It.mp3",131.0,false));
			songs.add(new Song(START_STD_SONGS + 23,"WONDEFUL","Wonderful Night*",0,"http://music.example/cgi-bin/music/WONDERFUL_NIGHT.mp3",160.0,false));
		}
	}

	/** Constants used for activity dialogs */
	private static final int ACTIVITY_PLAY = 0;
	/**
	 * Request codes let onActivityResult tell which child activity returned.
	 */
	private static final int ACTIVITY_CHOOSE_SONG = 1;

    /** Menu IDs */
    private static final int PREF_ID = Menu.FIRST;
    /**
     * Offsets from Menu.FIRST give each item a distinct id, which onMenuItemSelected switches on.
     */
    private static final int HELP_ID = Menu.FIRST+1;
    private static final int QUIT_ID = Menu.FIRST+2;
    
    /** Intent Parameters */
    public static final String EXTRA_DIFFICULTY = "extra_difficulty";
    /**
     * Extra keys shared with ChooseSong and DroidzActivity; EXTRA_DIFFICULTY also keys the
     * saved-state bundle in onSaveInstanceState.
     */
    public static final String EXTRA_SONG = "extra_song";

    // The chosen difficulty.
    private Difficulty difficulty = null;

    /** Called when the activity is first created. */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // A level chosen before the screen was recreated still applies to the song chosen after.
        if (savedInstanceState != null)
        	difficulty = (Difficulty) savedInstanceState.getSerializable(EXTRA_DIFFICULTY);

        // We allow users to choose a difficulty and then play a song.
        ImageView easyButton = (ImageView) findViewById(R.id.easy_button);
        // Each level button sets difficulty before calling chooseSong, so the song chooser and the
        // later game both receive that level.
        easyButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				difficulty = Difficulty.easy;
				chooseSong();
			}
		});
        ImageView mediumButton = (ImageView) findViewById(R.id.medium_button);
        mediumButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				difficulty = Difficulty.medium;
				chooseSong();
			}
		});
        ImageView hardButton = (ImageView) findViewById(R.id.hard_button);
        hardButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				difficulty = Difficulty.hard;
				chooseSong();
			}
		});
        ImageView difficultButton = (ImageView) findViewById(R.id.difficult_button);
        difficultButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				difficulty = Difficulty.difficult;
				chooseSong();
			}
		});
        
        Button buyButton = (Button)findViewById(R.id.buy_button);
        // INVISIBLE hides the buy button but keeps its space in the layout.
        if (PRO) 
        	buyButton.setVisibility(View.INVISIBLE);
        else buyButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                // ACTION_VIEW hands the VENDOR URI to whichever installed app handles it.
                startActivity(new Intent( Intent.ACTION_VIEW, Uri.parse(VENDOR)));
            }
        });
    }
    
    /** Handle an activity result */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);   
    	switch (requestCode) {
    	case ACTIVITY_PLAY:
    		if (resultCode == RESULT_OK) {
    		// Falls back to 0 when the extra is absent; a value that matches neither option leaves
    		// the user on this screen.
    		int contOpt = data.getIntExtra(DroidzActivity.CONTINUE_OPTION, 0);
    		if (contOpt == DroidzActivity.CONTINUE_OPT_PLAY_AGAIN) {
        		String songPlayed = data.getStringExtra(DroidzActivity.SONG_PLAYED);
        		// A replay reuses the current difficulty field, so the level stays what it was for
        		// the last game.
        		startGame(songPlayed);
    		} else if (contOpt == DroidzActivity.CONTINUE_OPT_NEW_SONG) {
    			chooseSong();
    		}
    		}
    		break;
    	case ACTIVITY_CHOOSE_SONG:
    		// A cancelled song choice, meaning any result other than RESULT_OK, starts nothing.
    		if (resultCode == RESULT_OK)
	    		startGame(data.getStringExtra(ChooseSong.SONG_CHOSEN));
    		break;
    	}    	
    }
    
    /** Menu */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.add(0, PREF_ID, 0, "Preferences").setIcon(android.R.drawable.ic_menu_preferences);
        menu.add(0, HELP_ID, 0, "Help").setIcon(android.R.drawable.ic_menu_help);
        menu.add(0, QUIT_ID, 0, "Quit").setIcon(android.R.drawable.ic_menu_close_clear_cancel);
        return true;
    }  
    
    /** Menu listener */
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
        case PREF_ID:
               startActivity(new Intent(this, Preferences.class));
               break;
        case HELP_ID:
               startActivity(new Intent(this, Help.class));
               break;
        case QUIT_ID:
               // Quit finishes this activity with RESULT_OK, returning to whatever started it.
               setResult(RESULT_OK);
               finish();
               break;
        }
        // The superclass still sees every item, and its return value becomes this method's result.
        return super.onMenuItemSelected(featureId, item);
    }

    /** Choose the song */
    private void chooseSong() {
		// We may have forgot to set a difficulty.
		if (difficulty == null)
			difficulty = Difficulty.easy;
		// Now start the next Activity.
        Intent i = new Intent (this, ChooseSong.class);
        // The level travels to other activities as its toString form, while saved state keeps the
        // Serializable enum value itself.
        i.putExtra(EXTRA_DIFFICULTY, difficulty.toString());
        startActivityForResult(i, ACTIVITY_CHOOSE_SONG);
    }
    /** Start the game */
    private void startGame(String song) {
		// Start the play
    	if (difficulty != null) {
	        Intent i = new Intent (this, DroidzActivity.class);
	        i.putExtra(EXTRA_SONG, song);
	        i.putExtra(EXTRA_DIFFICULTY, difficulty.toString());
	        startActivityForResult (i, ACTIVITY_PLAY);
    	}
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	// A null difficulty is saved as null, and onCreate restores it as null.
    	outState.putSerializable(EXTRA_DIFFICULTY, difficulty);
    }
    
    /**
     * Only delegates to the superclass; this activity has no resources of its own to release.
     */
    public void onDestroy() {
    	super.onDestroy();
    }
}
