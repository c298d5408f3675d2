package net.welnovia.showtipsview;

/**
 * Told how the user left a tip: through its button or by skipping it.
 */
public interface ShowTipsViewInterface {
	public void gotItClicked();

	public void gotSkiped();
}
