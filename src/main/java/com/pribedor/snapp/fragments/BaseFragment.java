/*
 * Abstract SkeletonFragment base whose empty doYourStuff hook lets the tab containers pass the
 * hosting TabsActivity to their child fragments.
 */
package com.pribedor.snapp.fragments;

import com.pribedor.snapp.activities.TabsActivity;
import com.fendatra.util.activity.impl.SkeletonFragment;

public abstract class BaseFragment extends SkeletonFragment {
	public void doYourStuff(TabsActivity activity){
		
	};
}
