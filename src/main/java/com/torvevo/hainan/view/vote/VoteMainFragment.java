/*
 * Shows a pageable list of polls, each with one radio button per option, and submits the chosen
 * option. VoteListTask loads a page from CisApi together with the locally stored votes. Its ids go
 * into votedIds, which the adapter uses with the over flag to disable options and hide the submit
 * button. VoteTask sends one vote, stores it locally once the server confirms it, and copies the
 * new totals into the shown Vote.
 */
package com.torvevo.hainan.view.vote;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.hainan.R;
import com.torvevo.hainan.api.CisApi;
import com.torvevo.hainan.api.JsonParser;
import com.torvevo.hainan.bean.Page;
import com.torvevo.hainan.database.HaiNanVoteDAO;
import com.torvevo.hainan.utils.ImageLoaderInterface;
import com.torvevo.hainan.utils.MyAsyncTask;
import com.torvevo.hainan.view.base.BaseFragment;
import com.torvevo.hainan.view.vote.bean.Vote;
import com.torvevo.hainan.view.vote.bean.VoteOption;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 投票列表：选一项投票；已结束或本机已投过的投票只显示结果
 */
public class VoteMainFragment extends BaseFragment implements ImageLoaderInterface {

	private RelativeLayout loading;
	private PullToRefreshListView listView;
	private VoteAdapter adapter;
	private LayoutInflater inflater;

	private Page page = new Page();
	private ArrayList<Vote> voteList = new ArrayList<Vote>();
	/**
	 * Ids are only ever added, from the local store and from confirmed votes, never removed while
	 * the fragment lives.
	 */
	private HashSet<String> votedIds = new HashSet<String>();// 本机已投的voteid

	private VoteListTask listTask;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		View v = inflater.inflate(R.layout.fragment_vote_main, null);
		loading = (RelativeLayout) v.findViewById(R.id.loading_layout);
		listView = (PullToRefreshListView) v.findViewById(R.id.vote_pulltorefreshlistview);
		// BOTH enables pull-down to reload the first page and pull-up to load the next one.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new OnRefreshListener());
		adapter = new VoteAdapter();
		listView.setAdapter(adapter);
		loadVoteList();
		return v;
	}

	private void loadVoteList() {
		// The earlier list task is handed to cancelTask before a new one starts, since each pull
		// replaces any request still pending.
		cancelTask(listTask);
		listTask = new VoteListTask();
		listTask.execute();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A list load still pending is passed to cancelTask when the fragment is destroyed.
		cancelTask(listTask);
	}

	class OnRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
		// 下拉刷新
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			page.setFirstPage();
			loadVoteList();
		}

		// 上拉加载
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			page.nextPage();
			loadVoteList();
		}
	}

	class VoteListTask extends MyAsyncTask {
		private ArrayList<Vote> pageList = new ArrayList<Vote>();
		private ArrayList<Vote> castList = new ArrayList<Vote>();

		@Override
		protected Object doInBackground() {
			try {
				// On any failure the exception is printed and pageList stays empty, which
				// onPostExecute then handles like a page with no results.
				pageList = JsonParser.parseVoteList(CisApi.getVoteList(0, page, rein));
				HaiNanVoteDAO dao = new HaiNanVoteDAO(context).openDB();
				castList = dao.query();
				dao.closeDB();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			loading.setVisibility(View.GONE);
			listView.onRefreshComplete();
			// Local records are merged on every load, so votes cast in earlier runs still show as
			// done.
			for (Vote vote : castList) {
				votedIds.add(vote.getVoteid());
			}
			// The first page replaces the list. A later page that comes back empty rolls page
			// back: if page 3 is empty, page returns to 2, and the next pull-up asks for page 3
			// again.
			if (page.isFirstPage()) {
				voteList.clear();
			} else if (pageList.isEmpty()) {
				page.rollBackPage();// 没有更多，回退一页
			}
			voteList.addAll(pageList);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 提交投票：回复的voteid与所投的一致才算投上，记入本机并显示新结果
	 */
	class VoteTask extends MyAsyncTask {
		private Vote vote;
		private String oid;
		private Vote reply;
		private boolean voted;

		VoteTask(Vote vote, String oid) {
			this.vote = vote;
			this.oid = oid;
		}

		@Override
		protected Object doInBackground() {
			try {
				reply = JsonParser.parseUserVote(CisApi.getUserVote(vote, oid, rein));
				// The vote counts only when the reply carries the same voteid. A failed request or
				// a null reply throws inside the try block and leaves voted false.
				voted = vote.getVoteid().equals(reply.getVoteid());
				if (voted) {
					HaiNanVoteDAO dao = new HaiNanVoteDAO(context).openDB();
					// The vote is written to the local store only after the server has confirmed
					// it.
					dao.insert(vote);
					dao.closeDB();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (voted) {
				// The server's total and options replace the local ones, and the id is added, so
				// the row redraws as voted with new percentages.
				vote.setTotal(reply.getTotal());
				vote.setOptionList(reply.getOptionList());
				votedIds.add(vote.getVoteid());
				adapter.notifyDataSetChanged();
			} else {
				showToast("投票失败");
			}
		}
	}

	class VoteAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return voteList.size();
		}

		@Override
		public Object getItem(int position) {
			return voteList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are inflated fresh on every call instead of being recycled, since the radio
			// group gets one added button per option.
			final Vote vote = voteList.get(position);
			// 每行重新生成：各投票的选项数不同
			View v = inflater.inflate(R.layout.vote_list_item, null);
			((TextView) v.findViewById(R.id.vote_list_item_titleview)).setText(vote.getTitle());
			((TextView) v.findViewById(R.id.vote_list_item_questionview)).setText(vote.getQuestion());
			imageLoader.displayImage(vote.getImgURL(), (ImageView) v.findViewById(R.id.vote_list_item_imageview), options);
			// Any nonzero over value marks the poll as ended.
			boolean over = vote.getOver() != 0;
			boolean cast = votedIds.contains(vote.getVoteid());
			final RadioGroup group = (RadioGroup) v.findViewById(R.id.vote_list_item_radiogroup);
			for (VoteOption option : vote.getOptionList()) {
				RadioButton button = new RadioButton(getActivity());
				button.setText(option.getTitle() + "  " + option.getPercent() + "%");
				// The option id is kept as the button tag and read back on submit.
				button.setTag(option.getId());
				// Options stay selectable only for a poll that is still open and not yet voted on
				// from this device.
				button.setEnabled(!over && !cast);
				group.addView(button);
			}
			((TextView) v.findViewById(R.id.vote_list_item_stateview)).setText("共" + vote.getTotal() + "票"
					+ (over ? "  已结束" : cast ? "  已投票" : ""));
			Button submit = (Button) v.findViewById(R.id.vote_list_item_button);
			submit.setVisibility(over || cast ? View.GONE : View.VISIBLE);
			submit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// getCheckedRadioButtonId gives -1 when nothing is selected, and findViewById
					// returns null for it, which triggers the prompt.
					View checked = group.findViewById(group.getCheckedRadioButtonId());
					if (checked == null) {
						showToast("请选择投票选项");
						return;
					}
					new VoteTask(vote, (String) checked.getTag()).execute();
				}
			});
			return v;
		}
	}
}
