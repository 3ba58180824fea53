/*
 * Request listener that drives the activity's loading indicator and dialogs around an HTTP call.
 * onRequestStart shows the loader. onRequestDone hides it and keeps the response as a BaseHandler;
 * on success it posts onSuccessfull, and on failure it calls onUnsuccessfull and shows an error
 * alert. onRequestError shows a no-internet message. Subclasses override the two outcome hooks,
 * and dofinish makes the info, warning and network dialogs finish the activity when they are
 * dismissed.
 */
package com.pribedor.snapp.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;

import com.pribedor.snapp.R;
import com.pribedor.snapp.comm.json.BaseHandler;
import com.fendatra.http.Inquiry;
import com.fendatra.http.InquiryListener;
import com.fendatra.util.activity.impl.NormalActivity;

import org.apache.http.client.ResponseHandler;

import timing.StopWatch;

public class PetitionListener implements InquiryListener<String> {
	private boolean dofinish = false;
	private NormalActivity mActivity;
	/**
	 * Set only in onRequestDone; onSuccessfull reads it, so it must not run before a response
	 * arrives.
	 */
	BaseHandler mHandler;
	public static final int TYPE_WARNING = 0;
	public static final int TYPE_INFO = 1;
	
	/**
	 * Created in the constructor, so posts go to the looper of the thread that built the listener.
	 */
	private Handler handler;
	
	public PetitionListener(NormalActivity mActivity, boolean dofinish) {
		this.dofinish = dofinish;
		this.mActivity = mActivity;
		
		this.handler = new Handler();
	}
	
	/**
	 * Shows the server's info text when the info code is positive; an override that skips super
	 * loses this dialog.
	 */
	public void onSuccessfull(final Object result){
		if (mHandler.getInfo_code() > 0) {
			showWarningAndInfoDialog(mHandler.getLocalized_info());
		}
	}
	
	public void onUnsuccessfull(final Object result){
		
	}
	
	protected NormalActivity getActivity(){
		return mActivity;
	}
	
	@Override
	public void onRequestDone(Inquiry<String> inq,
			final ResponseHandler<String> result) {
		StopWatch.mark("Request Done");
		

		// Once the activity is finishing nothing is touched, so no dialog opens on a closing
		// window.
		if (!mActivity.isFinishing()) {
			mActivity.dismissLoadingDialog();
			// The response handler must be a BaseHandler or this cast throws.
			mHandler = (BaseHandler) result;

			if (mHandler.isSuccessfull()) {
				handler.post(new Runnable() {

					@Override
					public void run() {
					
							onSuccessfull(result);

						
					}
				});

			} else {
				onUnsuccessfull(result);

				showWarningDialog(
						mActivity,
						mActivity.getResources().getString(R.string.app_name),
						mHandler.getError_code() > 0 ? mHandler.getErrorMessage(mActivity)
								: mActivity.getResources().getString(
										R.string.Something_went_wrong),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// OK on the error alert leads into the warning dialog when a
								// warning code is set, and that dialog can then finish the
								// activity.
								if (mHandler.getWarning_code() > 0) {
									showWarningAndInfoDialog(mHandler
											.getLocalized_warning());
								} else {
									dialog.dismiss();
								}

							}
						});
			}
		}
	}
	
	public void showWarningAndInfoDialog(String message) {
			mActivity
					.showMessageDialog(mActivity.getResources().getString(
							R.string.app_name), message,  dofinish?new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
								mActivity.finish();
						}
					}:null);
		}
	
	public void showWarningDialog(final Activity activity, final String title,
			final String message,
			final DialogInterface.OnClickListener onClickListener) {
		// A fresh Handler on the calling thread delays show until the current callback returns.
		Handler handler = new Handler();

		handler.post(new Runnable() {
			@Override
			public void run() {
				AlertDialog alertDialog = new AlertDialog.Builder(activity)
						.create();

				alertDialog.setTitle(title);
				alertDialog.setMessage(message);
				alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL,
						activity.getString(android.R.string.ok),
						onClickListener);
				alertDialog.show();
			}
		});

	}
	
	@Override
	public void onRequestError(Inquiry<String> inq) {
		if (!mActivity.isFinishing()){
			mActivity.dismissLoadingDialog();
	
			mActivity.showMessageDialog(
					getActivity().getString(R.string.no_internet),
					getActivity().getString(R.string.no_internet_access_please_reestablish_your_access_),
					dofinish?new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
								mActivity.finish();
						}
					}:null);
						

			
		}
	}
	@Override
	public void onRequestStart(Inquiry<String> inq) {
		mActivity.showLoadingDialog(getActivity().getString(R.string.loading),
				getActivity().getString(R.string.please_wait));
	}
}
