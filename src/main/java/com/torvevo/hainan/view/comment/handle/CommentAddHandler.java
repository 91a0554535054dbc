/*
 * Submits one comment for a content item to the "publishComment" web service on a background task
 * and reports the result through OnAddedListener. addComment stores the text, cancels any task
 * this handler still holds and starts a new CommentAddTask. The task shows a progress dialog
 * first, Base64-encodes the comment into the request built by Constants.requestAddComment, and
 * parses the XML reply with IsSuccessXmlHandler into the shared added flag. onPostExecute then
 * dismisses the dialog and passes that flag to the listener.
 */
package com.torvevo.hainan.view.comment.handle;

import android.app.ProgressDialog;
import android.content.Context;

import com.torvevo.hainan.utils.Base64Coder;
import com.torvevo.hainan.utils.Constants;
import com.torvevo.hainan.utils.MyAsyncTask;
import com.torvevo.hainan.utils.Rein;
import com.torvevo.hainan.utils.SAXParserUtils;
import com.torvevo.hainan.utils.WebServiceUtils;
import com.torvevo.hainan.view.xml.IsSuccessXmlHandler;

import java.util.List;

/**
 * 评论提交处理
 */
public class CommentAddHandler {
	private Context mContext;
	private List<Rein> reins;
	private int contentId;
	private int userId;
	private String comment;
	private CommentAddTask task;
	private ProgressDialog dialog ;
	/**
	 * Set only when a reply is parsed; if the request or parsing throws, the listener gets
	 * whatever value is left from an earlier submission, or false on the first one.
	 */
	private boolean added=false;
	private OnAddedListener listener;
	

	/**
	 * 评论新增监听
	 */
	public interface OnAddedListener{
		void onAdded(boolean success);
	}
	
	public void setOnAddedListener(OnAddedListener addedListener){
		this.listener = addedListener;
	}
	/**
	 * 初始化
	 * @param context
	 * @param contentId
	 * @param userId
	 * @param reins
	 */
	public CommentAddHandler(Context context,int contentId,int userId,List<Rein> reins) {
		this.contentId = contentId;
		this.userId = userId;
		this.reins = reins;
		this.mContext = context;
		
	}
	/**
	 * 评论新增
	 * @param comment
	 */
	public void addComment(String comment){
		this.comment=comment;
		// Only the newest task stays referenced, so a later call to addComment can cancel it.
		if(task!=null){
			task.cancel();
		}
		task = new CommentAddTask();
		task.execute();
	}
	
	/**
	 * 提交评论
	 *
	 */
	class CommentAddTask extends MyAsyncTask{

		@Override
		protected void onPreExecute() {
		super.onPreExecute();
		// Stored in the shared field so that onPostExecute can dismiss it after the request ends.
		dialog = ProgressDialog.show(mContext, "", "正在评论。。。");
		}
		@Override
		protected Object doInBackground() {
			try{
				reins.add(rein);
				String resultXml = WebServiceUtils.invoke("publishComment",
						Constants.requestAddComment(userId,contentId, Base64Coder.encodeString(comment)));
				IsSuccessXmlHandler handler = new IsSuccessXmlHandler();
				SAXParserUtils.parsers(handler, resultXml);
				/**
				 * 记录成功状态
				 */
				added=handler.isSuccess();
			}catch(Exception e){
				  
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			dialog.dismiss();
			// The listener is optional; without one the result is only shown through the dialog
			// closing.
			if(listener!=null){
				listener.onAdded(added);
			}
			super.onPostExecute(result);
		}
		
	}

	

}
