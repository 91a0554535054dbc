/*
 * Collects a 报料 submission, uploads its attachments and submits it. Title, content, keywords,
 * category, one voice recording and either images or one video are gathered in the view. On
 * submit, UploadTask reads the fields on the main thread, asks the server for upload hosts, posts
 * each file and sends the form with the returned ids. The draft is stored through setSavecontent
 * whenever the view is destroyed and restored in onCreateView, until a successful submit sets
 * sent.
 */
package com.torvevo.hainan.view.baoliao;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.torvevo.hainan.R;
import com.torvevo.hainan.bean.SharedUser;
import com.torvevo.hainan.utils.AudioRecorder;
import com.torvevo.hainan.utils.Constants;
import com.torvevo.hainan.utils.HttpUtils;
import com.torvevo.hainan.utils.MyAsyncTask;
import com.torvevo.hainan.utils.Parameters;
import com.torvevo.hainan.view.baoliao.bean.Category;
import com.torvevo.hainan.view.baoliao.bean.SaveContentModle;
import com.torvevo.hainan.view.baoliao.bean.SocketConfig;
import com.torvevo.hainan.view.baoliao.util.JsonParser;
import com.torvevo.hainan.view.base.BaseFragment;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/***
 * 我要报料：标题、内容、分类、关键字、语音、图片或视频
 */
public class BaoliaoUploadFragment extends BaseFragment implements View.OnClickListener {

