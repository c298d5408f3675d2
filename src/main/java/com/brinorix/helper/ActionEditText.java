package com.brinorix.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

/**
 * A multi-line EditText whose keyboard still shows the IME action (such as "Done") instead of a
 * plain enter key. Inflated from XML.
 */
public class ActionEditText extends EditText {

	public ActionEditText(Context context) {
		super(context);
	}

	public ActionEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ActionEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Multi-line fields ask the keyboard for no enter action; clearing that flag brings the
	 * action key back.
	 */
	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		InputConnection connection = super.onCreateInputConnection(outAttrs);
		outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
		return connection;
	}
}
