/*
 * Looks up play streams in the background. If params[0] is "true", params[1] is a live channel id;
 * otherwise params[1] is a program id and params[2] is a video id. The HTTP response is parsed by
 * the SAX handler into streamList, and onPostExecute hands it to the listener on the main thread.
 * The TaskResult passed on is always null.
 */
package com.torvevo.hainan.view.broadcast.task;

import android.os.AsyncTask;

import com.torvevo.hainan.utils.HttpUtils;
import com.torvevo.hainan.utils.SAXParserUtils;
import com.torvevo.hainan.utils.TaskResult;
import com.torvevo.hainan.view.broadcast.bean.Stream;
import com.torvevo.hainan.view.xml.LiveProgramPlayUrlXmlHandler;

import java.util.List;

public class PlayUrlTask extends AsyncTask<String, Void, TaskResult> {
	private OnCompleteListener onCompleteListener;
	/**
	 * Written in doInBackground and read in onPostExecute. It stays null if fetching or parsing
	 * throws before it is assigned.
	 */
	private List<Stream> streamList;

	public PlayUrlTask() {
		super();
	}

	@Override
	protected TaskResult doInBackground(String... params) {
		try {
			String isLive = params[0];
			String url = null;
			String response = null;
			// The comparison is exact and case-sensitive. Any other value, including null, takes
			// the on-demand branch, which needs three params.
			if ("true".equals(isLive)) {
				String id = params[1];
				url = String.format("http://media.example:8080/mms/videoPlay/CISGetLiveBroadcastPlayURL.jspa?id=%s&channelType=tvlive&terminalType=122160119&bitStreamType=", id);
				
				response = HttpUtils.getContent(url);
			} else {
				String programId = params[1];
				String videoId = params[2];
				url = String.format("http://media.example:8080/mms/videoPlay/CISGetVodPlayURL.jspa?id=%s&videoId=%s&videoType=MOBILE&terminalType=122160119&bitStreamType=", programId, videoId);
				response = HttpUtils.getContent(url);
			}

			LiveProgramPlayUrlXmlHandler handler = new LiveProgramPlayUrlXmlHandler();
			SAXParserUtils.parser(handler, response);
			/* 返回结果处理 */
			streamList = handler.getStreamList();
		} catch (Exception e) {
			// Errors are swallowed, so the listener still runs, with a null list.
			e.printStackTrace();
		}

		return null;
	}

	@Override
	protected void onPostExecute(TaskResult result) {
		if (onCompleteListener != null) {
			// Called only if a listener has been set by the time the task finishes.
			onCompleteListener.onComplete(this, result, streamList);
		}
		super.onPostExecute(result);

	}

	public interface OnCompleteListener {
		public void onComplete(PlayUrlTask task, TaskResult result, List<Stream> streamList);
	}

	public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
		this.onCompleteListener = onCompleteListener;
	}

}
