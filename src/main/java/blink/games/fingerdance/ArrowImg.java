package blink.games.fingerdance;

/** An image centred on (x, y), with the box that a touch must fall in. */
public class ArrowImg {

	private ArrowBit bitmapId;
	private float x;
	private float y;
	private Arrow arrow;
	private ArrowSpeed speed;
	private int height;
	private int width;
	private boolean touched;

	public ArrowImg(ArrowBit bitmapId, int x, int y, Arrow arrow, ArrowSpeed speed, int height, int width) {
		this.bitmapId = bitmapId;
		this.x = x;
		this.y = y;
		this.arrow = arrow;
		this.speed = speed;
		this.height = height;
		this.width = width;
	}

	public ArrowBit getBitmapId() {
		return bitmapId;
	}

	public void setBitmapId(ArrowBit bitmapId) {
		this.bitmapId = bitmapId;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public Arrow getArrow() {
		return arrow;
	}

	public ArrowSpeed getSpeed() {
		return speed;
	}

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}

	public boolean isTouched() {
		return touched;
	}

	public void setTouched(boolean touched) {
		this.touched = touched;
	}

	/** Sets touched when the point lies inside the image's box, and clears it otherwise. */
	public void handleActionDown(int eventX, int eventY) {
		touched = Math.abs(eventX - x) <= width / 2f && Math.abs(eventY - y) <= height / 2f;
	}

	/** Moves one frame along the lane. */
	public void update() {
		y += speed.getYv() * speed.getyDirection();
	}
}
