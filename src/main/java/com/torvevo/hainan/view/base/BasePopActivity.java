/*
 * Base for secondary screens with a title bar: it finds a back button and a title TextView by id,
 * makes the back button finish the activity, and sets the title text. checkNetworkToInit runs init
 * only when connected, so without a network the back listener is not attached and only a toast
 * appears. It keeps its own reins list, stopped in its onDestroy, while the BaseActivity list is
 * stopped afterwards by super.onDestroy.
 */
package com.torvevo.hainan.view.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.hainan.R;
import com.torvevo.hainan.handler.DetailHandler;
import com.torvevo.hainan.utils.HttpUtils;
import com.torvevo.hainan.utils.ImageLoaderInterface;
import com.torvevo.hainan.utils.Rein;

import java.util.ArrayList;
import java.util.List;

public class BasePopActivity extends BaseActivity implements ImageLoaderInterface{
	protected ImageButton backBtn;
	protected TextView titleView;
	/**
	 * Declared again here, so addRein in BaseActivity fills the parent's list, not this one; both
	 * lists are stopped on destroy.
	 */
	protected List<Rein> reins=new ArrayList<Rein>();
	protected boolean isPushFlag;
	protected DetailHandler detailHandler = new DetailHandler();
	
	@Override
	public void onDestroy() {       //停止所有Rein
		if (reins != null) {
			for (int i = 0; i < reins.size(); i++) {
				reins.get(i).stop();
			}
		}
		super.onDestroy();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	protected void findView(){
		// Looks up views only; unlike init it attaches no click listener.
		backBtn = (ImageButton) this.findViewById(R.id.activity_back_button); //返回按钮
		titleView = (TextView) this.findViewById(R.id.activity_title_text_view);   //标题的textView
	}
	
	protected void checkNetworkToInit() {
		try {
			if (HttpUtils.isNetworkConnected(this)) { //联网时所做事情
				init();
			}else{
				showToast("当前网络不可用");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected void init(){
		try {
			// Layouts without a back button give null, which the check below tolerates.
			backBtn = (ImageButton) this.findViewById(R.id.activity_back_button);
			if(backBtn != null)
				backBtn.setOnClickListener(new OnBackButtonClickListener());
			titleView = (TextView) this.findViewById(R.id.activity_title_text_view);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	
	public void setTitleText(String activityTitle){
		// Does nothing until findView or init has found the title view, or when the title is null.
		if(titleView !=null && activityTitle !=null ){
			titleView.setText(activityTitle);
		}
	}
	
	public void setPushFlag(boolean isPushFlag) {
		this.isPushFlag = isPushFlag;
	}
	
	@Override
	public void setEmptyView(PullToRefreshListView listView,String text){
		super.setEmptyView(listView, text);
	}
	
	public class OnBackButtonClickListener implements View.OnClickListener{    //设置返回按键的行为

		@Override
		public void onClick(View v) {
			// Finishes only when the click came from the back button itself.
			if(backBtn != null && v.getId() == backBtn.getId()){
				finish();
			}
		}
		
	}

	public void setFlag(int flag) {

	}
	
	public void setChannelId(int channelId){
		
	}

}
