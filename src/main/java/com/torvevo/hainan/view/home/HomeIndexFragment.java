/*
 * Builds the home screen: one inflated layout is split among section managers, and seven
 * background tasks fetch and parse remote data for them. The first time refresh runs, and after
 * each pull-down, it cancels any previous task and starts a new one of each kind. Each task parses
 * in doInBackground into its own field, then hands the result to its manager(s) in showResult. If
 * the view is built again once inited is set, refresh only calls showResult on the existing tasks,
 * so the new managers receive results already held without refetching. Item clicks go through
 * OnCustomClickListener, which reads the Content stored as the view's tag.
 */
package com.torvevo.hainan.view.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.torvevo.hainan.R;
import com.torvevo.hainan.api.CisApi;
import com.torvevo.hainan.api.JsonParser;
import com.torvevo.hainan.api.MmsApi;
import com.torvevo.hainan.api.WeatherApi;
import com.torvevo.hainan.bean.App;
import com.torvevo.hainan.bean.Channel;
import com.torvevo.hainan.bean.Content;
import com.torvevo.hainan.bean.HomeIndexContent;
import com.torvevo.hainan.handler.DetailHandler;
import com.torvevo.hainan.utils.HttpUtils;
import com.torvevo.hainan.utils.MyAsyncTask;
import com.torvevo.hainan.utils.SAXParserUtils;
import com.torvevo.hainan.view.baoliao.bean.ContentBaoliao;
import com.torvevo.hainan.view.base.BaseFragment;
import com.torvevo.hainan.view.home.manager.HomeIndexBaoLiaoManager;
import com.torvevo.hainan.view.home.manager.HomeIndexBroadcastManager;
import com.torvevo.hainan.view.home.manager.HomeIndexBusinessManager;
import com.torvevo.hainan.view.home.manager.HomeIndexLifeManager;
import com.torvevo.hainan.view.home.manager.HomeIndexLivelihoodManager;
import com.torvevo.hainan.view.home.manager.HomeIndexNewsManager;
import com.torvevo.hainan.view.home.manager.HomeIndexRecommendedManager;
import com.torvevo.hainan.view.home.manager.HomeIndexStoryManager;
import com.torvevo.hainan.view.home.manager.HomeIndexTVManager;
import com.torvevo.hainan.view.home.manager.HomeIndexTianYiManager;
import com.torvevo.hainan.view.home.manager.HomeIndexToplineManager;
import com.torvevo.hainan.view.home.manager.HomeIndexTravelManager;
import com.torvevo.hainan.view.home.manager.HomeIndexVarietyManager;
import com.torvevo.hainan.view.home.manager.HomeIndexVoteManager;
import com.torvevo.hainan.view.home.manager.HomeIndexWeatherManager;
import com.torvevo.hainan.view.top.TopicListItemActivity;
import com.torvevo.hainan.view.ty4g.TY4GMainFragment;
import com.torvevo.hainan.view.ty4g.handler.TY4GXMLHandler;
import com.torvevo.hainan.view.weather.NewWeatherJsonParser;
import com.torvevo.hainan.view.weather.model.Weather;
import com.torvevo.hainan.view.xml.LiveChannelListXmlHandler;

import java.util.ArrayList;
import java.util.List;

public class HomeIndexFragment extends BaseFragment {

	private PullToRefreshScrollView scrollView;
	private RelativeLayout loading; 

	private HomeIndexVoteManager voteMgr;
	private HomeIndexBusinessManager businessMgr;
	private HomeIndexBroadcastManager broadcastMgr;
	private HomeIndexTVManager tvMgr;
	private HomeIndexToplineManager toplineMgr;
	private HomeIndexRecommendedManager recommendedMgr;
	private HomeIndexNewsManager newsMgr;
	private HomeIndexLivelihoodManager livelihoodMgr;
	private HomeIndexTravelManager travelMgr;
	private HomeIndexLifeManager lifeMgr;
	private HomeIndexStoryManager storyMgr;
	private HomeIndexVarietyManager varietyMgr;
	private HomeIndexBaoLiaoManager baoliaoMgr;
	private HomeIndexWeatherManager weatherMgr;
	private HomeIndexTianYiManager tyMgr;
	
	/**
	 * Decides which branch refresh takes. False means new fetches are started; true means refresh
	 * only pushes results already held by the task objects. It is set true as soon as fetching
	 * starts and cleared by pull-to-refresh.
	 */
	private boolean inited = false;
	private OnCustomClickListener onClickListener;
	/**
	 * Captured in onAttach and passed to DetailHandler.openDetail by both click listeners.
	 */
	private Context context;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Created before the managers because most of them take it in their constructor; the
		// broadcast, TV, baoliao, weather and TianYi managers receive none.
		onClickListener = new OnCustomClickListener();
		View v = inflater.inflate(R.layout.fragment_home_index, null);

