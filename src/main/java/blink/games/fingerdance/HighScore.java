package blink.games.fingerdance;

/** One stored high score: a song at a difficulty. */
public class HighScore {
	public int id;
	public Difficulty difficulty;
	public Song song;
	public int highScore;
	/** A percentage, 0 to 100. */
	public double highPercent;
	public LetterGrade letterScore;
}
