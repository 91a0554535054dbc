/*
 * Shows the TV channel grid on the home index and opens live playback for a tapped channel.
 * Channels arrive through setChannelList, which stores them and calls initialize; initialize hands
 * the list to the grid's adapter and refreshes it. A tap reads the Channel from the tapped item
 * view's tag and starts LiveVideoActivity with it. The more button goes through the main menu
 * handler instead.
 */
package com.torvevo.hainan.view.home.manager;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.torvevo.hainan.R;
import com.torvevo.hainan.bean.Channel;
import com.torvevo.hainan.bean.HomeIndexContent;
import com.torvevo.hainan.handler.MainMenuHandler;
import com.torvevo.hainan.view.home.adapter.HomeIndexBroadcastAdapter;
import com.torvevo.hainan.view.tv.LiveVideoActivity;

import java.util.List;

//“电视”
public class HomeIndexTVManager extends HomeIndexBaseManager {

	private TextView moreBtn;
	private GridView gridView;
	private HomeIndexBroadcastAdapter adapter;
	private OnItemClick listener;
	private List<Channel> list;
	
	public void setChannelList(List<Channel> list) {
		this.list = list;
		initialize();
	}
	
	public void setHomeIndexContent(HomeIndexContent content) {
		
	}
	
	public HomeIndexTVManager(View view, Context context, LayoutInflater layoutInflater) {
		super(view, context);
		this.adapter = new HomeIndexBroadcastAdapter(layoutInflater);
		this.listener = new OnItemClick();
		// adapter and listener are assigned before initView, which attaches both to the grid.
		this.initView();
	}
	
	@Override
	protected void findView() {
		super.findView();
		try {
			moreBtn = (TextView) view.findViewById(R.id.home_index_tv_more_button);
			gridView = (GridView) view.findViewById(R.id.home_index_tv_gridview);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void initView() {
		super.initView();
		try {
			// The adapter is attached even when listener is null. Only the click handlers depend
			// on listener.
			gridView.setAdapter(adapter);
			if(listener != null) {
				gridView.setOnItemClickListener(listener);
				moreBtn.setOnClickListener(new OnMoreClickListener());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initialize() {
		super.initialize();
		try {
			// With no list yet, the adapter keeps whatever data it already had.
			if(list != null) {
				adapter.setChannelList(list);
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	class OnMoreClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			try {
				MainMenuHandler.getOnLeftMenuClickListener().onClick(7, "电视");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	class OnItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try {
				// An item view without a Channel tag is ignored, and nothing is started.
				Channel c = (Channel) view.getTag();
				if(c != null) {
					Intent intent = new Intent(context, LiveVideoActivity.class);
					intent.putExtra("channel", c);
					// The Channel and a flag fixed at 1 travel to the activity as intent extras.
					intent.putExtra("flag", 1);
					context.startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
