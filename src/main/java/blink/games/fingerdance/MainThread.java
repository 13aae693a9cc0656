/*
 * Runs the game loop on its own thread. While running, each unpaused pass locks the surface's
 * canvas, updates the panel, calls renderPad and then render on that canvas, and posts it. Every
 * pass then sleeps one frame. An interrupt ends the thread.
 */
package blink.games.fingerdance;

import android.content.Context;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

/** The game loop: one frame every 10 ms, since arrow speeds are in pixels per 10 ms. */
public class MainThread extends Thread {

	private static final long FRAME_MS = 10;

	private final SurfaceHolder surfaceHolder;
	private final MainGamePanel gamePanel;
	private volatile boolean running;
	private volatile boolean paused;

	public MainThread(SurfaceHolder surfaceHolder, MainGamePanel gamePanel, Context context) {
		this.surfaceHolder = surfaceHolder;
		this.gamePanel = gamePanel;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	public void pause() {
		paused = true;
	}

	public void unpause() {
		paused = false;
	}

	@Override
	public void run() {
		// running starts false, so setRunning(true) must come before start, or the loop exits at
		// once.
		while (running) {
			if (!paused) {
				Canvas canvas = surfaceHolder.lockCanvas();
				try {
					gamePanel.update();
					gamePanel.renderPad(canvas);
					gamePanel.render(canvas);
				} finally {
					// lockCanvas can return null, hence the check; finally posts the canvas even
					// when a draw throws.
					if (canvas != null)
						surfaceHolder.unlockCanvasAndPost(canvas);
				}
			}
			try {
				sleep(FRAME_MS);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
