package blink.games.fingerdance;

/**
 * The levels. Each harder level spawns more arrows per beat, moves them faster, judges a touch in
 * a narrower window and needs a higher percent to pass. The text form stays the constant's name,
 * since Intents and the database read it back with valueOf.
 */
public enum Difficulty {
	//        descr                percentToPass tickDivisor timeMultiplier velocityDivisor sensitivity perfectSensitivity
	easy("Level: Easy", 50, 1.0, 1.0, 4.0, 65, 30),
	medium("Level: Medium", 60, 1.5, 1.25, 3.5, 60, 30),
	hard("Level: Hard", 70, 2.0, 1.5, 3.0, 55, 28),
	difficult("Level: Difficult", 80, 3.0, 2.0, 2.5, 50, 25);

	/** The HUD's level text. */
	public final String descr;
	public final int percentToPass;
	/** Arrows spawned per beat. */
	public final double tickDivisor;
	/** Shortens the time an arrow has to reach its target. */
	public final double timeMultiplier;
	/** Slows the arrows down. */
	public final double velocityDivisor;
	/** Pixels from the target within which a touch scores a great. */
	public final int sensitivity;
	/** Taken off sensitivity along the lane for a perfect. */
	public final int perfectSensitivity;

	Difficulty(String descr, int percentToPass, double tickDivisor, double timeMultiplier,
			double velocityDivisor, int sensitivity, int perfectSensitivity) {
		this.descr = descr;
		this.percentToPass = percentToPass;
		this.tickDivisor = tickDivisor;
		this.timeMultiplier = timeMultiplier;
		this.velocityDivisor = velocityDivisor;
		this.sensitivity = sensitivity;
		this.perfectSensitivity = perfectSensitivity;
	}

	/** percent: 0 to 100. */
	public boolean passed(double percent) {
		return percent >= percentToPass;
	}
}
