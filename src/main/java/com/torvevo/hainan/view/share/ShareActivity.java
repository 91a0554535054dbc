/*
 * Shows a share screen for one Content item and sends its editable text, plus its image once
 * loaded, to Sina Weibo, Tencent Weibo, a WeChat chat or the WeChat timeline. A click on either
 * Weibo button first looks for a stored token. With no token, it runs an authorization flow that
 * saves the credentials and asks the user to click again; with a token, it posts. Sina credentials
 * are kept through SinaShareKeeper and mirrored in the SinaWeiBo singleton, while Tencent ones are
 * kept in the SDK's Util shared persistence. onResume reads both stores to label the buttons with
 * any bound nickname.
 */
package com.torvevo.hainan.view.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.torvevo.hainan.R;
import com.torvevo.hainan.bean.Content;
import com.torvevo.hainan.bean.SinaWeiBo;
import com.torvevo.hainan.utils.ImageLoaderInterface;
import com.torvevo.hainan.utils.WeChatUtil;
import com.torvevo.hainan.view.base.BaseActivity;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.weibo.sdk.android.api.WeiboAPI;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.Authorize;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.tencent.weibo.sdk.android.component.sso.OnAuthListener;
import com.tencent.weibo.sdk.android.component.sso.WeiboToken;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

import java.net.URLEncoder;

public class ShareActivity extends BaseActivity implements View.OnClickListener ,ImageLoaderInterface{
	
	 private EditText shareText;
	    private ImageView image;
	    private ImageButton back;
	    private TextView title;
	    private TextView sinaWeibo;
	    private TextView tencentWeibo;
	    private TextView weixinPengYou;
	    private TextView weixinPengYouQuan;

