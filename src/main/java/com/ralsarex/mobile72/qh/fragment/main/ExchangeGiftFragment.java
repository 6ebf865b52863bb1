/*
 * Shows the gifts that can be exchanged and lets the user request an exchange of a typed quantity.
 * onCreateView connects the pull-to-refresh list to GiftAdapter and starts the first load through
 * getData. Replies come back through onUpdate, keyed by request code. Each row's button opens an
 * ExchangeDialog; its positive button checks the quantity, records the row and text in pos and
 * num, and sends the exchange task. When a 247 reply reports result 1, onUpdate moves that
 * quantity from the row's available count to its requested count and redraws the list.
 */
package com.ralsarex.mobile72.qh.fragment.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.activity.DialogGiftImageActivity;
import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.data.CanExchangeGiftListResult;
import com.ralsarex.mobile72.qh.data.ExchangeGift;
import com.ralsarex.mobile72.qh.data.Result;
import com.ralsarex.mobile72.qh.fragment.SchoolFragment;
import com.ralsarex.mobile72.qh.utils.ImageUtils;
import com.ralsarex.mobile72.qh.utils.UIUtilities;
import com.ralsarex.mobile72.qh.widget.ExchangeDialog;
import com.ralsarex.mobile72.qh.widget.PullToRefreshBase;
import com.ralsarex.mobile72.qh.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own refresh listener, so pulling the list reloads the whole gift list through
 * getData.
 */
