/*
 * Lists the live TV channels and opens LiveVideoActivity for the channel tapped. onCreateView
 * wires a CustomListView to the adapter and starts LiveListTask. That task downloads and
 * SAX-parses the channel XML in the background, then on the UI thread hides the loading layout,
 * hands the list to the adapter and ends the list's refresh state. A refresh reruns the same task.
 * The page-change callbacks only switch the touch mode of MainActivity's static sliding menu.
 */
package com.torvevo.hainan.view.tv;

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

public class TVMainFragment extends BaseFragment implements ViewPager.OnPageChangeListener,CustomListView.OnRefreshListener,AdapterView.OnItemClickListener {

	private LiveChannelListAdapter adapter;
	private CustomListView listView;
	/**
	 * Shared between the background fetch and onPostExecute. A failed fetch leaves the previous
	 * value in place (null before any success), and that value is still passed to the adapter.
	 */
	private List<Channel> liveChannelList;
	private RelativeLayout progressBarLayout;
	private LiveListTask liveListTask;
	private Context context;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	Bundle savedInstanceState) {
		View view =inflater.inflate(R.layout.livefragment_main_layout,container,false);
		listView=(CustomListView) view.findViewById(R.id.live_main_listView);
		progressBarLayout=(RelativeLayout) view.findViewById(R.id.loading_layout);
		context=getActivity();
		adapter=new LiveChannelListAdapter(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setonRefreshListener(this);
		// Loading starts each time the view is created, so coming back to this fragment fetches
		// the list again.
		loadLiveList();
		return view;
	}
	
	private void loadLiveList() {
		// Each load creates a new task, and liveListTask keeps only the latest one.
		liveListTask = new LiveListTask();
		liveListTask.execute();
	}

	@Override
	public void onPageScrollStateChanged(int state) {}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void onPageSelected(int position) {
		// On page 0 the menu opens from a swipe anywhere; on any later page it opens only from the
		// screen-edge margin.
		if(position>=1){
				MainActivity.sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
				}else{
				MainActivity.sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		}
	}

	@Override
	public void onRefresh() {
		loadLiveList();
	}

	class LiveListTask extends MyAsyncTask {
		@Override
		protected Object doInBackground() {
			try {
				reins.add(rein);
				String 
				url="http://tv-portal.example:8080/mms/videoPlay/mobileGetChannelsNew.jspa?channelType=tvlive&terminalType=122160119";
				String xml = HttpUtils.getContent(url);
				LiveChannelListXmlHandler handler = new LiveChannelListXmlHandler();
				SAXParserUtils.parser(handler, xml);
				liveChannelList = handler.getVideoList();
				Log.d("liveChannelList", liveChannelList.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The result is always null and onPostExecute never checks it, so a failed load looks
			// like a successful one.
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			try {
				progressBarLayout.setVisibility(View.GONE);
					adapter.setChannelList(liveChannelList);
					adapter.notifyDataSetChanged();
					listView.onRefreshComplete();
				} catch (Exception e) {
				e.printStackTrace();
				}
			// Called outside the try so that it still runs if updating the views throws.
			super.onPostExecute(result);
		}
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The clicked position is shifted down by one before the lookup, so list row 1 maps to the
		// adapter's first channel at index 0.
		Channel channel=(Channel) adapter.getItem(position-1);
		Intent intent=new Intent(getActivity(),LiveVideoActivity.class);
		// putExtra accepts the Channel object only because Channel is Serializable or Parcelable;
		// LiveVideoActivity receives it together with a flag of 1.
		intent.putExtra("flag", 1);
		intent.putExtra("channel", channel);
		startActivity(intent);
	}
}
