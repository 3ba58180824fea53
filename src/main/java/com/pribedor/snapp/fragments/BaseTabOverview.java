/*
 * Overview tab container that stacks BaseFragments in its child container, starting from an
 * OverViewFragment root. Each jump adds a fragment and lets it set up the activity through
 * doYourStuff. The container's own doYourStuff picks header text, back-button visibility and
 * sliding-menu touch mode from the child back stack depth, deferring to the topmost child when the
 * stack is not empty.
 */
package com.pribedor.snapp.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pribedor.snapp.R;
import com.pribedor.snapp.activities.TabsActivity;

public class BaseTabOverview extends BaseTab {
	
	OverViewFragment overViewFragment;
	
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_tab_overview, null);
        
        overViewFragment = new OverViewFragment();
        // The root is not put on the back stack, so a depth of zero below means the overview root
        // is showing.
        jump(overViewFragment,false);
        
        return view;
    }
	
	//Jumps the view
	public void jump(BaseFragment fragment,boolean addtobackstack){
		FragmentManager fm = getChildFragmentManager();
		
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.childcontentoverview, fragment);
        if(addtobackstack)
        	ft.addToBackStack("");
        ft.commit();
        // The new fragment's hook runs right after commit, which Android only schedules, so the
        // fragment may not be attached yet when it runs.
        fragment.doYourStuff((TabsActivity) getActivity());
	}
	
	public RingFragment getCurrentRing(){
		Fragment f = getChildFragmentManager().findFragmentById(R.id.childcontentoverview);
		// Returns null whenever the fragment on top of the container is anything other than a
		// RingFragment, including when the container is empty.
		return f instanceof RingFragment ? (RingFragment)f : null;
	}
	
	public void doYourStuff(TabsActivity activity){
		 super.doYourStuff(activity);
		 // At the root the header shows your_venues and there is no back button. Deeper screens
		 // show the back button and let the topmost child, which must be a BaseFragment for the
		 // cast to hold, set the rest.
		 if(getChildFragmentManager().getBackStackEntryCount() == 0){
			 activity.getSlidingMenu().setTouchModeAbove(0);
			 activity.findViewById(R.id.backbutton).setVisibility(View.GONE);
			 ((TextView)activity.findViewById(R.id.headerText)).setText(R.string.your_venues);
		 }
		 else{
			 activity.getSlidingMenu().setTouchModeAbove(2);
			 activity.findViewById(R.id.backbutton).setVisibility(View.VISIBLE);
			 ((BaseFragment)getChildFragmentManager().findFragmentById(R.id.childcontentoverview)).doYourStuff(activity);
		 }
	 }
	
	public void refreshfragment(){
		if(overViewFragment!=null)
			overViewFragment.refresh();
	}
		
}
