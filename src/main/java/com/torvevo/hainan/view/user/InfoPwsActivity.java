/*
 * Lets the signed-in user change their password, and also offers cancel and logout. onCreate binds
 * the views and fills the name field from User.getInstance. Save runs checkUserPassword, then
 * UpdateUserInfoTask builds an XML request from the checked fields, sends it to the saveUserInfo
 * web service and parses the reply into user. On result code "000" the new password is stored on
 * user and written through SharedUser before the screen closes. checkUserPassword must run before
 * the task because it fills the string fields that the request is built from.
 */
package com.torvevo.hainan.view.user;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
import com.torvevo.hainan.xml.SaveUserInfoResultXmlhandler;

/**
 * 修改密码Activity.
 *
 */
public class InfoPwsActivity extends BaseActivity implements View.OnClickListener{
	
	//密码Activity
	
	// 初始界面显示
	private ImageButton ivback;
	private TextView tvTitle;
	private Button btnSave, btnCancle;
	private Button btnLogout;
	
	// 密码输入界面
	private EditText etName;
	private EditText etOldPws;
	private EditText etNewPws,etNewPwsReplay;

	/**
	 * Trimmed copies of the inputs taken by checkUserPassword; the request uses these, not the
	 * live EditTexts, so edits made after Save are not sent.
	 */
	private String strname = "";
	private String strOldPws = "";
	private String strNewPws = "";
	private String strPwsReplay = "";

	// 保存修改密码时的弹出框
	public static final int UPDATE_USERINFO_DIALOG = 2;

