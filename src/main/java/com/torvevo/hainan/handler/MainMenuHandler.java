/*
 * Builds the main screen's sliding side menu and swaps the main content area when a menu item is
 * chosen. A single shared instance comes from getHandler. createdHandler must run first with the
 * MainActivity, because it stores the activity and its SlidingMenu, which every later switch
 * reads, and it installs the left menu fragment with a click listener. Each click either replaces
 * the fragment in the main frame and closes the menu, or starts a separate activity. After a
 * fragment switch, a registered listener is told whether the business page is now showing.
 */
package com.torvevo.hainan.handler;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.torvevo.hainan.R;
import com.torvevo.hainan.view.baoliao.BaoliaoMainActivity;
import com.torvevo.hainan.view.broadcast.BroadcastMainFragment;
import com.torvevo.hainan.view.business.BusinessMainFragment;
import com.torvevo.hainan.view.home.HomeIndexFragment;
import com.torvevo.hainan.view.main.LeftMainMenuFragment;
import com.torvevo.hainan.view.main.MainActivity;
import com.torvevo.hainan.view.news.NewsMainFragment;
import com.torvevo.hainan.view.setting.SettingFragment;
import com.torvevo.hainan.view.top.TopActivity;
import com.torvevo.hainan.view.tv.TVMainFragment;
import com.torvevo.hainan.view.ty4g.TY4GMainFragment;
import com.torvevo.hainan.view.vote.VoteMainFragment;
import com.torvevo.hainan.view.weather.WeatherActivity;

public class MainMenuHandler {

	/**
	 * Static, so the home fragment is created once and reused on every return home, while other
	 * items build a new fragment on each click.
	 */
	private static HomeIndexFragment homeIndexFragment;

	private static MainMenuHandler mmHandler;

	/**
	 * Replaced by a new listener each time createdHandler runs; getOnLeftMenuClickListener returns
	 * the latest one, or null before the first call.
	 */
	private static OnLeftMenuClick onLeftMainMenuClickListener;

	private LeftMainMenuFragment left;

	private MainActivity main;

	private SlidingMenu slidingMenu;

	public static OnLeftMenuClick getOnLeftMenuClickListener() {
		return onLeftMainMenuClickListener;
	}

	/**
	 * Creates the one shared instance on the first call; later calls return the same object,
	 * together with the activity it stored.
	 */
	public static MainMenuHandler getHandler() {
		if (mmHandler == null) {
			mmHandler = new MainMenuHandler();
		}
		return mmHandler;
	}

