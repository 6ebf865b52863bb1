/*
 * Shows a read-only list of contact groups, each expandable to its members, for the current
 * account and the role given when the fragment is created. newInstance stores reward text, role
 * and buddy id in the arguments Bundle, and onCreate reads them back. onActivityCreated builds the
 * adapter over the shared mGroups list and starts a LoadContacts task. That task queries
 * mDataSource on a worker thread, then on the UI thread hands the groups to the adapter, which
 * refills the list and expands the first group. Pull-to-refresh is switched off, and taps on
 * members are consumed without further action.
 */
package com.ralsarex.mobile72.qh.fragment.main;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.SchoolApp;
import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.data.clazzwork.ClazzWorkContact;
import com.ralsarex.mobile72.qh.data.clazzwork.ClazzWorkContactGroup;
import com.ralsarex.mobile72.qh.fragment.SchoolFragment;
import com.ralsarex.mobile72.qh.im.provider.Ws;
import com.ralsarex.mobile72.qh.utils.ImageUtils;
import com.ralsarex.mobile72.qh.utils.L;
import com.ralsarex.mobile72.qh.widget.PullToRefreshBase;
import com.ralsarex.mobile72.qh.widget.PullToRefreshExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class ChatContactOneGroupFragment extends SchoolFragment  {

	private PullToRefreshExpandableListView mListView;
	protected TextView mEmpty;
	protected View mProgressBar;

	protected SchoolApp mApp;

	/**
	 * Per instance, like mRole and mBuddyId. It is kept in the arguments Bundle and read back in
	 * onCreate.
	 */
	private String mRewardContent; // 奖励内容
	/**
	 * Stays 0 when the fragment has no arguments; it is passed as the third argument to
	 * getContactGroups.
	 */
	private int mRole = 0;
	/**
	 * Created in onActivityCreated; showProgressIfNeed, onSyncEnd and LoadContacts all read it, so
	 * none of them may run before that point.
	 */
	private ChatContactPersonAdapter mAdapter;
	/**
	 * The adapter keeps this same list object, and setIMContactGroups clears and refills it in
	 * place, so this field and the adapter see the same contents.
	 */
	private List<ClazzWorkContactGroup> mGroups = new ArrayList<ClazzWorkContactGroup>();
	private long mBuddyId; // 消息接收方的id

	/**
	 * The arguments go into the arguments Bundle, so each instance keeps its own values.
	 */
	public static ChatContactOneGroupFragment newInstance(String reward,int role,long buddyid) {
		ChatContactOneGroupFragment mFragment = new ChatContactOneGroupFragment();
		Bundle args = new Bundle();
		args.putString("reward", reward);
		args.putInt("role", role);
		args.putLong("buddyid", buddyid);
		mFragment.setArguments(args);
		return mFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApp = SchoolApp.getInstance();
		Bundle args = getArguments();
		// Null when the fragment was built with the plain constructor instead of newInstance; the
		// fields then keep their defaults of null, 0 and 0.
		if (args != null) {
			mRewardContent = args.getString("reward");
			// The default of 0 matches the field's initial value, so a missing role and no
			// arguments behave alike.
			mRole = args.getInt("role", 0);
			mBuddyId = args.getLong("buddyid");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.base_pull_load_expandablelist_layout,
				container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mEmpty = (TextView) view.findViewById(android.R.id.empty);
		mListView = (PullToRefreshExpandableListView) view
				.findViewById(R.id.base_pull_list);
		mListView
				.setLoadingDrawable(getResources().getDrawable(
						R.drawable.icon_refresh));
		mProgressBar = view.findViewById(R.id.progress_container);
		// The built-in indicator is removed because getGroupView draws its own up/down arrow in
		// group_indicator.
		mListView.getRefreshableView().setGroupIndicator(null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter wraps mGroups itself rather than a copy, which is what lets
		// setIMContactGroups refill it in place.
		mAdapter = new ChatContactPersonAdapter(mGroups);
		mListView.setOnRefreshListener(mOnRefreshListener);
		mListView.getRefreshableView().setAdapter(mAdapter);
		mListView.getRefreshableView().setOnChildClickListener(mOnChildItemClickListener);
		mListView.getRefreshableView().setGroupIndicator(null);
		// With pulling disabled the user cannot start mOnRefreshListener by dragging; rows arrive
		// only through loadLocalContacts.
		mListView.setPullToRefreshEnabled(false);
		// firstload is true here only, so an empty local result on this first pass leaves the list
		// in its refreshing state instead of ending it.
		loadLocalContacts(true);
	}

	 
	public PullToRefreshExpandableListView getList() {
		return mListView;
	}

	public void setEmpty(int resId) {
		mEmpty.setText(resId);
	}

	public void showProgressBar(boolean show) {
		mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void showList(boolean show) {
		mListView.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void showEmpty(boolean show) {
		mEmpty.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	private PullToRefreshBase.OnRefreshListener<ExpandableListView> mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
			
			syncSmsContact();
		}
	};
	
	private ExpandableListView.OnChildClickListener mOnChildItemClickListener = new ExpandableListView.OnChildClickListener() {
		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
			// Returning true marks the tap as handled, so nothing else reacts to a member being
			// tapped.
			return true;
		}
	};

	/**
	 * The list is swapped for the spinner only while the adapter has no groups; a reload over
	 * existing groups keeps the old rows on screen.
	 */
	private void showProgressIfNeed() {
		if (mAdapter.isEmpty()) {
			showList(false);
			showProgressBar(true);
			showEmpty(false);
		}
	}

	/**
	 * The empty text is shown only when the adapter has no groups; onRefreshComplete ends the
	 * refreshing state that LoadContacts may have started with setRefreshing.
	 */
	private void onSyncEnd() {
		showList(true);
		showProgressBar(false);
		showEmpty(mAdapter.isEmpty());
		mListView.onRefreshComplete();
	}

	/**
	 * Shows the progress view when the list is empty and starts no load of its own.
	 */
	private void syncSmsContact() {
		showProgressIfNeed();
	}

	@Override
	public void onUpdate(int what, BaseData date, boolean successed) {
	}

	private void syncContactsSucced(BaseData result) {
		loadLocalContacts(false);
	}
	/**
	 * Each call starts a new LoadContacts task; firstload decides how an empty result is shown.
	 */
	private void loadLocalContacts(boolean firstload) {
		L.d(this, "loadLocalContacts");
		new LoadContacts(firstload).execute();
	}

	/**
	 * Builds one outgoing chat row addressed to mBuddyId and inserts it into Ws.MessageTable
	 * through the content resolver; is_inbound 0 marks it as sent by this account, whose id and
	 * name fill the sender fields.
	 */
	private void saveMessage(String message) {
		ContentValues cv = new ContentValues();
		cv.put("buddy_id", mBuddyId);
		cv.put("sender_id", getAccount().getUserId());
		cv.put("body", message);
		cv.put("is_inbound", 0);
		cv.put("type", 1);
		// Epoch milliseconds from the device clock.
		cv.put("sent_time", System.currentTimeMillis());
		cv.put("account_name", getAccountName());
		cv.put("chat_type", 0);
		// 聊天服务未就绪时标记为发送失败
		cv.put("outbound_status", mApp.chatServiceReady() ? 0 : -1);
		cv.put("sender_name", getAccountName());
		getContentResolver().insert(Ws.MessageTable.CONTENT_URI, cv);
	}

	private class LoadContacts extends
			AsyncTask<Integer, Void, List<ClazzWorkContactGroup>> {
		/**
		 * Overwritten by the constructor, so the initializer only matters if another constructor
		 * is added.
		 */
		boolean firstload = true;

		public LoadContacts(boolean firstload) {
			this.firstload = firstload;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// onPreExecute runs on the UI thread before doInBackground, so the spinner is up
			// before the query starts.
			showProgressIfNeed();
		}

		/**
		 * Runs on a worker thread and touches no views; it reads only the account name and mRole.
		 */
		@Override
		protected List<ClazzWorkContactGroup> doInBackground(Integer... params) {
			// The result depends on the account name and on mRole.
			return mDataSource.getContactGroups(
					getAccount().getAccountName(), false,mRole);
		}

		@Override
		protected void onPostExecute(List<ClazzWorkContactGroup> result) {
			// Done in onPostExecute because it changes the list behind the adapter and calls
			// notifyDataSetChanged, both of which belong on the UI thread.
			mAdapter.setIMContactGroups(result);
			// Only the first load with an empty result stays in the refreshing state; for example,
			// a first load that returns two groups, or any later load, goes to onSyncEnd and shows
			// the list.
			if (firstload && mAdapter.isEmpty()) {
				mListView.setRefreshing();
				syncSmsContact();
			} else {
				onSyncEnd();
			}
		}
	}

	/**
	 * Groups are the top-level rows and each group's group_members list supplies its children; a
	 * group whose member list is null counts as having zero children.
	 */
	class ChatContactPersonAdapter extends BaseExpandableListAdapter {
		private List<ClazzWorkContactGroup> mGroups;

		ChatContactPersonAdapter(List<ClazzWorkContactGroup> data) {
			mGroups = data;
		}

		@Override
		public int getGroupCount() {
			return mGroups.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			List<ClazzWorkContact> data = mGroups.get(groupPosition).group_members;
			return data != null ? data.size() : 0;
		}

		@Override
		public ClazzWorkContactGroup getGroup(int groupPosition) {
			return mGroups.get(groupPosition);
		}

		@Override
		public ClazzWorkContact getChild(int groupPosition, int childPosition) {
			List<ClazzWorkContact> data = mGroups.get(groupPosition).group_members;
			// Returns null when the group has no member list, which matches the zero child count
			// reported for it.
			return data != null ? data.get(childPosition) : null;
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Every group reports id 0 and hasStableIds returns false, so the list cannot use ids
			// to track groups across data changes.
			return 0;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			List<ClazzWorkContact> data = mGroups.get(groupPosition).group_members;
			// A child's id is its contact's id field, or 0 when the group has no member list.
			return data != null ? data.get(childPosition).id : 0;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {

			// A recycled group view is reused as is; a new one is inflated only when none is
			// passed in.
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.chat_contact_list_person_group_item, parent,
						false);
			}
			
			ImageView mgroupimage = (ImageView) convertView.findViewById(R. id.group_indicator);
			if(!isExpanded){
				// The arrow points down while the group is collapsed and up while it is expanded.
				mgroupimage.setBackgroundResource(R.drawable.contact_group_down);
			}else{
				mgroupimage.setBackgroundResource(R.drawable.contact_group_up);
			}
			ClazzWorkContactGroup mGroup = getGroup(groupPosition);
			
			TextView nameView = (TextView) convertView
					.findViewById(R.id.group_name);
			// The title is the group name followed by its member count in full-width brackets, so
			// a group named A with 3 members reads A（成员3人）.
			nameView.setText(mGroup.group_name+"（成员"+getChildrenCount(groupPosition)+"人）");
			
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ClazzWorkContact contact = getChild(groupPosition, childPosition);

			EntityHolder holder = null;
			// The tag check also replaces a recycled view that carries no EntityHolder, so the
			// cast below cannot fail.
			if (convertView == null
					|| !(convertView.getTag() instanceof EntityHolder)) {
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.chat_contact_list_person_child_item, parent,
						false);
				holder = new EntityHolder();
				holder.nameView = (TextView) convertView
						.findViewById(R.id.name_text);
				holder.avatarView = (ImageView) convertView
						.findViewById(R.id.avatar_image);
				convertView.setTag(holder);
			} else {
				holder = (EntityHolder) convertView.getTag();
			}
			
			holder.nameView.setText(contact.getname());
			// The avatar is looked up by the contact's id and type, not by the row position.
			ImageUtils.displayAvatar(contact.id, holder.avatarView, contact.type);
			
			return convertView;
		}
		

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		public void setIMContactGroups(List<ClazzWorkContactGroup> data) {
			mGroups.clear();
			mGroups.addAll(data);
			notifyDataSetChanged();
			//展开
			int count = ((ExpandableListView) mListView.getRefreshableView()).getCount();
			// Only i == 0 does anything, so the net effect is that the first group is expanded
			// whenever the list reports at least one row, and nothing expands when it is empty.
			for (int i = 0; i < count; i++) {
				if(i==0){
					((ExpandableListView) mListView.getRefreshableView()).expandGroup(i);//展开
				}

			}
		}
	}

	/**
	 * Writes the given groups for the current account on a worker thread, then reloads with
	 * firstload false so that even an empty result ends the refreshing state.
	 */
	private class SaveContactTask extends AsyncTask<Void, Void, Boolean> {
		private List<ClazzWorkContactGroup> groups;

		SaveContactTask(List<ClazzWorkContactGroup> groups) {
			this.groups = groups;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			mDataSource.insertContact(getAccount().getAccountName(),
					groups);
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result)
				loadLocalContacts(false);
		}
	}

	/**
	 * Kept in a child row's tag so that getChildView can skip findViewById when it reuses the row.
	 */
	class EntityHolder {
		TextView nameView;
		ImageView avatarView;
	}

	class LabelHolder {
		TextView nameView;
		TextView numView;
	}
}
