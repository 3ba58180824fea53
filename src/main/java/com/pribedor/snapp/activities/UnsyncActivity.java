/*
 * Lists punches saved offline under the "unsynch" cache key, nearest and redeemed first, and
 * resends one to the server when the user taps it. On success the matching cached entry,
 * identified by its timestamp, is removed and the user's cards are refreshed. The activity then
 * finishes with RESULT_OK and the returned card id. When the server rejects the punch the entry is
 * also dropped and an "actionUpdated" local broadcast tells listeners to refresh. On a network
 * error the entry stays cached, a no-internet dialog is shown and the same broadcast is sent.
 */
package com.pribedor.snapp.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pribedor.snapp.R;
import com.pribedor.snapp.base.BaseActivity;
import com.pribedor.snapp.base.PetitionListener;
import com.pribedor.snapp.beans.CardItem;
import com.pribedor.snapp.beans.SmallCardItem;
import com.pribedor.snapp.comm.Petition;
import com.pribedor.snapp.customComponents.UnsyncedCardsListAdapter;
import com.pribedor.snapp.handlers.SignUpHandler;
import com.pribedor.snapp.utils.S;
import com.fendatra.http.Inquiry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONException;

public class UnsyncActivity extends BaseActivity {
	@Override
	public int getContentView(Bundle paramBundle) {
		return R.layout.unsync;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void GUI(Bundle paramBundle) {
		
		final ListView mList = (ListView ) findViewById(R.id.list);

		// Screen width and height are handed to the adapter for sizing its rows.
		int width = getWindowManager().getDefaultDisplay().getWidth();
		int height = getWindowManager().getDefaultDisplay().getHeight();
		final ArrayList<SmallCardItem> items = (ArrayList<SmallCardItem>) S.cache.load(mContext, "unsynch");
		
		for(SmallCardItem item:items){
			//in kms.
			item.mydistance = S.kmFromStoredLocation(mContext, item.lat, item.lon);
		}
		
		
		// redeemed cards first, then nearest first
		Comparator<SmallCardItem> myComparator = new 
			Comparator<SmallCardItem>() {
			
			// Redeemed status decides first; otherwise distance does, for example unredeemed items
			// at 2 km and 3 km sort 2 km first, while a redeemed item at 5 km still precedes an
			// unredeemed one at 1 km.
			@Override public int compare(final SmallCardItem  obj1, final SmallCardItem obj2 ) {
				
				if (obj1.redeemed ==1 && obj2.redeemed ==0)
					return -1;
				
				if(obj1.redeemed == 0 && obj2.redeemed ==1)
					return 1;
				
				
				if(obj1.mydistance<obj2.mydistance){
					return -1;
				}else if(obj1.mydistance>obj2.mydistance){
					return 1;
				}else{
					return 0;
				}
				
				
			}
		};

		Collections.sort(items, myComparator);

		
		final UnsyncedCardsListAdapter mAdapter = new UnsyncedCardsListAdapter(items, mContext, UnsyncActivity.this, getFendatraFontProvider(), width, height);
		mList.setAdapter(mAdapter);

		mList.setOnItemClickListener(new  
			AdapterView.OnItemClickListener() {
				
				public void onItemClick(final AdapterView<?> adapter, View view,  final int position, long id) {
					// The tapped item is read back through the adapter inside each callback using
					// the captured position.
					Petition.getPunchedUnsynch( mContext, ((SmallCardItem) adapter.getItemAtPosition(position)) ).setListener(new PetitionListener(UnsyncActivity.this, true) {
						
						@Override
						public void onRequestStart(Inquiry<String> inquiry) {
							super.onRequestStart(inquiry);
						}
						
						@Override
						public void onSuccessfull(Object result) {
							super.onSuccessfull( result);
							
							final SignUpHandler handler = (SignUpHandler)result;
							
							try {
									// The cache is reloaded rather than reusing the displayed
									// list, and only the first entry with the same timestamp is
									// removed before saving it back.
									ArrayList<SmallCardItem> unsynlist = (ArrayList<SmallCardItem>) S.cache.load(UnsyncActivity.this.mContext, "unsynch");
									for(int i=0; i< unsynlist.size(); i++){
										if(unsynlist.get(i).timestamp.equals(((SmallCardItem) adapter.getItemAtPosition(position)).timestamp)){
											unsynlist.remove(i);
											break;
										}
									}
									S.cache.save(UnsyncActivity.this.mContext, "unsynch", unsynlist);
									
									//update user_cards. 
									TabsActivity.updateUserCards(UnsyncActivity.this, new Runnable(){
										@Override
										public void run() {
											Intent data = new Intent();
											try {
												data.putExtra("card", new CardItem(handler.getResult().getJSONObject("card")).id);
											} catch (JSONException e) {
												e.printStackTrace();
											}
											UnsyncActivity.this.setResult(RESULT_OK, data);
											UnsyncActivity.this.finish();
										};
									}, false);
									
							} catch (Exception e1) {
								Log.v("Snapp", "exception e1 "+e1);
							}
							
							
						}
						
						
						@Override
						public void onUnsuccessfull(Object result) {
							// A rejected punch is removed from the cache as well, so it is no
							// longer listed once the refresh broadcast is handled.
							ArrayList<SmallCardItem> unsynlist = (ArrayList<SmallCardItem>) S.cache.load(UnsyncActivity.this.mContext, "unsynch");
							for(int i=0; i< unsynlist.size(); i++){
								if(unsynlist.get(i).timestamp.equals(((SmallCardItem) adapter.getItemAtPosition(position)).timestamp)){
									unsynlist.remove(i);
									break;
								}
							}
							S.cache.save(UnsyncActivity.this.mContext, "unsynch", unsynlist);
							//to refresh unsync section.
							LocalBroadcastManager manager =LocalBroadcastManager.getInstance(UnsyncActivity.this.mContext);
							Intent it = new Intent("actionUpdated");
							manager.sendBroadcast(it);
							super.onUnsuccessfull(result);
						};

						@Override
						public void onRequestError(Inquiry<String> inquiry) {
							// The cached entry is kept here, so the punch stays in the list for a
							// later attempt.
							UnsyncActivity.this.dismissLoadingDialog();
							UnsyncActivity.this.showMessageDialog(UnsyncActivity.this.getString(R.string.no_internet), UnsyncActivity.this.getString(R.string.you_don_t_have_internet_connection_this_snapp_will_be_saved_and_allocated_to_your_points_once_you_reconnected_), new DialogInterface.OnDismissListener() {
								
								@Override
								public void onDismiss(DialogInterface dialog) {
									
								}
							});
							//to refresh unsync section.
							LocalBroadcastManager manager =LocalBroadcastManager.getInstance(UnsyncActivity.this.mContext);
							Intent it = new Intent("actionUpdated");
							manager.sendBroadcast(it);

						}
						
						
					}).run();
					
			    }
		});
	}
	
	@Override
	public void postGUI(Bundle paramBundle) {
		
	}
	
	/**
	 * Takes a View so it matches the click-handler signature.
	 */
	public void finish_(View v){
		finish();
	}
}
