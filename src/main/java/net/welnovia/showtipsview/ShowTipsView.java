package net.welnovia.showtipsview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A tip laid over the whole screen: it outlines the target and shows a title, a description, a
 * button and a skip link below it. Either one removes the tip and tells the callback.
 */
public class ShowTipsView extends FrameLayout {
	private View target;
	private int delay = 0;
	private ShowTipsViewInterface callback;
	private final View highlight;
	private final TextView titleTV, descriptionTV, skipTV;
	private final Button gotItBtn;

	public ShowTipsView(Context context) {
		super(context);
		setBackgroundColor(Color.argb(200, 0, 0, 0));
		setClickable(true);

		highlight = new View(context);
		highlight.setBackgroundColor(Color.argb(90, 255, 255, 255));
		addView(highlight, new FrameLayout.LayoutParams(0, 0));

		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setPadding(32, 32, 32, 32);
		titleTV = new TextView(context);
		titleTV.setTextColor(Color.WHITE);
		titleTV.setTextSize(20);
		descriptionTV = new TextView(context);
		descriptionTV.setTextColor(Color.WHITE);
		gotItBtn = new Button(context);
		gotItBtn.setText("Got it");
		skipTV = new TextView(context);
		skipTV.setText("Skip");
		skipTV.setTextColor(Color.WHITE);
		skipTV.setPadding(0, 16, 0, 0);
		box.addView(titleTV);
		box.addView(descriptionTV);
		box.addView(gotItBtn);
		box.addView(skipTV);
		addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

		final SkipViewInterface skip = new SkipViewInterface() {
			@Override
			public void getSkiped() {
				dismiss();
				if (callback != null)
					callback.gotSkiped();
			}
		};
		gotItBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (callback != null)
					callback.gotItClicked();
			}
		});
		skipTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				skip.getSkiped();
			}
		});
	}

	void setTarget(View target) {
		this.target = target;
	}

	void setTitle(String title) {
		titleTV.setText(title);
	}

	void setDescription(String description) {
		descriptionTV.setText(description);
	}

	void setDelay(int delay) {
		this.delay = delay;
	}

	void setCallback(ShowTipsViewInterface callback) {
		this.callback = callback;
	}

	public void setButtonText(String text) {
		gotItBtn.setText(text);
	}

	public void setSkippedVisibility(int visibility) {
		skipTV.setVisibility(visibility);
	}

	/**
	 * Lays the tip over the activity after the delay, fading it in.
	 */
	public void show(final Activity activity) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
				if (target != null) {
					int[] at = new int[2];
					int[] decorAt = new int[2];
					target.getLocationInWindow(at);
					decor.getLocationInWindow(decorAt);
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(target.getWidth(), target.getHeight());
					params.leftMargin = at[0] - decorAt[0];
					params.topMargin = at[1] - decorAt[1];
					highlight.setLayoutParams(params);
				}
				decor.addView(ShowTipsView.this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				startAnimation(AnimationUtils.loadAnimation(activity, net.valralor.showtipsview.R.anim.fade_in));
			}
		}, delay);
	}

	private void dismiss() {
		if (getParent() != null)
			((ViewGroup) getParent()).removeView(this);
	}
}
