/*
 * Shows a contact list with message, call and invite buttons on each row, backed by a local store
 * that is filled from the server. On first use, when the account's last-sync time is zero, it asks
 * the server for contacts; otherwise it reads the stored copy. A server result is written to the
 * store on a background task and the sync time is recorded. A successful write then triggers a
 * reload, which flattens the groups into mContacts and refreshes the adapter. Pulling down always
 * forces a new server sync.
 */
package com.ralsarex.mobile72.qh.fragment.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.data.ListSmsContact;
import com.ralsarex.mobile72.qh.data.SmsContact;
import com.ralsarex.mobile72.qh.data.SmsContactGroup;
import com.ralsarex.mobile72.qh.fragment.SchoolListFragment;
import com.ralsarex.mobile72.qh.utils.AvatarUrlUtils;
import com.ralsarex.mobile72.qh.utils.ImageUtils;
import com.ralsarex.mobile72.qh.utils.UIUtilities;
import com.ralsarex.mobile72.qh.widget.CustomDialog;
import com.ralsarex.mobile72.qh.widget.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 通讯录
 */
public class AddressBookFragment extends SchoolListFragment {

	private ItemsAdapter mAdapter;
	/**
	 * Backs the adapter, and its contents are replaced on the main thread in
	 * LoadTask.onPostExecute.
	 */
	private List<SmsContact> mContacts = new ArrayList<SmsContact>();
	/**
	 * Holds the invite confirmation dialog from the confirm tap until the invite result arrives,
	 * so onUpdate can close it.
	 */
	private DialogInterface mDialogInterface;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mList.setOnRefreshListener(mOnRefreshListener);
		mList.setLoadingDrawable(getResources().getDrawable(R.drawable.icon_refresh));
		mAdapter = new ItemsAdapter();
		mList.setAdapter(mAdapter);
		load();
	}

	private void load() {
		if (!isEverSynced()) {
			syncContact();
		} else {
			loadLocal();
		}
	}

	private void loadLocal() {
		new LoadTask().execute();
	}

	private boolean isEverSynced() {
		// Zero means the account has never synced. onScucced stores the current time after each
		// successful server result.
		return getAccount().getLastSyncHomeSmsContact() != 0;
	}

	private void syncContact() {
		getTaskManager().getSmsContact(2, 0, 0L, false);
	}

	private PullToRefreshBase.OnRefreshListener2<ListView> mOnRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			syncContact();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

		}

	};

	private void saveToLocal(List<SmsContactGroup> groups) {

		new SaveTask(groups).execute();
	}

	@Override
	public void onUpdate(int what, BaseData data, boolean successed) {
		// The two result codes are handled separately. The first stops the spinner and starts the
		// save; the second closes the invite dialog and shows a toast with the outcome.
		if (what == 11) {
			mList.onRefreshComplete();
			if (!successed) {
				onRequestFail(data);
				return;
			}
			onScucced(data);
		}

		if (what == 75) {
			// Relies on the confirm button having stored the dialog before the invite request was
			// sent.
			mDialogInterface.dismiss();
			if (!successed) {
				Toast.makeText(getActivity(), "邀请失败", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getActivity(), "已发送邀请", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Reached only for a successful contact result.
	 */
	protected void onScucced(BaseData data) {
		ListSmsContact result = (ListSmsContact) data;
		saveToLocal(result.getSmsContact());
		// The time is written immediately, before SaveTask finishes, so later launches read from
		// the local store.
		getDataSource().updateAccountSyncHSContactTime(getAccountName(), System.currentTimeMillis());
		getAccountManager().sync(false);
	}

	private class ItemsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mContacts.size();
		}

		@Override
		public SmsContact getItem(int position) {
			return mContacts.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Rows have no stable ids, so every position reports 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.address_book_contact_item, parent, false);
			}
			final SmsContact contact = getItem(position);

			TextView nameView = (TextView) convertView.findViewById(R.id.sms_contact_name);
			nameView.setText(contact.getName());

			TextView typeView = (TextView) convertView.findViewById(R.id.sms_contact_type);
			// Every row gets the teacher label, whatever the contact is.
			typeView.setText(R.string.teacher);

			ImageView sms_contact_avatar = (ImageView) convertView.findViewById(R.id.sms_contact_avatar);
			String url = AvatarUrlUtils.getMiddleAvatarUrl(contact.getId());
			ImageUtils.displayAvatar(url, sms_contact_avatar);

			// 这里是发短信的方法调用
			ImageButton writeSmsBtn = (ImageButton) convertView.findViewById(R.id.write_sms_btn);

			// 这里是打电话方的法调用
			ImageButton callPhoneBtn = (ImageButton) convertView.findViewById(R.id.call_photo_btn);
			// 做邀请的方法调用
			ImageButton inviteContact = (ImageButton) convertView.findViewById(R.id.invite_contact_btn);
			/**
			 * 给短信增加方法
			 */
			final String phoneNumber = contact.getTelphone();

			// Both buttons treat an empty number, or the literal text null, as missing and show a
			// toast instead of opening an app. The message button opens a smsto: compose screen,
			// while the call button only fills in the dialer.
			writeSmsBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (TextUtils.isEmpty(phoneNumber) || ("null").equals(phoneNumber)) {
						UIUtilities.showToast(getSchoolActivity(), R.string.no_phone_number);
					} else {
						Uri uri = Uri.parse("smsto:" + phoneNumber);
						Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
						startActivity(intent);
					}

				}
			});
			/**
			 * 给电话加方法
			 */

			callPhoneBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (TextUtils.isEmpty(phoneNumber) || ("null").equals(phoneNumber)) {
						UIUtilities.showToast(getSchoolActivity(), R.string.no_phone_number);
					} else {
						Uri uri = Uri.parse("tel:" + phoneNumber);
						Intent intent = new Intent(Intent.ACTION_DIAL, uri);
						startActivity(intent);
					}
				}
			});

			inviteContact.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Cancelling with back or an outside tap is turned off. Confirming sends the
					// invite, passing the contact id as a string.
					new CustomDialog(getActivity()).setTitle("发送短信").setMessage("确定邀请安装客户端?").setCancelable(false)
							.setCanceledOnTouchOutside(false)
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									mDialogInterface = dialog;
									getTaskManager().clientInvite(String.valueOf(contact.getId()));
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).show();
				}
			});
			return convertView;
		}

	}

	/**
	 * 将各分组的联系人展开为一个列表，同名联系人只保留一个
	 */
	public List<SmsContact> toSmsContact(List<SmsContactGroup> result) {
		// Removes duplicates by name only and keeps the first contact seen, in group order. Groups
		// [X, Y] and [X, Z] give X, Y, Z, so two different people with the same name appear once.
		List<SmsContact> list = new ArrayList<SmsContact>();

		HashMap<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < result.size(); i++) {// 判断通讯录家长显示，去除多于联系人，如果一个人有两个家长就显示一个
			List<SmsContact> smslist = result.get(i).getContact();

			for (int j = 0; j < smslist.size(); j++) {
				SmsContact sms = smslist.get(j);
				if (!map.containsKey(sms.getName())) {
					map.put(sms.getName(), sms.getName());
					list.add(sms);
				}
			}
		}
		return list;
	}

	private class LoadTask extends AsyncTask<Void, Void, List<SmsContactGroup>> {

		@Override
		protected List<SmsContactGroup> doInBackground(Void... params) {
			// Runs off the main thread, and mContacts is changed only in onPostExecute, on the
			// main thread.
			return getDataSource().getHomeSmsContactGroups(getAccountName(), false, true);
		}

		@Override
		protected void onPostExecute(List<SmsContactGroup> result) {
			mContacts.clear();
			mContacts.addAll(toSmsContact(result));
			mAdapter.notifyDataSetChanged();
		}

	}

	private class SaveTask extends AsyncTask<Void, Void, Boolean> {

		private List<SmsContactGroup> mGroupList;

		public SaveTask(List<SmsContactGroup> groups) {
			mGroupList = groups;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			return getDataSource().insertHomeSmsContact(getAccountName(), mGroupList);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// If the insert fails, the list shown stays as it was.
			if (result) {
				loadLocal();
			}
		}

	}
}