	/**
	 * 组装侧滑菜单栏(必须调用)
	 */
	public void createdHandler(MainActivity main) {

		// Must run before showHomeIndexPage or any menu click, because it sets main and
		// slidingMenu, which switchContent uses directly.
		if (null == main)
			return;

		try {

			onLeftMainMenuClickListener = new OnLeftMenuClick();

			this.main = main;

			slidingMenu = this.main.getSlidingMenu();
			slidingMenu.setMode(SlidingMenu.LEFT);
			slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
			slidingMenu.setShadowDrawable(R.drawable.shadow_left);
			slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
			slidingMenu.setFadeDegree(0.35f);
			// 设置滑动区域(范围)
			slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

			left = new LeftMainMenuFragment();
			left.setOnLeftMainMenuClickListener(onLeftMainMenuClickListener);
			this.main.setBehindContentView(R.layout.fragment_left_main_menu);

			// The left fragment goes into a container id rather than -1, so it is placed without
			// closing the sliding menu.
			MainMenuHandler.this.switchContent(R.id.fragment_left_main_menu, left);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 跳转首页
	 */
	public void showHomeIndexPage(CharSequence title) {

		if (null != main) {

			if (homeIndexFragment == null) {
				homeIndexFragment = new HomeIndexFragment();
			}
			// The home page passes true as the first title bar argument, while every menu page
			// passes false.
			this.main.setTitleBar(true, title);
			switchContent(-1, homeIndexFragment);
		}
	}

	/**
	 * An id of -1 selects the main frame and then closes the sliding menu so the new page is
	 * visible; any other id replaces that container and leaves the menu as it is.
	 */
	private void switchContent(int id, Fragment fragment) {
		FragmentTransaction ft = main.getSupportFragmentManager().beginTransaction();
		if (id == -1) {
			ft.replace(R.id.main_framelayout, fragment).commit();
			slidingMenu.showContent(true);
		} else {
			ft.replace(id, fragment).commit();
		}
	}

	/**
	 * Works like switchContent, but first puts the category code under the key type in the
	 * fragment's arguments, so one NewsMainFragment class serves several categories; setArguments
	 * has to happen before the fragment is added.
	 */
	private void switchNewsContent(int id, Fragment fragment,int type) {
		FragmentTransaction ft = main.getSupportFragmentManager().beginTransaction();
		Bundle args = new Bundle();  
        args.putInt("type", type);  
        fragment.setArguments(args);  
		
		if (id == -1) {
			ft.replace(R.id.main_framelayout, fragment).commit();
			slidingMenu.showContent(true);
		} else {
			ft.replace(id, fragment).commit();
		}
	}

	/**
	 * 左栏item点击监听类
	 */
	public class OnLeftMenuClick implements LeftMainMenuFragment.OnLeftMainMenuClickListener {

		@Override
		public void onClick(int categoryType, CharSequence title) {

			// Codes 1 to 5 and 11 each open a new NewsMainFragment with the code itself as its
			// type, so code 3 gives type 3.
			switch (categoryType) {
			case 1: // 新闻

				main.setTitleBar(false, title);
				switchNewsContent(-1, new NewsMainFragment(), 1);

				break;

			case 2:

				main.setTitleBar(false, title);
				switchNewsContent(-1, new NewsMainFragment(), 2);

				break;

			case 3:

				main.setTitleBar(false, title);
				switchNewsContent(-1, new NewsMainFragment(), 3);

				break;

			case 4:

				main.setTitleBar(false, title);
				switchNewsContent(-1, new NewsMainFragment(), 4);

				break;

			case 5:

				main.setTitleBar(false, title);
				switchNewsContent(-1, new NewsMainFragment(), 5);

				break;

			case 8: // 投票

				main.setTitleBar(false, title);
				VoteMainFragment voteMainFragment = new VoteMainFragment();
				switchContent(-1, voteMainFragment);

				break;

			case 6: // 广播

				MainMenuHandler.this.main.setTitleBar(false, title);
				BroadcastMainFragment broadcastMainFragment = new BroadcastMainFragment();
				switchContent(-1, broadcastMainFragment);

				break;

			case 7: // 电视

				MainMenuHandler.this.main.setTitleBar(false, title);
				TVMainFragment tvMainFragment = new TVMainFragment();
				switchContent(-1, tvMainFragment);

				break;

			case 9: // 商家

				MainMenuHandler.this.main.setTitleBar(false, title);
				BusinessMainFragment businessMainFragment = new BusinessMainFragment();
				switchContent(-1, businessMainFragment);

				break;

			case 10: // 4G

				MainMenuHandler.this.main.setTitleBar(false, title);
				TY4GMainFragment ty4gMainFragment = new TY4GMainFragment();
				switchContent(-1, ty4gMainFragment);

				break;

			case 11:

				MainMenuHandler.this.main.setTitleBar(false, title);
				switchNewsContent(-1, new NewsMainFragment(), 11);

				break;

			case 12: // 设置

				MainMenuHandler.this.main.setTitleBar(false, title);
				SettingFragment settingFragment = new SettingFragment();
				switchContent(-1, settingFragment);

				break;

			// Items that open another activity return at once, so they leave the current fragment
			// and the sliding menu untouched and skip the business listener.
			case 13: // 头条

				Intent topIntent = new Intent(main, TopActivity.class);
				MainMenuHandler.this.main.startActivity(topIntent);

				return;

			case 70:

				Intent topLineIntent = new Intent(main, TopActivity.class);
				// Code 70 opens the same page as 13 but adds the id extra as the string "70".
				topLineIntent.putExtra("id", String.valueOf(70));
				MainMenuHandler.this.main.startActivity(topLineIntent);

				return;

			case 100: // home

				// Home reuses the static fragment instead of creating a new one.
				showHomeIndexPage(title);

				break;

			case 101: // 天气

				Intent weatherIntent = new Intent(main, WeatherActivity.class);
				MainMenuHandler.this.main.startActivity(weatherIntent);

				return;
			case 102: //上传－爆料

				Intent baoliaoIntent = new Intent(MainMenuHandler.this.main, BaoliaoMainActivity.class);
				MainMenuHandler.this.main.startActivity(baoliaoIntent);
				
				return;

			default:
				break;
			}

			// Runs after every click that does not start an activity, including unknown codes. It
			// passes true only when the business page (9) was chosen, so every other item reports
			// it as hidden.
			if (businessShowListener != null) {
				businessShowListener.onBusinessFragmentShow(9 == categoryType);
			}
		}
	}

	/**
	 * Optional; set through setOnBusinessFragmentShowListener and called at the end of onClick.
	 */
	private OnBusinessFragmentShow businessShowListener;

	public void setOnBusinessFragmentShowListener(OnBusinessFragmentShow listener) {
		businessShowListener = listener;
	}

	public interface OnBusinessFragmentShow {
		public void onBusinessFragmentShow(boolean isShow);
	}
}