	    /**
	     * Holds this activity so that the anonymous listeners below can pass it where an Activity
	     * or Context is needed.
	     */
	    private Activity activity;
	    private SinaWeiBo sinaW;
	    /**
	     * Shown only while a Sina post is in flight; both callbacks of mSinaWeiboListener dismiss
	     * it, and Tencent posts never show it.
	     */
	    private ProgressDialog dialog;
	    /**
	     * Request code for the Tencent web Authorize screen, matched again in onActivityResult.
	     */
	    private static final int TYPE_TENCENT_WEIBO = 1;
	    private Content mcontent;
	    /** The content's image for the shares, loaded off the main thread; null until it has loaded. */
	    private Bitmap shareImage;

	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_sharenew);
	        activity=this;
	        sinaW = SinaWeiBo.getInstance();
	        image = (ImageView) findViewById(R.id.image);
	        shareText = (EditText) findViewById(R.id.content);
	        
	        back = (ImageButton) findViewById(R.id.activity_back_button);
	        back.setOnClickListener(this);
	        
	        title = (TextView) findViewById(R.id.activity_title_text_view);
	        title.setText("分享");
	        
	        sinaWeibo = (TextView) findViewById(R.id.share_to_sina_weibo);
	        sinaWeibo.setOnClickListener(this);
	        tencentWeibo = (TextView) findViewById(R.id.share_to_tencent_weibo);
	        tencentWeibo.setOnClickListener(this);
	        weixinPengYou = (TextView) findViewById(R.id.share_to_weixin_pengyou);
	        weixinPengYou.setOnClickListener(this);
	        weixinPengYouQuan = (TextView) findViewById(R.id.share_to_weixin_pengyouquan);
	        weixinPengYouQuan.setOnClickListener(this);

	        // The launching intent must carry a Content under "content"; if it does not, mcontent
	        // is null and the next line throws.
	        mcontent = (Content) getIntent().getSerializableExtra("content");
	        
	        // Two independent requests: displayImage fills the preview, while loadImage delivers
	        // the bitmap that the share paths read from shareImage.
	        imageLoader.displayImage(mcontent.getImageURL(), image, options);
	        imageLoader.loadImage(mcontent.getImageURL(), options, new SimpleImageLoadingListener() {
	            @Override
	            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	                shareImage = loadedImage;
	            }
	        });
	        // For example, the title 新闻 with an empty refUrl gives "《新闻》 @视听海南"; a non-empty
	        // refUrl is appended after another space.
	        if (!TextUtils.isEmpty(mcontent.getRefUrl())){
		        shareText.setText("《" + mcontent.getTitle() + "》 @视听海南 " + mcontent.getRefUrl());
	        }else {
		        shareText.setText("《" + mcontent.getTitle() + "》 @视听海南");
			}

	    }
	    @Override
		public void onPause() {
	    	super.onPause();
		}
	    @Override
	    protected void onResume() {
	        // Both labels are refreshed on every resume, so a binding finished while the activity
	        // was paused, for example in the Authorize screen, shows up at once.
	        setSinaWeiboBindState();
	        setTencentWeiboBindState();
	        super.onResume();
	    }
	    
	    private void setSinaWeiboBindState()
	    {
	    	// readSina overwrites all four fields of the shared SinaWeiBo; if nothing has been
	    	// saved, it sets the id and token to null and the nickname to "".
	    	SinaShareKeeper weiboAccessTokenKeeper=new SinaShareKeeper(activity);
	    	weiboAccessTokenKeeper.readSina(sinaW);
	    	String name = sinaW.getWeiboNickname();
	        if (!TextUtils.isEmpty(name)) {
	            sinaWeibo.setText("分享到新浪微博\n@" + name);
	        } else {
	        	sinaWeibo.setText("分享到新浪微博");
	        }
	    }
	    
	    private void setTencentWeiboBindState()
	    {
	    	// "NAME" is written by onAuthPassed in tencentWeiboAuth; it is absent until a Tencent
	    	// authorization has succeeded.
	    	String name = Util.getSharePersistent(activity, "NAME");
	        if (!TextUtils.isEmpty(name)) {
	            tencentWeibo.setText("分享到腾讯微博\n@" + name);
	        } else {
	        	tencentWeibo.setText("分享到腾讯微博");
	        }
	    }

	    @Override
	    public void onClick(View v) {
	    	// Any exception from a share path is only printed here, so the user sees no message
	    	// for it.
	    	try {
	    		if (v==back) {
	    			finish();
				}else if (v == sinaWeibo) {
	        		onShareToSinaWeibo();
				}else if (v == tencentWeibo) {
					onShareToTencentWeibo();
				}else if (v == weixinPengYou) {
					onShareToWeiXin();
				}else if (v == weixinPengYouQuan) {
					onShareToPengyouquan();
				}
	    		
			} catch (Exception e) {
				e.printStackTrace();
			}
	       
	    }

	    private void onShareToSinaWeibo() {
	       
	        SinaShareKeeper weiboAccessTokenKeeper=new SinaShareKeeper(activity);
	        // The result is null only when the stored uid or token is missing. An expired token
	        // asks for a new authorization as a missing one does.
	        sinaWeiboToken = weiboAccessTokenKeeper.readAccessToken(sinaW);
	        if(sinaWeiboToken==null||!sinaWeiboToken.isSessionValid())
	        {
	        	openWeiboAuthLogin();
	        }else
	        {
	        	shareSinaWeibo();
	        }
	    }

	    /**
	     * One listener is shared by the upload and update calls in shareSinaWeibo. An empty
	     * response only dismisses the dialog, with no toast.
	     */
	    private RequestListener mSinaWeiboListener = new RequestListener() {
	        @Override
	        public void onComplete(String response) {
	        	if (dialog != null && dialog.isShowing()) {
	        		dialog.dismiss();
	        	}
	            if (!TextUtils.isEmpty(response)) {
	                showToast("新浪微博分享成功");
	            }
	        }

	        @Override
	        public void onWeiboException(WeiboException e) {
	        	if (dialog != null && dialog.isShowing()) {
	        		dialog.dismiss();
	        	}
	            showToast("新浪微博分享失败:" + e.getMessage());
	        }
	    };

	    private void shareSinaWeibo() {
	    	dialog = ProgressDialog.show(this, "", "正在分享...");
	    	// Not cancelable, so the dialog stays until one of mSinaWeiboListener's callbacks
	    	// dismisses it.
	    	dialog.setCancelable(false);
	        Bitmap bitmap = shareImage;
	        String shareContent = shareText.getText().toString();
	        // Relies on sinaWeiboToken having just been set by onShareToSinaWeibo, so this method
	        // must only be called from there.
	        StatusesAPI statusesAPI = new StatusesAPI(sinaWeiboToken);
	        // While the image has not loaded, a text-only status is posted instead of an upload.
	        if (bitmap != null)
	        {
	        	statusesAPI.upload(shareContent, bitmap, "", "",mSinaWeiboListener);
	        } else {
	        	statusesAPI.update(shareContent, "", "",mSinaWeiboListener);
	        }
	    }

	    private void onShareToTencentWeibo() {
	        String accessToken = Util.getSharePersistent(activity, "ACCESS_TOKEN");
	        // Only the token's presence is checked here; an expired token is found out when the
	        // post returns, and mTencentWeiboHttpCallback then clears it.
	        if(TextUtils.isEmpty(accessToken))
	        {
	            // Long.valueOf throws if APP_KEY is missing or not numeric; onClick catches and
	            // prints the exception.
	            long appid = Long.valueOf(Util.getConfig().getProperty("APP_KEY"));
	            String appKeySec = Util.getConfig().getProperty("APP_KEY_SEC");
	            tencentWeiboAuth(appid, appKeySec);
	        }else
	        {
	    	    String name = Util.getSharePersistent(activity, "NAME");
	            // Refreshes the label from the stored nickname before posting; a missing name
	            // would show as "@null".
	            tencentWeibo.setText("分享到腾讯微博\n@"+name);
	            shareTencentWeibo();
	        }

	    }

	    private void shareTencentWeibo() {
	        Bitmap bitmap = shareImage;
	        String shareContent = shareText.getText().toString();
	        try {
	            String accessToken = Util.getSharePersistent(activity, "ACCESS_TOKEN");
	            AccountModel account = new AccountModel(accessToken);
	            WeiboAPI weiboAPI = new WeiboAPI(account);
	        	// The text is URL-encoded as UTF-8 before it reaches WeiboAPI.
	        	String content = URLEncoder.encode(shareContent, "UTF-8");
	            // The choice between an image post and a text-only post follows the same rule as
	            // the Sina path.
	            if (bitmap != null) {
	                weiboAPI.addPic(activity,content, "json", 0, 0, bitmap, 0, 0, mTencentWeiboHttpCallback, null,
	                        4);
	            } else {
	                weiboAPI.addWeibo(activity,content, "json", 0, 0, 0, 0, mTencentWeiboHttpCallback, null,
	                        4);
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }
	    
	    private void onShareToWeiXin() {
	    	// The toast appears before the handoff. bitmap is null until the image has loaded, and
	    	// it is passed on as it is.
	    	showToast("加载中...");
	    	Bitmap bitmap = shareImage;
	    	// The scene constant is the only difference from onShareToPengyouquan: a chat session
	    	// here, the timeline there.
	    	WeChatUtil weChatUtil=new WeChatUtil(activity,SendMessageToWX.Req.WXSceneSession);
	    	weChatUtil.shareToWXSceneSession(mcontent.getTitle(), mcontent.getIntro(), mcontent.getRefUrl(), bitmap);
	    }
	    
	    private void onShareToPengyouquan() {
	    	showToast("加载中...");
	    	Bitmap bitmap = shareImage;
	    	WeChatUtil weChatUtil=new WeChatUtil(activity,SendMessageToWX.Req.WXSceneTimeline);
	    	weChatUtil.shareToWXSceneTimeline(mcontent.getTitle(), mcontent.getIntro(), mcontent.getRefUrl(), bitmap);
	    }

	    private HttpCallback mTencentWeiboHttpCallback = new HttpCallback() {
	        @Override
	        public void onResult(Object object) {
	            // A null result gives no feedback. Expiry is checked before success, so an expired
	            // token shows the SDK's error message rather than the failure text, and is cleared
	            // so that the next click authorizes again.
	            if (object != null) {
	                ModelResult result = (ModelResult) object;
	                // 检测token是否已失效
	                if (result.isExpires()) {
	                	Util.saveSharePersistent(activity, "ACCESS_TOKEN", "");
	                	showToast(result.getError_message());
	                } else {
	                    if (result.isSuccess()) {
	                    	showToast("腾讯微博分享成功");
	                    } else {
	                    	showToast("腾讯微博分享失败:" + result.getError_message());
	                    }
	                }
	            }
	        }
	    };

	    private void tencentWeiboAuth(long appid,String appkey) {
	        // The listener must be registered before AuthHelper.auth starts single sign-on. When
	        // the Weibo app is missing or its version does not match, the flow falls back to the
	        // web Authorize screen.
	        AuthHelper.register(activity, appid,appkey, new OnAuthListener() {

	            @Override
	            public void onWeiBoNotInstalled() {
	                tencentWeiboWebAuth();
	            }

	            @Override
	            public void onWeiboVersionMisMatch() {
	                tencentWeiboWebAuth();
	            }

	            @Override
	            public void onAuthFail(int result, String err) {
	            	// Only the numeric result code is shown; err is not displayed.
	            	showToast("授权失败 : " + result);
	                AuthHelper.unregister(activity);
	            }

	            @Override
	            public void onAuthPassed(String name, WeiboToken token) {
	                // ACCESS_TOKEN is what onShareToTencentWeibo checks, and NAME is what
	                // setTencentWeiboBindState displays. Nothing is posted here, so the user must
	                // click again to share.
	                Util.saveSharePersistent(activity, "ACCESS_TOKEN", token.accessToken);
	                Util.saveSharePersistent(activity, "EXPIRES_IN", String.valueOf(token.expiresIn));
	                Util.saveSharePersistent(activity, "OPEN_ID", token.openID);
	                Util.saveSharePersistent(activity, "OPEN_KEY", token.omasKey);
	                Util.saveSharePersistent(activity, "REFRESH_TOKEN", "");
	                Util.saveSharePersistent(activity, "NAME", name);
	                Util.saveSharePersistent(activity, "NICK", name);
	                Util.saveSharePersistent(activity, "CLIENT_ID", Util.getConfig().getProperty("APP_KEY"));
	                Util.saveSharePersistent(activity, "AUTHORIZETIME",String.valueOf(System.currentTimeMillis() / 1000l));
	                // Unregisters on success, as onAuthFail does on failure, so each auth attempt
	                // registers a fresh listener.
	                AuthHelper.unregister(activity);
	                showToast("授权成功,再次点击分享");
	            }
	        });
	        AuthHelper.auth(activity, "");
	    }

	    private void tencentWeiboWebAuth() {
	        // Drops the single sign-on listener, then opens Authorize; the result comes back to
	        // onActivityResult under TYPE_TENCENT_WEIBO.
	        AuthHelper.unregister(activity);
	        Intent i = new Intent(activity, Authorize.class);
	        startActivityForResult(i, TYPE_TENCENT_WEIBO);
	    }

	    @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        if (requestCode == TYPE_TENCENT_WEIBO) {
	            if (TextUtils.isEmpty(Util.getSharePersistent(activity, "ACCESS_TOKEN"))) {
	            }
	        }
	    }
	    
	    private SsoHandler mSsoHandler;
	    /**
	     * Set from storage on each Sina click and read by shareSinaWeibo.
	     */
	    Oauth2AccessToken sinaWeiboToken;
	    /**
	     * These four fields are filled in the authorization callback and then copied into sinaW
	     * before it is saved.
	     */
	    private String weiboId;
		private String weiboToken;
		private String weiboNickname;
		private long weiboExpiresIn;
	    private void openWeiboAuthLogin()
	    {
	        try {
				// ----新浪微博授权登陆
			final WeiboAuth weiboAuth = new WeiboAuth(this,
					 "YOUR_SINA_WEIBO_APP_KEY","https://api.weibo.com/oauth2/default.html",
					"email,direct_messages_read,direct_messages_write,"
							+ "friendships_groups_read,friendships_groups_write,"
							+ "statuses_to_me_read,follow_app_official_microblog,"
							+ "invitation_write");
					// The authorization below is started through weiboAuth.anthorize.
					mSsoHandler = new SsoHandler(this, weiboAuth);
			weiboAuth.anthorize(new WeiboAuthListener() {
				@Override
				public void onComplete(Bundle values) {
					// The token, uid and expiry are parsed from the Bundle that the authorization
					// returns.
					Oauth2AccessToken mAccessToken =Oauth2AccessToken.parseAccessToken(values);
					
					if (mAccessToken.isSessionValid()) {
						// 获取用户信息
						weiboId = mAccessToken.getUid();
						weiboToken = mAccessToken.getToken();
						// "userName" may be missing from the Bundle, which is why the nickname is
						// tested for emptiness below.
						weiboNickname = values.getString("userName");
						weiboExpiresIn = mAccessToken.getExpiresTime();
						
						sinaW.setWeiboId(weiboId);
						sinaW.setWeiboToken(weiboToken);
						sinaW.setWeiboNickname(weiboNickname);
						sinaW.setWeiboExpiresIn(weiboExpiresIn);

						SinaShareKeeper weiboAccessTokenKeeper=new SinaShareKeeper(ShareActivity.this);
						// writeUser skips empty fields, so a missing nickname leaves any nickname
						// stored earlier in place.
						weiboAccessTokenKeeper.writeUser(sinaW);
						
						showToast("授权成功,再次点击分享");
						
						// Looks the user up by numeric uid when no nickname came back, otherwise
						// by name; with a null listener, no response is handled here.
						if(TextUtils.isEmpty(weiboNickname))
                        {
                            UsersAPI usersAPI = new UsersAPI(mAccessToken);
                            usersAPI.show(Long.parseLong(weiboId), null);
                        }else
                        {
                            UsersAPI usersAPI = new UsersAPI(mAccessToken);
                            usersAPI.show(weiboNickname, null);
                        }
						
					} else {
						// Shown when the parsed token is not valid; nothing is stored in that
						// case.
						Toast.makeText(ShareActivity.this, "fail", Toast.LENGTH_LONG).show();
					}
				}

				@Override
				public void onCancel() {
					showToast("取消微博授权");
					
				}

				@Override
				public void onWeiboException(WeiboException e) {
					showToast("微博授权异常："+ e.getMessage());
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	    }
}
