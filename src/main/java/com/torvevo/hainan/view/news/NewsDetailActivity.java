/*
 * Shows one news item in a WebView that loads a bundled HTML page, which Java then fills in
 * through javascript: calls. The item id comes from the intent. Once the page finishes loading,
 * GetDetailContentTask fetches and parses the detail into the shared content field, then pushes
 * title, source, time, body and an optional video button into the page and reapplies the saved
 * text size. CommentTask fetches the comment total in parallel and runs again after a comment is
 * added. Favorite state is read from ContentService on create and on each resume, and the bottom
 * buttons toggle it, open comments, share or set text size.
 */
package com.torvevo.hainan.view.news;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvevo.hainan.R;
import com.torvevo.hainan.bean.Content;
import com.torvevo.hainan.database.ContentService;
import com.torvevo.hainan.handler.DetailHandler;
import com.torvevo.hainan.utils.Constants;
import com.torvevo.hainan.utils.HttpUtils;
import com.torvevo.hainan.utils.IsLookedUtil;
import com.torvevo.hainan.utils.MyAsyncTask;
import com.torvevo.hainan.utils.SAXParserUtils;
import com.torvevo.hainan.utils.WebServiceUtils;
import com.torvevo.hainan.view.base.BaseActivity;
import com.torvevo.hainan.view.broadcast.bean.Stream;
import com.torvevo.hainan.view.comment.view.CommentAddLayout;
import com.torvevo.hainan.view.xml.CommentListXmlHandler;
import com.torvevo.hainan.view.xml.NewsDetialXmlHandler;
import com.torvevo.hainan.widget.CustomWebView;

import java.net.URLEncoder;
import java.util.List;

@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
public class NewsDetailActivity extends BaseActivity {
	private RelativeLayout loading;
	private ImageButton back;
	private TextView tvTitle;
	private CustomWebView webView;
	private Context mContext;

	private GetDetailContentTask task;
	private ImageButton favoriteBtn, shareBtn;
	private ImageButton textSizeBtn;
	private Button bigBtn, middleBtn, smallBtn;
	private LinearLayout textSizeLayout;
	private LinearLayout btnLayout;
	// Size levels 1 to 3 are passed unchanged to the page's setTextSize script and stored in
	// preferences under "textSize".
	public static int TEXT_SIZE_BIG = 3;
	public static int TEXT_SIZE_MIDDLE = 2;
	public static int TEXT_SIZE_SMALL = 1;

	private OnClickListener listener;

	private ImageButton commentEdit;
	private CommentAddLayout commentAddLayout;
	private ImageButton commentShowBtn;

	private TextView commentNumText;

	private int contentId;
	private String title;
	private String intro;
	// Written by GetDetailContentTask on its background thread and read on the UI thread and by
	// the page's script calls; it stays null until a fetch succeeds.
	private Content content;
	private Content mContentByIdDetail;

	private ContentService contentService;
	private boolean isCollected;
	private boolean isPushNews;
	// Filled by CommentTask; it keeps its previous value, 0 at first, when the request or parse
	// fails.
	private int commentTotal;
	
