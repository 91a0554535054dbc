/*
 * Shows an image screen, then moves on to MainActivity. With no network a dialog appears:
 * confirming opens MainActivity after a delay, and cancelling closes this screen. With network,
 * PictureTask fetches a list of images in the background. If it gets any, AutoSwitchImages shows
 * them one every timeout milliseconds and opens MainActivity right after the last; otherwise the
 * delayed open is used. mHandler carries all the delayed steps, which is why Back clears it.
 */
package com.torvevo.hainan.view.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ViewSwitcher;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.torvevo.hainan.R;
import com.torvevo.hainan.api.CisApi;
import com.torvevo.hainan.api.JsonParser;
import com.torvevo.hainan.bean.Content;
import com.torvevo.hainan.utils.HttpUtils;
import com.torvevo.hainan.utils.ImageLoaderInterface;
import com.torvevo.hainan.utils.MyAsyncTask;
import com.torvevo.hainan.utils.TaskResult;
import com.torvevo.hainan.view.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class WelcomeActivity extends BaseActivity implements ImageLoaderInterface
{
	private ImageSwitcher switcher;
	/**
	 * Written by PictureTask on its background thread and read in onPostExecute; it stays null if
	 * fetching or parsing fails.
	 */
	private List<Content> imgList ;
	private ProgressBar progressBar ;
	
	private PictureTask pictureTask ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		
		progressBar = (ProgressBar) this.findViewById(R.id.progress_bar);
		progressBar.setVisibility(View.GONE);
		
		switcher = (ImageSwitcher) this.findViewById(R.id.image_switcher);
		switcher.setInAnimation(this, R.anim.fade_in);//设置淡入淡出动画
		switcher.setOutAnimation(this, R.anim.fade_out);
		switcher.setFactory(new ViewSwitcher.ViewFactory() {//设置建设者
			
			@Override
			public View makeView() {
				ImageView imageView = new ImageView(WelcomeActivity.this);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
				return imageView;
			}
		});
		
		this.checkNetwork();
	}
	
	private void intoMainActivity()
	{
		// Waits timeout + 500 ms, which is 2,500 ms with the default, before running runnable.
		mHandler.postDelayed(runnable, timeout + 500);
	}
	
	private Handler mHandler = new Handler();
	/**
	 * Used both for the delayed open and as the interval between slides.
	 */
	private int timeout = 2000 ;
	private Runnable runnable = new Runnable() {
		@Override
		public void run() 
		{
			Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
		}
	};
	
    public boolean onKeyDown(int keyCode, KeyEvent event){
    	if(keyCode==KeyEvent.KEYCODE_BACK){
    		// Removes the pending delayed open and slideshow steps and cancels the image fetch, so
    		// MainActivity does not start after Back has left this screen.
    		mHandler.removeCallbacksAndMessages(null);
    		cancelTask(pictureTask);
    	}
    	return super.onKeyDown(keyCode, event);
    }
	
    private void loadPictureTask()
	{
		// An earlier fetch is cancelled before a new one is started.
		cancelTask(pictureTask);
		pictureTask = new PictureTask();
		pictureTask.execute();
	}
    
    public boolean checkNetwork()
    {
    	boolean result =  true ;
    	boolean isNetworkConnected = HttpUtils.isNetworkConnected(this);
    	if(!isNetworkConnected)
    	{
    		result =  false ;
    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    	builder.setMessage("当前网络不可用，请检查网络环境");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					intoMainActivity();
				}
			});
			
			
			// Cancelling the dialog, e.g. with Back, finishes this screen without opening
			// MainActivity.
			builder.setOnCancelListener(new DialogInterface.OnCancelListener(){
				@Override
				public void onCancel(DialogInterface dialog) {
					finish();
				}
			});
			builder.create();
			builder.show();
    	}
    	else
    	{
    		loadPictureTask();
    	}
		return result ;
    }
    
    class PictureTask extends MyAsyncTask
	{
		@Override
		protected void onPreExecute() 
		{
			progressBar.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}
    	@Override
    	protected Object doInBackground() 
    	{
			try 
			{
				// Checked before the network call, so a task cancelled before it runs skips
				// fetching.
				if (isCancelled())
					return TaskResult.CANCEL;
					
				String json = CisApi.get_MobileHomePage(rein);
				imgList = JsonParser.get_MobileHomePage(json);
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
 			// The result is null on both success and failure; onPostExecute decides from imgList
 			// instead.
 			return null ;
		}
    	@Override
    	protected void onPostExecute(Object result) 
    	{
    		super.onPostExecute(result);
    		progressBar.setVisibility(View.GONE);
    		if (imgList != null && imgList.size() > 0) 
			{
    			// Removes any pending delayed open, so only the end of the slideshow opens
    			// MainActivity.
    			mHandler.removeCallbacks(runnable);
				// run is called directly for the first slide, so it shows at once; later slides
				// are posted with a delay.
				new AutoSwitchImages(imgList, switcher, 0).run();   
			}
			else 
			{
				intoMainActivity();
			}
		}
	}
    
    /**
	 * 自动轮播图片的方法
	 */
    class AutoSwitchImages implements Runnable
    {
    	private List<Content> images ;
    	private ImageSwitcher switcher ;
    	private int currentIndex ;
    	
    	public AutoSwitchImages(List<Content> images , ImageSwitcher switcher , int currentIndex)
    	{
    		this.images = images ;
    		this.switcher = switcher ;
    		this.currentIndex = currentIndex ;
    	}
		@Override
		public void run() 
		{
			// Example with three images: indexes 0, 1 and 2 start loading at 0, 2,000 and 4,000
			// ms. The run at 6,000 ms finds index 3 out of range and opens MainActivity.
			if(currentIndex < images.size())
			{
				Content imageModel = images.get(currentIndex);
				final String url = imageModel.getImageURL();
				// Loading is asynchronous and the next step is posted without waiting, so a slow
				// image may appear late or after the next one has been requested.
				imageLoader.loadImage(url, options, new SimpleImageLoadingListener()
				{
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) 
					{
						super.onLoadingComplete(imageUri, view, loadedImage);
						BitmapDrawable drawable = new BitmapDrawable(loadedImage);
						switcher.setImageDrawable(drawable);
					}
				});
				currentIndex ++ ;
				// A new instance carries the next index, so each step is its own posted callback,
				// and removeCallbacksAndMessages on Back drops whichever one is pending.
				mHandler.postDelayed(new AutoSwitchImages(images, switcher, currentIndex), timeout);
			}
			else
			{
				immediatelyOpenMainActivity();
			}
		}
    }
    /**
     * Opens MainActivity without the extra delay used by intoMainActivity.
     */
    private void immediatelyOpenMainActivity()
    {
    	startActivity(new Intent(WelcomeActivity.this,MainActivity.class));
		WelcomeActivity.this.finish();
    }
    
    @Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
        MobclickAgent.onPause(this);
	}
}
