/*
 * Fetches advert items from the "ADVList" web service, shows their images in a ScrollLayout and
 * rotates through them every four seconds. onCreateView inflates the view, creates the message
 * handler, attaches the tap listener and calls loadAdvert, which starts an AdvertTask only when
 * DialogAll.checkNet passes. The task parses the reply into contents. Back on the UI thread it
 * builds one ImageView per item and starts the Timer; if the list is null or empty, or building
 * fails, it calls OnNoBottomAdListener instead. The timer advances index and posts a message so
 * that ChangeImgHandler moves the layout on the main thread. A tap opens the current item's web
 * URL.
 */
package com.torvevo.hainan.view.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.torvevo.hainan.R;
import com.torvevo.hainan.bean.Content;
import com.torvevo.hainan.utils.DialogAll;
import com.torvevo.hainan.utils.ImageLoaderInterface;
import com.torvevo.hainan.utils.MyAsyncTask;
import com.torvevo.hainan.utils.SAXParserUtils;
import com.torvevo.hainan.utils.TaskResult;
import com.torvevo.hainan.utils.WebServiceUtils;
import com.torvevo.hainan.view.home.handler.AdvertXmlHandler;
import com.torvevo.hainan.widget.ScrollLayout;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AdvertFragment extends Fragment implements ImageLoaderInterface{
	private Activity activity;
	private LayoutInflater mInflater;
	private AdvertTask advertTask;
	private List<Content> contents;
	private View v;
	private ScrollLayout layout;
	/**
	 * Written by the timer thread and read by ChangeImgHandler on the main thread; it wraps from
	 * the last item back to 0.
	 */
	private int index = 0;
	private Timer timer;
	private static final int CHANGE_IMAG = 100;
	/**
	 * Static, so it holds the handler from the most recent onCreateView, and every timer posts to
	 * that one.
	 */
	private static ChangeImgHandler mChangeImgHandler;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		try {
			v = inflater.inflate(R.layout.fragment_advert, null);
			activity = getActivity();
			mInflater = activity.getLayoutInflater();
			layout = (ScrollLayout) v.findViewById(R.id.fragment_scrollLayout);
			layout.setTouchScroll(false);
			mChangeImgHandler = new ChangeImgHandler();
			layout.setOnTouchListener(new OnCustomTouchListener());
			loadAdvert();
		} catch (Exception e) {
			// If any step throws, the partly set up view is still returned, and the load may never
			// have started.
			e.printStackTrace();
		}
		return v;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/** Stops the load and the rotation timer; onCreateView starts both again. */
	@Override
	public void onDestroyView() {
		if (advertTask != null) {
			advertTask.cancel();
		}
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroyView();
	}
	
	/**
	 * 加载广告
	 */
	private void loadAdvert() {
		if(DialogAll.checkNet(getActivity())){
			/**
			 * 任务不管是否有执行都需要重新执行
			 */
			if(advertTask != null){
				advertTask.cancel();
			}
			advertTask = new AdvertTask();
			advertTask.execute();
		}

	}
	
	/**
	 * 切换图片
	 */
	private void nextImage() {
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// For three items the index goes 0, 1, 2, 0, and so on; with a single item it
				// stays 0.
				if(index == contents.size() - 1){
					index = 0;
				}else{
					index++;
				}
				// The TimerTask runs off the main thread, so the screen change goes through the
				// handler instead of touching layout here.
				Message msg = mChangeImgHandler.obtainMessage();
				msg.what = CHANGE_IMAG;
				mChangeImgHandler.sendMessage(msg);
			}
		}, 4000, 4000);  

	}
	
	/**
	 * 滚动图
	 */
	private void initScrollLayout() {
		// Items are added in list order, so the layout's screen positions match the indexes into
		// contents that the timer and the touch listener use.
		for (int i = 0; i < contents.size(); i++) {
			Content c = contents.get(i);
			ImageView ivView = (ImageView)mInflater.inflate(R.layout.image_view, null);
			ivView = (ImageView) ivView.findViewById(R.id.welcome_show_imageview);
			ivView.setTag(c.getImgUrl());
			ivView.setAdjustViewBounds(true); 
			ivView.setScaleType(ImageView.ScaleType.CENTER_CROP); 
			// imageLoader and options come from ImageLoaderInterface, and the image loads
			// asynchronously into the view.
			imageLoader.displayImage(c.getImgUrl(), ivView, options);

			layout.addView(ivView);
		}
		layout.setVisibility(View.VISIBLE);
		layout.setAnimation(AnimationUtils.loadAnimation(activity,R.anim.base_slide_right_in));
		
	}
	
	class AdvertTask  extends MyAsyncTask{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected TaskResult doInBackground() {
			try {
				// The same fixed request is sent on every load.
				String xml = "<SHINYV><NUM>3</NUM><COMMEND>0</COMMEND><CURRENTPAGE>1</CURRENTPAGE></SHINYV>";

				String resultXml = WebServiceUtils.invoke("ADVList", xml);
				AdvertXmlHandler handle = new AdvertXmlHandler();
				SAXParserUtils.parser(handle, resultXml);
				// Assigned on the background thread and read in onPostExecute. If the call or the
				// parse throws, contents keeps its earlier value, which is null on the first load.
				contents = handle.getContents();
			}catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			try {
				super.onPostExecute(result);
				// A null list and an empty list both end in onNoBottomAd.
				if (contents != null) {
					if (contents.size() > 0) {
						initScrollLayout();
						nextImage();
					}else{
						if(listener != null){
							listener.onNoBottomAd();	
						}
					}
					
				}else{
					if(listener != null){
						listener.onNoBottomAd();	
					}
				}
				
			} catch (Exception e) {
				// A failure while building the views or starting the timer is reported as having
				// no advert too.
				if(listener != null){
					listener.onNoBottomAd();	
				}
				e.printStackTrace();
			}
		}
	}
	
	@SuppressLint("HandlerLeak")
	private class ChangeImgHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == CHANGE_IMAG) {
				// Reads the index the timer thread has just advanced.
				layout.setToScreen(index);
			}
		}
	}
	
	public interface OnNoBottomAdListener{
		void onNoBottomAd();
	}
	
	private OnNoBottomAdListener listener;
	
	public void setOnNoBottomAdListener(OnNoBottomAdListener noAdListener){
		this.listener=noAdListener;
	}
	
	class OnCustomTouchListener implements View.OnTouchListener{

		private Content content = null;
		@Override
		public boolean onTouch(View view, MotionEvent event) {
		    // Only the press-down event is handled. Returning false leaves the event unconsumed,
		    // so the layout still receives the rest of the gesture.
		    if (event.getAction() == MotionEvent.ACTION_DOWN)  {
		    	int i = layout.getCurrentIndex();
		    	if(contents != null){
		    		// The current screen index is checked against the list before use; touches
		    		// before the load finishes are ignored because contents is still null.
		    		if(i >= 0 && i <= contents.size() - 1){
		    			content = contents.get(i);
		    			// Items without a web URL do nothing when tapped.
		    			if(content != null && !TextUtils.isEmpty(content.getWebURL())){
							Intent intent = new Intent(Intent.ACTION_VIEW);   
							intent.setData(Uri.parse(content.getWebURL()));   
							startActivity(intent);
		    			}
		    		}
		    	}
		    } 
	    	return false;
		}
	}
}
