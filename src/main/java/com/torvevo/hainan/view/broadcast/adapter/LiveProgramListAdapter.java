/*
 * Backs a program list by choosing one of three row styles for each item: review, live or preview.
 * The style comes from the program's flags and from pagePosition, and one selected row is
 * highlighted. The list is supplied by setProgramList and changed in place by addItem and
 * removeAllItem; none of these calls notifyDataSetChanged, so the caller must refresh the view.
 * getView reuses rows through a ViewHolder tag, resets the selection colours on every bind, and
 * then applies the icons and visibility for the row's type. The constructor's flag chooses the
 * audio or video icon for review rows.
 */
package com.torvevo.hainan.view.broadcast.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvevo.hainan.R;
import com.torvevo.hainan.utils.Utils;
import com.torvevo.hainan.view.broadcast.bean.Program;

import java.util.List;

public class LiveProgramListAdapter extends BaseAdapter {

	/**
	 * Used only to resolve colour resources while binding rows.
	 */
	private Context mcontext;
	/** 这种类型的ITEM走点播项目标题样式 */
	private final static int TYPE_REVIEW = 0;
	/** 这种类型的ITEM走直播项目标题样式 */
	private final static int TYPE_LIVE = 1;
	/** 这种类型的ITEM走即将播出的样式 */
	private final static int TYPE_PREVIEW = 2;
	/** ITEM类型的个数 */
	private final static int VIEW_TYPE_COUNT = 3;
	/**
	 * Positions start at 0, so -1 means no row is highlighted.
	 */
	private int selectedPosition = -1;
	/**
	 * Stays null until setProgramList is called. getCount and getItem handle null, but
	 * getItemViewType, getView, addItem and removeAllItem need a list to be set first.
	 */
	private List<Program> programList;
	private LayoutInflater inflater;

	/**
	 * Read only in getItemViewType, where only the value 6 matters.
	 */
	private int pagePosition;
	/**
	 * A value of 1 picks the audio icon for review rows; any other value picks the video icon.
	 */
	private int flag = 0;

	public void setProgramList(List<Program> programList) {
		// Keeps the caller's list reference, so addItem and removeAllItem change that same list.
		this.programList = programList;
	}

	public LiveProgramListAdapter(Context context, int pagePosition, int flag) {

		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mcontext = context;
		this.pagePosition = pagePosition;
		this.flag = flag;
	}

	public void setSelectedPosition(int position) {

		// Nothing is redrawn here; the highlight moves only after the adapter is notified.
		this.selectedPosition = position;
	}

	/**
	 * 决定ITEM的样式
	 */
	@Override
	public int getItemViewType(int position) {

		// A program whose isEmptyProgram() is false always gets the review style. So a playing
		// program with pagePosition 6 is still TYPE_REVIEW unless isEmptyProgram() is true.
		int itemViewType = TYPE_REVIEW;
		Program program = programList.get(position);
		if (program.isEmptyProgram()) {
			// 只有 pagePosition 为 6 时正在播出的节目才走直播样式
			if (program.isPlaying() && pagePosition == 6) {
				itemViewType = TYPE_LIVE;
			} else {
				itemViewType = TYPE_PREVIEW;
			}
		}
		return itemViewType;
	}

	/**
	 * 返回ITEM布局类型的个数
	 */
	@Override
	public int getViewTypeCount() {
		// Must stay above the largest TYPE value (2), because getItemViewType results are used as
		// indexes into the recycled view pools.
		return VIEW_TYPE_COUNT;
	}

	@Override
	public int getCount() {

		return programList != null ? programList.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		return programList != null ? programList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {

		// Ids are plain positions, so they are not stable when items are added or removed.
		return position;
	}

	/**
	 * Cached in each row's tag so a recycled row can skip findViewById.
	 */
	class ViewHolder {
		public LinearLayout mLinearLayout;
		public TextView mStartTime;
		public TextView mProgramName;
		public TextView isLiveImg;
		public ImageView mPointImage;
		public ImageView mStatusImage;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		int itemViewType = getItemViewType(position);

		if (null == convertView) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.live_program_item, null);
			holder.mLinearLayout = (LinearLayout) convertView.findViewById(R.id.vview);
			holder.mStartTime = (TextView) convertView.findViewById(R.id.startTime);
			holder.mProgramName = (TextView) convertView.findViewById(R.id.programName);
			holder.mPointImage = (ImageView) convertView.findViewById(R.id.live_program_item_point_image);
			holder.mStatusImage = (ImageView) convertView.findViewById(R.id.live_program_item_status_image);
			holder.isLiveImg = (TextView) convertView.findViewById(R.id.islive_ing);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Selection colours are set on every bind because a recycled row may still carry the
		// previous row's highlight.
		Program program = programList.get(position);
		holder.mStartTime.setText(Utils.cutDate(program.getStartTime()));
		holder.mProgramName.setText(program.getProgramName());
		int redColor = mcontext.getResources().getColor(R.color.red);
		int blackColor = mcontext.getResources().getColor(R.color.black);
		if (selectedPosition == position) {
			holder.mLinearLayout.setBackgroundResource(R.drawable.live_program_play_bg);
			holder.mStartTime.setTextColor(redColor);
			holder.mProgramName.setTextColor(redColor);
		} else {
			holder.mLinearLayout.setBackgroundColor(Color.TRANSPARENT);
			holder.mStartTime.setTextColor(blackColor);
			holder.mProgramName.setTextColor(blackColor);
		}

		// Runs after the selection colouring, so a preview row's gray text overrides it. For
		// example, a selected row at position 2 of type TYPE_PREVIEW keeps the highlighted
		// background but shows gray text.
		switch (itemViewType) {
		// Live rows show the live label in place of the start time and the status icon.
		case TYPE_LIVE: {

			holder.mPointImage.setImageResource(R.drawable.live_program_item_red_icon);
			holder.mStatusImage.setImageResource(R.drawable.chat_live_status_icon);
			holder.mStatusImage.setVisibility(View.GONE);
			holder.mStartTime.setVisibility(View.GONE);
			holder.isLiveImg.setVisibility(View.VISIBLE);
			break;
		}
		case TYPE_REVIEW: {
			holder.mPointImage.setImageResource(R.drawable.live_program_item_red_icon);
			// flag 1 (radio list) picks the audio icon; any other value picks the video icon.
			if (flag == 1) {
				holder.mStatusImage.setImageResource(R.drawable.chat_review_status_audio_icon);
			} else {
				holder.mStatusImage.setImageResource(R.drawable.chat_review_status_video_icon);
			}
			holder.mStatusImage.setVisibility(View.VISIBLE);
			holder.isLiveImg.setVisibility(View.GONE);
			break;
		}

		// Preview rows show no status icon and no live label.
		case TYPE_PREVIEW: {
			holder.mPointImage.setImageResource(R.drawable.live_program_item_red_icon);
			holder.mStartTime.setTextColor(mcontext.getResources().getColor(R.color.gray));
			holder.mProgramName.setTextColor(mcontext.getResources().getColor(R.color.gray));
			holder.mStatusImage.setImageResource(R.drawable.chat_review_status_icon);
			holder.mStatusImage.setVisibility(View.GONE);
			holder.isLiveImg.setVisibility(View.GONE);
			break;
		}

		default:
			break;
		}

		return convertView;
	}

	public void addItem(Program program) {

		// Adds to the shared list without notifying the adapter.
		programList.add(program);

	}

	public void removeAllItem() {
		programList.clear();

	}
}
