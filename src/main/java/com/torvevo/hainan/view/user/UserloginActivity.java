/*
 * Logs a user in through the remote "login" operation and keeps remembered credentials. onCreate
 * binds the views, and initUserData prefills the name and password from SharedUser when the stored
 * user asked to be remembered. A login click starts LoginTask, which builds the request XML from
 * username and password, calls the service in the background and parses the reply into the static
 * user field. onPostExecute branches on the response code. On success it stores the user with its
 * remember and auto-login flags and finishes with RESULT_OK. The register button opens
 * UserRegisterActivity for a result that prefills the name.
 */
package com.torvevo.hainan.view.user;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torvevo.hainan.R;
import com.torvevo.hainan.bean.ResponseResult;
import com.torvevo.hainan.bean.SharedUser;
import com.torvevo.hainan.bean.User;
import com.torvevo.hainan.utils.Base64Coder;
import com.torvevo.hainan.utils.MyAsyncTask;
import com.torvevo.hainan.utils.SAXParserUtils;
import com.torvevo.hainan.utils.WebServiceUtils;
import com.torvevo.hainan.view.base.BaseActivity;
import com.torvevo.hainan.xml.LoginResultXmlHandler;
import com.umeng.analytics.MobclickAgent;

/**
 * 登录界面
 * 
 */