	private EditText titleEdit;
	private EditText contentEdit;
	private EditText keywordEdit;
	private Spinner categorySpinner;
	private LinearLayout keywordLayout;
	private ImageView voicePlay;
	private TextView attachText;
	private View submitBtn;
	private AudioRecorder audioRecorder;
	private List<Category> categoryList;
	private String voicePath;
	/**
	 * Holds content URI strings as returned by the picker; all entries share the same fileType.
	 */
	private List<String> files = new ArrayList<String>();//图片或视频
	/**
	 * Serves both as the key into the upload server table and as the pick request code.
	 */
	private int fileType = 1;//1-图片 2-视频
	/**
	 * Set only after a successful submit; it tells onDestroyView to clear the draft instead of
	 * saving it.
	 */
	private boolean sent;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_baoliao_upload, null);
		titleEdit = (EditText) v.findViewById(R.id.baoliao_title_edit);
		contentEdit = (EditText) v.findViewById(R.id.baoliao_content_edit);
		keywordEdit = (EditText) v.findViewById(R.id.baoliao_keyword_edit);
		categorySpinner = (Spinner) v.findViewById(R.id.baoliao_category_spinner);
		keywordLayout = (LinearLayout) v.findViewById(R.id.baoliao_keyword_layout);
		voicePlay = (ImageView) v.findViewById(R.id.baoliao_voice_play);
		attachText = (TextView) v.findViewById(R.id.baoliao_attach_text);
		submitBtn = v.findViewById(R.id.baoliao_submit_button);
		audioRecorder = new AudioRecorder(getActivity(), (TextView) v.findViewById(R.id.baoliao_voice_time));
		// 按住录音，松开结束；太短的录音由AudioRecorder提示并丢弃
		v.findViewById(R.id.baoliao_record_button).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					audioRecorder.startSound();
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					showVoice(audioRecorder.finishSound());
				}
				// Returning true consumes ACTION_DOWN, which the view needs in order to receive
				// the matching ACTION_UP.
				return true;
			}
		});
		voicePlay.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
		v.findViewById(R.id.baoliao_picture_button).setOnClickListener(this);
		v.findViewById(R.id.baoliao_video_button).setOnClickListener(this);

		// Null if the activity's CategoryTask has not finished yet, which leaves the spinner
		// empty.
		categoryList = ((BaoliaoMainActivity) getActivity()).getCategoryList();
		List<String> names = new ArrayList<String>();
		for (int i = 0; categoryList != null && i < categoryList.size(); i++) {
			names.add(categoryList.get(i).getName());
		}
		categorySpinner.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, names));

		SaveContentModle draft = getSavecontent();
		if (draft != null) {
			titleEdit.setText(draft.getTitle());
			contentEdit.setText(draft.getContent());
			keywordEdit.setText(draft.getKeyWord());
			// Position 0 is already the spinner default, and a position beyond the current names
			// is ignored.
			if (draft.getCategory() > 0 && draft.getCategory() < names.size()) {
				categorySpinner.setSelection(draft.getCategory());
			}
			files = draft.getFiles();
			fileType = draft.getFileType();
			showVoice(draft.getVoicePath());
		}
		showFiles();
		new KeywordTask().execute();
		return v;
	}

	@Override
	public void onDestroyView() {
		// 切换到其他页时保留草稿，上传成功后清除
		SaveContentModle draft = null;
		if (!sent) {
			draft = new SaveContentModle();
			draft.setTitle(titleEdit.getText().toString());
			draft.setContent(contentEdit.getText().toString());
			draft.setKeyWord(keywordEdit.getText().toString());
			draft.setCategory(categorySpinner.getSelectedItemPosition());
			draft.setVoicePath(voicePath);
			draft.setFiles(files);
			draft.setFileType(fileType);
		}
		// Passing null after a successful submit clears the stored draft.
		setSavecontent(draft);
		super.onDestroyView();
	}

	private void showVoice(String path) {
		// A null path, such as a discarded short recording, leaves any earlier voice in place.
		if (path != null) {
			voicePath = path;
			// The tag carries the path to the play click handler.
			voicePlay.setTag(path);
			voicePlay.setVisibility(View.VISIBLE);
		}
	}

	private void showFiles() {
		// Three images give 图片：3; no files give empty text.
		attachText.setText(files.isEmpty() ? "" : (fileType == 2 ? "视频：" : "图片：") + files.size());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.baoliao_voice_play:
			audioRecorder.play(getActivity(), (String) v.getTag(), voicePlay);
			break;
		case R.id.baoliao_picture_button:
			pick("image/*", 1);
			break;
		case R.id.baoliao_video_button:
			pick("video/*", 2);
			break;
		case R.id.baoliao_submit_button:
			if (TextUtils.isEmpty(titleEdit.getText().toString().trim())) {
				showToast("请输入标题");
			} else if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
				showToast("请输入报料内容");
			} else {
				// The button stays disabled until onPostExecute, so a second tap cannot start a
				// duplicate upload.
				submitBtn.setEnabled(false);
				new UploadTask().execute();
			}
			break;
		}
	}

	private void pick(String type, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType(type);
		// The request code equals the file type, 1 for images and 2 for video, and
		// onActivityResult stores it as fileType.
		startActivityForResult(intent, requestCode);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && data != null) {
			// 图片可以多张，视频只有一个，两者不同时上传
			if (requestCode == 2 || fileType == 2) {
				files.clear();
			}
			files.add(data.getData().toString());
			fileType = requestCode;
			showFiles();
		}
	}

	/** 文件内容POST到上传服务器，文件名在query中；服务器回答文件id */
	private String upload(SocketConfig server, String file) throws IOException {
		Uri uri = Uri.parse(file);
		// The last path segment is URL-encoded into the name query.
		HttpURLConnection conn = (HttpURLConnection) new URL("http://" + server.getHostname() + ":" + server.getPort()
				+ "/upload?name=" + URLEncoder.encode(uri.getLastPathSegment(), "UTF-8")).openConnection();
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/octet-stream");
		// The content resolver opens both the picker's content URIs and the file URI built for the
		// voice recording.
		InputStream in = context.getContentResolver().openInputStream(uri);
		OutputStream out = conn.getOutputStream();
		byte[] buf = new byte[4096];
		// The file is copied in 4096-byte chunks, so it is never held in memory whole.
		for (int n; (n = in.read(buf)) != -1;) {
			out.write(buf, 0, n);
		}
		in.close();
		out.close();
		// The first line of the response is taken as the file id.
		return new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8")).readLine();
	}

	/** 先上传附件，再提交稿件 */
	class UploadTask extends MyAsyncTask {
		private Parameters params = new Parameters();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showToast("正在上传...");
			// The fields are read here because onPreExecute runs on the main thread and
			// doInBackground does not. A position of -1 means nothing is selected, for example
			// with an empty category list, and it sends an empty categoryId.
			int category = categorySpinner.getSelectedItemPosition();
			params.add("userName", new SharedUser(context).readUserInfo().getUsername());
			params.add("categoryId", category < 0 ? "" : categoryList.get(category).getId());
			params.add("title", titleEdit.getText().toString());
			params.add("description", contentEdit.getText().toString());
			params.add("keyWord", keywordEdit.getText().toString());
		}

		@Override
		protected Object doInBackground() {
			reins.add(rein);
			try {
				// Servers are keyed by file type: attachments use fileType, and the voice file
				// always uses key 2.
				SparseArray<SocketConfig> servers = JsonParser.parseSocketConfig(HttpUtils.requestGet(Constants.getFileUploadInfo, rein));
				String ids = "";
				for (String file : files) {
					// Ids are joined with commas: uploads returning 11 and 12 give 11,12. With no
					// files, an empty value is still sent.
					ids += (ids.length() > 0 ? "," : "") + upload(servers.get(fileType), file);
				}
				params.add(fileType == 2 ? "videoStreamId" : "picFileId", ids);
				if (voicePath != null) {
					params.add("audioStreamId", upload(servers.get(2), Uri.fromFile(new File(voicePath)).toString()));
				}
				// Success means the JSON reply has an id; an exception in any step gives false.
				return new JSONObject(HttpUtils.sendFormData(Constants.addProgram, params)).has("id");
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// The button is re-enabled on both outcomes so that a failed submit can be retried.
			submitBtn.setEnabled(true);
			if (Boolean.TRUE.equals(result)) {
				showToast("报料成功");
				// sent must be set before switching tabs, because the switch replaces this
				// fragment and onDestroyView reads it.
				sent = true;
				((RadioGroup) getActivity().findViewById(R.id.baoliao_tabs)).check(R.id.baoliao_tab_mine);
			} else {
				showToast("报料失败");
			}
		}
	}

	/** 热门关键字，点击加入关键字 */
	class KeywordTask extends MyAsyncTask {
		@Override
		protected Object doInBackground() {
			reins.add(rein);
			return JsonParser.parseTagList(HttpUtils.requestGet(Constants.listKeyword, rein));
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			List<String> tags = (List<String>) result;
			for (int i = 0; tags != null && i < tags.size(); i++) {
				TextView tag = new TextView(context);
				tag.setText(tags.get(i));
				// The padding values are in pixels.
				tag.setPadding(10, 5, 10, 5);
				tag.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String keyword = ((TextView) v).getText().toString();
						String old = keywordEdit.getText().toString();
						// Skipped when the text already contains the keyword anywhere; otherwise
						// the keyword is appended after a comma, so a followed by b gives a,b.
						if (!old.contains(keyword)) {
							keywordEdit.setText(old.length() == 0 ? keyword : old + "," + keyword);
						}
					}
				});
				keywordLayout.addView(tag);
			}
		}
	}
}
