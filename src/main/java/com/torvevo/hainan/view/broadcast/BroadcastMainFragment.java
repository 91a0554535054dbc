/*
 * Shows the live channel list: onCreateView inflates the layout, binds a LiveChannelListAdapter to
 * a CustomListView and starts LiveListTask, which downloads channel XML and parses it with
 * LiveChannelListXmlHandler into liveChannelList. On completion the task hides the loading layout,
 * hands the list to the adapter and ends the refresh. Pull-to-refresh calls onRefresh, which
 * starts a new task the same way. Tapping a row opens LiveAudioActivity with that Channel in the
 * intent, and as a page listener the fragment also switches the side menu's touch mode on
 * MainActivity.
 */
package com.torvevo.hainan.view.broadcast;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.torvevo.hainan.R;
import com.torvevo.hainan.bean.Channel;
import com.torvevo.hainan.utils.HttpUtils;
import com.torvevo.hainan.utils.MyAsyncTask;
import com.torvevo.hainan.utils.SAXParserUtils;
import com.torvevo.hainan.view.base.BaseFragment;
import com.torvevo.hainan.view.broadcast.adapter.LiveChannelListAdapter;
import com.torvevo.hainan.view.main.MainActivity;
import com.torvevo.hainan.view.xml.LiveChannelListXmlHandler;
import com.torvevo.hainan.widget.CustomListView;

import java.util.List;

public class BroadcastMainFragment extends BaseFragment implements ViewPager.OnPageChangeListener,CustomListView.OnRefreshListener,AdapterView.OnItemClickListener{  // 直播节目列表
	private CustomListView listView;
	private LiveChannelListAdapter adapter;
	private RelativeLayout progressBarLayout;
	private List<Channel> liveChannelList;//直播节目频道列表
	/**
	 * Hides BaseFragment.context; here it holds the activity itself, set in onCreateView.
	 */
	private Context context;
	private LiveListTask liveListTask;//直播频道异步任务
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.livefragment_main_layout, container, false);
		listView = (CustomListView) view.findViewById(R.id.live_main_listView);
		progressBarLayout = (RelativeLayout) view.findViewById(R.id.loading_layout);
		context=BroadcastMainFragment.this.getActivity();
		adapter= new LiveChannelListAdapter(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setonRefreshListener(this);
		loadLiveList();
		return view;
	}
	
	private void loadLiveList(){
		// Each load creates a new task; the field keeps only the most recent one.
		liveListTask = new LiveListTask();
		liveListTask.execute();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list position is one ahead of the adapter index, so row position 1 reads item 0.
		Channel channel =(Channel) adapter.getItem(position - 1);
		Intent intent=new Intent(getActivity(),LiveAudioActivity.class);
		intent.putExtra("channel", channel);
		startActivity(intent);
	}
	//切换左滑与右滑
	@Override
	public void onPageSelected(int position) {
		// Page 0 lets the side menu open from anywhere on screen; any later page limits it to the
		// edge margin.
		if (position >= 1) {
			MainActivity.sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		} else {
			MainActivity.sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		}
	}
	@Override
	public void onPageScrollStateChanged(int state) {

	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}
	//直播节目列表异步任务
	class LiveListTask extends MyAsyncTask{

		@Override
		protected Object doInBackground() {
			try {
				// Registers the task's rein with the fragment so onDestroy stops it if the
				// fragment goes away mid-load.
				BroadcastMainFragment.this.reins.add(rein);
				String xml=HttpUtils.getContent("http://media.example:8080/mms/videoPlay/mobileGetChannelsNew.jspa?channelType=tvlive&terminalType=122160119");
				LiveChannelListXmlHandler handler=new LiveChannelListXmlHandler();
				SAXParserUtils.parser(handler, xml);
				// If fetching or parsing throws, this line is skipped and liveChannelList keeps
				// its previous value, null on the first load.
				liveChannelList = handler.getAudioList();
				Log.d("liveChannelList",liveChannelList.toString());
					
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			{
				try {
					// Runs after the background step; the list is passed to the adapter whether or
					// not the load succeeded, and onRefreshComplete ends any pull-to-refresh in
					// progress.
					progressBarLayout.setVisibility(View.GONE);
					adapter.setChannelList(liveChannelList);
					adapter.notifyDataSetChanged();
					listView.onRefreshComplete();
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			super.onPostExecute(result);
		}
		
	}

	@Override
	public void onRefresh() {
		// A pull reloads through the same path as the first load.
		loadLiveList();
	}


}
