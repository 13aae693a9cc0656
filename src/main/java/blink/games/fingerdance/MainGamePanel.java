/*
 * Runs a four-lane rhythm game on a SurfaceView: arrows spawn at the bottom of a random lane and
 * rise toward a fixed row of target arrows, and the player taps one of four pads to hit them. The
 * constructor decodes one bitmap per ArrowBit at a size chosen by the screen's size class and
 * creates the MainThread. surfaceCreated then lays out targets and pads, derives the rise velocity
 * from the song's BPM and the difficulty, and starts the thread. Touches reach eventDown and
 * eventUp, which change the score, combo, feedback word and the shared arrow_list that update,
 * render and createNewArrow also read and change.
 */
package blink.games.fingerdance;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.ads.AdView;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class MainGamePanel extends SurfaceView implements SurfaceHolder.Callback {

	private static final String TAG = MainGamePanel.class.getSimpleName();
	/**
	 * Holds every decoded bitmap, keyed by ArrowBit; an ArrowImg carries only an ArrowBit id, and
	 * drawing looks the bitmap up here.
	 */
	private Map<ArrowBit, Bitmap> bmMap;
	private MainThread thread;
	/**
	 * Copy-on-write, so the loops in update, render and eventDown iterate a snapshot and can
	 * remove the current arrow without a ConcurrentModificationException.
	 */
	private CopyOnWriteArrayList<ArrowImg> arrow_list;
	/**
	 * The fixed target row; their bitmap id moves between the plain, B and F variants through
	 * flashArrows, eventDown and eventUp.
	 */
	private ArrowImg leftArrow, rightArrow, upArrow, downArrow;
	/**
	 * The touch pads; each shows its PF variant while pressed and is reset by eventUp.
	 */
	private ArrowImg leftArrowPad, rightArrowPad, upArrowPad, downArrowPad;
	/**
	 * The same ArrowSpeed instance is passed to every ArrowImg this class constructs.
	 */
	private ArrowSpeed speed;
	private static Random randomGenerator = new Random();
	private int score;
	/**
	 * Elapsed time, set only through updateDisplayTimer and shown as m:ss by renderPad.
	 */
	private long milliseconds;
	/**
	 * score_arrows counts spawned arrows and correct_arrows counts hits; getPercent divides them.
	 */
	private int score_arrows, correct_arrows;
	private double velocity;
	/**
	 * Consecutive hits; update resets it when an arrow leaves the top of the screen.
	 */
	private int comboCount;
	private int canvasWidth, canvasHeight;

	private static Bitmap background = null;
	/**
	 * Feedback word to draw; null until the first touch, then set by eventDown and eventUp.
	 */
	private static ArrowBit word_splash = null;
	private static Paint font = null;
	private static Paint text = null;

	/**
	 * Height of the ad banner, assigned only in renderPad, so it is still 0 when the first
	 * surfaceCreated computes distance.
	 */
	private int yValue;
	private int margin;
	private int arrowHeight;
	private Difficulty level;
	private int highScore;
	private Song song;
	private AdView adView;

	public MainGamePanel(Context context, Difficulty l, int hs, Song s,
			AdView adView) {
		super(context);
		bmMap = new HashMap<ArrowBit, Bitmap>();
		arrow_list = new CopyOnWriteArrayList<ArrowImg>();
		score = 0;
		milliseconds = 0;
		score_arrows = 0;
		correct_arrows = 0;
		velocity = 0;
		comboCount = 0;
		canvasWidth = 0;
		canvasHeight = 0;
		yValue = 0;
		margin = 23;
		arrowHeight = 0;

		level = l;
		highScore = hs;
		song = s;

		speed = new ArrowSpeed();
		this.adView = adView;
		// Registers this panel so the surface callbacks below run; the thread is created here but
		// only started in surfaceCreated.
		getHolder().addCallback(this);

		thread = new MainThread(getHolder(), this, context);

		font = new Paint();
		font.setTextSize(18);
		font.setTypeface(Typeface.DEFAULT_BOLD);
		font.setColor(Color.WHITE);

		text = new Paint();
		text.setTextSize(50);
		Typeface display_font = Typeface.createFromAsset(context.getAssets(),
				"fonts/comicbd.ttf");
		text.setTypeface(display_font);
		text.setColor(0xFFFFE400);
		text.setShadowLayer(10.0f, 0.0f, 0.0f, Color.BLACK);

		// Picks the bitmap set from the screenLayout size class: xlarge, then large, else the
		// normal resources of each ArrowBit.
		if (isXLargeTabletDevice()) {
			Log.d(TAG, "EXTRA LARGE TABLET!!!");
			for (ArrowBit arrowBit : ArrowBit.values()) {
				bmMap.put(arrowBit, Bitmap.createBitmap(BitmapFactory
						.decodeResource(getResources(), arrowBit.xLarge)));
			}
		} else if (isLargeTabletDevice()) {
			Log.d(TAG, "LARGE TABLET!!!");
			for (ArrowBit arrowBit : ArrowBit.values()) {
				bmMap.put(arrowBit, Bitmap.createBitmap(BitmapFactory
						.decodeResource(getResources(), arrowBit.large)));
			}
		} else {
			Log.d(TAG, "NORMAL SIZE!!!");
			for (ArrowBit arrowBit : ArrowBit.values()) {
				bmMap.put(arrowBit, Bitmap.createBitmap(BitmapFactory
						.decodeResource(getResources(), arrowBit.normal)));
			}
		}

		setFocusable(true);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Layout is computed only here; surfaceChanged is empty, so a later size change keeps
		// these positions.
		arrowHeight = 115;
		canvasWidth = this.getWidth();
		canvasHeight = this.getHeight();

		// nextInt(5) returns 0 to 4, so exactly one branch runs and background is always scaled to
		// the full canvas.
		int randomNum = randomGenerator.nextInt(5);
		if (randomNum == 0) {
			background = Bitmap.createScaledBitmap(BitmapFactory
					.decodeResource(getResources(),
							R.drawable.play_background1), canvasWidth,
					canvasHeight, true);
		}
		else if (randomNum == 1) {
			background = Bitmap.createScaledBitmap(BitmapFactory
					.decodeResource(getResources(),
							R.drawable.play_background2), canvasWidth,
					canvasHeight, true);
		}
		else if (randomNum == 2) {
			background = Bitmap.createScaledBitmap(BitmapFactory
					.decodeResource(getResources(),
							R.drawable.play_background3), canvasWidth,
					canvasHeight, true);
		}
		else if (randomNum == 3) {
			background = Bitmap.createScaledBitmap(BitmapFactory
					.decodeResource(getResources(),
							R.drawable.play_background4), canvasWidth,
					canvasHeight, true);
		}
		else if (randomNum == 4) {
			background = Bitmap.createScaledBitmap(BitmapFactory
					.decodeResource(getResources(),
							R.drawable.play_background5), canvasWidth,
					canvasHeight, true);
		}
		
		// Target lanes sit at 1/8, 3/8, 5/8 and 7/8 of the width; for width 480 that is x = 60,
		// 180, 300, 420. Their y is reset each frame by renderPad.
		leftArrow = new ArrowImg(ArrowBit.lArrowB, canvasWidth / 8,
				arrowHeight, Arrow.left, speed, bmMap.get(
						ArrowBit.lArrowB).getHeight(), bmMap.get(
						ArrowBit.lArrowB).getWidth());
		downArrow = new ArrowImg(ArrowBit.dArrowB, (canvasWidth / 8) * 3,
				arrowHeight, Arrow.down, speed, bmMap.get(
						ArrowBit.dArrowB).getHeight(), bmMap.get(
						ArrowBit.dArrowB).getWidth());
		upArrow = new ArrowImg(ArrowBit.uArrowB, (canvasWidth / 8) * 5,
				arrowHeight, Arrow.up, speed, bmMap
						.get(ArrowBit.uArrowB).getHeight(), bmMap.get(
						ArrowBit.uArrowB).getWidth());
		rightArrow = new ArrowImg(ArrowBit.rArrowB, (canvasWidth / 8) * 7,
				arrowHeight, Arrow.right, speed, bmMap
						.get(ArrowBit.rArrowB).getHeight(), bmMap.get(
						ArrowBit.rArrowB).getWidth());
		// Left and right pads touch the side edges, centred a quarter of their height below three
		// quarters of the canvas height.
		leftArrowPad = new ArrowImg(ArrowBit.lArrowP, bmMap.get(
				ArrowBit.lArrowP).getWidth() / 2, ((canvasHeight / 4) * 3)
				+ (bmMap.get(ArrowBit.lArrowP).getHeight() / 4), Arrow.left,
				speed, bmMap.get(ArrowBit.lArrowP).getHeight(), bmMap.get(
						ArrowBit.lArrowP).getWidth());
		// Down pad centre is half its height above the bottom, so its lower edge meets the canvas
		// bottom.
		downArrowPad = new ArrowImg(ArrowBit.dArrowP, canvasWidth / 2,
				canvasHeight - (bmMap.get(ArrowBit.dArrowP).getHeight()) / 2,
				Arrow.down, speed, bmMap.get(ArrowBit.dArrowP).getHeight(),
				bmMap.get(ArrowBit.dArrowP).getWidth());
		upArrowPad = new ArrowImg(ArrowBit.uArrowP, canvasWidth / 2,
				(canvasHeight / 2) + (bmMap.get(ArrowBit.uArrowP).getHeight()),
				Arrow.up, speed, bmMap.get(ArrowBit.uArrowP).getHeight(),
				bmMap.get(ArrowBit.uArrowP).getWidth());
		rightArrowPad = new ArrowImg(ArrowBit.rArrowP, canvasWidth
				- (bmMap.get(ArrowBit.rArrowP).getWidth()) / 2,
				((canvasHeight / 4) * 3)
						+ bmMap.get(ArrowBit.rArrowP).getHeight() / 4,
				Arrow.right, speed, bmMap.get(ArrowBit.rArrowP).getHeight(),
				bmMap.get(ArrowBit.rArrowP).getWidth());

		// LOGIC TO DETERMINE VELOCITY
		// distance travelled
		double distance = canvasHeight - arrowHeight
				- (bmMap.get(ArrowBit.lArrow).getHeight() / 2) - yValue;
		// milliseconds per beat, scaled by the difficulty
		long time = (long) ((60000.0 / song.getBpm()) / (level.timeMultiplier));
		// With BPM 120 and timeMultiplier 1, time is 500 ms, so 640 / 500 * 10 = 12.8, then
		// divided by velocityDivisor (e.g. 2 gives 6.4).
		velocity = ((distance / time * 10) / (level.velocityDivisor));

		// we can safely start the game loop
		if (!thread.isAlive()) {
			thread.setRunning(true);
			thread.start();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only pauses the loop; the thread is neither stopped nor joined.
		pause();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Extra fingers report ACTION_POINTER_DOWN or ACTION_POINTER_UP, which match neither test
		// and are ignored.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			eventDown((int) event.getX(), (int) event.getY());

		if (event.getAction() == MotionEvent.ACTION_UP)
			eventUp();

		// Returning true keeps the gesture, so the later ACTION_UP is delivered here.
		return true;
	}

	public void renderPad(Canvas canvas) {
		if (canvas != null) {

			// Reads the banner height every frame and moves the target row below it.
			yValue = adView.getHeight();
			leftArrow.setY(yValue + arrowHeight);
			rightArrow.setY(yValue + arrowHeight);
			upArrow.setY(yValue + arrowHeight);
			downArrow.setY(yValue + arrowHeight);
			int topMargin = margin + yValue;
			// The background covers the whole canvas, so renderPad has to draw before render in a
			// frame or the moving arrows would be hidden.
			canvas.drawColor(Color.BLACK);
			canvas.drawBitmap(background, 0, 0, null);
			// The cast binds before the division; 125000 ms gives 125 s, then minutes 2 and
			// seconds 5, shown as "2:05" after zero padding.
			int seconds = (int) milliseconds / 1000;
			int minutes = seconds / 60;
			seconds = seconds % 60;
			String secondsStr = seconds + "";
			if (secondsStr.length() == 1)
				secondsStr = "0" + secondsStr;
			canvas.drawText(minutes + ":" + secondsStr, 15, topMargin, font);
			canvas.drawText(level.descr, 15, topMargin + 25, font);
			canvas.drawText("High score: " + highScore, this.canvasWidth - 150,
					topMargin, font);
			canvas.drawText("Score: " + score, this.canvasWidth - 150,
					topMargin + 25, font);

			// Bitmaps are drawn centred on the ArrowImg x and y, hence the half width and half
			// height offsets.
			canvas.drawBitmap(bmMap.get(leftArrowPad.getBitmapId()),
					leftArrowPad.getX() - leftArrowPad.getWidth() / 2,
					leftArrowPad.getY() - leftArrowPad.getHeight() / 2, null);
			canvas.drawBitmap(bmMap.get(downArrowPad.getBitmapId()),
					downArrowPad.getX() - downArrowPad.getWidth() / 2,
					downArrowPad.getY() - downArrowPad.getHeight() / 2, null);
			canvas.drawBitmap(bmMap.get(upArrowPad.getBitmapId()),
					upArrowPad.getX() - upArrowPad.getWidth() / 2,
					upArrowPad.getY() - upArrowPad.getHeight() / 2, null);
			canvas.drawBitmap(bmMap.get(rightArrowPad.getBitmapId()),
					rightArrowPad.getX() - rightArrowPad.getWidth() / 2,
					rightArrowPad.getY() - rightArrowPad.getHeight() / 2, null);

			// The combo banner appears from the second consecutive hit and is centred by measuring
			// its text.
			if (comboCount >= 2) {
				canvas.drawText("COMBO! " + comboCount, (canvasWidth / 2)
						- (text.measureText("COMBO! " + comboCount) / 2),
						canvasHeight / 3, text);
			}
			// After any release word_splash is blank rather than null, so a bitmap is still drawn
			// here.
			if (word_splash != null) {
				canvas.drawBitmap(bmMap.get(word_splash), (canvasWidth / 2)
						- (bmMap.get(word_splash).getWidth() / 2),
						(canvasHeight / 2)
								- (bmMap.get(word_splash).getHeight() / 3)
								- yValue, null);
			}
		}
	}

	public void render(Canvas canvas) {
		if (canvas != null) {

			// Uses fields set in surfaceCreated, so it needs that to have run first.
			canvas.drawBitmap(bmMap.get(leftArrow.getBitmapId()),
					leftArrow.getX() - leftArrow.getWidth() / 2,
					leftArrow.getY() - leftArrow.getHeight() / 2, null);
			canvas.drawBitmap(bmMap.get(downArrow.getBitmapId()),
					downArrow.getX() - downArrow.getWidth() / 2,
					downArrow.getY() - downArrow.getHeight() / 2, null);
			canvas.drawBitmap(bmMap.get(upArrow.getBitmapId()),
					upArrow.getX() - upArrow.getWidth() / 2, upArrow.getY()
							- upArrow.getHeight() / 2, null);
			canvas.drawBitmap(bmMap.get(rightArrow.getBitmapId()),
					rightArrow.getX() - rightArrow.getWidth() / 2,
					rightArrow.getY() - rightArrow.getHeight() / 2, null);

			for (ArrowImg arrow : arrow_list) {
				if (arrow != null)
					canvas.drawBitmap(bmMap.get(arrow.getBitmapId()),
							arrow.getX() - arrow.getWidth() / 2,
							arrow.getY() - arrow.getHeight() / 2, null);
			}

		}
	}

	public void flashArrows() {
		if (leftArrow != null) {
			// Toggles plain to B; any other id, including a flash variant, goes back to plain.
			if (leftArrow.getBitmapId().equals(ArrowBit.lArrow))
				leftArrow.setBitmapId(ArrowBit.lArrowB);
			else
				leftArrow.setBitmapId(ArrowBit.lArrow);
		}

		if (rightArrow != null) {
			if (rightArrow.getBitmapId().equals(ArrowBit.rArrow))
				rightArrow.setBitmapId(ArrowBit.rArrowB);
			else
				rightArrow.setBitmapId(ArrowBit.rArrow);
		}

		if (upArrow != null) {
			if (upArrow.getBitmapId().equals(ArrowBit.uArrow))
				upArrow.setBitmapId(ArrowBit.uArrowB);
			else
				upArrow.setBitmapId(ArrowBit.uArrow);
		}

		if (downArrow != null) {
			if (downArrow.getBitmapId().equals(ArrowBit.dArrow))
				downArrow.setBitmapId(ArrowBit.dArrowB);
			else
				downArrow.setBitmapId(ArrowBit.dArrow);
		}
	}

	public void updateDisplayTimer(long milliseconds) {
		this.milliseconds = milliseconds;
	}

	/**
	 * Pause the game loop
	 */
	public void pause() {
		Log.d(TAG, "MainGamePanel.pause()!!!");
		if (thread != null) {
			thread.pause();
		}
	}

	/**
	 * Resume the game loop
	 */
	public void resume() {
		Log.d(TAG, "called resume()");
		thread.unpause();
	}

	public synchronized void restoreState(Bundle savedState) {
	}

	public Bundle saveState(Bundle map) {
		return map;
	}

	public void update() {
		// Iterates a snapshot, so removing an arrow here does not disturb the loop.
		for (ArrowImg arrow : arrow_list) {
			if (arrow != null) {
				// An arrow reaching the top edge without being hit is dropped and breaks the
				// combo.
				if (arrow.getY() <= 0) {
					arrow_list.remove(arrow);
					comboCount = 0;
				}

				arrow.update();
			}
		}
	}

	/**
	 * Spawns one arrow at the bottom edge of a random lane, moving upward at the speed derived in
	 * surfaceCreated, and counts it toward getPercent. nextInt(4) returns only 0 to 3, so arrow is
	 * always set before the speed is applied.
	 */
	public void createNewArrow() {
		int randomNum = randomGenerator.nextInt(4);
		ArrowImg arrow = null;
		if (randomNum == 0) {
			arrow = new ArrowImg(ArrowBit.lArrow, canvasWidth / 8, getHeight(),
					Arrow.left, speed, bmMap.get(ArrowBit.lArrow).getHeight(),
					bmMap.get(ArrowBit.lArrow).getWidth());
			arrow.getSpeed().setyDirection(-1);
			arrow_list.add(arrow);
			score_arrows++;
		}
		else if (randomNum == 1) {
			arrow = new ArrowImg(ArrowBit.dArrow, (canvasWidth / 8) * 3,
					getHeight(), Arrow.down, speed, bmMap.get(ArrowBit.dArrow)
							.getHeight(), bmMap.get(ArrowBit.dArrow).getWidth());
			arrow.getSpeed().setyDirection(-1);
			arrow_list.add(arrow);
			score_arrows++;
		}
		else if (randomNum == 2) {
			arrow = new ArrowImg(ArrowBit.uArrow, (canvasWidth / 8) * 5,
					getHeight(), Arrow.up, speed, bmMap.get(ArrowBit.uArrow)
							.getHeight(), bmMap.get(ArrowBit.uArrow).getWidth());
			arrow.getSpeed().setyDirection(-1);
			arrow_list.add(arrow);
			score_arrows++;
		}
		else if (randomNum == 3) {
			arrow = new ArrowImg(ArrowBit.rArrow, (canvasWidth / 8) * 7,
					getHeight(), Arrow.right, speed, bmMap.get(ArrowBit.rArrow)
							.getHeight(), bmMap.get(ArrowBit.rArrow).getWidth());
			arrow.getSpeed().setyDirection(-1);
			arrow_list.add(arrow);
			score_arrows++;
		}

		// The same velocity is set on both axes.
		arrow.getSpeed().setXv((float) velocity);
		arrow.getSpeed().setYv((float) velocity);
	}

	public int getScore() {
		return score;
	}

	public double getPercent() {
		// Before any arrow is spawned this is 0.0 / 0.0, which yields NaN.
		return ((double) this.correct_arrows / (double) this.score_arrows);
	}

	public int getNumArrows() {
		return this.score_arrows;
	}

	public void eventUp() {
		if (upArrowPad == null || downArrowPad == null
				|| leftArrowPad == null || rightArrowPad == null)
			return;

		upArrowPad.setBitmapId(ArrowBit.uArrowP);
		downArrowPad.setBitmapId(ArrowBit.dArrowP);
		leftArrowPad.setBitmapId(ArrowBit.lArrowP);
		rightArrowPad.setBitmapId(ArrowBit.rArrowP);
		// Uses the blank word instead of null, so renderPad keeps drawing a feedback bitmap.
		word_splash = ArrowBit.blank;

		// Restores the plain targets, which clears a flash left by a hit in eventDown.
		leftArrow.setBitmapId(ArrowBit.lArrow);
		upArrow.setBitmapId(ArrowBit.uArrow);
		downArrow.setBitmapId(ArrowBit.dArrow);
		rightArrow.setBitmapId(ArrowBit.rArrow);
	}

	private boolean isXLargeTabletDevice() {
		Log.d(TAG, "VAL: "
				+ (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK));
		// Any size other than xlarge and large loads the normal bitmaps.
		return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
	}

	private boolean isLargeTabletDevice() {
		return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public void eventDown(int touchx, int touchy) {
		if (upArrowPad == null || downArrowPad == null
				|| leftArrowPad == null || rightArrowPad == null)
			return;

		// Each pad checks the touch on its own and switches to its pressed bitmap; overlapping
		// pads can all light up.
		upArrowPad.handleActionDown(touchx, touchy);
		if (upArrowPad.isTouched()) {
			upArrowPad.setBitmapId(ArrowBit.uArrowPF);
		}
		downArrowPad.handleActionDown(touchx, touchy);
		if (downArrowPad.isTouched()) {
			downArrowPad.setBitmapId(ArrowBit.dArrowPF);
		}
		leftArrowPad.handleActionDown(touchx, touchy);
		if (leftArrowPad.isTouched()) {
			leftArrowPad.setBitmapId(ArrowBit.lArrowPF);
		}
		rightArrowPad.handleActionDown(touchx, touchy);
		if (rightArrowPad.isTouched()) {
			rightArrowPad.setBitmapId(ArrowBit.rArrowPF);
		}

		// Maps each arrow's lane to its target, pad and flash bitmap; blank arrows set check to
		// false and are skipped.
		for (ArrowImg movingArrow : arrow_list) {
			ArrowImg targetArrow = null, lanePad = null;
			ArrowBit flashId = null;
			boolean check = true;
			if (movingArrow.getArrow() == Arrow.left) {
				targetArrow = leftArrow;
				lanePad = leftArrowPad;
				flashId = ArrowBit.lArrowF;
			}
			else if (movingArrow.getArrow() == Arrow.down) {
				targetArrow = downArrow;
				lanePad = downArrowPad;
				flashId = ArrowBit.dArrowF;
			}
			else if (movingArrow.getArrow() == Arrow.up) {
				targetArrow = upArrow;
				lanePad = upArrowPad;
				flashId = ArrowBit.uArrowF;
			}
			else if (movingArrow.getArrow() == Arrow.right) {
				targetArrow = rightArrow;
				lanePad = rightArrowPad;
				flashId = ArrowBit.rArrowF;
			}
			else if (movingArrow.getArrow() == Arrow.blank) {
				check = false;
			}
			if (check) {
				lanePad.handleActionDown(touchx, touchy);
				// Only arrows whose lane pad is touched are judged. Moving arrows and targets
				// share lane x, so the x tests pass while sensitivity exceeds 35.
				if (lanePad.isTouched()) {
					// PERFECT ZONE
					if (Math.abs(movingArrow.getY() - targetArrow.getY()) < level.sensitivity
							- level.perfectSensitivity
							&& Math.abs(movingArrow.getX() - targetArrow.getX()) < level.sensitivity - 35) {
						targetArrow.setBitmapId(flashId);
						word_splash = ArrowBit.perfect;
						score += 13;
						comboCount++;
						// Every tenth consecutive hit adds 5 and shows the bonus word; at combo 10
						// a perfect is worth 13 + 5 = 18.
						if (comboCount % 10 == 0) {
							word_splash = ArrowBit.bonus;
							score += 5;
						}
						correct_arrows++;

						// Removing the arrow and breaking means one tap scores at most one arrow.
						lanePad.setTouched(false);
						arrow_list.remove(movingArrow);
						break;
					}
					// GREAT ZONE
					else if (Math.abs(movingArrow.getY() - targetArrow.getY()) < level.sensitivity
							&& Math.abs(movingArrow.getX() - targetArrow.getX()) < level.sensitivity) {
						targetArrow.setBitmapId(flashId);
						word_splash = ArrowBit.great;
						score += 10;
						correct_arrows++;
						comboCount++;
						if (comboCount % 10 == 0) {
							word_splash = ArrowBit.bonus;
							score += 5;
						}

						lanePad.setTouched(false);
						arrow_list.remove(movingArrow);
						break;
					} else {
						// Judging stops at the first arrow in spawn order on a touched lane, even
						// when it is out of range; that arrow stays in the list and comboCount is
						// unchanged.
						break;
					}
				}
			}
		}
	}
}