	//用户基本信息变量
	private User user;
	private Context mContext;
	 /** 用户信息存储服务*/
    public SharedUser sharedUser;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_pws);
		findview();
		initUserInfo();
	}

	private void findview() 
	{
		mContext = this;
		
		//初始化认证信息栏显示界面
		ivback = (ImageButton) findViewById(R.id.activity_back_button);
		// The back button is hidden, so the screen is left through cancel, logout or a successful
		// save.
		ivback.setVisibility(View.GONE);
		tvTitle = (TextView) findViewById(R.id.activity_title_text_view);
		tvTitle.setText("密码");
		
		etName = (EditText) findViewById(R.id.et_name);
		etOldPws = (EditText) findViewById(R.id.et_orderpws);
		etNewPws = (EditText) findViewById(R.id.et_newpws);
		etNewPwsReplay = (EditText) findViewById(R.id.et_newpws_repaly);
		
	    sharedUser = new SharedUser(this);

		//初始化保存和退出登录按钮和事件监听
		btnSave = (Button) findViewById(R.id.btn_useredit_save);
		btnCancle = (Button) findViewById(R.id.btn_useredit_cancle);
		btnLogout = (Button) findViewById(R.id.logout_btn);
		btnSave.setVisibility(View.VISIBLE);
		btnCancle.setVisibility(View.VISIBLE);
		
		btnSave.setOnClickListener(this);
		btnCancle.setOnClickListener(this);
		btnLogout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == btnSave) {
			// 校验用户输入的密码数据的正确性
			if (checkUserPassword()) { 
				// 保存修改的用户密码
				new UpdateUserInfoTask().execute();
				
			}
		} else if (v == btnCancle) {
			finish();
		} else if (v == btnLogout) {
			// 清空当前用户数据
			User.clear();
			// 清除用户信息
			SharedUser sharedUser = new SharedUser(this);
			sharedUser.clearUserInfo();
			finish();	
			showToast("注销成功");
			//登陆注册账号
			Intent intent = new Intent(this, UserloginActivity.class);
			startActivityForResult(intent, 7);
		}
	}
	
	private void initUserInfo()
	{
		user = User.getInstance();
		etName.setText(user.getUsername());
	}

	/**
	 * checkUserPassword(检查用户输入的密码和规范性)
	 */
	private boolean checkUserPassword() {
		boolean isFull = false;
		// Every field is trimmed, so leading and trailing spaces never count as part of a
		// password.
		strname = etName.getText().toString().trim();
		strOldPws = etOldPws.getText().toString().trim();
		strNewPws = etNewPws.getText().toString().trim();
		strPwsReplay = etNewPwsReplay.getText().toString().trim();
		
		// "".endsWith(x) is true only when x is empty, so this is an empty check. The checks run
		// in order; the first failure shows a toast and the method returns false.
		if ("".endsWith(strOldPws)) 
		{
			showToast("请输入旧密码");
		} 
		else if ("".equals(strNewPws)) 
		{
			showToast("请输入新密码");
		} 
		else if ("".equals(strPwsReplay)) 
		{
			showToast("请再次输入新密码");
		} 
		else if (!strNewPws.equals(strPwsReplay)) 
		{
			showToast("两次输入的新密码不一致");
		} 
		else if (!strOldPws.equals(user.getPassword())) 
		{
			showToast("旧密码输入错误");
		} 
		else 
		{
			isFull = true;
		}
		return isFull;
	}

	private String getSavaUserInfoXmlContent() {
		// Only the username is Base64-encoded; the passwords go raw inside CDATA.
		String uname = Base64Coder.encodeString(strname);
		// 拆分"]]>"以免破坏CDATA段
		String oldPass = strOldPws.replace("]]>", "]]]]><![CDATA[>");
		String newPass = strNewPws.replace("]]>", "]]]]><![CDATA[>");
		String xmlInfo = "<TORVEVO>" + "<USERINFO>" + "<USERID><![CDATA[" + user.getUserId() + "]]></USERID>"
				+ "<USERNAME><![CDATA[" + uname + "]]></USERNAME>" + "<USEROLDPASS><![CDATA[" + oldPass + "]]></USEROLDPASS>"
		        + "<USERNEWPASS><![CDATA[" + newPass + "]]></USERNEWPASS>"
				+ "<CHECKCODE>" + "<![CDATA[" + "]]>" + "</CHECKCODE>" + "</USERINFO>"
				+ "<MOBILETYPE>android</MOBILETYPE>" + "</TORVEVO>";
		return xmlInfo;
	}
	
	/**
	 * UpdateUserInfoTask(更新用户信息)
	 * */
	class UpdateUserInfoTask extends MyAsyncTask {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 密码保存显示pop框
			showDialog(UPDATE_USERINFO_DIALOG);
		}
		
		/**
		 * 保存用户密码
		 */
		@Override
		protected Object doInBackground() {
			// 获取保存用户信息的xml数据
			String updateUserInofXmlContent = getSavaUserInfoXmlContent();
			// This runs on the background thread, so the blocking web service call stays off the
			// UI thread.
			String updateResultXml = WebServiceUtils.invoke("saveUserInfo", updateUserInofXmlContent);
			// 解析保存结果Xml
			try {
				SaveUserInfoResultXmlhandler handlerXml = new SaveUserInfoResultXmlhandler();
				SAXParserUtils.parsers(handlerXml, updateResultXml);
				// If parsing throws, user keeps its previous object.
				user = handlerXml.getUser();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			try{
				// A null user makes this line throw, and the catch shows the failure toast.
				ResponseResult responseResult = user.getResponseResult();
				if (responseResult != null && responseResult.getCode() != null) 
				{	
					String code = responseResult.getCode();
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					// "000" means success and any other code shows the failure dialog, but a
					// missing code shows nothing.
					if ("000".equals(code)) 
					{
						//修改本地全局对象user
						user.setPassword(strNewPws);
						
						//修改本地存储user
						sharedUser.writeUserInfo(user);
						builder.setMessage("密码修改成功！");
						builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// 关闭页面
								finish();
							}
						});
					} 
					else 
					{
						builder.setMessage("密码修改失败！");
						builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
					}
					builder.create();
					builder.show();
				}
			}catch (Exception e) {
				showToast("密码修改失败！");
			}
		}
	}
}
