/*
 * Hosts the app's main screen: a top bar, a sliding left menu, a content area filled through
 * setMainFragment, and a bottom advert strip. onCreate sets the layout, starts the update check,
 * wires the bar buttons, asks MainMenuHandler to show the home page, and reads the stored push
 * preference to decide whether to start the push service. It then starts and binds
 * DownloadService. The bound service instance and the sliding menu are kept in public static
 * fields that other classes can read. Back is handled as a two-press exit unless a sliding menu is
 * open.
 */
package com.torvevo.hainan.view.main;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.torvevo.hainan.R;
import com.torvevo.hainan.bean.SharedUser;
import com.torvevo.hainan.bean.User;
import com.torvevo.hainan.database.downnewsvoid.DownloadService;
import com.torvevo.hainan.handler.DetailHandler;
import com.torvevo.hainan.handler.MainMenuHandler;
import com.torvevo.hainan.view.business.BusinessMapActivity;
import com.torvevo.hainan.view.business.BusinessSearchActivity;
import com.torvevo.hainan.view.home.AdvertFragment;
import com.torvevo.hainan.view.search.SearchActivity;
import com.torvevo.hainan.view.user.InfoPwsActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

public class MainActivity extends SlidingFragmentActivity 
{
    private ImageView logo ;
    private TextView titleView;
    private RelativeLayout reLayoutTop;
    
    private ImageButton menuBtn;
    private ImageButton searchBtn;
    private ImageButton userBtn;
    private ImageButton businessSearchBtn;
    private ImageButton businessLocationBtn;
    
    /**
     * Set when the bind in startDownloadService connects and cleared on disconnect; it is null
     * until then, so readers must check it.
     */
    public static DownloadService mDownloadService;
    
    /**
     * Assigned in init from getSlidingMenu; onKeyDown tests it for null because init may fail
     * before reaching that assignment.
     */
    public static SlidingMenu sm;
    
