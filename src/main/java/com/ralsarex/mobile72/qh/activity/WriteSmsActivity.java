/*
 * Lets a user compose a text message and send it either as a new message to contacts picked from a
 * sliding drawer or as a reply to the senders of an earlier message. onCreate runs init to wire
 * views and drawer listeners, then handleIntent to read the intent action and extras and build a
 * contact adapter that fits the user's role, then fills that adapter from the server or from local
 * storage. Server replies reach onUpdate: code 11 delivers synced contacts, which a background
 * task saves before LoadContacts reloads them, and code 10 delivers the send result. mSmsType,
 * mReceiverIds and mSendMode are set in handleIntent and read again in sendSms.
 */
package com.ralsarex.mobile72.qh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.activity.base.SchoolActivity;
import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.data.ListSmsContact;
import com.ralsarex.mobile72.qh.data.SmsContactGroup;
import com.ralsarex.mobile72.qh.data.adapter.SmsContactListAdapter;
import com.ralsarex.mobile72.qh.fragment.dialog.ProgressDialogFragment;
import com.ralsarex.mobile72.qh.task.network.RequestUtils;
import com.ralsarex.mobile72.qh.task.network.SendSmsTask;
import com.ralsarex.mobile72.qh.utils.DateUtils;
import com.ralsarex.mobile72.qh.utils.L;
import com.ralsarex.mobile72.qh.utils.UIUtilities;

import java.util.Collections;
import java.util.List;

public class WriteSmsActivity extends SchoolActivity {

	/**
	 * The two action values tell apart the intents built by getNewSmsIntent and getReplySmsIntent;
	 * handleIntent closes the screen for any other action.
	 */
	private final static String ACTION_NEW = "action_new";
	private final static String ACTION_REPLY = "action_reply";

	private static final String EXTRAS_SMS_TYPE = "extras_sms_type";
	private static final String EXTRAS_SENDER_IDS = "extras_sender_id";
	private static final String EXTRAS_SENDER_NAMES = "extras_sender_name";
	private static final String EXTRAS_SMS_ID = "extras_sms_id";
	private static final String EXTRAS_SMS_CONTENT = "extras_sms_content";

	private String action;

	private EditText mSmsEditText;
	private int mLimitNumber;
	private TextView mLimitNumberView;

	private View mSmsReceiversLayout;
	private TextView mSmsReceiversNameView;
	/**
	 * Only the reply path sets this, so a new message is sent with a replied id of 0.
	 */
	private long mReplyedSmsId;
	/**
	 * mReceiverIds is sent when the send mode is 0 and mReceivedClassIds when it is 1; sendSms
	 * replaces a null in either with an empty string.
	 */
	private String mReceiverIds;
	private String mReceivedClassIds;

	private SlidingDrawer mDrawer;
	private SmsContactListAdapter mAdapter;
	private ExpandableListView mExpandListView;
	private CheckBox mCheckBoxAll;
	private View mCheckAllView;

	private int mSmsType;
	/**
	 * Keeps the incoming message's type during a reply, because handleIntent overwrites mSmsType
	 * with 7 or 8 and sendSms still needs the original.
	 */
	private int mSmsBoxType;
	private int mSendMode;// 0：按个人发送 1：按班级发送

	private View mSyncView;
	private View mSyncProgress;
	private TextView mSyncTextView;

