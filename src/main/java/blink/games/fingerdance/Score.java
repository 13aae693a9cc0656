package blink.games.fingerdance;

/**
 * The grade ranges in percent; neighbours share their bound, and summarizeGame tests from A down,
 * so a bound goes to the higher grade.
 */
public enum Score {
	a_score(90, 100, R.drawable.grade_a),
	b_score(80, 90, R.drawable.grade_b),
	c_score(70, 80, R.drawable.grade_c),
	d_score(60, 70, R.drawable.grade_d),
	f_score(0, 60, R.drawable.grade_f);

	public final double lowEnd;
	public final double highEnd;
	/** The grade image shown in the score dialog. */
	public final int bitmap;

	Score(double lowEnd, double highEnd, int bitmap) {
		this.lowEnd = lowEnd;
		this.highEnd = highEnd;
		this.bitmap = bitmap;
	}
}
