/*
 * Base support Fragment offering the same helpers as the activity base: toasts, one reusable
 * progress dialog, empty-state views for lists, and Rein objects stopped in onDestroy. The toast
 * and empty-view helpers check getActivity() first, so calls made while detached are skipped;
 * showDialog does not check. context is filled in onAttach and is what the empty views are built
 * with. A static SaveContentModle is shared by every fragment instance, letting one fragment store
 * data that another reads after a switch.
 */
package com.torvevo.hainan.view.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.hainan.handler.DetailHandler;
import com.torvevo.hainan.utils.MyAsyncTask;
import com.torvevo.hainan.utils.Rein;
import com.torvevo.hainan.view.baoliao.bean.SaveContentModle;

import java.util.ArrayList;
import java.util.List;

public class BaseFragment extends Fragment{
	protected Context context;
	private Toast toast;
	private ProgressDialog dialog;
	protected MyAsyncTask task;
	protected List<Rein> reins=new ArrayList<Rein>();
	protected DetailHandler detailHandler = new DetailHandler();
	/**
	 * Static, so all BaseFragment subclasses see the same value, and it stays set across fragment
	 * instances until replaced.
	 */
	static protected SaveContentModle savecontent;
	
	public SaveContentModle getSavecontent() { //Fragment之间转换存储的保留的数据
		return savecontent;
	}
	public void setSavecontent(SaveContentModle savecontent) {   //Fragment之间转换存储的保留改变
		BaseFragment.savecontent = savecontent;
	}
	@Override
	public void onAttach(Activity activity) {
		// Base context of the host activity, stored before super.onAttach runs.
		context = activity.getBaseContext();
		super.onAttach(activity);
	}

	@Override
	public void onDestroy() {    //停止所有Rein
		// Each Rein a subclass added, for example from a running task, is stopped before the
		// fragment is destroyed.
		if (reins != null) {
			for (int i = 0; i < reins.size(); i++) {
				reins.get(i).stop();
			}
		}
		super.onDestroy();
	}
	
	//提示信息
	protected void showToast(String msg) {
		showToast(msg, Toast.LENGTH_SHORT);
	}
	
	protected void showToast(String msg, int duration) {
		// Any exception is printed and swallowed so a toast failure never reaches the caller.
		try {
			Activity activity = getActivity();
			if(activity != null){
				// One Toast is reused: the first call fixes its duration and later calls only
				// change the text, so showToast("a", LENGTH_LONG) followed by showToast("b") still
				// shows b for the long duration.
				if (toast == null) {
					toast = Toast.makeText(activity, msg, duration);
				} else {
					toast.setText(msg);
				}
				toast.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void showShortToast(Context context, String msg){
	     try {
	    		// Builds a fresh short toast on the given context each time, independent of the
	    		// shared toast field.
	    		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	
	//取消异步请求操作
	public void cancelTask(MyAsyncTask task) {
		if (task != null) {
			task.cancel();
		}
	}

	public void setEmptyView(ListView listView, String text) {
		Activity activity = getActivity();
		// Skipped while detached from an activity; the list's parent must be a ViewGroup for the
		// cast below.
		if(activity != null){
			TextView emptyView = new TextView(context);
			emptyView.setGravity(Gravity.CENTER);
			emptyView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			emptyView.setTextSize(16);
			emptyView.setText(text);
			emptyView.setVisibility(View.GONE);
			((ViewGroup)listView.getParent()).addView(emptyView);
			listView.setEmptyView(emptyView);
		}
	}
	
	protected void showDialog(String message) {
		showDialog("", message);
	}

	protected void showDialog(String title, String message) {
		// Updates a visible dialog in place, otherwise creates one; unlike the toast helper there
		// is no getActivity check here.
		if (dialog != null && dialog.isShowing()) {
			dialog.setTitle(title);
			dialog.setMessage(message);
		} else {
			// Built on the activity, whose window the dialog needs.
			dialog = ProgressDialog.show(getActivity(), title, message);
		}
	}

	protected void dismissDialog() {
		// Does nothing when no dialog was shown or it is already dismissed.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	
	public void setEmptyView(PullToRefreshListView listView,String text){
		Activity activity = getActivity();
		// Same hidden, centred 16sp TextView as the ListView variant, attached to the
		// pull-to-refresh widget's parent.
		if(activity != null){
			TextView emptyView = new TextView(context);
			emptyView.setGravity(Gravity.CENTER);
			emptyView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			emptyView.setTextSize(16);
			emptyView.setText(text);
			emptyView.setVisibility(View.GONE);
			((ViewGroup)listView.getParent()).addView(emptyView);
			listView.setEmptyView(emptyView);
		}
		
	}
	
}
