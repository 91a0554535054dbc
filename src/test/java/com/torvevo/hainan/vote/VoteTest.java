/*
 * Checks the vote list fragment against the served votes. Rows must show their title or question,
 * each option with its share, the total and the vote state. Voting must update the row and stay
 * shown as cast after the list is built again. One FragmentActivity per test hosts each new
 * fragment. Rows are read through the pull-to-refresh list's adapter, offset past its header
 * views.
 */
package com.torvevo.hainan.vote;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.hainan.ContentServerTest;
import com.torvevo.hainan.R;
import com.torvevo.hainan.view.vote.VoteMainFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class VoteTest extends ContentServerTest {

	/**
	 * JUnit makes a new test instance for each test, so every test starts with no activity and
	 * builds one on its first open().
	 */
	private FragmentActivity activity;

	@Test
	public void listsVotesWithTheirResults() throws Exception {
		open();
		assertEquals("请选择一个季节", text(row(0), R.id.vote_list_item_questionview));
		View traffic = row(1);
		assertEquals("城市交通最需要改善的是哪些方面？", text(traffic, R.id.vote_list_item_titleview));
		assertEquals("停车位  42%", ((TextView) options(traffic).getChildAt(1)).getText().toString());
		assertEquals("共208票", text(traffic, R.id.vote_list_item_stateview));
		View over = row(3);
		assertEquals("满意  57%", ((TextView) options(over).getChildAt(0)).getText().toString());
		assertEquals("共366票  已结束", text(over, R.id.vote_list_item_stateview));
		// A vote that has ended hides its vote button.
		assertEquals(View.GONE, over.findViewById(R.id.vote_list_item_button).getVisibility());
	}

	@Test
	public void votingShowsTheNewResult() throws Exception {
		open();
		row(0).findViewById(R.id.vote_list_item_button).performClick();
		// Voting with no option picked is refused with a toast before any request.
		assertEquals("请选择投票选项", ShadowToast.getTextOfLatestToast());
		vote(0);
		View season = row(0);
		assertEquals("春季  23%", ((TextView) options(season).getChildAt(0)).getText().toString());
		assertEquals("共157票  已投票", text(season, R.id.vote_list_item_stateview));
		assertEquals(View.GONE, season.findViewById(R.id.vote_list_item_button).getVisibility());
	}

	@Test
	public void aCastVoteShowsAsCastWhenTheListIsShownAgain() throws Exception {
		open();
		vote(2);
		// The second open() puts a new fragment in the same activity, so the cast state must come
		// from stored or served data, not from the old fragment.
		open();
		assertEquals("共292票  已投票", text(row(2), R.id.vote_list_item_stateview));
		assertEquals(View.GONE, row(2).findViewById(R.id.vote_list_item_button).getVisibility());
	}

	/** Shows a new fragment in the activity's container, as the menu does, and waits for the list. */
	private void open() throws Exception {
		if (activity == null) {
			activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		}
		activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new VoteMainFragment()).commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		// The fragment hides its loading layout once the list has loaded.
		waitFor(() -> activity.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
	}

	/** Picks the first option of a row and votes, then waits for the row to show as cast. */
	private void vote(int position) throws Exception {
		View row = row(position);
		// Clicking the first radio button checks it, so that a choice is selected when the vote
		// button is pressed.
		options(row).getChildAt(0).performClick();
		row.findViewById(R.id.vote_list_item_button).performClick();
		// The row is built again on each check, because the state only shows on views the adapter
		// makes after the reply.
		waitFor(() -> text(row(position), R.id.vote_list_item_stateview).endsWith("已投票"));
	}

	private ListView list() {
		PullToRefreshListView p = (PullToRefreshListView) activity.findViewById(R.id.vote_pulltorefreshlistview);
		// Null before the fragment's view exists.
		return p == null ? null : p.getRefreshableView();
	}

	private View row(int position) {
		// Adding the header count makes position 0 the first vote and not the pull-to-refresh
		// header.
		return list().getAdapter().getView(position + list().getHeaderViewsCount(), null, list());
	}

	private static RadioGroup options(View row) {
		return (RadioGroup) row.findViewById(R.id.vote_list_item_radiogroup);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
