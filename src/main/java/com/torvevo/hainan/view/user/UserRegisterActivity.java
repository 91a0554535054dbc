/*
 * Registers a new account: the name is entered once and the password twice, the input is checked
 * on the device, and the request goes to the remote "saveUserInfo" operation. onClick validates
 * the fields and starts SavaUserInfoTask. That task builds the request XML from strname and
 * strpws, calls the service off the UI thread and parses the reply into the user field.
 * onPostExecute reads that user's response code; on success a confirmation dialog returns the
 * entered name to the caller with RESULT_OK. The progress dialog is shown and dismissed through
 * the managed-dialog id COMMIT_REGISTER_DIALOG.
 */
package com.torvevo.hainan.view.user;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torvevo.hainan.R;
import com.torvevo.hainan.bean.ResponseResult;
import com.torvevo.hainan.bean.User;
import com.torvevo.hainan.utils.Base64Coder;
import com.torvevo.hainan.utils.MyAsyncTask;
import com.torvevo.hainan.utils.WebServiceUtils;
import com.torvevo.hainan.view.base.BaseActivity;
import com.torvevo.hainan.xml.SaveUserInfoResultXmlhandler;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * 用户注册界面
 * 
 */
public class UserRegisterActivity extends BaseActivity implements View.OnClickListener {
	private EditText etRegisterName;
	private EditText etRegisterPws;
	private EditText etRegisterPwsRepaly;
	private Button btnRegister;
	private TextView tvTitle;
	/**
	 * Last trimmed inputs. getSavaUserInfoXmlContent reads them on the background thread and the
	 * success dialog reads strname, so they must be set before the task starts.
	 */
	private String strname = "";
	private String strpws = "";
	private String strpwsrepaly = "";
	private Intent intent;
	/**
	 * Parsed reply of the last request, written in doInBackground and read in onPostExecute.
	 */
	private User user;
	private Context mContext;
	private ImageButton ivback;
	/**
	 * Dialog id that onPreExecute shows and onPostExecute dismisses; onCreateDialog maps it to the
	 * progress dialog.
	 */
	public static final int COMMIT_REGISTER_DIALOG = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_register);
		findview();
		initview();

	}

	private void findview() {
		mContext = this;
		intent = getIntent();
		etRegisterName = (EditText) findViewById(R.id.et_register_username);
		etRegisterPws = (EditText) findViewById(R.id.et_register_pws);
		etRegisterPwsRepaly = (EditText) findViewById(R.id.et_register_pws_replay);
		btnRegister = (Button) findViewById(R.id.btn_register_regi);
		ivback = (ImageButton) findViewById(R.id.activity_back_button);
		tvTitle = (TextView) findViewById(R.id.activity_title_text_view);
		tvTitle.setText("用户注册");
	}

	private void initview() {
		btnRegister.setOnClickListener(this);
		ivback.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == btnRegister) {
			strname = etRegisterName.getText().toString().trim();
			strpws = etRegisterPws.getText().toString().trim();
			strpwsrepaly = etRegisterPwsRepaly.getText().toString().trim();
			// All three fields must be non-empty after trimming before the two passwords are
			// compared, so a blank field always gets the "fill in completely" toast first.
			if (!TextUtils.isEmpty(strname) && !TextUtils.isEmpty(strpws) && !TextUtils.isEmpty(strpwsrepaly)) {
				if (!strpws.equals(strpwsrepaly)) {
					showToast("两次输入密码不一致");
				} else {
					new SavaUserInfoTask().execute();
				}

			} else {
				showToast("请将信息填写完整");
			}
		} else if (v == ivback) {
			finish();
		}

	}

	/**
	 * 提交注册信息的Task
	 * 
	 * 
	 */
	class SavaUserInfoTask extends MyAsyncTask {
		@Override
		protected void onPreExecute() {
			// The first call with this id goes through onCreateDialog; later calls reuse the
			// managed dialog.
			showDialog(COMMIT_REGISTER_DIALOG);
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground() {
			String savaUserInfoXmlContent = getSavaUserInfoXmlContent();
			String resultXml = WebServiceUtils.invoke("saveUserInfo", savaUserInfoXmlContent);
			// Any failure in the call result or the SAX parse is only printed; user then keeps
			// whatever value it had, and onPostExecute decides what to show.
			try {
				InputStream is = new ByteArrayInputStream(resultXml.getBytes());
				SAXParserFactory spf = SAXParserFactory.newInstance();
				SAXParser saxParser = spf.newSAXParser();
				SaveUserInfoResultXmlhandler handlerXml = new SaveUserInfoResultXmlhandler();
				saxParser.parse(is, handlerXml);
				user = handlerXml.getUser();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Dismissed before the result is read, so the progress dialog closes on every path,
			// including the exception path below.
			dismissDialog(COMMIT_REGISTER_DIALOG);
			try {
				// A null user throws here, and the catch below turns that into the network-error
				// toast; a reply without a response result or code shows nothing.
				ResponseResult responseResult = user.getResponseResult();
				if (null != responseResult && null != responseResult.getCode()) {
					String code = responseResult.getCode();
					// "000" is the only code treated as success; any other code shows the server's
					// message.
					if ("000".equals(code)) {
						AlertDialog.Builder builder = new AlertDialog.Builder(UserRegisterActivity.this);
						builder.setMessage("恭喜您,注册成功啦！");
						builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Puts the registered name into the intent this activity was
								// started with, so the caller can prefill its login field; the
								// activity finishes only after the user taps the button.
								intent.putExtra("username", strname);
								setResult(RESULT_OK, intent);
								finish();

							}
						});
						builder.create();
						builder.show();
					} else {
						showToast(responseResult.getMessage());
					}

				}
			} catch (Exception e) {
				showToast("网络异常,请稍候再试！");
			}
		}

	}

	/**
	 * 拼接注册请求的xml
	 * 
	 * @return
	 */
	private String getSavaUserInfoXmlContent() {
		String uname = Base64Coder.encodeString(strname);
		// 密码中的"]]>"会提前结束CDATA段，需拆分转义
		String safePws = strpws.replace("]]>", "]]]]><![CDATA[>");
		// USERID, USERNEWPASS and CHECKCODE are sent as empty CDATA sections; the password goes in
		// USEROLDPASS and the name goes in as the output of Base64Coder.encodeString.
		String xml = "<SHINYV><USERINFO><USERID><![CDATA[" + "" + "]]></USERID><USERNAME><![CDATA[" + uname
				+ "]]></USERNAME><USEROLDPASS><![CDATA[" + safePws + "]]></USEROLDPASS><USERNEWPASS><![CDATA[" + ""
				+ "]]></USERNEWPASS><CHECKCODE><![CDATA[" + "" + "]]></CHECKCODE></USERINFO><MOBILETYPE>android"
				+ "</MOBILETYPE></SHINYV>";
		return xml;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only COMMIT_REGISTER_DIALOG builds a dialog here, an indeterminate ProgressDialog with
		// an empty title; other ids fall through to the base class.
		if (id == COMMIT_REGISTER_DIALOG) {
			ProgressDialog progressDialog = ProgressDialog.show(this, "", "正在提交注册信息...", true);
			return progressDialog;
		}
		return super.onCreateDialog(id);
	}

}
