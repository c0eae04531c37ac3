package com.evretix.live.mobile.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.ae;
import android.support.v4.app.v;

import com.evretix.live.mobile.ui.fragment.BaseFragment;
import com.evretix.live.mobile.ui.fragment.CenterFragment;
import com.evretix.live.mobile.ui.fragment.CtrlPanelFragment;
import com.evretix.live.mobile.ui.fragment.HomeFragment;

import java.util.ArrayList;

public class MainPagerAdapter extends ae{
	
	final MainActivity activity;
	
	public MainPagerAdapter(MainActivity activity, v fm){
		super(fm);
        this.activity = activity;
        
		activity.fragments = new ArrayList<BaseFragment>();
		activity.fragments.add(new CtrlPanelFragment());
		activity.fragments.add(new HomeFragment());
		activity.fragments.add(new CenterFragment());
	}
	
	@Override
	public Fragment a(int position) {
		return getFragment(position);
	}

	@Override
	public int getCount() {
		return activity.fragments.size();
	}
	
	public void setFragmentSelected(int index, boolean selected){
		if(activity.fragments != null){
			BaseFragment fragment = (BaseFragment) (activity.fragments).get(index);
			if(fragment != null){
				fragment.onFragmentVisible(selected);
			}
		}
	}
	
	public void clearFragmentSelected(int index) {
		setFragmentSelected(index, false);
	}
	
	public BaseFragment getFragment(int index) {
		return (BaseFragment)(activity.fragments).get(index);
		
	}
}
