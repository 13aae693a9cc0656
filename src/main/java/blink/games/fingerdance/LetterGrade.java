/*
 * Letter grades stored with a high score, from A down to F.
 */
package blink.games.fingerdance;

public enum LetterGrade {
	A, B, C, D, F
}
