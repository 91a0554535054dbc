/*
 * Shows one day's program schedule for a channel and starts playback on a shared player when an
 * item is tapped. onCreate restores the position, date, channel and display names from the
 * arguments. onActivityCreated builds the adapter and starts LiveProgramListTask, which downloads
 * and SAX-parses the day's schedule in the background and then fills the adapter on the UI thread.
 * A tap chooses live or on-demand playback and launches a PlayUrlTask. That task's listener passes
 * the resulting streams to the player only if the task is still the one held in playUrlTask.
 */
package com.torvevo.hainan.view.tv;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvevo.hainan.R;
import com.torvevo.hainan.utils.HttpUtils;
import com.torvevo.hainan.utils.SAXParserUtils;
import com.torvevo.hainan.utils.TaskResult;
import com.torvevo.hainan.utils.Utils;
import com.torvevo.hainan.view.base.BaseFragment;
import com.torvevo.hainan.view.broadcast.adapter.LiveProgramListAdapter;
import com.torvevo.hainan.view.broadcast.bean.Program;
import com.torvevo.hainan.view.broadcast.bean.Stream;
import com.torvevo.hainan.view.broadcast.task.PlayUrlTask;
import com.torvevo.hainan.view.xml.LiveProgramListXmlHandler;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class LiveVideoListFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	private ListView listView;
	private ProgressBar progressBar;
	private LiveProgramListAdapter adapter;
	private List<Program> programList;
	/**
	 * flag is fixed at 2 and is used only as a constructor argument to the adapter, together with
	 * currentPosition.
	 */
	private int flag=2;
	private String channelId;
	private Program currentProgram;
	private Date date;
	private TextView showText;
	private List<String> displayNameList;
	/**
	 * Filled from the "position" argument; only the value 6 enables scrolling to the playing item
	 * and the live-play branch.
	 */
	private int currentPosition;
	private String selectedStreamName;
	private ProgressDialog dialog;
	
	private PageVideoPlayer player;
	/**
	 * Holds the most recently started request, since each click replaces it; the completion
	 * listener compares against this field.
	 */
	private PlayUrlTask playUrlTask;
	/**
	 * Position, date, channel and display names go into the arguments, so a fragment the system
	 * recreates with the default constructor reads them again in onCreate; the adapter, list and
	 * player calls all read them from the fields. A recreated fragment takes the player from the
	 * activity in onActivityCreated.
	 */
	public static Fragment newInstance(int position,Date date,String channelId,List<String> displayNameList,PageVideoPlayer player) {
		LiveVideoListFragment f = new LiveVideoListFragment();
		Bundle args = new Bundle();
		args.putInt("position", position);
		args.putSerializable("date", date);
		args.putString("channelId", channelId);
		args.putSerializable("displayNameList", (Serializable) displayNameList);
		f.setArguments(args);
		f.player=player;
		return f;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() must be non-null here, so the fragment has to be created through
		// newInstance.
		currentPosition=getArguments().getInt("position");
		date=(Date) getArguments().getSerializable("date");
		channelId=getArguments().getString("channelId");
		displayNameList=(List<String>) getArguments().getSerializable("displayNameList");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so no container applies layout params from the XML root.
		final View v=inflater.inflate(R.layout.live_list_fragment, null);
		v.setBackgroundColor(getResources().getColor(R.color.main_title_color));
		progressBar=(ProgressBar) v.findViewById(R.id.progressbar);
		listView=(ListView)v.findViewById(R.id.live_list_view);
		showText=(TextView)v.findViewById(R.id.fragment_detail_textview);
		return v;
	};
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// newInstance sets player directly, but after recreation the field is null and comes from
		// the hosting LiveVideoActivity, so the fragment must live in that activity.
		if(player==null){
			player=((LiveVideoActivity) getActivity()).getPlayer();
		}
		adapter=new LiveProgramListAdapter(getActivity(),currentPosition,flag);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// Started after the adapter is attached so that onPostExecute has something to fill; every
		// call to onActivityCreated starts a fresh download.
		new LiveProgramListTask().execute();
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	class LiveProgramListTask extends AsyncTask<Void, Void, TaskResult> {

		@Override
		protected TaskResult doInBackground(Void... params) {
			try {
				// The date goes into the query as eight digits (year, month, day) with no
				// separators.
				String url = String.format(
						"http://tv-portal.example:8080/mms/videoPlay/getOnedaySchedules.jspa?" +
						"channelId=%s&channelType=tvlive&date=%s",
						channelId,Utils.formatData(date,"yyyyMMdd"));
				String liveListXmlData = HttpUtils.getContent(url);
				LiveProgramListXmlHandler handler = new LiveProgramListXmlHandler();
				SAXParserUtils.parser(handler, liveListXmlData);
				// Written on the background thread and read only in onPostExecute, which AsyncTask
				// runs after doInBackground returns.
				programList = handler.getProgramList();
				// Any exception from the fetch or the parse falls through to FAILED; a null list
				// from the handler still counts as OK.
				return TaskResult.OK;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return TaskResult.FAILED;
		}

		@Override
		protected void onPostExecute(TaskResult result) {
			try {
				switch (result) {
				case OK:
					progressBar.setVisibility(View.GONE);
					// A null list hides the ListView and shows a text message in its place.
					if(programList!=null){
						adapter.setProgramList(programList);
						adapter.notifyDataSetChanged();
						// The loop keeps going after a match, so the last playing item wins. The
						// selection goes two rows above it, e.g. index 5 selects row 3; at index 2
						// or below the item itself is selected.
						if(currentPosition==6){
							for (int i=0;i<programList.size();i++) {
								Program p = programList.get(i);
								if (p.isPlaying()) {
									if(i-2>0){
										listView.setSelection(i-2);
									}else{
										listView.setSelection(i);
									}
								}
							}
						}
					}else{
						listView.setVisibility(View.GONE);
						showText.setVisibility(View.VISIBLE);
						showText.setText("暂无节目单");
						Log.d("22222", "暂无节目单");
					}
					break;
				case FAILED:
					progressBar.setVisibility(View.GONE);
					showToast("加载失败!");
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	PlayUrlTask.OnCompleteListener onCompleteListener = new PlayUrlTask.OnCompleteListener() {
		@Override
		public void onComplete(PlayUrlTask task, TaskResult result,
				List<Stream> streamList) {
			try {
				// Only the most recent request plays, so the title from currentProgram, the most
				// recently clicked item, matches its streams.
				if(task!=playUrlTask){
					return;
				}
				player.setTitleText(currentProgram.getProgramName());
				player.setPlayStreams(streamList, 0, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// getItemAtPosition reads from the list's adapter, so the position maps straight to a
		// Program.
		currentProgram = (Program) parent.getItemAtPosition(position);
		adapter.setSelectedPosition(position);
		adapter.notifyDataSetChanged();
		// Live play needs both a playing item and position 6; it sets the player's channel mode to
		// 1 and hides the seek bar and duration.
		if(currentProgram.isPlaying()&&currentPosition==6){
			livePlayUrlTask();
			player.setChannelId(channelId, 1);
			player.seekBar.setVisibility(View.GONE);
			player.durationView.setVisibility(View.GONE);
		}else if(currentProgram.isEmptyProgram()){
			showToast("未录制完成");
		}else{
			// Every other item plays on demand with mode 0 and the seek bar and duration shown.
			vodPlayUrlTask();
			player.setChannelId(channelId, 0);
			player.showSeekBar();
			player.durationView.setVisibility(View.VISIBLE);
		}
		
	}
	private void livePlayUrlTask(){
		playUrlTask=new PlayUrlTask();
		playUrlTask.setOnCompleteListener(onCompleteListener);
		// Live requests pass "true" and only the channel id.
		playUrlTask.execute(new String[]{"true",channelId});
	}
	private void vodPlayUrlTask(){
		playUrlTask=new PlayUrlTask();
		playUrlTask.setOnCompleteListener(onCompleteListener);
		// On-demand requests pass "false" with the clicked program's program id and video id, so
		// currentProgram must be set first.
		playUrlTask.execute(new String[]{"false",currentProgram.getProgramId(),currentProgram.getVideoId()});
	}
	
}
