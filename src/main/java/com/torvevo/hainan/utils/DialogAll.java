/*
 * Static helpers for a network-settings prompt, a network check, a full-size loading overlay
 * placed in a RelativeLayout, toasts and logging. The caller owns the overlay view:
 * showLoadingDialog returns the new view, and the caller keeps it and later passes it to
 * removeLoadDialog or showFailMessage. No helper keeps state between calls.
 */
package com.torvevo.hainan.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.torvevo.hainan.R;

//项目中所有Dialog的统一管理
public class DialogAll {

	/**
	 * 当网络不可用时 ，引导用户设置网络 的dialog
	 * */
	public static Dialog connectNetDialog(final Context context){  

	    // The dialog is only built here; the caller must call show(). "OK" opens the system
	    // wireless settings, and "Cancel" just closes it.
	    AlertDialog.Builder builder = new AlertDialog.Builder(context);  
	    builder.setTitle("网络连接异常");  
	    builder.setMessage("此应用程序需要网络接入，请启动移动网络或无线网络");  
	    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {  
	        @Override  
	        public void onClick(DialogInterface dialog, int which) {  
	            Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
	            context.startActivity(intent);
	        }  
	    });  
	    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {  
	        @Override  
	        public void onClick(DialogInterface dialog, int which) {  
	        	dialog.dismiss();  
	        }  
	    });  

	    return builder.create();  

	}
	
	/**
	 * 网络状态检测
	 * */
	public static boolean checkNet(Context mContext){
	    // Returns true only when an active network exists, reports itself connected and is in the
	    // CONNECTED state. Any exception while querying, such as a SecurityException when the
	    // network-state permission is missing, is swallowed and gives false.
	    ConnectivityManager manager = null;
	    try{
	        manager = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
	        if(manager != null){
	            NetworkInfo info = manager.getActiveNetworkInfo();
	            if(info != null){
	                if( info.isConnected() ){
	                    return info.getState() == NetworkInfo.State.CONNECTED;
	                }
	            }
	        }
	    }
	    catch(Exception e){

	    }

	    return false;
	}
	
	/**
	 * 显示 loadingDialog 2
	 * @param mLoadingDialogView
	 * @param relRoot
	 * @param mActivity
	 * */
	public static View showLoadingDialog(View mLoadingDialogView,RelativeLayout relRoot,Activity mActivity){
		// Removing the previous overlay first keeps at most one in relRoot. The parameter is
		// reassigned only locally, so the caller must store the returned view.
		if ( null != mLoadingDialogView ){
			relRoot.removeView(mLoadingDialogView);
		}
		// Inflated with no parent, so the layout's own root parameters are dropped; the
		// MATCH_PARENT parameters below make it cover the whole RelativeLayout.
		mLoadingDialogView = mActivity.getLayoutInflater().inflate(R.layout.include_loading, null);
		final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		relRoot.addView(mLoadingDialogView, params);
		mLoadingDialogView.requestFocus();
		return mLoadingDialogView;
	}
	
	/**
	 * 显示 MySelf Toast 3
	 * @param mContext
	 * @param text
	 * */
	public static void showMySelfToast(Context mContext,String text){
		Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 移除 loadingDialog 4
	 * @param mLoadingDialogView
	 * @param relRoot
	 * */
	public static void removeLoadDialog(View mLoadingDialogView,RelativeLayout relRoot ){
		// A null view means no overlay was shown, so nothing is removed.
		if (null != mLoadingDialogView){
			relRoot.removeView(mLoadingDialogView);
		}
	}
	
	/**
	 * 显示失败信息 5
	 * @param mContext
	 * @param mLoadingDialogView
	 * @param relRoot
	 * @param msg
	 * */
	public static void showFailMessage(Context mContext,View mLoadingDialogView,RelativeLayout relRoot,String msg){
		if (mLoadingDialogView!=null){
			removeLoadDialog(mLoadingDialogView, relRoot);
		}
		// The toast shows whether or not an overlay was removed.
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 显示后台信息 6
	 * */
	public static void outLogInfo(String msg){
		// Every message goes out at info level under the tag "SHISHI", so filtering the log by
		// that tag shows them all.
		Log.i("SHISHI",msg);
	}
	
}
