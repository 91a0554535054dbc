/*
 * Shows one business passed as the "content" extra. A background task fetches its details through
 * CisApi, then fills the text views, the thumbnail and an image pager. The go button opens a map
 * when both coordinates are nonzero, the comment-show button opens the comment list, and the
 * comment button posts the comment box's text through a web service, but only for logged-in users.
 * Tapping a pager image opens the image viewer at that index. businessContent is the shared state:
 * it stays null until the detail load succeeds, and while it is null the map, comment and
 * comment-list actions do nothing.
 */
package com.torvevo.hainan.view.business;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.hainan.R;
import com.torvevo.hainan.api.CisApi;
import com.torvevo.hainan.api.JsonParser;
import com.torvevo.hainan.bean.BusinessContent;
import com.torvevo.hainan.bean.Content;
import com.torvevo.hainan.bean.User;
import com.torvevo.hainan.utils.Base64Coder;
import com.torvevo.hainan.utils.ImageLoaderInterface;
import com.torvevo.hainan.utils.MyAsyncTask;
import com.torvevo.hainan.utils.Parameter;
import com.torvevo.hainan.utils.Utils;
import com.torvevo.hainan.utils.WebServiceUtils;
import com.torvevo.hainan.view.base.BasePopActivity;
import com.torvevo.hainan.view.business.adapter.BusinessDetailPagerAdapter;
import com.torvevo.hainan.view.business.handler.ResultXmlHandler;
import com.torvevo.hainan.view.user.UserloginActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class BusinessDetailActivity extends BasePopActivity implements ImageLoaderInterface{
 
	private TextView contentTitleView;
	/**
	 * Only its id is used, as the key for the detail request.
	 */
	private Content content;
	private TextView introView;
	private TextView telView;
	private TextView addrView;
	private TextView timeView;
	private ImageButton goBtn;
	private EditText commentText;
	private TextView commentBtn;
	private ImageButton commentShowBtn;
	private ImageView thumbView;
	private ViewPager viewPager;
	/**
	 * Stays null until CustomTask parses a response; most actions check it first.
	 */
	private BusinessContent businessContent;
	private RelativeLayout loading;
	private CommentTask commentTask;
	private BusinessDetailPagerAdapter pageAdapter;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_detail);

		findView();
		init();
	}
	
	@Override
	public void findView() {
		// backBtn is not declared in this class, so it is a field inherited from BasePopActivity.
		backBtn = (ImageButton) this
				.findViewById(R.id.business_detail_back_button);
		commentText = (EditText) findViewById(R.id.business_comment_Text);
		commentShowBtn = (ImageButton) findViewById(R.id.business_comment_show_button);
		commentBtn = (TextView) findViewById(R.id.business_comment_button);
		goBtn = (ImageButton) findViewById(R.id.business_go_button);
		thumbView = (ImageView) findViewById(R.id.business_detail_recommend_image_view);
		contentTitleView = (TextView) this.findViewById(R.id.business_detail_title);
		introView = (TextView) this.findViewById(R.id.business_detail_description_text_view);
		telView = (TextView) this.findViewById(R.id.business_telephone_text);
		addrView = (TextView) this.findViewById(R.id.business_address_text);
		timeView = (TextView) this.findViewById(R.id.business_time_text);
		viewPager = (ViewPager) findViewById(R.id.business_detail_viewpager);
		loading = (RelativeLayout) this.findViewById(R.id.loading_layout);
	
	}
	
	@Override
	public void init() {
		backBtn.setOnClickListener(new OnBackButtonClickListener());
		goBtn.setOnClickListener(new OnGoClickListener());
		commentShowBtn.setOnClickListener(new OnCommentOpenClickListener());
		commentBtn.setOnClickListener(new OnCommentClickListener());
		
		// Moves initial focus to the title rather than another focusable view such as the comment
		// box.
		contentTitleView.setFocusable(true); 
		contentTitleView.setFocusableInTouchMode(true); 
		contentTitleView.requestFocus(); 
		contentTitleView.requestFocusFromTouch();
		
		content = (Content)getIntent().getSerializableExtra("content");
		// Without the extra, neither the pager adapter nor the load task is created.
		if(content != null){
			pageAdapter = new BusinessDetailPagerAdapter(getLayoutInflater(),new OnDetailImageClickListener());
			viewPager.setAdapter(pageAdapter);
		
			CustomTask task = new CustomTask();
			task.execute();
		}
	}
	
	class CustomTask extends MyAsyncTask{
		

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loading.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected Object doInBackground() {
			String jsonString = null;
			try{	
				// Runs off the main thread; on any exception businessContent keeps its earlier
				// value, which is null on the first load.
				jsonString = CisApi.getBusinessDetail(content.getId(),this.rein);
				businessContent = JsonParser.parseBusinessDetailContent(jsonString);
			}catch(Exception e){
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			loading.setVisibility(View.GONE);
			// 加载失败时没有详情可显示
			if(businessContent == null){
				return;
			}
			addrView.setText(businessContent.getAddress());
			telView.setText(businessContent.getTelephone());
			timeView.setText(businessContent.getBusinessHour());
			contentTitleView.setText(businessContent.getTitle());
			introView.setText(businessContent.getIntro());

			
			if(!TextUtils.isEmpty(businessContent.getImageURL())){
				imageLoader.displayImage(businessContent.getImageURL(), thumbView, options);
			}
			// Hands the gallery URLs to the pager, then refreshes it.
			pageAdapter.setStringList(businessContent.getImgUrlList());
			pageAdapter.notifyDataSetChanged();
		}
	}
	
	private void startMapActivity(){
		try{
			if(businessContent != null){
				// Exact comparison with 0.0: if either coordinate is zero the location counts as
				// unknown. For example, latitude 20.0 with longitude 0.0 shows the toast and opens
				// no map.
				if(0.0 != businessContent.getLatitude() && 0.0 != businessContent.getLongitude()){
					Intent intent = new Intent(this,BusinessMapActivity.class);
					
					intent.putExtra(BusinessMapActivity.MAP_TASK, BusinessMapActivity.POSITION);
					
					intent.putExtra(BusinessMapActivity.LONGITUDE, businessContent.getLongitude());
					intent.putExtra(BusinessMapActivity.LATITUDE, businessContent.getLatitude());
					intent.putExtra(BusinessMapActivity.BUSINESS_ADDRESS, businessContent.getAddress());
					intent.putExtra(BusinessMapActivity.BUSINESS_ID, businessContent.getId());
					intent.putExtra(BusinessMapActivity.BUSINESS_TELEPHONE, businessContent.getTelephone());
					intent.putExtra(BusinessMapActivity.BUSINESS_TITLE, businessContent.getTitle());
					
					intent.putExtra("thumbURL", businessContent.getImageURL());
					
					startActivity(intent);
				}else{
					this.showToast("经纬度数据不明，无法定位");
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	class OnGoClickListener implements android.view.View.OnClickListener{

		@Override
		public void onClick(View view) {
			startMapActivity();
		}
		
	}
	
	class OnDetailImageClickListener implements android.view.View.OnClickListener{

		@Override
		public void onClick(View view) {
			// The cast needs the pager adapter to have tagged each image view with an Integer
			// index.
			int imgIndex = (Integer)view.getTag();
			
			Intent intent = new Intent(BusinessDetailActivity.this, BusinessDetailImageActivity.class);
			
			intent.putExtra("content", businessContent);
			intent.putExtra("imgIndex",imgIndex);
			
			startActivity(intent);
		}
		
	}
	
	private void addComment(){
		if(businessContent != null){
			User user = User.getInstance();
			if(user.isLogined()){
				// Calls cancel on any earlier comment task before starting a new one.
				if(commentTask != null){
					commentTask.cancel();
				}
				commentTask = new CommentTask();
				commentTask.execute();
			}else{
				this.showToast("登录后才可以发表评论");
				Intent intent = new Intent(this, UserloginActivity.class);
				this.startActivity(intent);
			}
		}
	}
	
	class OnCommentClickListener implements android.view.View.OnClickListener{

		@Override
		public void onClick(View view) {
			addComment();
		}
		
	}
	
	class CommentTask extends MyAsyncTask{
		/**
		 * Read when the task is created, that is, on the click that passed the login check.
		 */
		User user = User.getInstance();
		String resultCode = null;
		
		ProgressDialog dialog;
		@Override
		protected void onPreExecute() {
			// The progress dialog opens before the request and is closed in onPostExecute.
			dialog = ProgressDialog.show(BusinessDetailActivity.this, "", "正在提交评论...");
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground() {
			try{
				String cont = commentText.getText().toString();
				// Blank or whitespace-only text sends nothing and leaves resultCode null; the message
				// shows on the main thread.
				if("".equals(cont.trim())){
					// The toast touches views, so it is posted to the main thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							commentText.setFocusable(true);
							showToast("评论内容不能为空");
						}
					});
				}else{
					String ip = Utils.getLocalIpAddress();
					// Base64 output contains no XML-special characters, so the comment text cannot
					// break the envelope; the user id, IP and content id are inserted as they are.
					String comment = Base64Coder.encodeString(cont);
					String xmlContent = "<SHINYV><USERID>"+user.getUserId()+"</USERID>"+
						                "<IP>"+ip+"</IP>"+
						                "<CID>"+businessContent.getId()+"</CID>"+
						                "<COMMENT>"+comment+"</COMMENT><MOBILETYPE>android</MOBILETYPE></SHINYV>";
					
					List<Parameter> parameters = new ArrayList<Parameter>();
					parameters.add(new Parameter("xmlContext",xmlContent));
					
					// Calls the publishComment operation with a single xmlContext parameter.
					String resultXml = WebServiceUtils.invoke("publishComment",parameters);
					
					System.out.println("BusinessDetailActivity CommentTask resultXml = "+resultXml);
					
			        // getBytes uses the platform's default charset.
			        InputStream is = new ByteArrayInputStream(resultXml.getBytes());	
			        SAXParserFactory spf = SAXParserFactory.newInstance();
			        // 不解析外部实体
			        try{
			        	spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			        	spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			        }catch(Exception e){
			        	e.printStackTrace();
			        }
			        SAXParser saxParser = spf.newSAXParser();
			        ResultXmlHandler xmlHandler = new ResultXmlHandler();
				    saxParser.parse(is,xmlHandler);
				    resultCode = xmlHandler.getResultCode();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			try{
				// Runs whether the send succeeded, failed or never happened.
				if(dialog != null  && dialog.isShowing()){
					dialog.dismiss();
				}
				// "000" is the only success code. On success the keyboard is hidden and the box
				// cleared; any other code shows the failure toast, and no code (nothing sent) none.
				if("000".equals(resultCode)){
					InputMethodManager imm=(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(commentText.getWindowToken(), 0);
					commentText.setText("");
					showToast("评论成功");
				}else if(resultCode != null){
					showToast("评论失败");
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Passes the full businessContent so the list screen has the business's data.
	 */
	private void startCommentListActivity(){
		if(businessContent != null){
			
			Intent intent = new Intent(this, BusinessDetailCommentListActivity.class);
			intent.putExtra("content", businessContent);
			this.startActivity(intent);
			
		}
	}
	
	class OnCommentOpenClickListener implements android.view.View.OnClickListener{

		@Override
		public void onClick(View view) {
			startCommentListActivity();
		}

	}

}