public class UserloginActivity extends BaseActivity implements View.OnClickListener , CompoundButton.OnCheckedChangeListener{
	private EditText etUserName;
	private EditText etPws;
	private Button btnLogin;
	private Button btnRegister;
	private CheckBox rememberPassword;
	private Intent intent;
	private CheckBox cbAutoLogin;
	private Context mContext;
	/**
	 * Static, so the last parsed login reply can be reached outside this activity; every LoginTask
	 * overwrites it.
	 */
	public static User user;
	/**
	 * Created in findview, before initUserData reads it and before a successful login writes to
	 * it.
	 */
	public SharedUser sharedUser;// 记住密码保存的数据类
	/**
	 * Trimmed inputs captured on the click. The task reads them to build the request, and after a
	 * successful login it saves the password into the user.
	 */
	private String username = "";
	private String password = "";
	/**
	 * Request code for the register screen; onActivityResult only reacts to this code together
	 * with RESULT_OK.
	 */
	public static final int REGISTER_CODE = 1;
	private TextView tvTitle;
	// 忘记密码
	private TextView tvEditePws;
	private ImageButton ivback;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userload);
		findview();
		initonclick();
		initUserData();
		
		
	}

	/**
	 * 加载xml控件
	 */
	private void findview() {
		mContext = this;
		sharedUser = new SharedUser(mContext);
		intent = getIntent();
		etUserName = (EditText) findViewById(R.id.et_username);
		etPws = (EditText) findViewById(R.id.et_userpassword);
		btnLogin = (Button) findViewById(R.id.btn_login);
		btnRegister = (Button) findViewById(R.id.btn_register);
		tvEditePws = (TextView) findViewById(R.id.tv_edit_password);
		rememberPassword =(CheckBox) findViewById(R.id.cb_userpws);
		cbAutoLogin =(CheckBox) findViewById(R.id.cb_auto);
		ivback = (ImageButton) findViewById(R.id.activity_back_button);
		tvTitle = (TextView)findViewById(R.id.activity_title_text_view);
		tvTitle.setText("用户登录");
	}

	/**
	 * 初始化点击事件
	 */
	private void initonclick() {
		btnLogin.setOnClickListener(this);
		btnRegister.setOnClickListener(this);
		tvEditePws.setOnClickListener(this);
		ivback.setOnClickListener(this);
		cbAutoLogin.setOnCheckedChangeListener(this);
		rememberPassword.setOnCheckedChangeListener(this);
	}

	/**
	 * 加载之前的登录信息
	 */
	private void initUserData() {
		 User user = sharedUser.readUserInfo();
		 // Only a remembered user fills the fields; the auto-login box is not restored here.
		 if(user!=null&&user.isRememberPassword()==true){
			 etUserName.setText(user.getUsername());
			 etPws.setText(user.getPassword());
			 rememberPassword.setChecked(true);
		 }
	}

	@Override
	public void onClick(View v) {
		if (v == btnLogin) {
			username = etUserName.getText().toString().trim();
			password = etPws.getText().toString().trim();
			// Both fields must be non-empty after trimming; one toast covers either missing field.
			if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
				LoginTask task = new LoginTask();
				task.execute();
			} else {
				showToast("请填写用户名或密码");
			}
		} else if (v == btnRegister) {// 点击注册按钮跳转的注册界面
			// Reuses the intent this activity was started with, retargeted to the register screen.
			intent.setClass(mContext, UserRegisterActivity.class);
			startActivityForResult(intent, REGISTER_CODE);
		} else if (v == tvEditePws) {// 点击忘记密码

		}else if(v==ivback){
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REGISTER_CODE && resultCode == RESULT_OK) {
			// The register screen puts the entered name under "username"; an empty or missing
			// extra leaves the field unchanged.
			String usernameRigister = data.getStringExtra("username");
			if (!TextUtils.isEmpty(usernameRigister)) {
				etUserName.setText(usernameRigister);
			}
		}

	}

	class LoginTask extends MyAsyncTask {
		private ProgressDialog dialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Kept in the task so that onPostExecute can close it.
			dialog = ProgressDialog.show(mContext, "请稍候", "正在登录...");
		}

		@Override
		protected Object doInBackground() {
			String loginXmlContent = getLoginXmlContent();
			String loginResultXml = WebServiceUtils.invoke("login", loginXmlContent);
			Log.i("wh", "loginResultXml==" + loginResultXml);
			LoginResultXmlHandler handlerXml = new LoginResultXmlHandler();
			try {
				// A parse error is only printed; whatever the handler holds is still read below,
				// and a null user is reported as a failed login.
				SAXParserUtils.parsers(handlerXml, loginResultXml);
			} catch (Exception e) {
				e.printStackTrace();
			}
			user = handlerXml.getUser();
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Guarded so that a dialog which is missing or already closed is not dismissed again.
			if(null!=dialog&&dialog.isShowing()){
				dialog.dismiss();
			}
			if (user != null) {
				ResponseResult responseResult = user.getResponseResult();
				String code = responseResult.getCode();
				// Only "000" counts as success; "107" and "001" get their own toasts, and any
				// other code shows nothing.
				if ("000".equals(code)) {
					showToast("登录成功");
					// The typed password is set on the user before it is saved, so initUserData
					// can prefill it next time.
					user.setPassword(password);
					user.setCurrentState(1);
					// Auto-login is only recorded when remember is checked; without remember, the
					// auto-login flag is left as parsed.
					if(rememberPassword.isChecked()){
						user.setRememberPassword(true);
						if(cbAutoLogin.isChecked()){
							user.setAutoLogin(true);
						}else{
							user.setAutoLogin(false);
						}
					}else{
						user.setRememberPassword(false);
					}
					// Written whether or not remember is checked, so a later readUserInfo sees the
					// flags chosen here.
					sharedUser.writeUserInfo(user);
					try {
						// Hands the original intent back to the caller.
						setResult(RESULT_OK, intent);
						finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if ("107".equals(code)) {
					showToast("用户名或密码错误");
				} else if ("001".equals(code)) {
					showToast("登录失败");
				}
			} else {
				showToast("登录失败");
			}

		}
	}

	/**
	 * 拼接登录请求的xml，用户名经过Base64编码
	 * @return
	 */
	private String getLoginXmlContent() {
		String uname = Base64Coder.encodeString(username);
		// 转义密码中的xml特殊字符
		String safePassword = password.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		// The password is escaped before it goes into element text. & is replaced first, because
		// replacing it later would turn the &lt; and &gt; just produced into &amp;lt; and
		// &amp;gt;. For example, a<b&c becomes a&lt;b&amp;c.
		String xml = "<SHINYV><USERNAME>" + uname + "</USERNAME><PASSWORD>" + safePassword
				+ "</PASSWORD><MOBILETYPE>android</MOBILETYPE></SHINYV>";
		return xml;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Keeps the two boxes consistent: checking auto-login also checks remember, and unchecking
		// remember also unchecks auto-login. The nested setChecked call fires this method again,
		// but there it meets a condition that changes nothing, so the chain stops after one round.
		if(buttonView.getId()==cbAutoLogin.getId()){
			if(cbAutoLogin.isChecked()){
				rememberPassword.setChecked(true);
			}
		}else if(buttonView.getId()==rememberPassword.getId()){
			if(!rememberPassword.isChecked()){
				cbAutoLogin.setChecked(false);
			}
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng analytics session tracking, paired with the onPause call below.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		 MobclickAgent.onPause(this);
	}
}
