/*
 * Maps each arrow image state, plus four score word splashes, to three drawable resource ids, one
 * for each size. The constructor stores the ids in public int fields. Callers pick a constant,
 * then read normal, large or xLarge to get the resource to draw.
 */
package blink.games.fingerdance;

public enum ArrowBit {
	/**
	 * Each group of four lists up, right, down, left in the same order, so ordinal positions line
	 * up across groups; inserting or moving a constant shifts ordinal() for every constant after
	 * it.
	 */
	uArrow(R.drawable.up_arrow_n, R.drawable.up_arrow_l, R.drawable.up_arrow_xl), 
	rArrow(R.drawable.right_arrow_n, R.drawable.right_arrow_l, R.drawable.right_arrow_xl), 
	dArrow(R.drawable.down_arrow_n, R.drawable.down_arrow_l, R.drawable.down_arrow_xl),     
	lArrow(R.drawable.left_arrow_n, R.drawable.left_arrow_l, R.drawable.left_arrow_xl),    
	
	blank(R.drawable.blank_arrow_n, R.drawable.blank_arrow_l, R.drawable.blank_arrow_xl),
	
	uArrowB(R.drawable.up_arrow_blink_n, R.drawable.up_arrow_blink_l, R.drawable.up_arrow_blink_xl), 
	rArrowB(R.drawable.right_arrow_blink_n, R.drawable.right_arrow_blink_l, R.drawable.right_arrow_blink_xl), 
	dArrowB(R.drawable.down_arrow_blink_n, R.drawable.down_arrow_blink_l, R.drawable.down_arrow_blink_xl), 
	lArrowB(R.drawable.left_arrow_blink_n, R.drawable.left_arrow_blink_l, R.drawable.left_arrow_blink_xl),
	
	uArrowF(R.drawable.up_arrow_flash_n, R.drawable.up_arrow_flash_l, R.drawable.up_arrow_flash_xl), 
	rArrowF(R.drawable.right_arrow_flash_n, R.drawable.right_arrow_flash_l, R.drawable.right_arrow_flash_xl), 
	dArrowF(R.drawable.down_arrow_flash_n, R.drawable.down_arrow_flash_l, R.drawable.down_arrow_flash_xl), 
	lArrowF(R.drawable.left_arrow_flash_n, R.drawable.left_arrow_flash_l, R.drawable.left_arrow_flash_xl),
	
	uArrowP(R.drawable.up_arrow_pad_n, R.drawable.up_arrow_pad_l, R.drawable.up_arrow_pad_xl), 
	rArrowP(R.drawable.right_arrow_pad_n, R.drawable.right_arrow_pad_l, R.drawable.right_arrow_pad_xl), 
	dArrowP(R.drawable.down_arrow_pad_n, R.drawable.down_arrow_pad_l, R.drawable.down_arrow_pad_xl), 
	lArrowP(R.drawable.left_arrow_pad_n, R.drawable.left_arrow_pad_l, R.drawable.left_arrow_pad_xl),
	
	uArrowPF(R.drawable.up_arrow_pad_flash_n, R.drawable.up_arrow_pad_flash_l, R.drawable.up_arrow_pad_flash_xl), 
	rArrowPF(R.drawable.right_arrow_pad_flash_n, R.drawable.right_arrow_pad_flash_l, R.drawable.right_arrow_pad_flash_xl), 
	dArrowPF(R.drawable.down_arrow_pad_flash_n, R.drawable.down_arrow_pad_flash_l, R.drawable.down_arrow_pad_flash_xl), 
	lArrowPF(R.drawable.left_arrow_pad_flash_n, R.drawable.left_arrow_pad_flash_l, R.drawable.left_arrow_pad_flash_xl),
	

	// score text
	perfect(R.drawable.word_splash_perfect, R.drawable.word_splash_perfect, R.drawable.word_splash_perfect),
	/**
	 * Word splash constants pass the same id for all three sizes, so the image does not change
	 * with size.
	 */
	great(R.drawable.word_splash_great, R.drawable.word_splash_great, R.drawable.word_splash_great),
	combo(R.drawable.word_splash_combo, R.drawable.word_splash_combo, R.drawable.word_splash_combo),
	bonus(R.drawable.word_splash_bonus, R.drawable.word_splash_bonus, R.drawable.word_splash_bonus);
	
	/**
	 * These fields are public and not final, so any code can overwrite them; each enum constant is
	 * a single shared instance, so every user of that constant sees the change.
	 */
	public int normal;
	public int large;
	public int xLarge;
	
	/**
	 * Arguments are stored in order n, l, xl; swapping two arguments in a constant's declaration
	 * swaps the images for those sizes.
	 */
	ArrowBit(int n, int l, int xl){
		normal = n;
		large = l;
		xLarge = xl;
	}
}