    private SharedUser sharedUser ;
    private User user;
    /**
     * Decides in onCreate whether the push service is started.
     */
    private boolean pushEnabled;
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	 try 
    	 {
    		 // The superclass call and setContentView come first because findView needs the
    		 // inflated layout.
    		 super.onCreate(savedInstanceState);
    		 this.setContentView(R.layout.activity_main);
    		 //自动检测更新
    		 UmengUpdateAgent.update(this);
    		 // Allows the update check on any network type, not only Wi-Fi.
    		 UmengUpdateAgent.setUpdateOnlyWifi(false);
    		 findView();
    		 init();
    		 
    		 sharedUser = new SharedUser(this);
    		 user = User.getInstance();
   		     user = sharedUser.readUserInfoPush();
    		 // A null result means no push preference was saved, so push defaults to on.
    		 if(user!=null){
    			 pushEnabled = user.isPushflag();
    		 }else{
    			 pushEnabled = true;
    		 }
    		 System.out.println("======MainActivity======isOpen======="+pushEnabled);
   		     if(pushEnabled){
   		    	 PushManager.startWork(this, 0, "YOUR_BAIDU_PUSH_API_KEY");
   		     }
   		     // 开启下载服务
   		     startDownloadService();
		} 
    	 catch (Exception e) 
		 {
			// Any failure in the steps above is only printed, and the steps after it, including
			// starting the download service, are skipped.
			e.printStackTrace();
		 }
    }
    /**
     * Must run after setContentView; every button found here is dereferenced in init, so a missing
     * id fails there.
     */
    private void findView()
    {
    	logo = (ImageView) this.findViewById(R.id.main_logo_view);
    	titleView  = (TextView) this.findViewById(R.id.main_title_view);
    	menuBtn  = (ImageButton) this.findViewById(R.id.main_menu_view);
    	searchBtn  = (ImageButton) this.findViewById(R.id.main_search_button);
    	userBtn = (ImageButton) this.findViewById(R.id.main_user_button);
    	businessSearchBtn = (ImageButton) this.findViewById(R.id.main_business_search_button);
    	businessLocationBtn = (ImageButton) this.findViewById(R.id.main_business_location_button);
    	reLayoutTop=(RelativeLayout) this.findViewById(R.id.linnear_main_top);
    }

    private void init()
    {
    	try {
			// The handler is obtained as a shared instance and given this activity before any page
			// is shown.
			MainMenuHandler menuHandler = MainMenuHandler.getHandler();
			menuHandler.createdHandler(this);
			menuHandler.setOnBusinessFragmentShowListener(new MainMenuHandler.OnBusinessFragmentShow() {
				@Override
				public void onBusinessFragmentShow(boolean isBusinessFragment) 
				{
					// The business page swaps the normal search and user buttons for the business
					// search and location buttons; any other page restores the normal pair.
					searchBtn.setVisibility(isBusinessFragment ? View.GONE : View.VISIBLE);
					userBtn.setVisibility(isBusinessFragment ? View.GONE : View.VISIBLE);
					businessSearchBtn.setVisibility(isBusinessFragment ? View.VISIBLE : View.GONE);
					businessLocationBtn.setVisibility(isBusinessFragment ? View.VISIBLE : View.GONE);
				}
			});
			menuHandler.showHomeIndexPage("首页");
			// 底部广告条，没有广告时隐藏
			AdvertFragment advert = new AdvertFragment();
			advert.setOnNoBottomAdListener(new AdvertFragment.OnNoBottomAdListener() {
				@Override
				public void onNoBottomAd() {
					findViewById(R.id.main_advert_layout).setVisibility(View.GONE);
				}
			});
			// The advert strip uses the support fragment manager, while setMainFragment uses the
			// framework one; in this class each container is managed by only one of them.
			getSupportFragmentManager().beginTransaction().replace(R.id.main_advert_layout, advert).commit();
			sm = this.getSlidingMenu();
			menuBtn.setOnClickListener(new OnLeftMenuBtnClick());
			searchBtn.setOnClickListener(new OnSearchBtnClick());
			userBtn.setOnClickListener(new OnUserBtnClick());
			businessSearchBtn.setOnClickListener(new OnBusinessSearchBtnClick());
			businessLocationBtn.setOnClickListener(new OnBusinessLocationBtnClick());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
       
    }
    
    
    /**
     * Opens the left menu if it is closed; if it is already showing, toggle closes it.
     */
    class OnLeftMenuBtnClick implements View.OnClickListener
    {
		@Override
		public void onClick(View view) 
		{
			if(getSlidingMenu().isMenuShowing())
			{
				toggle();
			}else{
				showMenu();
			}
		}
   }
    
    class OnRightUserBtnClick implements View.OnClickListener
    {
		@Override
		public void onClick(View view) 
		{
			showSecondaryMenu();
		}
   }
    
    class OnSearchBtnClick implements View.OnClickListener
    {
	 @Override
	 public void onClick(View view) 
		{
			Intent intent = new Intent(MainActivity.this , SearchActivity.class);
			startActivity(intent);
		}
    }
    
    class OnUserBtnClick implements View.OnClickListener
    {
	 @Override
	 public void onClick(View view) {
	     User userlogin = User.getInstance();
		 // The login screen opens only when auto-login, the saved login flag and the in-memory
		 // User session all report not logged in; if any one of them is true, the account screen
		 // opens instead.
		 if((!DetailHandler.getAutoLogin(MainActivity.this)&&(!DetailHandler.getLogin(MainActivity.this))&&(!userlogin.isLogined()))){
			 DetailHandler.openLoginActivity(MainActivity.this);
		 }else{
		     Intent intent=new Intent();
		     intent.setClass(MainActivity.this,InfoPwsActivity.class);	 
		     MainActivity.this.startActivity(intent);
		 }		 
	   }
    }
    
    class OnBusinessSearchBtnClick implements View.OnClickListener
    {
		@Override
		public void onClick(View view) 
		{
			Intent intent = new Intent(MainActivity.this, BusinessSearchActivity.class);
			startActivity(intent);
		}
    }
    
    class OnBusinessLocationBtnClick implements View.OnClickListener
    {
		@Override
		public void onClick(View view) 
		{
			Intent intent = new Intent(MainActivity.this, BusinessMapActivity.class);
			// Tells the map screen to run its location task rather than another map task.
			intent.putExtra(BusinessMapActivity.MAP_TASK, BusinessMapActivity.LOCATION);
			startActivity(intent);
		}
    }
    
    /**
     * showLogo true shows the logo and hides the title, and false does the reverse. The text is set
     * either way.
     */
    public void setTitleBar(boolean showLogo , CharSequence title)
    {
    	logo.setVisibility(showLogo ? View.VISIBLE : View.GONE);
    	titleView.setVisibility(showLogo ? View.GONE : View.VISIBLE);
    	titleView.setText(title);
    }
    
    /**
     * Suppresses the lint API-level warning for the framework fragment transaction.
     */
    @SuppressLint("NewApi") 
    public void setMainFragment(Fragment fragment)
    {
    	// commit schedules the replace asynchronously, so the new fragment is not yet attached
    	// when this method returns.
    	getFragmentManager().beginTransaction().replace(R.id.main_framelayout, fragment).commit();
    }
    
    /**
     * Hides the whole top bar; nothing in this class shows it again.
     */
    public void setVisibilityTop(){
    		reLayoutTop.setVisibility(View.GONE);
    }
    
    /**
     * Hides only the search and user buttons; the business-page listener set in init can make them
     * visible again.
     */
    public void setGONETopSelect(){
    		searchBtn.setVisibility(View.GONE);
    		userBtn.setVisibility(View.GONE);
    }
    
    /**
     * Time of the last Back press that showed the exit hint; starting at 0 makes the first press
     * always show the hint.
     */
    private long exitTime = 0;
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean handled = false ;
    	// While either sliding menu is open, the key is not handled here and the method returns
    	// false without calling the superclass.
    	if((sm != null && sm.isMenuShowing()) || 
    			(sm != null && sm.isSecondaryMenuShowing())) {
    		
		} else {
    	if(keyCode == KeyEvent.KEYCODE_BACK){  
            // Example: a press at 10,000 ms shows the hint and stores 10,000. A second press at
            // 11,500 ms comes 1,500 ms later, within 2,000, so the activity finishes. A second
            // press at 12,500 ms would show the hint again instead.
            if((System.currentTimeMillis()-exitTime) > 2000){  
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();                                
                exitTime = System.currentTimeMillis();  
            } else {
                finish();
            }
            handled = true ;
        }
    	else 
    	{
    		handled = super.onKeyDown(keyCode, event);
    	}
		}
        return handled ;
    }
    
    private ServiceConnection mConnectionDownloadService = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			
			try {
				System.out.println("MainActivity mConnectionDownloadService onServiceConnected !!!!");
				// The cast relies on the binder being the service's local binder; a mismatch
				// throws, is caught and printed, and leaves the field unchanged.
				mDownloadService =((DownloadService.LocalBinder)service).getService();
			
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		@Override
		public void onServiceDisconnected(ComponentName name) 
		{
			try {
				System.out.println("MainActivity mConnectionDownloadService onServiceDisconnected !!!!");
				// Clears the static reference when the connection to the service is lost
				// unexpectedly.
				mDownloadService = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    };
    public void startDownloadService()
    {
    	try {
    		System.out.println("MainActivity startDownloadService !!!!");
			Intent intent = new Intent(this,DownloadService.class);
			// Starting as well as binding keeps the service running after this activity unbinds,
			// until stopDownloadService is called.
			startService(intent);
			bindService(intent, mConnectionDownloadService,Context.BIND_AUTO_CREATE);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    }
    public void stopDownloadService()
    {
    	try {
			Intent intent = new Intent(this,DownloadService.class);
			// A stop request takes effect only once no clients remain bound, so while this
			// activity is still bound the service keeps running.
			stopService(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	try {
        	if(mConnectionDownloadService != null)
        	{
        		// Unbinds in onDestroy to match the bind in startDownloadService; if that bind
        		// never happened, the unbind throws and the exception is only printed.
        		unbindService(mConnectionDownloadService);
        	}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    @Override
	protected void onResume() {
		super.onResume();
		// Paired with the call in onPause; the analytics agent expects each resume to be matched
		// by a pause.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
        MobclickAgent.onPause(this);
	}
}
