/*
 * Settings screen with seven fixed rows, whose clicks open the account, download, favorites,
 * history and about screens, toggle push delivery, or offer an update check. fillRows rebuilds the
 * rows from the in-memory push flag on creation, on every resume and after each toggle, and the
 * adapter renders them by id. The push flag is read once from SharedUser in findview, kept in
 * flagPush and written back on each toggle. Umeng analytics are told of each resume and pause.
 */
package com.torvevo.hainan.view.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.android.pushservice.PushManager;
import com.torvevo.hainan.R;
import com.torvevo.hainan.bean.Content;
import com.torvevo.hainan.bean.SharedUser;
import com.torvevo.hainan.bean.User;
import com.torvevo.hainan.handler.DetailHandler;
import com.torvevo.hainan.utils.Utils;
import com.torvevo.hainan.view.base.BaseFragment;
import com.torvevo.hainan.view.setting.history.HistoryActivity;
import com.torvevo.hainan.view.setting.mycollect.MyCollectActivity;
import com.torvevo.hainan.view.setting.mydown.MyDownLoadActivity;
import com.torvevo.hainan.view.user.InfoPwsActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.ArrayList;
import java.util.List;

/**
 *@TiTle:SettingFragment.java
 *@Description: 设置
 */
public class SettingFragment extends BaseFragment {

	/**
	 * Set in onAttach, so it is available before onCreateView uses it.
	 */
	private Context mContext;
	private ListView listview;
	private SettingAdapter adapter;
	private List<Content> listContent;
	private SharedUser sharedUser;
	/**
	 * Current push state, which both the toggle row's image and the push start/stop calls follow.
	 */
	private boolean flagPush;
	private User user ;
	private Content contentpush;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_setting_layout, null);
		findview(view);
		initAdapter();
		// initAdapter creates the adapter that fillRows fills, so this order is required.
		fillRows();
		return view;
	}

	private void findview(View v) {
		listview = (ListView) v.findViewById(R.id.lv_setting);
		listview.setOnItemClickListener(new onItemSetListener());
		sharedUser = new SharedUser(mContext);
		User.getInstance();
		// This local user is separate from the user field. With no stored user, the push flag
		// defaults to on.
		User user = sharedUser.readUserInfoPush();
		if (user != null) {
			flagPush = user.isPushflag();
		} else {
			flagPush = true;
		}
	}

	/**
	 * Ids 1 to 7 match the cases in SettingAdapter.setImage and handleRowClick. The add order puts
	 * history (5) before push (4), so the screen reads 1, 2, 3, 5, 4, 6, 7. Clicks dispatch on id,
	 * so reordering the adds changes only the display.
	 */
	private void fillRows() {
		listContent = new ArrayList<Content>();
		Content contentzh = new Content();
		contentzh.setId(1);
		contentzh.setTitle("账户管理");

		Content contentmydl = new Content();
		contentmydl.setId(2);
		contentmydl.setTitle("我的下载");

		Content contentmysc = new Content();
		contentmysc.setId(3);
		contentmysc.setTitle("我的收藏");

		contentpush = new Content();
		contentpush.setId(4);
		contentpush.setTitle("推送设置");
		contentpush.setFlagPush(flagPush);

		Content contenthistory = new Content();
		contenthistory.setId(5);
		contenthistory.setTitle("历史记录");

		Content contentabout = new Content();
		contentabout.setId(6);
		contentabout.setTitle("关于我们");

		Content contentgx = new Content();
		contentgx.setId(7);
		contentgx.setTitle("版本更新");

		listContent.add(contentzh);
		listContent.add(contentmydl);
		listContent.add(contentmysc);
		listContent.add(contenthistory);
		listContent.add(contentpush);
		listContent.add(contentabout);
		listContent.add(contentgx);

		adapter.setmListcotent(listContent);
		adapter.notifyDataSetChanged();
	}

	private void initAdapter() {
		adapter = new SettingAdapter(mContext);
		listview.setAdapter(adapter);
	}

	/**
	 * Chooses the action by Content id rather than position. The intent is fresh for each click
	 * and only gets its target class here, and v is not read.
	 */
	private void handleRowClick(int id, Intent intent, View v) {
		switch (id) {
		case 1:
			User userlogin = User.getInstance();
			// Any one of auto-login, stored login or the in-memory login state opens the account
			// screen; otherwise the login screen opens.
			if (DetailHandler.getAutoLogin(mContext)
					|| DetailHandler.getLogin(mContext) || userlogin.isLogined()) {
				intent.setClass(mContext, InfoPwsActivity.class);
				startActivity(intent);
			} else {
				DetailHandler.openLoginActivity(getActivity());
			}
			break;
		case 2:
			intent.setClass(mContext, MyDownLoadActivity.class);
			startActivity(intent);
			break;
		case 3:
			intent.setClass(mContext, MyCollectActivity.class);
			startActivity(intent);
			break;
		case 4:
			user = User.getInstance();
			// Each tap flips the flag, saves it through SharedUser, and stops or starts the push
			// service to match.
			if (flagPush) {
				flagPush = false;
				user.setPushflag(flagPush);
				sharedUser.writeUserInfo(user);
				showToast("已关闭推送");
				PushManager.stopWork(mContext);
			} else {
				flagPush = true;
				user.setPushflag(flagPush);
				sharedUser.writeUserInfo(user);
				showToast("已开启推送");
				// 0: 以 API Key 方式登录
				PushManager.startWork(mContext, 0,
						"YOUR_BAIDU_PUSH_API_KEY");
				
			}
			// Rebuilding the rows carries the new flag into the push row, so the toggle image
			// changes.
			fillRows();
			break;
		case 5:
			intent.setClass(mContext, HistoryActivity.class);
			startActivity(intent);
			break;
		case 6:
			intent.setClass(mContext, AboutActivity.class);
			startActivity(intent);
			break;
		case 7:
			// Shows the current version name and asks before checking. Only the positive button
			// starts the Umeng check, and its listener maps status codes to a dialog or a toast,
			// ignoring any other code.
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle("当前版本：" + Utils.getVersionName(mContext));
			builder.setMessage("是否需要检查更新?");
			builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					UmengUpdateAgent.update(mContext);
					UmengUpdateAgent.setUpdateOnlyWifi(false);
					UmengUpdateAgent.setUpdateAutoPopup(true);
					UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
						
						@Override
						public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
							switch (updateStatus) {
							case 0: // has update
								UmengUpdateAgent.showUpdateDialog(mContext, updateInfo);
								break;
							case 1: // has no update
								showToast("当前已是最新版");
								break;
							case 3: // time out
								showToast("连接超时，请稍候重试");
								break;
							default:
								break;
							}
						}
					});
				}
			});
			builder.setNegativeButton("取消", null);
			builder.create();
			builder.show();
			break;
		}
	}

	private class onItemSetListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// getItemAtPosition returns the adapter's getItem, which is the Content row.
			Content content = (Content) parent.getItemAtPosition(position);
			Intent intent = new Intent();
			handleRowClick(content.getId(), intent, view);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(mContext);
		// Rebuilds the rows from flagPush, not from storage, whenever the screen returns.
		fillRows();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(mContext);
	}

}
