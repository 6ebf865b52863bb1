/*
 * Shows the users who can be invited into one group, whose id comes from the "buddyid" long extra.
 * onCreate binds a list with pull-to-refresh turned off to an adapter backed by mGroups, then
 * requests the list. Each request (list load, invite, audit) first shows the progress view. Its
 * reply arrives in onUpdate under a numeric code, which hides the progress view again and, after a
 * successful invite or audit, reloads the list. Each row's buttons come from the contact's type:
 * one invite button for 0, an agree/reject pair for -2, a disabled label for -1, 1000, 2000 and
 * 3000, and nothing for any other value.
 */
package com.ralsarex.mobile72.qh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.SchoolApp;
import com.ralsarex.mobile72.qh.activity.base.SchoolListActivity;
import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.data.Result;
import com.ralsarex.mobile72.qh.data.clazzwork.ClazzWorkContact;
import com.ralsarex.mobile72.qh.data.clazzwork.GroupMemberList;
import com.ralsarex.mobile72.qh.task.clazzwork.AuditGroupMemberTask;
import com.ralsarex.mobile72.qh.task.network.InviteGroupTask;
import com.ralsarex.mobile72.qh.task.network.InviteMemberListTask;
import com.ralsarex.mobile72.qh.utils.CharacterParser;
import com.ralsarex.mobile72.qh.utils.UIUtilities;
import com.ralsarex.mobile72.qh.widget.PullToRefreshListView;
import com.ralsarex.mobile72.qh.widget.SearchEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请成员
 */
public class InviteMemberListActivity extends SchoolListActivity {
	// 可邀请成员列表
	private List<ClazzWorkContact> mGroups = new ArrayList<ClazzWorkContact>();
	private PullToRefreshListView mListView;
	private ChatFriendsDataAdapter mAdapter;

	// 群组id
	private String group_id;
	private static String TAG = "InviteMemberListActivity";
	private InviteMemberListTask inviteMemberListTask;
	private InviteGroupTask inviteGroupTask;
	private Context mContext;
	private CharacterParser characterParser;
	private SearchEditText mSearchEditText;
	protected TextView mEmpty;
	protected View mProgressBar;
	private int mScreentWidth;
	private AuditGroupMemberTask auditGroupMemberTask;
	/**
	 * Only "buddyid" is read back in onCreate, where it becomes the group id.
	 */
	public static Intent getIntent(Context context, int role, long buddyid) {
		Intent i = new Intent(context, InviteMemberListActivity.class);
		i.putExtra("role", role);
		i.putExtra("buddyid", buddyid);
		return i;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_member);
		mContext = this;
		mApp = SchoolApp.getInstance();
		TextView title = (TextView) findViewById(R.id.title_name);
		// The long extra is turned into text, so 123 becomes "123", and a missing extra gives "0".
		group_id = String.valueOf(this.getIntent().getLongExtra("buddyid", 0));
		title.setVisibility(View.VISIBLE);
		title.setText("可邀请的成员列表");
		mListView = (PullToRefreshListView) findViewById(R.id.base_pull_list);
		mListView.setLoadingDrawable(getResources().getDrawable(
				R.drawable.icon_refresh));
		// With pulling disabled, the list changes only through loadcaninvitmember after a load,
		// invite or audit.
		mListView.setPullToRefreshEnabled(false);
		mProgressBar = findViewById(R.id.progress_container);
		// The adapter holds the same list object as mGroups, so setIMFriendsDatas refills mGroups
		// in place.
		mAdapter = new ChatFriendsDataAdapter(mGroups);
		mListView.getRefreshableView().setAdapter(mAdapter);
		// 初始化数据
		
