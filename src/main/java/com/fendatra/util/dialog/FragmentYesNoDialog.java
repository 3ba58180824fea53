/*
 * Builds an AlertDialog inside a DialogFragment from settings stored in its arguments bundle, and
 * reports the pressed button back to its host. A builder fills the bundle with either resource ids
 * (TYPE_RES) or literal strings (TYPE_STR), and onCreateDialog reads that type to pick the branch
 * that turns each entry into a title, message or button. Each button listener calls onYes, onNo or
 * onNeutral. Those methods check the caller flag and send the stored id to the Callback on the
 * activity or on the parent fragment. Subclasses can add a body through getCustomView and replace
 * the button handlers.
 */
package com.fendatra.util.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

public class FragmentYesNoDialog extends DialogFragment {
	/**
	 * The type flag decides how the other entries are read; a bundle without it reads as 0, which
	 * selects the resource branch.
	 */
	private static final int	TYPE_RES							= 0;
	private static final int	TYPE_STR							= 1;
	private final static String	EXTRA_ID							= FragmentYesNoDialog.class.getName() + "id";
	private final static String	EXTRA_TYPE							= FragmentYesNoDialog.class.getName() + "p";
	private final static String	EXTRA_TITLE							= FragmentYesNoDialog.class.getName() + "t";
	private final static String	EXTRA_YES							= FragmentYesNoDialog.class.getName() + "y";
	private final static String	EXTRA_NO							= FragmentYesNoDialog.class.getName() + "n";
	private final static String	EXTRA_CANCEL						= FragmentYesNoDialog.class.getName() + "c";
	private final static String	EXTRA_MESSAGE						= FragmentYesNoDialog.class.getName() + "m";
	private final static String	EXTRA_ICON							= FragmentYesNoDialog.class.getName() + "i";
	private final static String	EXTRA_CALLER_IS_ACTIVITY			= FragmentYesNoDialog.class.getName() + "b";

	public interface Callback {
		public void onYes(int id);

		public void onNo(int id);

		public void onCancel(int id);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		int type = getArguments().getInt(EXTRA_TYPE);
		// Both builders start the icon at -1 and always write it, so -1 here means no icon is set.
		int icon = getArguments().getInt(EXTRA_ICON);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		// Asked for before either branch, so a subclass body is added whatever the type.
		View customView = getCustomView();
		if (icon != -1)
			builder.setIcon(icon);

