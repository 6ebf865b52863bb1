/*
 * Shows the user's exchange history, loaded a page at a time. A pull down asks for the list from
 * id "0" and replaces what is shown. A pull up sets isMore and asks for the records after the last
 * loaded item's id; onUpdate then appends the page. A page of exactly 25 switches the list to
 * allow both pull directions. Each row shows the request details and a status label whose text and
 * colour follow the audit state.
 */
package com.ralsarex.mobile72.qh.fragment.main;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.activity.DialogGiftImageActivity;
import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.data.ExchangeHistoryListResult;
import com.ralsarex.mobile72.qh.data.GiftDetail;
import com.ralsarex.mobile72.qh.fragment.SchoolFragment;
import com.ralsarex.mobile72.qh.utils.ImageUtils;
import com.ralsarex.mobile72.qh.utils.UIUtilities;
import com.ralsarex.mobile72.qh.widget.PullToRefreshBase;
import com.ralsarex.mobile72.qh.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses the two-way listener so pull down and pull up can be told apart and set isMore differently.
 */
public class ExchangeHistoryFragment extends SchoolFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private static String TAG = "ExchangeHistoryFragment";
	private List<GiftDetail> histories;

	private TextView mEmpty;

	private HistoryAdapter mAdapter;

	private PullToRefreshListView mList;

	private View mProgressBar;

	private View view;
	
	/**
	 * Set by the pull handlers just before getData. It decides whether the request starts at "0"
	 * or after the last id, and whether onUpdate appends or replaces.
	 */
	private boolean isMore = false;

	/**
	 * Written by HistoryAdapter.getItem with the last position passed to it.
	 */
	private int pos;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Uses the same fragment_exchange layout as the gift list, so the empty view, list and
		// progress ids match.
		view = inflater.inflate(R.layout.fragment_exchange, container, false);
		histories = new ArrayList<GiftDetail>();
		mEmpty = (TextView) view.findViewById(android.R.id.empty);
		mList = (PullToRefreshListView) view.findViewById(R.id.base_pull_list);
		mList.getRefreshableView().setDividerHeight(0);
		mList.setLoadingDrawable(getResources().getDrawable(R.drawable.icon_refresh));

		mList.setOnRefreshListener(this);
		mProgressBar = view.findViewById(R.id.progress_container);
		setEmpty(R.string.empty_exchange_history);
		mAdapter = new HistoryAdapter();
		mList.setAdapter(mAdapter);
		getData();
		return view;
	}

	public static ExchangeHistoryFragment newInstance(){
		ExchangeHistoryFragment fragment = new ExchangeHistoryFragment();
		return fragment;
	}

	/**
	 * Handles replies. Like the gift list, it always ends the pull animation, updates the empty
	 * text from the adapter count and hides the progress bar, even when the request failed.
	 */
	@Override
	public void onUpdate(int what, BaseData data, boolean successed) {
		super.onUpdate(what, data, successed);

		// 246: exchange history list
		if (what == 246) {
			if (successed && data instanceof ExchangeHistoryListResult) {
				ExchangeHistoryListResult historyResult = (ExchangeHistoryListResult) data;
				Log.e(TAG, historyResult.toString());
				if (historyResult.getGiftList().size() != 0) {
					// a full page of 25 means more may follow, so enable pull-up loading
					if(historyResult.getGiftList().size() == 25){
						// Once the mode is BOTH, nothing shown here sets it back. A later empty
						// page from pull up shows the no-more toast instead.
						mList.setMode(PullToRefreshBase.Mode.BOTH);
						mList.setLoadingDrawable(getResources().getDrawable(R.drawable.icon_refresh));
					}
					if(isMore){
						// Pull up appends the page after the rows already loaded, so row numbers
						// keep counting from the previous page.
						histories.addAll(historyResult.getGiftList());
					}else{
						histories.clear();
						// Pull down with records drops everything loaded before and shows only the
						// first page.
						histories = historyResult.getGiftList();
					}
					mAdapter.notifyDataSetChanged();
				}else{
					// An empty reply to a pull down keeps the current rows; only pull up tells the
					// user there is nothing more.
					if(isMore){
						UIUtilities.showToast(getActivity(), "无更多记录");
					}
				}
			}
		}
		mList.onRefreshComplete();
		if (mAdapter.getCount() == 0) {
			showEmpty(true);
		} else {
			showEmpty(false);
		}
		showProgressBar(false);
	}

	public void setEmpty(int resId) {
		mEmpty.setText(resId);
	}

	public void setEmpty(String str) {
		mEmpty.setText(str);
	}

	public void showProgressBar(boolean show) {
		mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void showList(boolean show) {
		mList.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void showEmpty(boolean show) {
		mEmpty.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * For paging, the id of the last loaded record is the cursor. Example: 25 records ending at id
	 * 88 request "88". This branch relies on histories holding at least one item.
	 */
	private void getData() {
		showProgressBar(true);
		if(isMore){
			Log.e(TAG, "最后一条的id==" + mAdapter.getItem(histories.size()-1).getId());
			getTaskManager().getExchangeHistoryListTask(
					mAdapter.getItem(histories.size()-1).getId() + "");
		}else{
			getTaskManager().getExchangeHistoryListTask("0");
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isMore = false;
		getData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isMore = true;
		getData();
	}
	
	class HistoryAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return histories.size();
		}

		/**
		 * Besides returning the record, records the position in the fragment's pos field.
		 */
		@Override
		public GiftDetail getItem(int position) {
			pos = position;
			return histories.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HistoryHolder historyHolder;
			// Rows are inflated once and their views are cached in a HistoryHolder tag for reuse.
			if (convertView == null) {
				convertView = View.inflate(getActivity(),
						R.layout.list_item_exchange_history,
						null);
				
				historyHolder = new HistoryHolder();
				historyHolder.titleTv = (TextView) convertView
						.findViewById(R.id.item_exchange_history_title_tv);
				historyHolder.giftIv = (ImageView) convertView
						.findViewById(R.id.item_exchange_history_iv);
				historyHolder.descTv = (TextView) convertView
						.findViewById(R.id.item_exchange_history_desc_tv);
				historyHolder.requesttimeTv = (TextView) convertView
						.findViewById(R.id.item_exchange_history_requesttime_tv);
				historyHolder.audittimeTv = (TextView) convertView
						.findViewById(R.id.item_exchange_history_audittime_tv);
				historyHolder.scorevalueTv = (TextView) convertView
						.findViewById(R.id.history_scorevalue_tv);
				historyHolder.requestnumberTtv = (TextView) convertView
						.findViewById(R.id.history_request_number_tv);
				historyHolder.usedscoreTv = (TextView) convertView
						.findViewById(R.id.history_usedscore_tv);
				historyHolder.auditstateBtn = (Button) convertView
						.findViewById(R.id.item_exchange_history_auditstate_btn);
				
				convertView.setTag(historyHolder);
			} else {
				historyHolder = (HistoryHolder) convertView.getTag();
			}
			final GiftDetail giftDetail = histories.get(position);
			historyHolder.titleTv.setText((position + 1) + "." + giftDetail.getGiftName());
			ImageUtils.displayWebImage(giftDetail.getGiftPicPath(), historyHolder.giftIv);
			
			// As in the gift list, the full picture opens on tap only when the click state was 1
			// at bind time.
			final int status = giftDetail.getClickState();
			historyHolder.giftIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(status == 1){
						DialogGiftImageActivity.launchActivity(getActivity(), giftDetail.getGiftPicPath());
					}
				}
			});
			// The description is trimmed so stray whitespace from the record does not push the
			// text out of line.
			historyHolder.descTv.setText("描述：" + giftDetail.getGiftDesc().trim());
			historyHolder.requesttimeTv.setText("申请时间：" + giftDetail.getRequestTime());
			historyHolder.audittimeTv.setText("审核时间：" + giftDetail.getAuditTime());
			historyHolder.scorevalueTv.setText(giftDetail.getScoreValue() + "");
			historyHolder.requestnumberTtv.setText("兑换数量：" + giftDetail.getRequestNumber());
			historyHolder.usedscoreTv.setText("兑换分值：" + giftDetail.getUsedScore());
			
			// Audit state 0, 1 and 2 give a pending, approved or rejected label in gray, blue or
			// red.
			int auditSate = giftDetail.getAuditState();
			if(auditSate == 0){
				historyHolder.auditstateBtn.setText("审核中...");
				historyHolder.auditstateBtn.setTextColor(getResources().getColor(R.color.gray_text));
			}else if(auditSate == 1){
				historyHolder.auditstateBtn.setText("审核通过");
				historyHolder.auditstateBtn.setTextColor(getResources().getColor(R.color.blue));
			}else if(auditSate == 2){
				historyHolder.auditstateBtn.setText("审核未通过");
				historyHolder.auditstateBtn.setTextColor(getResources().getColor(R.color.red));
			}
			
			return convertView;
		}
		
		class HistoryHolder{
			TextView titleTv;
			ImageView giftIv;
			TextView descTv;
			TextView requesttimeTv;
			TextView audittimeTv;
			TextView scorevalueTv;
			TextView requestnumberTtv;
			TextView usedscoreTv;
			Button auditstateBtn;
		}
		
	}
	
}
