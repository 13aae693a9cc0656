package blink.games.fingerdance;

/** The lane an arrow belongs to. */
public enum Arrow {
	left, down, up, right, blank
}
