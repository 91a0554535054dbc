/*
 * Builds the left menu panel from a layout and turns taps on its sixteen text items into a fixed
 * numeric id plus the item's label, which go to a single registered OnLeftMainMenuClickListener.
 * onCreateView inflates the layout, looks up each item and attaches one shared OnClick handler to
 * all of them. That handler compares the tapped view's id with each stored item and forwards the
 * matching pair. The listener is read at tap time, so it may be set before or after the view is
 * created, but taps are dropped while it is null.
 */
package com.torvevo.hainan.view.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvevo.hainan.R;
import com.torvevo.hainan.view.base.BaseFragment;

public class LeftMainMenuFragment extends BaseFragment {

	/**
	 * Each field holds one menu item found in onCreateView; OnClick reads their ids and text, so
	 * they must be assigned before any tap arrives.
	 */
	private TextView homeBtn ;
	private TextView newsBtn ;
	private TextView livelihoodBtn ;
	private TextView travelBtn ;
	private TextView lifeBtn ;
	private TextView storyBtn ;
	private TextView varietyBtn ;
	private TextView broadcastBtn ;
	private TextView tvBtn ;
	private TextView baoliaoBtn ;
	private TextView voteBtn ;
	private TextView weatherBtn ;
	private TextView businessBtn ;
	private TextView ty4gBtn ;
	private TextView settingBtn ;
	private TextView topBtn ;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View result = null ;
		try 
		{
			// Inflates without a parent, so the root view gets no layout params from the
			// container; the container argument is otherwise unused.
			result = inflater.inflate(R.layout.fragment_left_main_menu, null);
			
	    	homeBtn = (TextView) result.findViewById(R.id.left_main_menu_home);
	    	newsBtn = (TextView) result.findViewById(R.id.left_main_menu_news);
			livelihoodBtn = (TextView) result.findViewById(R.id.left_main_menu_livelihood);
			travelBtn = (TextView) result.findViewById(R.id.left_main_menu_travel);
			lifeBtn = (TextView) result.findViewById(R.id.left_main_menu_life);
			storyBtn = (TextView) result.findViewById(R.id.left_main_menu_story);
			varietyBtn = (TextView) result.findViewById(R.id.left_main_menu_variety);
			broadcastBtn = (TextView) result.findViewById(R.id.left_main_menu_broadcast);
			tvBtn = (TextView) result.findViewById(R.id.left_main_menu_tv);
			baoliaoBtn = (TextView) result.findViewById(R.id.left_main_menu_baoliao);
			voteBtn = (TextView) result.findViewById(R.id.left_main_menu_vote);
			weatherBtn = (TextView) result.findViewById(R.id.left_main_menu_weather);
			businessBtn = (TextView) result.findViewById(R.id.left_main_menu_business);
			ty4gBtn = (TextView) result.findViewById(R.id.left_main_menu_4g);
			settingBtn = (TextView) result.findViewById(R.id.left_main_menu_setting);
			topBtn = (TextView) result.findViewById(R.id.left_main_menu_top);
			
			// One handler instance serves all sixteen items and tells them apart by view id.
			OnClick onClick = new OnClick();
			homeBtn.setOnClickListener(onClick);
			newsBtn.setOnClickListener(onClick);
			livelihoodBtn.setOnClickListener(onClick);
			travelBtn.setOnClickListener(onClick);
			lifeBtn.setOnClickListener(onClick);
			storyBtn.setOnClickListener(onClick);
			varietyBtn.setOnClickListener(onClick);
			broadcastBtn.setOnClickListener(onClick);
			tvBtn.setOnClickListener(onClick);
			baoliaoBtn.setOnClickListener(onClick);
			voteBtn.setOnClickListener(onClick);
			weatherBtn.setOnClickListener(onClick);
			businessBtn.setOnClickListener(onClick);
			ty4gBtn.setOnClickListener(onClick);
			settingBtn.setOnClickListener(onClick);
			topBtn.setOnClickListener(onClick);
			
		} 
		catch (Exception e) 
		{
			// Any failure while inflating or wiring the items, such as a null lookup result
			// reaching setOnClickListener, is printed, and the fragment then returns no view.
			e.printStackTrace();
			result = null ;
		}
		return result;
	}
	
	/**
	 * Callback for menu taps: classId is the fixed number each item is wired to in OnClick, and
	 * title is that item's current text.
	 */
	public interface OnLeftMainMenuClickListener
	{
	   void onClick(int classId , CharSequence title);
	}

	
	/**
	 * Only one listener is kept; a later call to setOnLeftMainMenuClickListener replaces the
	 * earlier one, and passing null turns reporting off.
	 */
	private OnLeftMainMenuClickListener listener ;
	
	class OnClick implements View.OnClickListener
	{
		@Override
		public void onClick(View view) 
		{
			// With no listener registered the tap is ignored entirely.
			if(listener != null)
			{
				// Each branch is tested on its own rather than as else-if. The numbers passed are
				// fixed per item, e.g. home sends 100, news 1, story 11, weather 101 and baoliao
				// 102, so callers must match on these values, not on an item's position in the
				// menu.
				if(view.getId() == homeBtn.getId())
				{
					listener.onClick(100 , homeBtn.getText());
				}
				if(view.getId() == newsBtn.getId())
				{
					listener.onClick(1 , newsBtn.getText());
				}
				if(view.getId() == livelihoodBtn.getId())
				{
					listener.onClick(2 , livelihoodBtn.getText());
				}
				if(view.getId() == travelBtn.getId())
				{
					listener.onClick(3 , travelBtn.getText());
				}
				if(view.getId() == lifeBtn.getId())
				{
					listener.onClick(4 , lifeBtn.getText());
				}
				if(view.getId() == storyBtn.getId())
				{
					listener.onClick(11 , storyBtn.getText());
				}
				if(view.getId() == varietyBtn.getId())
				{
					listener.onClick(5 , varietyBtn.getText());
				}
				if(view.getId() == broadcastBtn.getId())
				{
					listener.onClick(6 , broadcastBtn.getText());
				}
				if(view.getId() == tvBtn.getId())
				{
					listener.onClick(7 , tvBtn.getText());
				}
				if(view.getId() == baoliaoBtn.getId())
				{
					listener.onClick(102 , baoliaoBtn.getText());
				}
				if(view.getId() == voteBtn.getId())
				{
					listener.onClick(8 , voteBtn.getText());
				}
				if(view.getId() == weatherBtn.getId())
				{
					listener.onClick(101 , weatherBtn.getText());
				}
				if(view.getId() == businessBtn.getId())
				{
					listener.onClick(9 , businessBtn.getText());
				}
				if(view.getId() == ty4gBtn.getId())
				{
					listener.onClick(10 , ty4gBtn.getText());
				}
				if(view.getId() == settingBtn.getId())
				{
					listener.onClick(12 , settingBtn.getText());
				}
				if(view.getId() == topBtn.getId())
				{
					listener.onClick(13 , topBtn.getText());
				}
			}
		}
	}
	
	public void setOnLeftMainMenuClickListener(OnLeftMainMenuClickListener listener)
	{
		this.listener = listener ;
	}
	
	
	
}
