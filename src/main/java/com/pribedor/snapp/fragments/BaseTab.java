/*
 * Base for tab container fragments. A back press is consumed only when the child fragment manager
 * has back stack entries: the stack is emptied in one go and the doYourStuff hook, which
 * subclasses override to reset the activity's header and controls, runs again.
 */
package com.pribedor.snapp.fragments;

import android.support.v4.app.Fragment;

import com.pribedor.snapp.activities.TabsActivity;

public class BaseTab extends Fragment {
	public boolean onBackPressed(TabsActivity activity){
		boolean handled = false;
		// With an empty child back stack the press is left to the caller, so the tab's root screen
		// never pops itself.
		if(getChildFragmentManager().getBackStackEntryCount()>0){
			popUntilNothing();
			doYourStuff(activity);
			handled = true;
		}
		
		return handled;
	};
	public void popUntilNothing(){
		while(getChildFragmentManager().getBackStackEntryCount() != 0)
			getChildFragmentManager().popBackStackImmediate();
	}
	public void doYourStuff(TabsActivity activity){
	}

}
