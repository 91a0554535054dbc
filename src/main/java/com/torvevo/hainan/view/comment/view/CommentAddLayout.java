/*
 * A panel with a comment box and send and cancel buttons. checkCommentLayoutShow has to run before
 * send is pressed, because it stores the content and reins that addComment passes on. It shows the
 * panel only when DetailHandler reports a login, and otherwise opens the login screen. Send checks
 * the text and hands it to a new CommentAddHandler. That handler's callback hides the panel,
 * clears the text and calls OnCommentAddedListener on success, and in every case hides the
 * keyboard and shows a toast. Cancel hides the keyboard and the panel and clears the text.
 */
package com.torvevo.hainan.view.comment.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvevo.hainan.R;
import com.torvevo.hainan.bean.Content;
import com.torvevo.hainan.handler.DetailHandler;
import com.torvevo.hainan.utils.EmojiFilter;
import com.torvevo.hainan.utils.Rein;
import com.torvevo.hainan.view.comment.handle.CommentAddHandler;

import java.util.List;

public class CommentAddLayout extends RelativeLayout {
	private Context context;
	private TextView commentAddBtn;
	private TextView commentCancelBtn;
	private EditText commentText;
	private Content content;
	private List<Rein> reins;
	private CommentAddHandler commentHandler;
	private OnCommentAddedListener listener;

	public interface OnCommentAddedListener {
		public void onAdded();
	}

	public void setOnCommentAddedListener(OnCommentAddedListener addedListener) {
		this.listener = addedListener;
	}

	/**
	 * 自定义view初始化
	 * 
	 * @param context
	 */
	public CommentAddLayout(Context context) {
		// This constructor inflates no children, so the button and text fields stay null; only the
		// two-argument constructor used for XML inflation sets them up and attaches the click
		// handling.
		super(context);
		this.context = context;
	}

	/**
	 * 评论界面初始化
	 * 
	 * @param context
	 * @param attrs
	 */
	public CommentAddLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		/**
		 * 初始化界面
		 */
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.relativelayout_comment_add, this);
		commentAddBtn = (TextView) findViewById(R.id.relativelayout_comment_add_btn);
		commentCancelBtn = (TextView) findViewById(R.id.relativelayout_comment_cancel_btn);
		commentText = (EditText) findViewById(R.id.relativelayout_comment_edittext);

		// In the layout editor preview isInEditMode is true, so no listeners are attached there.
		if (!isInEditMode()) {
			// Each button gets its own OnClick, and onClick tells the buttons apart by comparing
			// view ids.
			commentAddBtn.setOnClickListener(new OnClick());
			commentCancelBtn.setOnClickListener(new OnClick());
		}
	}

	/**
	 * 显示评论界面，未登录时打开登录界面
	 * 
	 * @param activity
	 * @param content
	 * @param reins
	 */
	public void checkCommentLayoutShow(Activity activity, Content content, List<Rein> reins) {
		this.reins = reins;
		this.content = content;
		// Any one of the three login checks is enough to show the panel.
		if(DetailHandler.getLogin(context)||DetailHandler.getAutoLogin(context)||DetailHandler.isLogin(context)){
			setVisibility(View.VISIBLE);
		}else{
			System.out.println("CommentAddLayout checkCommentLayoutShow open login window");
			DetailHandler.openLoginActivity(activity);
		}
		
		
	}

	/**
	 * 事件监听
	 * 
	 */
	class OnClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			if (v.getId() == commentAddBtn.getId()) {
				addComment();
			}
			if (v.getId() == commentCancelBtn.getId()) {
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				// The keyboard is hidden before the panel becomes GONE, using this view's window
				// token.
				imm.hideSoftInputFromWindow(CommentAddLayout.this.getWindowToken(), 0); 
				setVisibility(View.GONE);
				commentText.setText("");
			}

		}
	}

	/**
	 * 添加评论
	 */
	@SuppressLint("ShowToast")
	private void addComment() {
		// The empty check uses the untrimmed text, so a text of only spaces passes it, while the
		// emoji check below works on the trimmed text.
		if (TextUtils.isEmpty(commentText.getText().toString())) {
			Toast.makeText(context, "评论内容不能为空", Toast.LENGTH_SHORT).show();
		} else if (EmojiFilter.containsEmoji(commentText.getText().toString().trim())) {
			Toast.makeText(context, "不支持表情输入", Toast.LENGTH_SHORT).show();
		} else {
			// content must already be set by checkCommentLayoutShow. A new handler is made for
			// each send, so it has no earlier task to cancel; each handler cancels only its own
			// task.
			commentHandler = new CommentAddHandler(context, content.getId(),
					DetailHandler.getUserId(context), reins);
			commentHandler
					.setOnAddedListener(new CommentAddHandler.OnAddedListener() {

						@Override
						public void onAdded(boolean success) {

							/**
							 * 提交成功，输入框不可见
							 */
							if (success) {
								// The text is kept after a failure so the user can send it again.
								setVisibility(View.GONE);
								commentText.setText("");
								if (listener != null) {
									listener.onAdded();
								}

							}
							// 收起软键盘
							InputMethodManager imm = (InputMethodManager) context 
									.getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(
									CommentAddLayout.this.getWindowToken(), 0);
							/**
							 * Toast提示
							 */
							Toast.makeText(context,
									"添加评论" + (success ? "成功" : "失败"), Toast.LENGTH_LONG).show();
						}
					});
			// The untrimmed text is what gets submitted.
			commentHandler.addComment(commentText.getText().toString());
		}
	}

}
