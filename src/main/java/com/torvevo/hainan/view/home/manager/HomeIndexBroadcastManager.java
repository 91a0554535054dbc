/*
 * Shows Channel items in a home-page grid through HomeIndexBroadcastAdapter. setChannelList stores
 * the list and pushes it into the adapter, while setHomeIndexContent is overridden to do nothing.
 * Tapping a cell opens LiveAudioActivity with that cell's Channel, and the more button hands off
 * to the left-menu listener.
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
import com.torvevo.hainan.view.broadcast.LiveAudioActivity;
import com.torvevo.hainan.view.home.adapter.HomeIndexBroadcastAdapter;

import java.util.List;

/**
 * 首页-广播管理类
 */
public class HomeIndexBroadcastManager extends HomeIndexBaseManager {

	private HomeIndexBroadcastAdapter adapter;
	private OnItemClick listener;

	private List<Channel> list;
	
	private GridView gridView;
	private TextView moreBtn;

	public void setChannelList(List<Channel> list) {
		this.list = list;
		initialize();
	}

	@Override
	public void setHomeIndexContent(HomeIndexContent content) {
		// 广播数据由setChannelList设置，此处不处理
	}

	public HomeIndexBroadcastManager(View view, Context context,
			LayoutInflater inflater) {
		super(view, context);
		adapter = new HomeIndexBroadcastAdapter(inflater);
		listener = new OnItemClick();
		// The base constructor already ran initView while adapter and listener were null, setting
		// a null adapter and skipping the click wiring; this second call attaches both.
		initView();
	}

	protected void findView() {
		super.findView();
		try {
			moreBtn = (TextView) view.findViewById(R.id.home_index_broadcast_more_button);
			gridView = (GridView) view.findViewById(R.id.home_index_broadcast_gridview);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void initView() {
		super.initView();
		try {
			gridView.setAdapter(adapter);
			if (listener != null) {
				gridView.setOnItemClickListener(listener);
				moreBtn.setOnClickListener(new OnMoreClickListener());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void initialize() {
		super.initialize();
		try {
			// A null list leaves the adapter's current items in place; otherwise the grid is
			// redrawn from the new list.
			if (list != null) {
				adapter.setChannelList(list);
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	class OnItemClick implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View itemView, int position,
				long id) {
			try {
				// The adapter's getView set this tag, so it is the Channel at this cell, and the
				// whole object is passed under the key channel.
				Channel c = (Channel) itemView.getTag();
				if (c != null) {
					Intent intent = new Intent(context,
							LiveAudioActivity.class);
					intent.putExtra("channel", c);
					context.startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	
	class OnMoreClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			try {
				// The id and label go to the left-menu listener, which must recognise
				// them.
				MainMenuHandler.getOnLeftMenuClickListener().onClick(6, "广播");
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
	}

}
