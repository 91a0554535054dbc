/*
 * Shows one day's program schedule for a channel as one page of the activity's pager. onCreate
 * reads the position, date and channel from the arguments. onActivityCreated attaches the adapter
 * and then starts LiveProgramListTask, which downloads and parses that day's schedule XML in the
 * background. onPostExecute fills the adapter and, on page 6, scrolls near the playing program.
 * Row taps highlight the row in the adapter and are passed on to the activity's listener.
 */
package com.torvevo.hainan.view.broadcast;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.torvevo.hainan.R;
import com.torvevo.hainan.utils.HttpUtils;
import com.torvevo.hainan.utils.SAXParserUtils;
import com.torvevo.hainan.utils.TaskResult;
import com.torvevo.hainan.utils.Utils;
import com.torvevo.hainan.view.base.BaseFragment;
import com.torvevo.hainan.view.broadcast.adapter.LiveProgramListAdapter;
import com.torvevo.hainan.view.broadcast.bean.Program;
import com.torvevo.hainan.view.xml.LiveProgramListXmlHandler;

import java.util.Date;
import java.util.List;

/**
 * 类说明 ：直播列表详情
 */
public class LiveAudioListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private int currentPosition;
	private ListView listView;
	private Date date;
	private List<Program> programList;
	private LiveProgramListAdapter adapter;
	private ProgressBar progressBar;
	private AdapterView.OnItemClickListener onItemClickListener;
	private String channelId;
	/**
	 * Passed to the adapter unchanged; nothing here modifies it.
	 */
	private int flag = 1;

	/**
	 * Position, date and channel go into the arguments, so a fragment the system recreates with
	 * the default constructor reads them again in onCreate. The click listener forwards row taps
	 * to the activity; a recreated fragment takes it from the activity.
	 */
	public static Fragment newInstance(int position, Date date, String channelId, AdapterView.OnItemClickListener onItemClickListener) {

		LiveAudioListFragment fragment = new LiveAudioListFragment();
		Bundle args = new Bundle();
		args.putInt("position", position);
		args.putSerializable("date", date);
		args.putString("channelId", channelId);
		fragment.setArguments(args);
		fragment.onItemClickListener = onItemClickListener;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentPosition = getArguments().getInt("position");
		date = (Date) getArguments().getSerializable("date");
		channelId = getArguments().getString("channelId");
		if (onItemClickListener == null) {
			// A recreated fragment gets no listener from newInstance. This cast requires the host
			// to be LiveAudioActivity.
			onItemClickListener = ((LiveAudioActivity) getActivity()).onItemClickListener;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.live_list_fragment, null);
		v.setBackgroundColor(getResources().getColor(R.color.main_title_color));
		progressBar = (ProgressBar) v.findViewById(R.id.progressbar);
		listView = (ListView) v.findViewById(R.id.live_list_view);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The adapter must exist before the task starts, because onPostExecute writes its result
		// into it.
		adapter = new LiveProgramListAdapter(getActivity(), currentPosition, flag);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		LiveProgramListTask task = new LiveProgramListTask();
		task.execute();
		super.onActivityCreated(savedInstanceState);
	}

	class LiveProgramListTask extends AsyncTask<Void, Void, TaskResult> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected TaskResult doInBackground(Void... params) {
			TaskResult result = null;
			try {
				String url = "http://app.tv.example:8080/mms/videoPlay/getOnedaySchedules.jspa?channelId=%s&channelType=tvlive&date=%s";
				// The date is sent as eight digits in the pattern yyyyMMdd.
				url = String.format(url, channelId, Utils.formatData(date, "yyyyMMdd"));
				String liveListXmlData = HttpUtils.getContent(url);
				LiveProgramListXmlHandler handler = new LiveProgramListXmlHandler();
				SAXParserUtils.parser(handler, liveListXmlData);
				// Assigned on the background thread. AsyncTask makes it visible to onPostExecute
				// on the UI thread.
				programList = handler.getProgramList();
				result = TaskResult.OK;
			} catch (Exception e) {
				e.printStackTrace();
				// Any download or parse exception turns into FAILED, which hides the spinner and
				// shows a toast.
				result = TaskResult.FAILED;
			}

			return result;
		}

		@Override
		protected void onPostExecute(TaskResult result) {
			try {
				switch (result) {
				case OK:
					progressBar.setVisibility(View.GONE);
					adapter.setProgramList(programList);
					// Only the page at position 6 scrolls. For a playing program at index i, rows
					// above 2 select i-2 so earlier rows stay in view. For example, i=5 selects
					// row 3, and i=2 selects row 2.
					if (currentPosition == 6) {
						for (int i = 0; i < programList.size(); i++) {
							Program program = programList.get(i);
							 if (program.isPlaying()) {
								if (i-2>0) {
									listView.setSelection(i-2);
								}else {
									listView.setSelection(i);
								}
							 }
						}
					}
					adapter.notifyDataSetChanged();
					break;
				case FAILED:
					progressBar.setVisibility(View.GONE);
					showToast("加载失败!");
					break;

				default:
					break;
				}
			} catch (Exception e) {
				// An exception while updating views is printed, and the page stays as it was.
				e.printStackTrace();
			}

		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row is highlighted first, then the tap goes to the activity's listener if one is
		// set.
		adapter.setSelectedPosition(position);
		adapter.notifyDataSetChanged();
		if (onItemClickListener != null) {
			onItemClickListener.onItemClick(parent, view, position, id);
		}
	}

}
