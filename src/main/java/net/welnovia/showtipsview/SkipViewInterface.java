package net.welnovia.showtipsview;

/**
 * Implementers must keep the method name spelled getSkiped to match this contract.
 */
public interface SkipViewInterface {
	// This method will be invoked when user skip the tips
	public void getSkiped();
}
