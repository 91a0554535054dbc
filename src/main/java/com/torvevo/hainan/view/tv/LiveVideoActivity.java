/*
 * Plays a live TV channel in a full-screen window, with a seven-page pager of per-day lists below
 * the player. onCreate reads the channel from the launching intent and builds the pager and
 * favourite state. It then sizes the player, wires its callbacks and starts a PlayUrlTask whose
 * completion hands the streams to the player. Full screen is toggled by requesting landscape or
 * portrait orientation, and onConfigurationChanged then resizes the player and hides or shows the
 * pager. Favourite and share actions both read from favouriteChannel, a copy of the channel's id,
 * name, image and share URL.
 */
package com.torvevo.hainan.view.tv;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.torvevo.hainan.R;
import com.torvevo.hainan.bean.Channel;
import com.torvevo.hainan.bean.Content;
import com.torvevo.hainan.database.ContentService;
import com.torvevo.hainan.handler.TimeHandler;
import com.torvevo.hainan.utils.TaskResult;
import com.torvevo.hainan.utils.Utils;
import com.torvevo.hainan.view.broadcast.bean.Stream;
import com.torvevo.hainan.view.broadcast.task.PlayUrlTask;
import com.torvevo.hainan.view.share.ShareActivity;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LiveVideoActivity extends FragmentActivity implements android.view.View.OnClickListener,PageVideoPlayer.OnPageVideoErrorListener{

	private PageVideoPlayer player;
	private TabPageIndicator indicator;
	private ViewPager pager;
	private List<Date> dateList;
	protected ArrayList<String> tabTitleList;
	private List<String> displayNameList;
	private ViewPager viewPager;
	private Channel channel;
	private String channelId;
	private ContentService contentService;
	private boolean isFavorite = false;
	private Content mContent;
	private Channel favouriteChannel = new Channel();
	private ImageButton mBackBtn;
	private TextView channelNameText;
	private int flag;
	/** 视频播放地址回调接口 */
	PlayUrlTask.OnCompleteListener onCompleteListener = new PlayUrlTask.OnCompleteListener() {

		/**
		 * 实时视频播放地址获取完成回调
		 * 
		 * @param task
		 * @param result
		 * @param streamList
		 */
		@Override
		public void onComplete(PlayUrlTask task, TaskResult result,
				final List<Stream> streamList) {
			// Streams are handed over starting at index 0 with the auto-play flag cleared. Any
			// failure inside the player is only printed.
			isAutoPlay = false;
			try {
				getPlayer().setPlayStreams(streamList, 0, isAutoPlay);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};
	private boolean isAutoPlay;
	protected Toast toast;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The full-screen flag and the no-title feature are set before setContentView, because
		// window features must be requested before content is added.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		this.setTheme(R.style.DetailPlaylistIndicatorStyle);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.setContentView(R.layout.live_video);

		// Order matters: initContent sets channelId and the player, which init and livePlayUrlTask
		// both use.
		initContent(savedInstanceState);
		init();
		livePlayUrlTask();

	}

	public void initContent(Bundle savedInstanceState) {
		contentService = new ContentService(this);
		player = (PageVideoPlayer) findViewById(R.id.base_detail_player);
		player.setOnPageVideoErrorListener(this);
		pager = (ViewPager) findViewById(R.id.live_video_viewpager);
		channelNameText = (TextView) findViewById(R.id.channelName);
		
		// Flag 1 carries a Channel and flag 2 a Content under the same "channel" extra. The
		// Content is turned into a Channel using its id as a string, its title as the name, and
		// its image, share URL and display names.
		flag = getIntent().getIntExtra("flag", 0);
		if (flag == 1) {
			channel = (Channel) getIntent().getSerializableExtra("channel");
			channelId = channel.getId();
		} else if (flag == 2) {
			mContent = (Content) getIntent().getSerializableExtra("channel");
			channelId = mContent.getId() + "";
			channel = new Channel();
			channel.setId(channelId);
			channel.setChannelName(mContent.getTitle());
			channel.setImageUrl(mContent.getImgUrl());
			channel.setShareUrl(mContent.getShareUrl());
			channelNameText.setText(mContent.getTitle());
			channel.setDisplayNameList(mContent.getDisplayNameList());
		}

		favouriteChannel.setId(channelId);
		favouriteChannel.setChannelName(channel.getChannelName());
		favouriteChannel.setImageUrl(channel.getImageUrl());
		favouriteChannel.setShareUrl(channel.getShareUrl());
		channelNameText.setText(channel.getChannelName());

		displayNameList = channel.getDisplayNameList();

		// The dates and tab titles are indexed by pager position, so both lists must hold at least
		// seven entries for the adapter.
		dateList = Utils.getSevenDaysDate();
		tabTitleList = TimeHandler.getWeekDate();

		viewPager = (ViewPager) findViewById(R.id.live_video_viewpager);
		ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(
				getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);

		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		// Opens on the last of the seven pages.
		indicator.setCurrentItem(6);

		initFavourite();
		showFavorite(isFavorite);

	}

	private void init() {

		try{
			ViewGroup.LayoutParams params = getPlayer().getLayoutParams();

	        DisplayMetrics outMetrics = new DisplayMetrics();
	        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
	        params.width = outMetrics.widthPixels;
	        // The player's height is three quarters of the screen width, so a screen 1080 wide
	        // gives 270 * 3 = 810 pixels.
	        params.height = (params.width / 4) * 3;
			getPlayer().setLayoutParams(params);
			
			getPlayer().setOnPageVideoFullScreenListener(
					new PageVideoPlayer.OnPageVideoFullScreenListener() {
						@Override
						public void onFullScreen() {
							switchFS();
						}
					});
			
			getPlayer().setOnPageVideoBackListener(
					new PageVideoPlayer.OnPageVideoBackListener() {
						@Override
						public void onBackClick() {
							// Back from the player first leaves full screen; only in normal mode
							// does it close the activity.
							if (isFS) {
								switchFS();
							} else {
								finish();
							}
						}
					});
			getPlayer().setOnPageVideoFavoriteListener(new PageVideoPlayer.OnPageVideoFavoriteListener() {
				@Override
				public void onFavorite() {
					doFavorite();
				}
			});
			
			getPlayer().setOnPageVideoShareListener(new PageVideoPlayer.OnPageVideoShareListener() {
				@Override
				public void onShare() {
					doShare();
				}
			});
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == mBackBtn.getId()) {
			finish();
		}
	}

	private void livePlayUrlTask() {
		PlayUrlTask playUrlTask = new PlayUrlTask();
		playUrlTask.setOnCompleteListener(onCompleteListener);
		// The player gets the channel id before the task runs, so the id is already set when the
		// streams arrive in onCompleteListener.
		getPlayer().setChannelId(channelId, 1);
		playUrlTask.execute("true", channelId);
	}

	class ViewPagerAdapter extends FragmentPagerAdapter {

		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// Fixed at seven to match the seven dates and titles built in initContent.
			return 7;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TimeHandler.getFormatDateString(tabTitleList.get(position));
		}

		@Override
		public Fragment getItem(int position) {
			// All pages share the one player owned by this activity.
			return LiveVideoListFragment.newInstance(position,
					dateList.get(position), channelId, displayNameList,
					getPlayer());
		}

	}

	@Override
	public void onError() {

	}

	public PageVideoPlayer getPlayer() {
		return this.player;
	}

	/**
	 * Tracks the requested full-screen state. It changes when the orientation request is made,
	 * before the configuration change arrives.
	 */
	private boolean isFS = false;

	public void switchFS() {
		if (isFS) {
			exitFullScreen();
		} else {
			enterFullScreen();
		}
	}

	/**
	 * Only requests landscape; the layout changes happen in onConfigurationChanged.
	 */
	public void enterFullScreen() {
		try {
			if (this.player != null) {
				isFS = true;
				
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private int retryCount = 3;

	public void exitFullScreen() {
		try {
			if (this.player != null) {
				isFS = false;
				
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		super.onConfigurationChanged(newConfig);
		if(player != null){
			ViewGroup.LayoutParams params = getPlayer().getLayoutParams();
			params.width = getWindowManager().getDefaultDisplay().getWidth();
			// Landscape hides the tabs and pager and stretches the player over the whole display.
			// Portrait restores them and returns to the 4:3 height used in init.
			if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
				indicator.setVisibility(View.GONE);
				viewPager.setVisibility(View.GONE);
				params.width = getWindowManager().getDefaultDisplay().getWidth();				
				params.height = getWindowManager().getDefaultDisplay().getHeight();
				getPlayer().setLayoutParams(params);
				getPlayer().setFullScreen();
			}else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
				indicator.setVisibility(View.VISIBLE);
				viewPager.setVisibility(View.VISIBLE);
				
				getPlayer().showShareBtn(true);
				params.width = getWindowManager().getDefaultDisplay().getWidth();
				params.height = (params.width / 4) * 3;
				getPlayer().setLayoutParams(params);
				getPlayer().setNormalScreen();
			}
		}
	}

	@Override
	public void finish() {

		// The player is cleared and its media handler released before the activity finishes,
		// whichever path calls finish.
		if (getPlayer() != null) {
			getPlayer().clear();
			getPlayer().mpHandler.release();
		}
		super.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back in full screen returns to portrait and is consumed; otherwise default handling
		// applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && isFS) {
			switchFS();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		// Playback is paused whenever the activity leaves the foreground.
		player.mpHandler.pause();
		super.onPause();
	}

	private void initFavourite() {
		// channelId must parse as an int or parseInt throws. Any stored row with this id marks the
		// channel as a favourite.
		long count = contentService.getCountByNewsId(Integer.parseInt(channelId));
		if (count > 0) {
			isFavorite = true;
		} else {
			isFavorite = false;
		}
	}

	public void showFavorite(boolean isFavorite) {
		// Both favourite buttons of the player get the same drawable, either collected or not.
		if (isFavorite) {
			getPlayer().getFavoriteBtn().setBackground(getResources().getDrawable(R.drawable.house_bottom_tab_collected));
			getPlayer().getCeFavoriteBtn().setBackground(getResources().getDrawable(R.drawable.house_bottom_tab_collected));
		} else {
			getPlayer().getFavoriteBtn().setBackground(getResources().getDrawable(R.drawable.video_player_favorite_icon));
			getPlayer().getCeFavoriteBtn().setBackground(getResources().getDrawable(R.drawable.video_player_favorite_icon));
		}
	}

	public void doFavorite() {
		// The favourite is stored as a Content with the channel id, with type and types set to 3,
		// and with the channel attached.
		Content content = new Content();
		content.setId(Integer.parseInt(channelId));
		content.setTitle(favouriteChannel.getChannelName());
		content.setImgUrl(favouriteChannel.getImageUrl());
		content.setShareUrl(favouriteChannel.getShareUrl());
		content.setDisplayNameList(favouriteChannel
				.getDisplayNameList());
		content.setType(3);
		content.setTypes(3);
		content.setmChannel(favouriteChannel);
		if (favouriteChannel != null) {
			// The state flips only when the delete or insert returns without throwing. On a
			// failure the exception is printed and the buttons are redrawn with the unchanged
			// state.
			if (isFavorite) {
				try {
					contentService.deleteByContentID(Integer.parseInt(channelId));
					showToast("取消当前电视频道收藏");
					isFavorite = isFavorite ? false : true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					contentService.insert(content);
					showToast("电视频道收藏成功");
					isFavorite = isFavorite ? false : true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			showFavorite(isFavorite);
		}

	}

	public void doShare() {
		Content shareContent = new Content();
		shareContent.setTitle(favouriteChannel.getChannelName());
		// ShareActivity receives the channel's name, image and share URL packed into a Content
		// under the "content" extra.
		shareContent.setImageURL(favouriteChannel.getImageUrl());
		shareContent.setRefUrl(favouriteChannel.getShareUrl());

		Intent i = new Intent(LiveVideoActivity.this, ShareActivity.class);
		i.putExtra("content", shareContent);
		startActivity(i);
	}

	public void showToast(String msg) {
		toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		toast.show();
	}

}