	private int contentType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);
		findview();
		initview();
		loadCommentCount();
		initCollectStatus();
	}

	private void findview() {
		mContext = this;
		// A missing extra gives 0, which initCollectStatus treats as "no item" and skips.
		contentId = getIntent().getIntExtra("contentId", 0);
		intro = getIntent().getStringExtra("intro");
		back = (ImageButton) findViewById(R.id.activity_back_button);
		tvTitle = (TextView) findViewById(R.id.activity_title_text_view);
		webView = (CustomWebView) findViewById(R.id.news_detail_introduce_webview);
		btnLayout = (LinearLayout) findViewById(R.id.news_detail_btn_layout);

		commentNumText = (TextView) findViewById(R.id.activity_comment_textview);
		commentShowBtn = (ImageButton) findViewById(R.id.activity_comment_button);
		commentEdit = (ImageButton) findViewById(R.id.news_detail_comment_edit_btn);
		textSizeBtn = (ImageButton) findViewById(R.id.news_detail_size_btn);
		favoriteBtn = (ImageButton) findViewById(R.id.news_detail_favorite_btn);
		shareBtn = (ImageButton) findViewById(R.id.news_detail_share_btn);
		listener = new OnClickListener();

		textSizeLayout = (LinearLayout) findViewById(R.id.news_detail_size_layout);
		bigBtn = (Button) findViewById(R.id.news_detail_size_big_btn);
		middleBtn = (Button) findViewById(R.id.news_detail_size_middle_btn);
		smallBtn = (Button) findViewById(R.id.news_detail_size_small_btn);

		contentService = new ContentService(this);
		commentAddLayout = (CommentAddLayout) findViewById(R.id.news_detail_comment_add_layout);
		loading = (RelativeLayout) findViewById(R.id.loading_layout);
		isPushNews = getIntent().getBooleanExtra("isPushNews", false);
	}

	private void initview() {
		back.setOnClickListener(listener);
		tvTitle.setText("新闻详细");
		commentNumText.setVisibility(View.VISIBLE);
		commentShowBtn.setVisibility(View.VISIBLE);
		commentShowBtn.setOnClickListener(listener);
		commentEdit.setOnClickListener(listener);

		textSizeBtn.setOnClickListener(listener);
		favoriteBtn.setOnClickListener(listener);
		shareBtn.setOnClickListener(listener);
		bigBtn.setOnClickListener(listener);
		middleBtn.setOnClickListener(listener);
		smallBtn.setOnClickListener(listener);
		commentAddLayout
				.setOnCommentAddedListener(new OnCommentAddedListener());

		// Exposes the annotated methods showContent, getIntro and playVideo to page scripts under
		// the name "news". It is registered before loadUrl so the first page load can see it.
		webView.addJavascriptInterface(this, "news");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new NewsWebChromeClient());
		webView.loadUrl("file:///android_asset/shownews.html");
		webView.setWebChromeClient(new NewsWebChromeClient());
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				System.out.println("NewsDetailActivity onPageStarted");
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				System.out.println("NewsDetailActivity onPageFinished");
				// The detail is fetched only after the local page is ready, so the javascript:
				// calls in showContent find its functions defined.
				super.onPageFinished(view, url);
				contentId = getIntent().getIntExtra("contentId", 0);
				task = new GetDetailContentTask();
				task.execute();
			}

			public void onLoadResource(WebView view, String url) {
				String imagePath = null;
				if (imagePath != null) {
					webView.loadUrl("javascript:setLocalImg('" + url
							+ "', '" + imagePath + "')");
					System.out.println("onLoadResource:" + url + " local:"
							+ imagePath);
				}
				super.onLoadResource(view, imagePath);
			}
		});
		webView.setOnWebViewScrollListener(new CustomWebView.OnWebViewScrollListener() {
			@Override
			public void onScrollChange(int l, int oldl) {
				// Scrolling one way hides the button bar and the other way shows it. Equal values
				// leave it unchanged.
				if (l > oldl) {
					btnLayout.setVisibility(View.GONE);
				}
				if (l < oldl) {
					btnLayout.setVisibility(View.VISIBLE);
				}
			}
		});

	}

	@JavascriptInterface
	public void showContent() {
		try {
			if (content != null) {
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						try {
							webView.loadUrl("javascript:setTitle('"
									+ escapeJs(content.getTitle()) + "')");
							webView.loadUrl("javascript:setSource('来源："
									+ escapeJs(content.getSource()) + "')");
							webView.loadUrl("javascript:setCreated('"
									+ escapeJs(content.getTime()) + "')");
							//转码
							webView.loadUrl("javascript:setIntro('"
									+ URLEncoder.encode(content.getFull_text(),
											"UTF-8") + "')");
							// Only type 3 items get a video button, with the image URL as its
							// argument when one is present.
							if (content.getType() == 3) {
								if (!"".equals(content.getImgUrl())
										&& content.getImgUrl() != null) {
									webView.loadUrl("javascript:showVideoBtn('"
											+ escapeJs(content.getImgUrl()) + "')");
								} else {
									webView.loadUrl("javascript:showVideoBtn()");
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private static String escapeJs(Object value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c < 0x20 || "'\"\\<>&%".indexOf(c) >= 0 || c == 0x2028
					|| c == 0x2029) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	@SuppressLint("NewApi")
	public void setTextSize(int textSize) {
		textSizeLayout.setVisibility(View.GONE);
		SharedPreferences shared = getSharedPreferences("shareTextSize" ,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		if (textSize < 0) {
			textSize = shared.getInt("textSize", TEXT_SIZE_MIDDLE);
		}
		editor.clear();
		editor.commit();
		editor.putInt("textSize", textSize);
		editor.commit();
		webView.loadUrl("javascript:setTextSize(" + textSize + ");");
		bigBtn.setBackground(getResources().getDrawable(
				(textSize == TEXT_SIZE_BIG ? R.drawable.icon_size_item_bg_s
						: R.drawable.icon_size_item_bg)));
		middleBtn.setBackground(getResources().getDrawable(
				(textSize == TEXT_SIZE_MIDDLE ? R.drawable.icon_size_item_bg_s
						: R.drawable.icon_size_item_bg)));
		smallBtn.setBackground(getResources().getDrawable(
				(textSize == TEXT_SIZE_SMALL ? R.drawable.icon_size_item_bg_s
						: R.drawable.icon_size_item_bg)));
	}

	@JavascriptInterface
	public String getIntro() {
		// Gives the page an empty string until the detail has loaded.
		return content == null ? "" : content.getFull_text();
	}

	@JavascriptInterface
	public void playVideo() {
		// With no stream list or an empty one, a toast is shown instead of opening the player.
		List<Stream> streams = content.getmStreams();
		System.out.println("=====mstream========"+(streams == null ? 0 : streams.size()));
		if (streams == null || streams.size() == 0) {
			showToast("暂无播放地址");
		} else {
			DetailHandler.openVideoPlayActivity(content, NewsDetailActivity.this);
		}
	}

	private void initCollectStatus() {
		// A count of 0 from the local store means not collected; any other count means collected,
		// and the star icon is set to match.
		if (contentId != 0) {
			try {
				long count;
				count = contentService.getCountByNewsId(contentId);
				if (count == 0) {
					isCollected = false;
					favoriteBtn
							.setImageResource(R.drawable.icon_favorite_normal);
				} else {
					isCollected = true;
					favoriteBtn
							.setImageResource(R.drawable.icon_favorite_selected);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onResume() {
		// Runs again on each resume so the star reflects changes to the store made while this
		// screen was in the background.
		initCollectStatus();
		super.onResume();
	}

	private void loadCommentCount() {
		new CommentTask().execute();
	}

	class CommentTask extends MyAsyncTask {

		@Override
		protected Object doInBackground() {
			try {
				// Asks for page 1 of the comment list, but only the total from the parsed response
				// is used.
				String requestXmlContent = Constants
						.requestCommentList(contentId, 1);
				String commentXmlData = WebServiceUtils.invoke(
						"contentComment", requestXmlContent);

				CommentListXmlHandler handler = new CommentListXmlHandler();
				SAXParserUtils.parsers(handler, commentXmlData);
				commentTotal = handler.getTotal();
			} catch (Exception e) {
			}
			return null;
		}

		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			try {
				// Hides the loading overlay whichever task finishes first, then shows the current
				// total.
				loading.setVisibility(View.GONE);
				commentNumText.setText(commentTotal + "");
			} catch (Exception e) {
			}
		}
	}

	class GetDetailContentTask extends MyAsyncTask {

		@Override
		protected Object doInBackground() {
			try {

				// The id is wrapped in the fixed XML envelope the ContentDetail call expects, then
				// the reply is parsed by NewsDetialXmlHandler.
				String requestXmlContent = String.format(
						"<SHINYV><CID>%s</CID></SHINYV>", contentId);
				String newsXmlData = WebServiceUtils.invoke2(
						"ContentDetail", requestXmlContent);

				NewsDetialXmlHandler handler = new NewsDetialXmlHandler();
				SAXParserUtils.parsers(handler, newsXmlData);
				// Any failure is swallowed, so content keeps its previous value, null at first.
				content = handler.getContent();
			} catch (Exception e) {
			}
			return null;
		}

		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			try {
				// Order here: hide loading, push content into the page, reapply the saved size,
				// refresh the count, then pass the item to IsLookedUtil. A null content stops at
				// the setTypes call, which the catch absorbs.
				loading.setVisibility(View.GONE);
				showContent();
				setTextSize(-1);
				commentNumText.setText(commentTotal + "");
				content.setTypes(0);
				IsLookedUtil.isLookedStatus(content, mContext);

			} catch (Exception e) {

			}
		}
	}

	class NewsWebChromeClient extends WebChromeClient {

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			// The alert text is shown as a toast. Returning false leaves the dialog handling to
			// the WebView's default behaviour.
			showToast(message);
			return false;
		}

		@Override
		public boolean onCreateWindow(WebView view, boolean isDialog,
				boolean isUserGesture, Message resultMsg) {
			// Re-sends the content and saved text size before the default window handling.
			showContent();
			setTextSize(-1);
			return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
		}

	}

	class OnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {

			// The checks are separate ifs, not else-ifs. The back button is matched by reference
			// and the rest by view id.
			if (view == back) {
				finish();
			}
			if (view.getId() == commentShowBtn.getId()) {
				if(content!=null){
					DetailHandler.openCommentActivity(content, NewsDetailActivity.this);
				}else{
					showToast("暂无获取内容信息");
				}
			}

			if (view.getId() == commentEdit.getId()) {
				if (content != null) {
					commentAddLayout.checkCommentLayoutShow(NewsDetailActivity.this,
							content, reins);
				} else {
					showToast("暂无获取内容信息");
				}
			}

			if (view.getId() == favoriteBtn.getId()) {
				Log.d("collect", "点击了我确认收藏");
				try {
					// Toggles between deleting the stored copy by the intent's id and inserting
					// the current content. The icon and flag are updated only if the store call
					// does not throw.
					if (isCollected) {
						contentService.deleteByContentID(contentId);
						showToast("已取消收藏");
						isCollected = false;
						favoriteBtn
								.setImageResource(R.drawable.icon_favorite_normal);
					} else if (!isCollected) {
						// Type 0 and the intent's id, under which the favorite is looked up and
						// removed, are set on the content before it is stored.
						content.setType(0);
						content.setId(contentId);
						contentService.insert(content);
						showToast("收藏成功");
						isCollected = true;
						favoriteBtn
								.setImageResource(R.drawable.icon_favorite_selected);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (view.getId() == shareBtn.getId()) {
				// Sharing needs loaded content and a network connection. The intro from the intent
				// replaces the content's own before sharing.
				if (content == null) {
					showToast("暂无获取内容信息");
				} else if (HttpUtils.isNetworkConnected(NewsDetailActivity.this)) {
					content.setIntro(intro);
					DetailHandler.shareContent(content,
							getApplicationContext());
				} else {
					Toast.makeText(NewsDetailActivity.this, "网络无连接状态下，无法分享！",
							5).show();
				}
			}
			if (view.getId() == textSizeBtn.getId()) {
				textSizeLayout.setVisibility(View.VISIBLE);
			}
			if (view.getId() == bigBtn.getId()) {
				setTextSize(TEXT_SIZE_BIG);
			}
			if (view.getId() == middleBtn.getId()) {
				setTextSize(TEXT_SIZE_MIDDLE);
			}
			if (view.getId() == smallBtn.getId()) {
				setTextSize(TEXT_SIZE_SMALL);
			}
		}
	}

	class OnCommentAddedListener implements
			CommentAddLayout.OnCommentAddedListener {

		@Override
		public void onAdded() {
			// Refetches the total so the counter includes the comment just added.
			loadCommentCount();
		}

	}

}