public class ExchangeGiftFragment extends SchoolFragment implements
		PullToRefreshBase.OnRefreshListener<ListView>{
	private static String TAG = "ExchangeGiftFragment";
	/**
	 * Backing list for GiftAdapter, which reads this field on every call. Each non-empty 245 reply
	 * assigns a new list to the field, and the adapter then sees the new contents.
	 */
	private List<ExchangeGift> gifts;

	private TextView mEmpty;

	private GiftAdapter mAdapter;

	private PullToRefreshListView mList;

	private View mProgressBar;

	private View view;

	/**
	 * Quantity text of the last sent request. It is stored only after the text passes the dialog
	 * checks, and the 247 reply parses it again.
	 */
	private String num;

	/**
	 * Row of the last sent exchange request. Only one request is tracked, so sending from another row
	 * before the reply arrives makes the reply update that row instead.
	 */
	private int pos;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_exchange, container, false);
		// Created before the adapter is attached, so getCount returns 0 until the first reply
		// arrives.
		gifts = new ArrayList<ExchangeGift>();
		mEmpty = (TextView) view.findViewById(android.R.id.empty);
		mList = (PullToRefreshListView) view.findViewById(R.id.base_pull_list);
		mList.getRefreshableView().setDividerHeight(0);
		mList.setLoadingDrawable(getResources().getDrawable(R.drawable.icon_refresh));
		mList.setOnRefreshListener(this);

		mProgressBar = view.findViewById(R.id.progress_container);
		setEmpty(R.string.empty_exchange_gift);
		mAdapter = new GiftAdapter();
		mList.setAdapter(mAdapter);
		// The first load starts as soon as the view is built; its reply reaches onUpdate with code
		// 245.
		getData();
		return view;
	}

	public static ExchangeGiftFragment newInstance(){
		ExchangeGiftFragment fragment = new ExchangeGiftFragment();
		return fragment;
	}

	/**
	 * Handles task replies. Whatever the code or outcome, it ends the pull animation, shows the
	 * empty text when the adapter has no rows and hides the progress bar. A failed request
	 * therefore still clears the loading state.
	 */
	@Override
	public void onUpdate(int what, BaseData data, boolean successed) {
		super.onUpdate(what, data, successed);

		// 245: exchangeable gift list, 247: exchange request
		if (what == 245) {
			if (successed && data instanceof CanExchangeGiftListResult) {
				CanExchangeGiftListResult giftResult = (CanExchangeGiftListResult) data;
				// An empty list in the reply keeps the gifts already shown instead of blanking the
				// screen.
				if (giftResult.getGiftlist().size() != 0) {
					gifts.clear();
					gifts = giftResult.getGiftlist();
					mAdapter.notifyDataSetChanged();
				}
			}
		}else if(what == 247){
			if(successed && data instanceof Result){
				Result result = (Result) data;
				UIUtilities.showToast(getActivity(), result.getSummary());
				// The bounds check covers a refresh that shrank the list before this reply
				// arrived. Example: num "3" on a row with requestnumber 2 and cannumber 10 leaves
				// 5 and 7.
				if(result.getResult() == 1 && pos < gifts.size()){
					ExchangeGift gift = mAdapter.getItem(pos);
					gift.setRequestnumber(gift.getRequestnumber() + Integer.valueOf(num));
					gift.setCannumber(gift.getCannumber() - Integer.valueOf(num));
					gifts.set(pos, gift);
					mAdapter.notifyDataSetChanged();
				}
				// Scrolls back to the requested row even when the server refused the exchange.
				mList.getRefreshableView().setSelection(pos);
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
	 * Shows the progress bar before the request; onUpdate hides it again when any reply arrives.
	 */
	public void getData() {
		showProgressBar(true);
			getTaskManager().getExchangeGifts();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		getData();
	}
	
	/**
	 * Binds each gift to a list row and builds the exchange dialog for that row on demand.
	 */
	class GiftAdapter extends BaseAdapter{
		private AlertDialog mDialog;
		
		@Override
		public int getCount() {
			return gifts.size();
		}

		@Override
		public ExchangeGift getItem(int position) {
			return gifts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			GiftHolder giftHolder;
			// Row views are reused: a new row is inflated once and its child views are cached in a
			// GiftHolder tag, so later binds skip findViewById.
			if (convertView == null) {
				convertView = View.inflate(getActivity(),
						R.layout.list_item_exchange_gift,
						null);
				
				giftHolder = new GiftHolder();
				giftHolder.titleTv = (TextView) convertView
						.findViewById(R.id.item_exchange_gift_title_tv);
				giftHolder.giftIv = (ImageView) convertView
						.findViewById(R.id.item_exchange_gift_iv);
				giftHolder.descTv = (TextView) convertView
						.findViewById(R.id.item_exchange_gift_desc_tv);
				giftHolder.timeTv = (TextView) convertView
						.findViewById(R.id.item_exchange_gift_time_tv);
				giftHolder.scorevalueTv = (TextView) convertView
						.findViewById(R.id.scorevalue_tv);
				giftHolder.orderednumberTv = (TextView) convertView
						.findViewById(R.id.orderednumber_tv);
				giftHolder.requestnumberTtv = (TextView) convertView
						.findViewById(R.id.requestnumber_tv);
				giftHolder.totalnumberTv = (TextView) convertView
						.findViewById(R.id.totalnumber_tv);
				giftHolder.cannumberTv = (TextView) convertView
						.findViewById(R.id.cannumber_tv);
				giftHolder.exchangeBtn = (Button) convertView.findViewById(R.id.item_exchange_btn);
				convertView.setTag(giftHolder);
			} else {
				giftHolder = (GiftHolder) convertView.getTag();
			}
			final ExchangeGift exchangeGift = gifts.get(position);
			// Rows are numbered from 1, so position 0 shows as "1.".
			giftHolder.titleTv.setText((position + 1) + "." + exchangeGift.getGiftname());
			Log.e(TAG, "exchangeGift.getGiftPicPath()：" + exchangeGift.getGiftpicpath());
			ImageUtils.displayWebImage(exchangeGift.getGiftpicpath(), giftHolder.giftIv);
			// The click state is read when the row is bound. Tapping the picture opens the full
			// image only when it was 1.
			final int status = exchangeGift.getClickstate();
			giftHolder.giftIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(status == 1){
						DialogGiftImageActivity.launchActivity(getActivity(), exchangeGift.getGiftpicpath());
					}
				}
			});
			giftHolder.descTv.setText("描述：" + exchangeGift.getGiftdesc());
			giftHolder.timeTv.setText("时间：" + exchangeGift.getStarttime() + " 至 " + exchangeGift.getEndtime());
			giftHolder.scorevalueTv.setText(exchangeGift.getScorevalue() + "");
			giftHolder.orderednumberTv.setText("已兑换：" + exchangeGift.getOrderednumber());
			giftHolder.requestnumberTtv.setText("已预约：" + exchangeGift.getRequestnumber());
			giftHolder.totalnumberTv.setText("总数量：" + exchangeGift.getTotalnumber());
			giftHolder.cannumberTv.setText("可兑换：" + exchangeGift.getCannumber());
			// Listeners are set again on every bind, so a reused row's button acts on the gift now
			// shown rather than the one it held before.
			giftHolder.exchangeBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ExchangeDialog dialog = new ExchangeDialog(getActivity());
					final EditText numberEt = (EditText) dialog.findViewById(R.id.dialog_requestnumber_et);
					final TextView alertTv = (TextView) dialog.findViewById(R.id.dialog_alert_tv);
					// Echoes each edit into the alert line, which the checks below reuse for their
					// messages.
					numberEt.addTextChangedListener(new TextWatcher() {
						
						@Override
						public void onTextChanged(CharSequence s, int start, int before,
								int count) {
						}
						
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count,
								int after) {
						}
						
						@Override
						public void afterTextChanged(Editable s) {
							alertTv.setText("兑换数量：" + s.toString());
						}
					});
					dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					dialog.setPositiveButton("兑换", new DialogInterface.OnClickListener() {
						// Keeps the last parsed quantity between clicks of this one dialog's
						// button.
						private int number;

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// This local shadows the fragment's num field, which is written below
							// through ExchangeGiftFragment.this.
							final String num = numberEt.getText().toString().trim();
							
							if (!num.equals("")) {
								number = Integer.valueOf(num);
							}
							// The limits are read fresh on each click, so the checks use the row's
							// counts at the time of the click.
							int total = Integer.valueOf(exchangeGift.getTotalnumber());
							int can = Integer.valueOf(exchangeGift.getCannumber());
							// Checks run in order: empty, zero, above total, above available.
							// Example: total 10, available 4, input 6 passes the total check and
							// stops at the available check with limit 4.
							if (num.equals("")) {
								alertTv.setText("请输入兑换数量");
							} else {
								if (number == 0) {
									alertTv.setText("兑换数量不能为0");
								} else {
									if (number > total) {
										alertTv.setText("兑换数量不能超过" + total);
									} else {
										if (number > can) {
											alertTv.setText("兑换数量不能超过" + can);
											UIUtilities.showToast(
													getActivity(), "兑换数量不能超过"
															+ can);
										} else {
											alertTv.setText("兑换数量：" + num);

											// Stored before the task is sent, so the 247 reply in
											// onUpdate can find the row and the quantity.
											pos = position;
											ExchangeGiftFragment.this.num = num;
											getTaskManager().getExchangeTask(exchangeGift.getGiftid()+"", num);
											// The dialog is dismissed only after a request is
											// sent. On a failed check, the message appears in the
											// alert line.
											dialog.dismiss();
										}
									}
								}
							}
						}
					});
					dialog.show();
				}
			});
			return convertView;
		}
		
		class GiftHolder{
			TextView titleTv;
			ImageView giftIv;
			TextView descTv;
			TextView timeTv;
			TextView scorevalueTv;
			TextView orderednumberTv;
			TextView requestnumberTtv;
			TextView totalnumberTv;
			TextView cannumberTv;
			Button exchangeBtn;
		}
		
	}
	
	
}
