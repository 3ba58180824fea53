/*
 * Shows a yes/no dialog whose body is one text field and returns the typed text to the caller. The
 * base class's onCreateDialog asks getCustomView for the body, and this class answers with an
 * EditText set up from its arguments. Each button override reads the field's current text, passes
 * it to the String-based Callback on the host activity or parent fragment, and then dismisses.
 */
package com.fendatra.util.dialog;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

public class FragmentInputDialog extends FragmentYesNoDialog {
	/**
	 * Keys are prefixed with this class's name, so the "i" and "m" suffixes do not clash with the
	 * base class keys that use the same letters.
	 */
	private final static String	EXTRA_INPUTTYPE	= FragmentInputDialog.class.getName() + "i";
	private final static String	EXTRA_MAXLENGTH	= FragmentInputDialog.class.getName() + "m";
	private final static String	EXTRA_HINT		= FragmentInputDialog.class.getName() + "h";
	/**
	 * Set on the first getCustomView call; the button handlers read its text, so they need the
	 * dialog to have been created first.
	 */
	EditText mEditText;

	public interface Callback {
		public void onYes(String result);

		public void onNo(String result);

		public void onCancel(String result);
	}

	@Override
	protected View getCustomView() {
		// Returning the cached field keeps one EditText per fragment instance, so the handlers
		// read the text that is on screen.
		if (mEditText != null) {
			return mEditText;
		}
		mEditText = new EditText(LayoutInflater.from(getActivity()).getContext());
		mEditText.setId(android.R.id.text1);
		// Each setting is applied only when its key is present; an absent key keeps the EditText
		// default, for example no length limit when the builder left maxLength at -1.
		if (getArguments().containsKey(EXTRA_INPUTTYPE))
			mEditText.setInputType(getArguments().getInt(EXTRA_INPUTTYPE));
		if (getArguments().containsKey(EXTRA_MAXLENGTH)) {
			InputFilter filters[] = { new InputFilter.LengthFilter(getArguments().getInt(EXTRA_MAXLENGTH)) };
			mEditText.setFilters(filters);
		}
		if (getArguments().containsKey(EXTRA_HINT))
			mEditText.setHint(getArguments().getString(EXTRA_HINT));
		return mEditText;
	}

	@Override
	protected void onNeutral() {
		// The host must implement this class's Callback rather than the base one, or the cast
		// throws; the base int-id callback is not called, and the id is not passed on.
		if (isCallerActivity()) {
			((Callback) getActivity()).onCancel(mEditText.getText().toString());
		} else {
			((Callback) getParentFragment()).onCancel(mEditText.getText().toString());
		}
		dismissAllowingStateLoss();
	}

	@Override
	protected void onNo() {
		if (isCallerActivity()) {
			((Callback) getActivity()).onNo(mEditText.getText().toString());
		} else {
			((Callback) getParentFragment()).onNo(mEditText.getText().toString());
		}
		dismissAllowingStateLoss();
	}

	@Override
	protected void onYes() {
		if (isCallerActivity()) {
			((Callback) getActivity()).onYes(mEditText.getText().toString());
		} else {
			((Callback) getParentFragment()).onYes(mEditText.getText().toString());
		}
		dismissAllowingStateLoss();
	}

	@Deprecated
	public static class Builder extends FragmentYesNoDialog.Builder {

		public Builder(boolean isCallerActivity, int id) {
			super(isCallerActivity, id);
		}

		/**
		 * The input type is always written and defaults to plain text; a maxLength of -1 or a null
		 * hint keeps that entry out of the bundle.
		 */
		int		type		= InputType.TYPE_CLASS_TEXT;
		int		maxLength	= -1;
		String	hint;

		public Builder setInputType(int type) {
			this.type = type;
			return this;
		}

		public Builder setMaxLength(int maxLength) {
			this.maxLength = maxLength;
			return this;
		}

		public Builder setHint(String hint) {
			this.hint = hint;
			return this;
		}

		@Override
		protected FragmentInputDialog newInstance() {
			FragmentInputDialog frag = new FragmentInputDialog();
			frag.setArguments(prepareBundle(new Bundle()));
			return frag;
		}

		@Override
		protected Bundle prepareBundle(Bundle args) {
			// Base settings go in first, and the field settings are added to the same bundle.
			Bundle bundle = super.prepareBundle(args);
			bundle.putInt(EXTRA_INPUTTYPE, type);
			if (maxLength != -1)
				bundle.putInt(EXTRA_MAXLENGTH, maxLength);
			if (hint != null)
				bundle.putString(EXTRA_HINT, hint);
			return bundle;
		}
	}

	public static class BuilderString extends FragmentYesNoDialog.BuilderString {

		public BuilderString(boolean isCallerActivity, int id) {
			super(isCallerActivity, id);
		}

		int		type		= InputType.TYPE_CLASS_TEXT;
		int		maxLength	= -1;
		String	hint;

		public BuilderString setInputType(int type) {
			this.type = type;
			return this;
		}

		public BuilderString setMaxLength(int maxLength) {
			this.maxLength = maxLength;
			return this;
		}

		public BuilderString setHint(String hint) {
			this.hint = hint;
			return this;
		}

		@Override
		protected FragmentInputDialog newInstance() {
			FragmentInputDialog frag = new FragmentInputDialog();
			frag.setArguments(prepareBundle(new Bundle()));
			return frag;
		}

		@Override
		protected Bundle prepareBundle(Bundle args) {
			Bundle bundle = super.prepareBundle(args);
			bundle.putInt(EXTRA_INPUTTYPE, type);
			if (maxLength != -1)
				bundle.putInt(EXTRA_MAXLENGTH, maxLength);
			if (hint != null)
				bundle.putString(EXTRA_HINT, hint);
			return bundle;
		}
	}
}
