package blink.games.fingerdance;

/** An arrow's speed in pixels per 10 ms frame; arrows move along y only. */
public class ArrowSpeed {

	private float xv;
	private float yv;
	/** -1 moves up the screen, 1 down. */
	private int yDirection = 1;

	public float getYv() {
		return yv;
	}

	public void setXv(float xv) {
		this.xv = xv;
	}

	public void setYv(float yv) {
		this.yv = yv;
	}

	public int getyDirection() {
		return yDirection;
	}

	public void setyDirection(int yDirection) {
		this.yDirection = yDirection;
	}
}
