package com.ralsarex.mobile72.qh.data.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.SchoolApp;
import com.ralsarex.mobile72.qh.data.LocalSmsMeta;
import com.ralsarex.mobile72.qh.data.Sms;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of an SMS box: the receiver of a sent message or the sender of a received one, the text and
 * the time. A received message is unread until the box screen writes its read marker
 * "<account>_<smsId>" into the SMS notice table.
 */
public class SmsListAdapter extends BaseAdapter {

	private final LayoutInflater mInflater;
	private final List<LocalSmsMeta> mData = new ArrayList<LocalSmsMeta>();

	public SmsListAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	public void add(List<LocalSmsMeta> data) {
		add(data, false);
	}

	/** Without append the rows are replaced. */
	public void add(List<LocalSmsMeta> data, boolean append) {
		if (!append) {
			mData.clear();
		}
		mData.addAll(data);
		notifyDataSetChanged();
	}

	/** Shows a search result in place of the rows, as LocalSmsMeta like the stored rows. */
	public void addSearchData(List<Sms> data) {
		mData.clear();
		for (Sms s : data) {
			LocalSmsMeta m = new LocalSmsMeta();
			m.setId(s.getId());
			m.setContent(s.getContent());
			m.setSenderId(s.getSenderId());
			m.setSender(s.getSender());
			m.setReceiver(s.getReceiver());
			m.setType(s.getType());
			m.setStudentId(s.getStudentId());
			m.setTimestamp(s.getTimestamp());
			mData.add(m);
		}
		notifyDataSetChanged();
	}

	public List<LocalSmsMeta> getData() {
		return mData;
	}

	/** The id of the last row (the oldest shown), the cursor of a "more" request; 0 when empty. */
	public long getLastSmsId() {
		return mData.isEmpty() ? 0 : mData.get(mData.size() - 1).getId();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public LocalSmsMeta getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return mData.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_sms, parent, false);
		}
		LocalSmsMeta item = mData.get(position);
		boolean sent = !TextUtils.isEmpty(item.getReceiver());
		((TextView) convertView.findViewById(R.id.sms_item_name)).setText(sent ? item.getReceiver() : item.getSender());
		((TextView) convertView.findViewById(R.id.sms_item_content)).setText(item.getContent());
		((TextView) convertView.findViewById(R.id.sms_item_time)).setText(item.getTimestamp());
		boolean unread = !sent && !TextUtils.isEmpty(item.getSender())
				&& !SchoolApp.getInstance().getDataSource().getSMSNoticeCount(
						SchoolApp.getInstance().getAccountManager().getAccount().getAccountName() + "_" + item.getId());
		convertView.findViewById(R.id.sms_item_unread).setVisibility(unread ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
