/*
 * Shows the help layout inside a scroll view and closes with RESULT_OK when its button is pressed.
 * When the activity is recreated, it saves the scroll offsets under a single bundle key and
 * restores them.
 */
package blink.games.fingerdance;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

/**
 * Just a quick help screen.
 */
public class Help extends Activity {
    
	private ScrollView sView;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help);
        // Kept as a field because both state callbacks read or set this view's scroll offsets.
        sView = (ScrollView) findViewById(R.id.sview);
        Button returnButton = (Button) findViewById(R.id.help_ok);

        returnButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }
    
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

      super.onSaveInstanceState(savedInstanceState);

      // Stored as a two-element array {x, y}; the restore step reads index 0 as x and index 1 as y
      // in that same order.
      savedInstanceState.putIntArray("ARTICLE_SCROLL_POSITION",
          new int[]{ sView.getScrollX(), sView.getScrollY()});
    }
    
    @Override
    public void onRestoreInstanceState(final Bundle savedInstanceState) {

      super.onRestoreInstanceState(savedInstanceState);

      final int[] position = savedInstanceState.getIntArray("ARTICLE_SCROLL_POSITION");

      // A bundle without this key yields null, so scrolling is skipped rather than indexing a
      // missing array.
      if(position != null)
          sView.post(new Runnable() {
            public void run() {
              sView.scrollTo(position[0], position[1]);
            }
          });
    }
}