		// Every manager receives the same root view v; tyMgr is given the activity for two
		// separate parameters.
		recommendedMgr = new HomeIndexRecommendedManager(v, getActivity(), inflater, onClickListener);
		toplineMgr = new HomeIndexToplineManager(v, getActivity(), onClickListener);
		newsMgr = new HomeIndexNewsManager(v, getActivity(), onClickListener);
		livelihoodMgr = new HomeIndexLivelihoodManager(v, getActivity(), onClickListener);
		travelMgr = new HomeIndexTravelManager(v, getActivity(), onClickListener);
		lifeMgr = new HomeIndexLifeManager(v, getActivity(), onClickListener);
		storyMgr = new HomeIndexStoryManager(v, getActivity(), onClickListener);
		varietyMgr = new HomeIndexVarietyManager(v, getActivity(), onClickListener);
		voteMgr = new HomeIndexVoteManager(v, getActivity(), onClickListener);
		businessMgr = new HomeIndexBusinessManager(v, getActivity(), onClickListener);
		broadcastMgr = new HomeIndexBroadcastManager(v, getActivity(), inflater);
		tvMgr = new HomeIndexTVManager(v, getActivity(), inflater);
		baoliaoMgr = new HomeIndexBaoLiaoManager(v, getActivity());
		weatherMgr = new HomeIndexWeatherManager(v, getActivity());
		tyMgr = new HomeIndexTianYiManager(v, getActivity(), getActivity());
		
		loading = (RelativeLayout) v.findViewById(R.id.loading_layout);
		
		scrollView = (PullToRefreshScrollView) v.findViewById(R.id.home_index_scrollview);
		scrollView.setOnRefreshListener(new OnScrollViewRefreshListener());
		// Limits refreshing to a pull at the top of the scroll view, which is the only path into
		// OnScrollViewRefreshListener.
		scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Must come after the managers, loading and scrollView are assigned, because on the replay
        // branch showResult writes to them immediately.
        refresh();
		
