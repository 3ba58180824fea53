/*
 * Nearby tab container that hosts a single NearbyFragment in its child container. It resets the
 * activity's header text and sliding-menu touch mode, and hides the back button, when doYourStuff
 * is called. It also passes refresh requests through to the hosted fragment.
 */
package com.pribedor.snapp.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pribedor.snapp.R;
import com.pribedor.snapp.activities.TabsActivity;
import com.fendatra.util.activity.impl.SkeletonFragment;

public class BaseTabNearby extends BaseTab {
	NearbyFragment nearbyFragment;
	
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_tab_nearby, null);
        
        nearbyFragment = new NearbyFragment();
        // The root fragment is added without a back stack entry, so BaseTab.onBackPressed sees
        // zero entries here and leaves the back press unhandled.
        jump(nearbyFragment,false);
        
        return view;
    }
	
	  //Jumps the view
	public void jump(SkeletonFragment fragment,boolean addtobackstack){
		// Fragments are added on top of each other in childcontentnearby rather than replacing, so
		// earlier ones stay underneath while newer ones show.
		FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.childcontentnearby,  fragment);
        if(addtobackstack)
        	ft.addToBackStack("");
        ft.commit();
	}
	
	 public void doYourStuff(TabsActivity activity){
		 super.doYourStuff(activity);
		 activity.getSlidingMenu().setTouchModeAbove(2);
		 ((TextView)activity.findViewById(R.id.headerText)).setText(R.string.nearby);
		 activity.findViewById(R.id.backbutton).setVisibility(View.GONE);
	 }
	 
	 /**
	  * nearbyFragment is null until onCreateView has run, and refresh is skipped until then.
	  */
	 public void refreshFragment(){
		 if(nearbyFragment!=null)
			 nearbyFragment.refresh();
	 }
}
