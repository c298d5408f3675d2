package net.welnovia.showtipsview;

import android.app.Activity;
import android.view.View;

/**
 * Builds a ShowTipsView pointing at one view.
 */
public class ShowTipsBuilder {
	private ShowTipsView showTipsView;

	public ShowTipsBuilder(Activity activity) {
		showTipsView = new ShowTipsView(activity);
	}

	public ShowTipsBuilder setTarget(View target) {
		showTipsView.setTarget(target);
		return this;
	}

	public ShowTipsBuilder setTitle(String title) {
		showTipsView.setTitle(title);
		return this;
	}

	public ShowTipsBuilder setDescription(String description) {
		showTipsView.setDescription(description);
		return this;
	}

	public ShowTipsBuilder setDelay(int delay) {
		showTipsView.setDelay(delay);
		return this;
	}

	public ShowTipsBuilder setCallback(ShowTipsViewInterface callback) {
		showTipsView.setCallback(callback);
		return this;
	}

	public ShowTipsView build() {
		return showTipsView;
	}
}