		return v;
	}
	
	/**
	 * Has two modes chosen by inited. The replay branch calls showResult on whatever task objects
	 * exist; a task still running has a null result, so it updates no section. The fetch branch
	 * replaces all seven tasks. Their completion order is not fixed, so each task's showResult
	 * updates only its own managers.
	 */
	private void refresh() {
		if (inited) {
			if (indexTask != null) {
				indexTask.showResult();
			}
			if (vbTask != null) {
				vbTask.showResult();
			}
			if (tyTask != null) {
				tyTask.showResult();
			}
			if (weatherTask != null) {
				weatherTask.showResult();
			}
			if (baoliaoTask != null) {
				baoliaoTask.showResult();
			}
			if (broadcastTask != null) {
				broadcastTask.showResult();
			}
			if (tvTask != null) {
				tvTask.showResult();
			}
		} else {
			inited = true;
			
			// The earlier instance is cancelled before the field is overwritten, so later replays
			// only ever reach the newest task.
			if (indexTask != null) {
				indexTask.cancel();
			}
	        indexTask = new HomeIndexTask();
	        indexTask.execute();
	        
			if (vbTask != null) {
				vbTask.cancel();
			}
			vbTask = new VoteBusinessTask();
			vbTask.execute();

			if (tyTask != null) {
				tyTask.cancel();
			}
			tyTask = new TianYiTask();
			tyTask.execute();

			if (weatherTask != null) {
				weatherTask.cancel();
			}
			weatherTask = new WeatherTask();
			weatherTask.execute();

			if (baoliaoTask != null) {
				baoliaoTask.cancel();
			}
			baoliaoTask = new BaoliaoTask();
			baoliaoTask.execute();
			
			if (broadcastTask != null) {
				broadcastTask.cancel();
			}
			broadcastTask = new BroadcastTask();
			broadcastTask.execute();
			
			if (tvTask != null) {
				tvTask.cancel();
			}
			tvTask = new TVTask();
			tvTask.execute();
		}
	}
	
	class OnScrollViewRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {

		@Override
		public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
			// Clearing the flag sends refresh into the fetch branch. Without it, a pull would only
			// replay cached results and start no network request.
			inited = false;
	        refresh();
		}
		
	}
	
	class OnCustomClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			if (view != null) {
				try {
					// A tag that is not a Content throws ClassCastException. The catch below
					// prints it and the click does nothing.
					Content content = (Content)view.getTag();
					if (content != null) {
						// A non-empty link URL takes precedence. For example, content that has a
						// link and also isAlbum() true opens the link, not the album list. Only
						// when the link is empty do album versus detail matter.
						if (TextUtils.isEmpty(content.getLinkURL())) {
							if (content.isAlbum()) {
								Intent intent = new Intent(getActivity(), TopicListItemActivity.class);
								intent.putExtra("itemId", content.getAlbumId());
								startActivity(intent);
							} else {
								DetailHandler.openDetail(0, content, context);
							}
						} else {
							Intent intent = new Intent();        
						    intent.setAction(Intent.ACTION_VIEW);    
						    // Passes the link to any activity that handles ACTION_VIEW for the
						    // URI. If none exists, startActivity throws ActivityNotFoundException,
						    // which the catch below swallows.
						    Uri linkUri = Uri.parse(content.getLinkURL());   
						    intent.setData(linkUri);  
						    startActivity(intent);  
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	
	/**
	 * Unlike OnCustomClickListener, it ignores link URLs and albums. It always passes the tag
	 * straight to DetailHandler.openDetail with index 0.
	 */
	class OnCustomItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			if (view != null) {
				DetailHandler.openDetail(0, (Content) view.getTag(), context);
			}
		}
		
	}
	
	/**
	 * Kept after the task completes so a later replay in refresh can push its parsed content to
	 * newly built managers.
	 */
	private HomeIndexTask indexTask;
	class HomeIndexTask extends MyAsyncTask {

		private HomeIndexContent homeContent;
	    
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// This task and VoteBusinessTask both show the overlay. It is hidden by whichever of
			// the index, vote-business, broadcast or TV tasks finishes first, not after all of
			// them.
			loading.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected Object doInBackground() {
	        try {
	            // Any exception from the request or the parse is printed and leaves homeContent
	            // null. showResult then only resets the loading and refresh state.
	            String jsonString = CisApi.getHomePage(5, rein);
	            homeContent = JsonParser.parseHomePage(jsonString);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        return null;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			showResult();
		}

		/**
		 * Reached from onPostExecute and from the replay branch of refresh. It always ends the
		 * pull-to-refresh animation and scrolls to the top, but updates the eight sections only
		 * when parsing succeeded.
		 */
		public void showResult() {
			loading.setVisibility(View.GONE);
			scrollView.onRefreshComplete();
			// 向上滚动
			scrollView.postDelayed(new Runnable() {
				public void run() {
					scrollView.setFocusable(true);
					scrollView.setFocusableInTouchMode(true);
					scrollView.getRefreshableView().smoothScrollTo(0, 0);
				}
			}, 100);
			if (homeContent != null) {
				recommendedMgr.setHomeIndexContent(homeContent);
				toplineMgr.setHomeIndexContent(homeContent);
				newsMgr.setHomeIndexContent(homeContent);
				livelihoodMgr.setHomeIndexContent(homeContent);
				travelMgr.setHomeIndexContent(homeContent);
				lifeMgr.setHomeIndexContent(homeContent);
				storyMgr.setHomeIndexContent(homeContent);
				varietyMgr.setHomeIndexContent(homeContent);
			}
		}
		
	}
	
	private VoteBusinessTask vbTask;
	class VoteBusinessTask extends MyAsyncTask {

		private HomeIndexContent homeContent;
	    
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loading.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected Object doInBackground() {
	        try {
	            // One response feeds both the vote and the business managers.
	            String jsonString = CisApi.getHomeVoteBusiness(rein);
	            homeContent = JsonParser.parseHomeVoteBusiness(jsonString);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        return null;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Unlike HomeIndexTask, hiding the overlay and completing the refresh happen here, not
			// in showResult, so a replay from refresh does not touch them.
			loading.setVisibility(View.GONE);
			scrollView.onRefreshComplete();
			showResult();
		}

		public void showResult() {
			if (homeContent != null) {
				voteMgr.setHomeIndexContent(homeContent);
				businessMgr.setHomeIndexContent(homeContent);
			}
		}
		
	}
	
	private BroadcastTask broadcastTask;
	/**
	 * Fetches the same live-channel XML as TVTask. This task keeps the handler's audio list;
	 * TVTask keeps the video list.
	 */
	class BroadcastTask extends MyAsyncTask {

		private List<Channel> list;
	    
		@Override
		protected Object doInBackground() {
	        try {
	        	reins.add(rein);
	        	String xml = HttpUtils.getContent("http://app.tvportal.example:8080/mms/videoPlay/mobileGetChannelsNew.jspa?channelType=tvlive&terminalType=122160119");
	        	LiveChannelListXmlHandler handler = new LiveChannelListXmlHandler();
	        	SAXParserUtils.parser(handler, xml);
	        	list = handler.getAudioList();
			} catch (Exception e) {
		        e.printStackTrace();
			}
	        return null;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			// UI failures are printed, and super.onPostExecute still runs afterwards, unlike the
			// tasks that call it first.
			try {
				loading.setVisibility(View.GONE);
				scrollView.onRefreshComplete();
				// 向上滚动
				scrollView.postDelayed(new Runnable() {
					public void run() {
						scrollView.setFocusable(true);
						scrollView.setFocusableInTouchMode(true);
						scrollView.getRefreshableView().smoothScrollTo(0, 0);
					}
				}, 100);
				showResult();
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}

		/**
		 * A failed fetch leaves list null, and the broadcast manager keeps whatever it showed
		 * before.
		 */
		public void showResult() {
			if (list != null) {
				broadcastMgr.setChannelList(list);
			}
		}
		
	}
	
	private TVTask tvTask;
	class TVTask extends MyAsyncTask {

		private List<Channel> list;
	    
		@Override
		protected Object doInBackground() {
	        try {
	        	reins.add(rein);
	        	String xml = HttpUtils.getContent("http://app.tvportal.example:8080/mms/videoPlay/mobileGetChannelsNew.jspa?channelType=tvlive&terminalType=122160119");
	        	LiveChannelListXmlHandler handler = new LiveChannelListXmlHandler();
	        	SAXParserUtils.parser(handler, xml);
	        	// The same parse as BroadcastTask, but it keeps the video list for tvMgr.
	        	list = handler.getVideoList();
			} catch (Exception e) {
		        e.printStackTrace();
			}
	        return null;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			try {
				loading.setVisibility(View.GONE);
				scrollView.onRefreshComplete();
				// 向上滚动
				scrollView.postDelayed(new Runnable() {
					public void run() {
						scrollView.setFocusable(true);
						scrollView.setFocusableInTouchMode(true);
						scrollView.getRefreshableView().smoothScrollTo(0, 0);
					}
				}, 100);
				showResult();
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}

		public void showResult() {
			if (list != null) {
				tvMgr.setChannelList(list);
			}
		}
		
	}
	
	private BaoliaoTask baoliaoTask;
	class BaoliaoTask extends MyAsyncTask {

		private List<ContentBaoliao> list;
	    
		@Override
		protected Object doInBackground() {
	        try {
	        	// Builds the baoliao section from MmsApi, not CisApi, with the same numeric
	        	// argument 5 and rein used by HomeIndexTask.
	        	String jsonData = MmsApi.getHomeIndexBaoliao(5, rein);
	        	list = JsonParser.parseHomeIndexBaoliao(jsonData);
			} catch (Exception e) {
		        e.printStackTrace();
			}
	        return null;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Passes the list unconditionally, null included. showResult, also used for replays,
			// passes it only when non-null.
			baoliaoMgr.setBaoliaoList(list);
			showResult();
		}

		public void showResult() {
			if (list != null) {
				baoliaoMgr.setBaoliaoList(list);
			}
		}
		
	}
	
	private WeatherTask weatherTask;
	class WeatherTask extends MyAsyncTask {

		private Weather weather;
	    
		@Override
		protected Object doInBackground() {
	        try {
	        	// Always requests one fixed city id, so the weather section does not depend on
	        	// device location.
	        	String jsonData = WeatherApi.getCurrentWeatherByCityId("CHHI000000");
	        	weather = NewWeatherJsonParser.parseWeatherData(jsonData);
			} catch (Exception e) {
		        e.printStackTrace();
			}
	        return null;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			// Neither this task nor the baoliao and TianYi tasks touch the loading overlay or the
			// refresh state. A pull-down whose other tasks fail still ends through the index or
			// vote-business task.
			super.onPostExecute(result);
			showResult();
		}

		public void showResult() {
			// A failed request or parse leaves weather null, so the manager keeps its previous
			// value.
			if (weather != null) {
				weatherMgr.setWeather(weather);
			}
		}
		
	}
	
	private TianYiTask tyTask;
	class TianYiTask extends MyAsyncTask {

        private ArrayList<App> list;

        @Override
        protected Object doInBackground() {
            try {
                // Reads the same URL and uses the same XML handler as TY4GMainFragment, so the
                // home section lists the same apps.
                String xml = HttpUtils.getContent(TY4GMainFragment.URL);
                TY4GXMLHandler handler = new TY4GXMLHandler();
                SAXParserUtils.parser(handler, xml);
                list = handler.getApps();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            showResult();
        }

        /**
         * Sends a parsed app list to tyMgr even when it is empty; only a null list, from a failed
         * fetch or parse, is skipped.
         */
        public void showResult() {
            if (list != null) {
                tyMgr.setAppList(list);
            }
        }
       
    }

}