	private TextWatcher mTextWatcher = new TextWatcher() {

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
			// Shows how many characters are left, which can go negative: if the limit were 70, a
			// 5-character text would show "65个字" and a 75-character text "-5个字".
			mLimitNumberView.setText(String.valueOf(mLimitNumber
					- s.toString().length())
					+ "个字");
		}
	};

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			sendSms();
		}
	};

	private View.OnClickListener mOnClickListener2 = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Used as the title-bar action while the drawer is open, so the button confirms the
			// choice by closing the drawer.
			mDrawer.close();
		}
	};

	public static Intent getNewSmsIntent(Context from, int smsType,
			String smsContent) {
		Intent intent = new Intent(from, WriteSmsActivity.class);
		intent.setAction(ACTION_NEW);
		intent.putExtra(EXTRAS_SMS_TYPE, smsType);
		intent.putExtra(EXTRAS_SMS_CONTENT, smsContent);
		return intent;
	}

	/**
	 * The senders of the message being replied to become its receivers, so their ids and names go
	 * in as one string each, exactly as handleIntent later reads them.
	 */
	public static Intent getReplySmsIntent(Context from, long smsId,
			String smsSenderIds, String smsSenderNames, int smsType) {
		Intent intent = new Intent(from, WriteSmsActivity.class);
		intent.setAction(ACTION_REPLY);
		intent.putExtra(EXTRAS_SMS_ID, smsId);
		intent.putExtra(EXTRAS_SENDER_IDS, smsSenderIds);
		intent.putExtra(EXTRAS_SENDER_NAMES, smsSenderNames);
		intent.putExtra(EXTRAS_SMS_TYPE, smsType);

		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setContentView(R.layout.write_sms);

		init();

		handleIntent();

		setRightTextButton(getString(R.string.send), mOnClickListener);

		// A reply already knows its receivers and loads no contacts. Otherwise the server is asked
		// only when this contact type has never been synced, meaning its stored time is 0, and the
		// network is up; in every other case stored contacts are shown.
		if (isNeedSmsContact()) {
			if (shouldSyncSmsContact() && isNetworkAvailable()) {
				syncSmsContact();
			} else {
				loadLocalContacts();
			}
		}
	}

	private void init() {
		mLimitNumber = getResources().getInteger(
				R.integer.sms_content_limit_number);
		mLimitNumberView = (TextView) findViewById(R.id.textView_limit_number);

		mSmsReceiversLayout = findViewById(R.id.sms_receivers_layout);
		mSmsReceiversNameView = (TextView) findViewById(R.id.sms_receivers);
		mDrawer = (SlidingDrawer) findViewById(R.id.drawer);
		mExpandListView = (ExpandableListView) mDrawer
				.findViewById(R.id.sms_contact_list);
		mCheckBoxAll = (CheckBox) findViewById(R.id.sms_choose_all_contact);
		mCheckAllView = findViewById(R.id.sms_choose_all_layout);
		// Shows the select-all caption with zero chosen; the sync click handler below writes it
		// again because a fresh sync clears the current selection.
		mCheckBoxAll.setText("全选（已选择0人）");
		mSmsEditText = (EditText) findViewById(R.id.editText_sms_content);
		mSmsEditText.addTextChangedListener(mTextWatcher);

		mSyncView = findViewById(R.id.sms_sync_contact_view);
		mSyncProgress = findViewById(R.id.sync_progress_bar);
		mSyncTextView = (TextView) findViewById(R.id.sms_sync_text);

		mSyncView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				syncSmsContact();
				mCheckBoxAll.setChecked(false);
				mCheckBoxAll.setText("  全选（已选择0人）");
			}
		});

		// 重置标题栏按钮
		mDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {

			@Override
			public void onDrawerOpened() {
				// While the drawer is open, the right title-bar button becomes a confirm button;
				// on closing, the chosen names are copied to the receivers line and the send
				// button comes back.
				resetRightButton();
				setRightTextButton(getString(R.string.receiver_selected),
						mOnClickListener2);
			}
		});
		mDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {

			@Override
			public void onDrawerClosed() {
				resetRightButton();
				mSmsReceiversNameView.setText(mAdapter.getSelectedContactName());
				setRightTextButton(getString(R.string.send), mOnClickListener);
			}
		});
	}

	private void handleIntent() {
		action = getIntent().getAction();
		Bundle extras = getIntent().getExtras();
		if (ACTION_NEW.equals(action)) {
			mSmsType = extras.getInt(EXTRAS_SMS_TYPE);
			String initContent = extras.getString(EXTRAS_SMS_CONTENT);
			mSmsEditText.setText(initContent);

			if (isTeacher()) {
				// A teacher gets a different adapter for each contact type: type 2 uses the
				// adapter's default choose mode and type 1 allows several choices. In both,
				// picking or clearing a whole group expands or collapses that group in the list.
				int type = getSmsContactType();
				if (type == 2) {
					mAdapter = new SmsContactListAdapter(this,
							SmsContactListAdapter.ShowMode.All, mCheckBoxAll);
					mAdapter
							.setOnContactSelectedChangedListener(new SmsContactListAdapter.OnContactSelectedChangedListener() {

								@Override
								public void onContactGroupSelectedChanged(
										boolean selecteAll, int gruop) {
									if (selecteAll) {
										mExpandListView.expandGroup(gruop);
									} else {
										mExpandListView.collapseGroup(gruop);
									}
								}
							});
				} else if (type == 1) {
					mAdapter = new SmsContactListAdapter(this,
							SmsContactListAdapter.ShowMode.All,
							SmsContactListAdapter.ChooseMode.MULTI, false,
							mCheckBoxAll);
					mAdapter
							.setOnContactSelectedChangedListener(new SmsContactListAdapter.OnContactSelectedChangedListener() {

								@Override
								public void onContactGroupSelectedChanged(
										boolean selecteAll, int gruop) {
									if (selecteAll) {
										mExpandListView.expandGroup(gruop);
									} else {
										mExpandListView.collapseGroup(gruop);
									}
								}
							});
				}

				mCheckAllView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The checkbox is toggled first so that the adapter gets the new state,
						// not the old one.
						mCheckBoxAll.setChecked(!mCheckBoxAll
								.isChecked());
						mAdapter.selecteAllContact(mCheckBoxAll
								.isChecked());
					}
				});
			} else if (isParent()) {
				// A parent picks a single receiver (RADIO mode), so the select-all row is hidden.
				mAdapter = new SmsContactListAdapter(this,
						SmsContactListAdapter.ShowMode.All, SmsContactListAdapter.ChooseMode.RADIO,
						false, mCheckBoxAll);
				mCheckAllView.setVisibility(View.GONE);
			}
			mExpandListView.setAdapter(mAdapter);

		} else if (ACTION_REPLY.equals(action)) {
			mSmsType = extras.getInt(EXTRAS_SMS_TYPE);
			mReceiverIds = extras.getString(EXTRAS_SENDER_IDS);
			mReplyedSmsId = extras.getLong(EXTRAS_SMS_ID);
			String receiverNames = extras.getString(EXTRAS_SENDER_NAMES);
			mSmsReceiversLayout.setVisibility(View.VISIBLE);
			mSmsReceiversNameView.setText(receiverNames);
			mDrawer.setVisibility(View.GONE);
			mSmsBoxType = mSmsType;
			if (isTeacher()) {
				mSmsType = 7;
			} else if (isParent()) {
				mSmsType = 8;
			}
			mSendMode = 0;

		} else {
			L.e(this, "unknow action" + action);
			finish();
			// Returning here skips setTitle, which would throw for a type it does not know.
			return;
		}
		setTitle(getTitleText());
	}

	/**
	 * Maps mSmsType to a title string; 6 and 7 both show the reply title, and any other type not
	 * listed throws IllegalStateException.
	 */
	private String getTitleText() {
		String title;
		switch (mSmsType) {
		case 2:
			title = getString(R.string.notice);
			break;
		case 4:
			title = getString(R.string.exam_scores);
			break;
		case 3:
			title = getString(R.string.student_comment);
			break;
		case 1:
			title = getString(R.string.job_sms);
			break;
		case 8:
			title = getString(R.string.contact_teacher);
			break;
		case 10:
			title = getString(R.string.homework);
			break;
		case 7:
		case 6:
			title = getString(R.string.reply);
			break;
		default:
			throw new IllegalStateException("unknow sms type:" + mSmsType);
		}
		return title;
	}

	// 1：工作短信联系人 2：家校短信联系人
	private int getSmsContactType() {
		int type;
		if (mSmsType == 1) {
			type = 1;
		} else if (mSmsType == 3 || mSmsType == 4
				|| mSmsType == 10 || mSmsType == 2 || isParent()) {
			type = 2;
		} else {
			throw new IllegalStateException("unknow sms type");
		}
		return type;
	}

	private boolean isNeedSmsContact() {
		return !ACTION_REPLY.equals(action);
	}

	/**
	 * Picks the home or job sync time that matches the contact type and asks for a sync only when
	 * that time is 0.
	 */
	private boolean shouldSyncSmsContact() {
		boolean shouldSync = false;
		int type = getSmsContactType();
		if (type == 2) {
			if (getAccount().getLastSyncHomeSmsContact() == 0) {
				shouldSync = true;
			}
		} else if (type == 1) {
			if (getAccount().getLastSyncJobSmsContact() == 0) {
				shouldSync = true;
			}
		}
		return shouldSync;
	}

	/**
	 * Shows the progress state until onUpdate with code 11 resets it, whether the request
	 * succeeded or failed.
	 */
	private void syncSmsContact() {
		mSyncTextView.setText(R.string.syncing_contact);
		mSyncProgress.setVisibility(View.VISIBLE);
		mTaskManager.getSmsContact(getSmsContactType(), 0, 0L, false);
	}

	private void sendSms() {
		// Checks run in order: empty text, then missing receivers. A new message reads the send
		// mode from the adapter and checks contact ids for mode 0 or class ids for mode 1; any
		// failed check shows a toast and sends nothing.
		String smsContent = mSmsEditText.getEditableText().toString();
		if (TextUtils.isEmpty(smsContent)) {
			UIUtilities.showToast(this, R.string.sms_content_null);
			return;
		}

		String action = getIntent().getAction();
		if (WriteSmsActivity.ACTION_REPLY.equals(action)) {
			if (TextUtils.isEmpty(mReceiverIds)) {
				UIUtilities.showToast(this, R.string.receiver_is_null);
				return;
			}
		} else if (WriteSmsActivity.ACTION_NEW.equals(action)) {
			mSendMode = mAdapter.getSendMode();
			if (mSendMode == 0) {
				mReceiverIds = mAdapter.getSelectedContactIds();

				if (TextUtils.isEmpty(mReceiverIds)) {
					UIUtilities.showToast(this, R.string.please_choose_contact);
					return;
				}
			} else if (mSendMode == 1) {
				mReceivedClassIds = mAdapter.getSelectedContactIds();
				if (TextUtils.isEmpty(mReceivedClassIds)) {
					UIUtilities.showToast(this, R.string.please_choose_contact);
					return;
				}
			}

		}
		// The progress dialog opens before the request is built and is dismissed in onUpdate when
		// code 10 arrives.
		showDialog(SendingDialogFragment.class);
		RequestUtils.SendSmsBuilder builder = new RequestUtils.SendSmsBuilder();
		// A teacher's reply to a type 2 message goes out as type 2, not 7. For example, box type 2
		// with mSmsType 7 sends 2, and since the field itself changes, a later retry also sends 2.
		if (mSmsType == 7 && 2 == mSmsBoxType) {
			mSmsType = 2;
		}
		builder.setReplyedSmsId(mReplyedSmsId);
		builder.setSmsType(mSmsType);
		builder.setSendMode(mSendMode);
		builder.setSenderId(getAccount().getUserId());
		// The empty-string defaults make sure the builder always gets a string for both receiver
		// fields, whichever send mode is in use.
		if (mReceiverIds == null) {
			mReceiverIds = "";
		}
		builder.setReceiverIds(mReceiverIds);
		if (mReceivedClassIds == null) {
			mReceivedClassIds = "";
		}
		builder.setReceivedClassIds(mReceivedClassIds);
		builder.setContent(smsContent);
		builder.setSendTime(DateUtils.nowToString(DateUtils.FORMAT_SEND_SMS));
		Log.e("^^^^^^^^^^smsType^^^^^^^^^", mSmsType+"");
		getTaskManager().sendSms(builder.build());
	}

	@Override
	public void onUpdate(int what, BaseData result, boolean successed) {
		// Code 10 is the send result and code 11 the contact sync. A failed request of either kind
		// goes to onRequestFail.
		if (what == 10) {
			dismissDialog(SendingDialogFragment.class);
			if (!successed) {
				L.e(this, "send sms fail");
				onRequestFail(result);
			} else {
				sendSmsSucced(result);
			}
		} else if (what == 11) {
			mSyncTextView.setText(R.string.sync_contact);
			mSyncProgress.setVisibility(View.GONE);
			if (!successed) {
				L.e(this, "sync sms contact fail");
				onRequestFail(result);
			} else {
				// The contact type chosen at send time decides which table the synced contacts are
				// saved to.
				if (getSmsContactType() == 2) {
					syncHomeSmsContactsSucced(result);
				} else if (getSmsContactType() == 1) {
					syncJobSmsContactsSucced(result);
				}
			}
		}
	}

	/**
	 * The request finished, but the server can still refuse the send. Only a Result marked as
	 * succeeded closes the screen; otherwise the user stays on it with the text kept.
	 */
	private void sendSmsSucced(BaseData data) {
		L.d(this, "sendSmsSucced");
		com.ralsarex.mobile72.qh.data.Result result = (com.ralsarex.mobile72.qh.data.Result) data;
		dismissDialog(SendingDialogFragment.class);
		if (result.isSucced()) {
			UIUtilities.showToast(this, R.string.sms_send_succed);
			finish();
		} else {
			UIUtilities.showToast(this, R.string.sms_send_failed);
		}
	}

	private void sendSmsFailed() {
		dismissDialog(SendingDialogFragment.class);
		UIUtilities.showToast(this, R.string.sms_send_failed);
	}

	private void syncHomeSmsContactsSucced(BaseData result) {
		L.d(this, "syncHomeSmsContactsSucced");
		// Saving runs on a background task, off the main thread, which is busy handling this
		// callback.
		ListSmsContact response = (ListSmsContact) result;
		new SaveHomeSmsContactTask(response.getSmsContact()).execute();
	}

	private void syncJobSmsContactsSucced(BaseData result) {
		L.d(this, "syncJobSmsContactsSucced");
		ListSmsContact response = (ListSmsContact) result;
		new SaveJobSmsContactTask(response.getSmsContact()).execute();
	}

	private void loadLocalContacts() {
		L.d(this, "loadLocalContacts");
		new LoadContacts().execute(getSmsContactType());
	}

	/**
	 * Takes the contact type as its one parameter: 1 reads the job groups, 2 the home groups, and
	 * any other value yields an empty list. The list view is made visible only once the groups
	 * reach the adapter.
	 */
	private class LoadContacts extends
			AsyncTask<Integer, Void, List<SmsContactGroup>> {

		@Override
		protected List<SmsContactGroup> doInBackground(Integer... params) {
			List<SmsContactGroup> smsContactGroups;
			switch (params[0]) {
			case 1:
				smsContactGroups = mDataSource.getJobSmsContactGroups(
						getAccount().getAccountName(), false, false);
				break;
			case 2:
				smsContactGroups = mDataSource.getHomeSmsContactGroups(
						getAccount().getAccountName(), false, false);
				break;
			default:
				smsContactGroups = Collections.emptyList();
				break;
			}
			return smsContactGroups;
		}

		@Override
		protected void onPostExecute(List<SmsContactGroup> result) {
			mExpandListView.setVisibility(View.VISIBLE);
			mAdapter.setSmsContactGroups(result);
		}

	}

	private class SaveHomeSmsContactTask extends AsyncTask<Void, Void, Boolean> {
		private List<SmsContactGroup> groups;

		SaveHomeSmsContactTask(List<SmsContactGroup> groups) {
			this.groups = groups;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// After a successful insert, the home sync time is stored, so shouldSyncSmsContact
			// will load from local storage next time, and the account is synced. The list is
			// reloaded only if saving worked.
			boolean saveSucced = mDataSource.insertHomeSmsContact(
					getAccount().getAccountName(), groups);
			if (saveSucced) {
				mDataSource.updateAccountSyncHSContactTime(getAccount()
						.getAccountName(), System.currentTimeMillis());
				mAccountManager.sync(true);
			}
			return saveSucced;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				loadLocalContacts();
			}
		}

	}

	private class SaveJobSmsContactTask extends AsyncTask<Void, Void, Boolean> {
		private List<SmsContactGroup> groups;

		SaveJobSmsContactTask(List<SmsContactGroup> groups) {
			this.groups = groups;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// Does the same as the home task but writes to the job contact table and the job sync
			// time.
			boolean saveSucced = mDataSource.insertJobSmsContact(getAccount()
					.getAccountName(), groups);
			if (saveSucced) {
				mDataSource.updateAccountSyncJSContactTime(getAccount()
						.getAccountName(), System.currentTimeMillis());
				mAccountManager.sync(true);
			}
			return saveSucced;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				loadLocalContacts();
			}
		}

	}

	/**
	 * The dialog shown while a send is in progress; cancelling it stops the running SendSmsTask.
	 */
	public static class SendingDialogFragment extends ProgressDialogFragment {

		@Override
		protected String getMessage() {
			return getString(R.string.sending);
		}

		@Override
		protected void onCancel() {
			mTaskManager.stopTask(SendSmsTask.class);
		}

	}

}