		loadcaninvitmember(group_id);
	}

	/**
	 * 审核成员
	 */
	private void AuditFriend(String group_id, String user_id, String seletstate) {
		mProgressBar.setVisibility(View.VISIBLE);
		// The progress view stays visible until onUpdate hides it, whatever the result.
		getTaskManager().getAuditGroupMemberTask(group_id, user_id,seletstate);
	}
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 邀请成员加入群组
	 */
	private void InviteGroup(String group_id, String user_id, String userName) {
		mProgressBar.setVisibility(View.VISIBLE);
		// The reply comes back to onUpdate as code 232.
		getTaskManager().getInviteGroupTask(group_id, user_id,userName);
	}

	public void onUpdate(int what, BaseData result, boolean successed) {
		super.onUpdate(what, result, successed);
		// Hidden first for every code, so failed and unknown replies also clear the spinner.
		mProgressBar.setVisibility(View.GONE);
		// A successful audit reloads the list, so the audited row is redrawn with its new type;
		// the toast shows right away, before the reload finishes.
		if (what == 230) { // 审核
			if (successed) {
				if (result instanceof Result) {
					loadcaninvitmember(group_id);
					UIUtilities.showToast(mContext, "审核成功");
				}
			} else {
				UIUtilities.showToast(mContext, "审核失败");
			}
		}
		// Only successful list replies are handled; a failed load just leaves the previous rows on
		// screen.
		if (what == 231 && successed) { // 可邀请成员列表
			if (result instanceof GroupMemberList) {
				GroupMemberList list = (GroupMemberList) result;
				if (list != null) {
					// With entries, the list is shown and its contents replaced; with zero
					// entries, the list is hidden and the empty message is set instead.
					if (list.list.size() != 0) {
						Log.e(TAG, list.list.size() + "result.list != null  邀请成员");
						showEmpty(false);
						mListView.setVisibility(View.VISIBLE);
						mAdapter.setIMFriendsDatas(list.list);
					} else {
						Log.e(TAG, list.list.size() + " 个成员");
						showEmpty(true);
						mListView.setVisibility(View.GONE);
						setEmpty("亲，木有可邀请的用户哟！");
					}
				} else {
					Log.e(TAG, "result==null 邀请成员");
					UIUtilities.showToast(mContext, "没有用户");
				}
			}
		}
		// Like code 230, a successful invite reloads the list so the invited row can change its
		// buttons.
		if (what == 232) { // 邀请
			if (successed) {
				if (result instanceof Result) {
					loadcaninvitmember(group_id);
					UIUtilities.showToast(mContext, "邀请成功");
				}
			} else {
				UIUtilities.showToast(mContext, "邀请失败");
			}
		}
	}

	/**
	 * 加载可邀请成员列表
	 */
	private void loadcaninvitmember(String group_id) {
		// The reply is handled under code 231, which replaces the rows.
		mProgressBar.setVisibility(View.VISIBLE);
		getTaskManager().getInviteMemberListTask(group_id);
	}

	// 成员列表适配器
	class ChatFriendsDataAdapter extends BaseAdapter {
		private List<ClazzWorkContact> groups;
		private HorizontalScrollView hSView_tmp = null;

		private ChatFriendsDataAdapter(List<ClazzWorkContact> groups) {
			this.groups = groups;
		}

		@Override
		public int getCount() {
			return groups.size();
		}

		@Override
		public Object getItem(int position) {
			return groups.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are the contact ids rather than the positions.
			return groups.get(position).id;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.contact_address_item, parent, false);
			}
			// A new holder is built and tagged on every call, even for a recycled row, so all the
			// view lookups run each time.
			final ViewHolder holder = new ViewHolder();
			holder.tvContent = (TextView) convertView
					.findViewById(R.id.friend_name);
			final ClazzWorkContact data = (ClazzWorkContact) getItem(position);
			holder.tvContent.setText(data.getname());
			holder.btOne = (Button) convertView.findViewById(R.id.onebt);
			holder.btTwo = (Button) convertView.findViewById(R.id.twobt);
			holder.btThree = (Button) convertView.findViewById(R.id.threebt);
			holder.ontBt = (LinearLayout) convertView.findViewById(R.id.ll_onebt);
			holder.twoBt = (LinearLayout) convertView.findViewById(R.id.ll_towbt);
			holder.setupTv = (TextView) convertView
					.findViewById(R.id.group_member_setup_tv);
			holder.onlineTv = (TextView) convertView
					.findViewById(R.id.group_member_online_tv);
			holder.data = data;
			convertView.setTag(holder);
			holder.data = data;
			// Every branch sets the visibility of both button containers, so a recycled row never
			// keeps the previous row's layout.
			switch (data.type) {
			case -1: {// 等待验证
				holder.ontBt.setVisibility(View.VISIBLE);
				holder.twoBt.setVisibility(View.GONE);
				holder.btOne.setText("等待验证");
				holder.btOne.setEnabled(false);
				break;
			}
			case -2: {// 验证
				holder.ontBt.setVisibility(View.GONE);
				holder.twoBt.setVisibility(View.VISIBLE);
				holder.btTwo.setText("同意邀请");
				holder.btTwo.setEnabled(true);
				holder.btThree.setText("拒绝邀请");
				holder.btThree.setEnabled(true);
				holder.btTwo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Agree sends state "1" and reject sends "2"; holder.data is read at click
						// time and belongs to this row.
						AuditFriend(String.valueOf(group_id),String.valueOf(holder.data.userid),"1");
					}
				});
				holder.btThree.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AuditFriend(String.valueOf(group_id),String.valueOf(holder.data.userid),"2");
					}
				});
				break;
			}

			case 0: {// 邀请
				holder.ontBt.setVisibility(View.VISIBLE);
				holder.twoBt.setVisibility(View.GONE);
				holder.btOne.setText("邀请加入");
				holder.btOne.setEnabled(true);
				holder.btOne.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Invites with this row's user id and name into the activity's group.
						InviteGroup(String.valueOf(group_id),
								String.valueOf(holder.data.userid),
								holder.data.name);
					}
				});	
				break;
			}
			// Types 1000, 2000 and 3000 are drawn the same way: one disabled "already added"
			// button.
			case 1000: {
				holder.ontBt.setVisibility(View.VISIBLE);
				holder.twoBt.setVisibility(View.GONE);
				holder.btOne.setText("已添加");
				holder.btOne.setEnabled(false);
				break;
			}
			case 2000: {
				holder.ontBt.setVisibility(View.VISIBLE);
				holder.twoBt.setVisibility(View.GONE);
				holder.btOne.setText("已添加");
				holder.btOne.setEnabled(false);
				break;
			}
			case 3000: {
				holder.ontBt.setVisibility(View.VISIBLE);
				holder.twoBt.setVisibility(View.GONE);
				holder.btOne.setText("已添加");
				holder.btOne.setEnabled(false);
				break;
			}

			// For any other type, both button containers are hidden, so the row offers no action.
			default: {
				holder.ontBt.setVisibility(View.GONE);
				holder.twoBt.setVisibility(View.GONE);
				break;
			}
			}
			// 设置是否已经安装客户端
			int tag = data.setup_tag;
			// Only 0 and 1 set this text; any other value leaves whatever text the view already
			// had.
			if (tag == 0) {
				holder.setupTv.setText("未安装校讯通客户端");
			} else if (tag == 1) {
				holder.setupTv.setText("已安装校讯通客户端");
			}
			// 设置是否在线
			if (data.online) {
				holder.onlineTv.setTextColor(getResources().getColor(
						R.color.blue));
				holder.onlineTv.setText("在线");
			} else {
				holder.onlineTv.setTextColor(getResources().getColor(
						R.color.gray_text));
				holder.onlineTv.setText("离线");
			}
			return convertView;
		}

		public void setIMFriendsDatas(List<ClazzWorkContact> chatFriendsDatas) {
			// Clear then addAll on the shared list, then notify, so the view redraws from the new
			// contents.
			this.groups.clear();
			this.groups.addAll(chatFriendsDatas);
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Filled on each getView call and stored as the row's tag; data is the contact the click
	 * handlers act on.
	 */
	class ViewHolder {
		public TextView tvContent;
		public HorizontalScrollView hSView;
		public Button btOne, btTwo, btThree;
		public LinearLayout ontBt, twoBt;
		public View content, action;
		public TextView setupTv, onlineTv;
		public ClazzWorkContact data;
	}

	class EntityHolder {
		ImageView avatarView;
		TextView nameView;
	}

	class LabelHolder {
		TextView nameView, numView;
	}

}
