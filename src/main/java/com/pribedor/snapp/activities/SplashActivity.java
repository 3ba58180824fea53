/*
 * Shows the splash layout, saves the device's last known location, then after one second opens
 * TabsActivity when an account id is stored, or SignInActivity when none is. It also provides a
 * static factory for a sign-in request listener that callers attach to their own activity. On
 * success that listener stores the account id and puts the parsed cards into the session first. It
 * then runs a nearest-deals request whose venues go into the session, and only after both are
 * stored does it open the tabs and finish the calling activity.
 */
package com.pribedor.snapp.activities;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

import com.pribedor.snapp.R;
import com.pribedor.snapp.Session;
import com.pribedor.snapp.base.BaseActivity;
import com.pribedor.snapp.base.PetitionListener;
import com.pribedor.snapp.beans.CardItem;
import com.pribedor.snapp.beans.VenueItem;
import com.pribedor.snapp.comm.Petition;
import com.pribedor.snapp.handlers.GetNearestDealsFlatHandler;
import com.pribedor.snapp.handlers.SignUpHandler;
import com.pribedor.snapp.utils.S;
import com.fendatra.http.Inquiry;
import com.fendatra.util.activity.impl.NormalActivity;

import java.util.ArrayList;

import org.json.JSONException;

import timing.T;

public class SplashActivity extends BaseActivity {
	
	@Override
	public int getContentView(Bundle paramBundle) {
		return R.layout.splash;
	}