		// In the string branch a null entry means not set; for example, setting only yes gives a
		// dialog with one positive button and no title or message.
		if (type == TYPE_STR) {
			String title = getArguments().getString(EXTRA_TITLE);
			String yes = getArguments().getString(EXTRA_YES);
			String no = getArguments().getString(EXTRA_NO);
			String cancel = getArguments().getString(EXTRA_CANCEL);
			String message = getArguments().getString(EXTRA_MESSAGE);

			if (customView != null)
				builder.setView(customView);
			if (title != null)
				builder.setTitle(title);
			if (message != null)
				builder.setMessage(message);
			if (yes != null) {
				builder.setPositiveButton(yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						onYes();
					}
				});
			}
			if (no != null) {
				builder.setNegativeButton(no, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						onNo();
					}
				});
			}
			if (cancel != null) {
				builder.setNeutralButton(cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						onNeutral();
					}
				});
			}

		} else {
			// In the resource branch -1 means not set, because the resource builder starts every
			// field at -1 and writes all of them.
			int title = getArguments().getInt(EXTRA_TITLE);
			int yes = getArguments().getInt(EXTRA_YES);
			int no = getArguments().getInt(EXTRA_NO);
			int cancel = getArguments().getInt(EXTRA_CANCEL);
			int message = getArguments().getInt(EXTRA_MESSAGE);

			if (customView != null)
				builder.setView(customView);
			if (title != -1)
				builder.setTitle(title);
			if (message != -1)
				builder.setMessage(message);
			if (yes != -1) {
				builder.setPositiveButton(yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						onYes();
					}
				});
			}
			if (no != -1) {
				builder.setNegativeButton(no, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						onNo();
					}
				});
			}
			if (cancel != -1) {
				builder.setNeutralButton(cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						onNeutral();
					}
				});
			}
		}
		// Create the AlertDialog object and return it
		return builder.create();
	}

	protected View getCustomView() {
		return null;
	}

	/**
	 * The host chosen by the caller flag must implement this Callback or the cast throws; the id
	 * given to the builder is passed back so the host can tell which dialog answered.
	 */
	protected void onNeutral() {
		if (getArguments().getBoolean(EXTRA_CALLER_IS_ACTIVITY)) {
			((Callback) getActivity()).onCancel(getArguments().getInt(EXTRA_ID));
		} else {
			((Callback) getParentFragment()).onCancel(getArguments().getInt(EXTRA_ID));
		}
	}

	protected void onNo() {
		if (getArguments().getBoolean(EXTRA_CALLER_IS_ACTIVITY)) {
			((Callback) getActivity()).onNo(getArguments().getInt(EXTRA_ID));
		} else {
			((Callback) getParentFragment()).onNo(getArguments().getInt(EXTRA_ID));
		}
	}

	protected void onYes() {
		if (getArguments().getBoolean(EXTRA_CALLER_IS_ACTIVITY)) {
			((Callback) getActivity()).onYes(getArguments().getInt(EXTRA_ID));
		} else {
			((Callback) getParentFragment()).onYes(getArguments().getInt(EXTRA_ID));
		}
	}

	/**
	 * Lets subclasses send their own callbacks to the same host that the base handlers use.
	 */
	protected boolean isCallerActivity() {
		return getArguments().getBoolean(EXTRA_CALLER_IS_ACTIVITY);
	}

	@Deprecated
	public static class Builder {

		/**
		 * The caller flag and id are fixed at construction; every other setting starts at -1,
		 * which onCreateDialog reads as absent.
		 */
		public Builder(boolean isCallerActivity, int id) {
			this.isCallerActivity = isCallerActivity;
			this.id = id;
		}

		boolean	isCallerActivity;
		int		id;
		int		title	= -1;
		int		yes		= -1;
		int		no		= -1;
		int		cancel	= -1;
		int		message	= -1;
		int		icon	= -1;

		public Builder setTitle(int title) {
			this.title = title;
			return this;
		}

		public Builder setYes(int yes) {
			this.yes = yes;
			return this;
		}

		public Builder setNo(int no) {
			this.no = no;
			return this;
		}

		public Builder setCancel(int cancel) {
			this.cancel = cancel;
			return this;
		}

		public Builder setMessage(int message) {
			this.message = message;
			return this;
		}

		public Builder setIcon(int icon) {
			this.icon = icon;
			return this;
		}

		/**
		 * build goes through newInstance so subclass builders can return their own fragment type
		 * while keeping these setters.
		 */
		public FragmentYesNoDialog build() {
			return newInstance();
		}

		protected FragmentYesNoDialog newInstance() {
			FragmentYesNoDialog frag = new FragmentYesNoDialog();
			frag.setArguments(prepareBundle(new Bundle()));
			return frag;
		}

		/**
		 * Every field is written, including -1 values; subclasses call this first and then add
		 * their own keys to the same bundle.
		 */
		protected Bundle prepareBundle(Bundle args) {
			args.putInt(EXTRA_TYPE, TYPE_RES);
			args.putInt(EXTRA_ID, id);
			args.putInt(EXTRA_TITLE, title);
			args.putInt(EXTRA_YES, yes);
			args.putInt(EXTRA_NO, no);
			args.putInt(EXTRA_CANCEL, cancel);
			args.putInt(EXTRA_MESSAGE, message);
			args.putInt(EXTRA_ICON, icon);
			args.putBoolean(EXTRA_CALLER_IS_ACTIVITY, isCallerActivity);
			return args;
		}
	}

	public static class BuilderString {
		/**
		 * String fields start as null, which means omitted; only the icon, a resource id, uses the
		 * -1 marker.
		 */
		boolean	isCallerActivity;
		int		id;
		String	title;
		String	yes;
		String	no;
		String	cancel;
		String	message;
		int		icon	= -1;

		public BuilderString(boolean isCallerActivity, int id) {
			this.isCallerActivity = isCallerActivity;
			this.id = id;
		}

		public BuilderString setTitle(String title) {
			this.title = title;
			return this;
		}

		public BuilderString setYes(String yes) {
			this.yes = yes;
			return this;
		}

		public BuilderString setNo(String no) {
			this.no = no;
			return this;
		}

		public BuilderString setCancel(String cancel) {
			this.cancel = cancel;
			return this;
		}

		public BuilderString setMessage(String message) {
			this.message = message;
			return this;
		}

		public BuilderString setIcon(int icon) {
			this.icon = icon;
			return this;
		}

		public FragmentYesNoDialog build() {
			return newInstance();
		}

		protected FragmentYesNoDialog newInstance() {
			FragmentYesNoDialog frag = new FragmentYesNoDialog();
			frag.setArguments(prepareBundle(new Bundle()));
			return frag;
		}

		/**
		 * Null strings are still put into the bundle; getString then returns null, and
		 * onCreateDialog skips that part.
		 */
		protected Bundle prepareBundle(Bundle args) {
			args.putInt(EXTRA_TYPE, TYPE_STR);
			args.putInt(EXTRA_ID, id);
			args.putString(EXTRA_TITLE, title);
			args.putString(EXTRA_YES, yes);
			args.putString(EXTRA_NO, no);
			args.putString(EXTRA_CANCEL, cancel);
			args.putString(EXTRA_MESSAGE, message);
			args.putInt(EXTRA_ICON, icon);
			args.putBoolean(EXTRA_CALLER_IS_ACTIVITY, isCallerActivity);
			return args;
		}
	}
}
