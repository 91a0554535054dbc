/*
 * Base FragmentActivity that other screens extend for shared helpers: a short toast, one reusable
 * progress dialog, empty-state text views for list widgets, and a list of Rein objects collected
 * through addRein and each stopped in onDestroy before the framework teardown. The single dialog
 * field is reused, so showDialog and dismissDialog act on whichever dialog was created last.
 * mContext is only assigned in onCreate, so the PullToRefreshListView empty view must be built
 * after that.
 */
package com.torvevo.hainan.view.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.hainan.R;
import com.torvevo.hainan.handler.DetailHandler;
import com.torvevo.hainan.utils.MyAsyncTask;
import com.torvevo.hainan.utils.Rein;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends FragmentActivity{
	protected Toast toast;
	private ProgressDialog dialog;
	private DetailHandler handler = new DetailHandler();
	/**
	 * Filled by addRein; onDestroy calls stop on every entry.
	 */
	protected List<Rein> reins=new ArrayList<Rein>();
	private Context mContext;
	MyAsyncTask task;
	@Override
	protected void onCreate(Bundle savedInstanceState) {        //初始化所用
		super.onCreate(savedInstanceState);

		mContext = this;
	}

	public void showToast(String msg) {
		// A new Toast is built on each call; the field only keeps the latest one.
		toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		toast.show();
	}

	public void addRein(Rein rein) {
		// Null arguments are ignored, and the list is recreated if it was set to null so the add
		// cannot fail on a missing list.
		if (rein != null) {
			if (reins == null) {
				reins = new ArrayList<Rein>();
			}
			reins.add(rein);
		}

	}

	public void cancelTask(MyAsyncTask task) {      //中断异步任务
		if (task != null) {
			task.cancel();
		}
	}

	@Override
	public void onDestroy() {       //停止所有Rein
		// Stops each registered Rein before super.onDestroy so none keeps running after the screen
		// goes away.
		if (reins != null) {
			for (int i = 0; i < reins.size(); i++) {
				reins.get(i).stop();
			}
		}
		super.onDestroy();
	}

	protected void showDialog(String message) {
		showDialog("", message);
	}

	protected void showDialog(String title, String message) {
		// An already visible dialog is updated in place instead of stacking a second one;
		// otherwise a new one is shown and replaces the field.
		if (dialog != null && dialog.isShowing()) {
			dialog.setTitle(title);
			dialog.setMessage(message);
		} else {
			dialog = ProgressDialog.show(this, title, message);
		}
	}

	protected void dismissDialog() {
		// Does nothing when no dialog was shown or it is already dismissed, so repeated calls are
		// harmless.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void setEmptyView(PullToRefreshListView listView,String text){    //PullToRefreshListView list 无数据时的处理
		TextView emptyView = new TextView(this.mContext);
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		emptyView.setTextSize(16);
		emptyView.setText(text);
		// Starts hidden and is toggled by the list once set as its empty view; the list's parent
		// must be a ViewGroup for the cast below, and each call adds one more view to that parent.
		emptyView.setVisibility(View.GONE);
		((ViewGroup)listView.getParent()).addView(emptyView);
		listView.setEmptyView(emptyView);
	}
	/**
	 * ListView List 无数据时的处理
	 */
	public void setEmptyView(ListView listView,String text){
		TextView emptyView = new TextView(this);
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		emptyView.setTextSize(16);
		// Unlike the PullToRefreshListView variant, this one applies the text_color resource and
		// builds the view on the activity itself.
		emptyView.setTextColor(getResources().getColor(R.color.text_color));
		emptyView.setText(text);
		emptyView.setVisibility(View.GONE);
		((ViewGroup)listView.getParent()).addView(emptyView);
		listView.setEmptyView(emptyView);
	}
}