	@Override
	public void preGUI(Bundle paramBundle) {
		T.m("Splash Start");
		super.preGUI(paramBundle);
		// store the last known location, preferring GPS over network
		LocationManager locMgr = (LocationManager)
                getSystemService(LOCATION_SERVICE);
		// getSystemService can return null, so the lookup is guarded; when neither provider has a
		// fix, the previously stored location is left unchanged.
		if(locMgr!=null){
			Location loc = locMgr.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (loc == null) {
			loc = locMgr.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			if(loc!=null){
				S.prefs.setLocation(mContext, loc);
			}
		}
	    
	}

	@Override
	public void GUI(Bundle paramBundle) {
		
		// The Handler posts to the thread that created it; both branches call finish so that going
		// back does not land on the splash again.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// An id that is null or empty counts as signed out.
				if(S.prefs.getAccountId(mContext)!=null&&S.prefs.getAccountId(mContext).length()>0){
					T.m("Requesting");
					Intent intent = new Intent(SplashActivity.this, TabsActivity.class);
					startActivity(intent);
					finish();
				}else{
					Intent intent = new Intent(mContext,  SignInActivity.class);
					startActivity(intent);
					finish();
				}
			}
		}, 1000);
		
	}

	
	/**
	 * With hideLoader true, neither this request nor the chained deals request shows or dismisses
	 * a loading dialog.
	 */
	public static PetitionListener getSignInPetitionListener(final NormalActivity activity, final boolean hideLoader) {
		return new PetitionListener(activity, false) {
		
			@Override
			public void onRequestStart(Inquiry<String> inquiry) {
				if(!hideLoader){
					activity.showLoadingDialog("Loading", activity.getResources().getString(R.string.please_wait));
				}
			}
			@Override
			public void onRequestError(Inquiry<String> inquiry) {
				T.m("Request Error");
				if(!hideLoader){
					activity.dismissLoadingDialog();
				}
				// After an error, the tabs open only if cards and venues are both already in the
				// session. Otherwise the user stays on the current screen with the no-internet dialog.
				if(Session.get().getCardItems()!=null&&Session.get().getVenueItems()!=null){
					doneCompletely();
				}else super.onRequestError(inquiry);
			}
			
			@Override
			public void onSuccessfull(Object result) {
				
				T.m("Request Success");
				super.onSuccessfull(result);
				SignUpHandler  handler = (SignUpHandler)result;
					// Any exception in this block, such as a missing key, is swallowed without a
					// message or navigation.
					try {
						// Zero or above is a valid account; the negative codes -1 to -5 each map
						// to one message (for example -5 shows the wrong-password text), and any
						// other negative value shows nothing.
						if (handler.getResult().getInt("account_id") >=0  ) {
							
							S.prefs.setAccountId(activity, handler.getResult().getString("account_id"));
							ArrayList<CardItem> cards = new ArrayList<CardItem>();
							// Ready cards are added before regular cards, so they come first in
							// the session list; an entry that fails to parse is skipped and the
							// rest are kept.
							for (int i = 0; i< handler.getResult().getJSONArray("ready_cards").length(); i++){ 
					  			  try {
					  				cards.add(new CardItem(handler.getResult().getJSONArray("ready_cards").getJSONObject(i)));
					  			  } catch (JSONException e) {
					  				e.printStackTrace();
					  			  }         
					  		  }
							for (int i = 0; i< handler.getResult().getJSONArray("cards").length(); i++){ 
					  			  try {
					  				cards.add(new CardItem(handler.getResult().getJSONArray("cards").getJSONObject(i))); 
					  			  } catch (JSONException e) {
					  				e.printStackTrace();
					  			  }         
					  		  }
							
							// Cards are stored before the deals request starts so that its error
							// handler can already see them.
							Session.get().setCardItems(cards);
							
							Petition.getNearestDealsFlat(activity).setListener(new PetitionListener(activity, false) {
								
								@Override
								public void onRequestStart(Inquiry<String> inquiry) {
									if(!hideLoader){
										activity.showLoadingDialog("Loading", activity.getString(R.string.please_wait));
									}
								}
								@Override
								public void onRequestError(Inquiry<String> inquiry) {
									if(!hideLoader){
										activity.dismissLoadingDialog();
									}
									// Unlike the sign-in error handler, this one does not call
									// super, so when data is missing it only dismisses the loader
									// and stays put.
									if(Session.get().getCardItems()!=null&&Session.get().getVenueItems()!=null){
										doneCompletely();
									}
								}
								@Override
								public void onSuccessfull(Object result) {
									super.onSuccessfull(result);
									GetNearestDealsFlatHandler  handler = (GetNearestDealsFlatHandler)result;
									
									ArrayList<VenueItem> venueItems = new ArrayList<VenueItem>();
									// Venue entries that fail to parse are skipped.
									for (int i = 0; i< handler.getResult().length(); i++){ 
							  			  try {
							  				
							  				venueItems.add(new VenueItem(handler.getResult().getJSONObject(i)));
							  			  } catch (JSONException e) {
							  				e.printStackTrace();
							  			  }         
							  		  }
									

									Session.get().setVenueItems(venueItems);
										
										// Navigation happens only after both cards and venues are
										// in the session.
										doneCompletely();
									
								}
								
							}).run();
							
						}else {
							
							if(handler.getResult().getInt("account_id") == -1){
								activity.showMessageLong(activity.getString(R.string.this_email_is_linked_already_to_an_existing_snapp_profile_));
							}
							if(handler.getResult().getInt("account_id") == -2){
								activity.showMessageLong(activity.getString(R.string.this_account_has_been_deactivated_please_contact_support_snappcard_com));
							}
							if(handler.getResult().getInt("account_id") == -3){
								activity.showMessageLong(activity.getString(R.string.there_is_not_an_existing_snapp_account_linked_to_this_twitter_profile_));
							}
							
							if(handler.getResult().getInt("account_id") == -4){
								activity.showMessageLong(activity.getString(R.string.there_is_not_an_existing_snapp_account_linked_to_this_email_address_));
							}
							if(handler.getResult().getInt("account_id") == -5){
								activity.showMessageLong(activity.getString(R.string.the_password_entered_is_incorrect));
							}
						}
					} catch (Exception e) {
					}
				
			T.m("Request Success");	
			}
			
			// Starts the tabs from the activity passed to the factory and finishes that activity,
			// not the splash.
			final void doneCompletely(){

				Intent intent = new Intent(activity, TabsActivity.class);
				activity.startActivity(intent);
				activity.finish();
			};
		};
	}

	@Override
	public void postGUI(Bundle paramBundle) {
		
	}

}
