/*
 * Shows the settings screen for one chat group, found by the buddy id and role passed in the
 * launching Intent. onCreate looks the group up for the current account. If the group is missing,
 * it deletes the local chat rows for it and closes; otherwise it shows buttons chosen by the
 * group's role and type. Dismissing and quitting go through the task manager, and their results
 * come back through onUpdate (codes 233 and 234). On success, onUpdate deletes the same local
 * rows, calls pullact to pair with the pushact made in onCreate, and finishes any open
 * NewChatActivity.
 */
package com.ralsarex.mobile72.qh.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralsarex.mobile72.qh.AccountManager;
import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.SchoolApp;
import com.ralsarex.mobile72.qh.activity.base.SchoolActivity;
import com.ralsarex.mobile72.qh.data.Account;
import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.data.Result;
import com.ralsarex.mobile72.qh.data.clazzwork.ClazzWorkContactGroup;
import com.ralsarex.mobile72.qh.datasource.DataSource;
import com.ralsarex.mobile72.qh.im.provider.Ws;
import com.ralsarex.mobile72.qh.task.clazzwork.HjDismissGroupTask;
import com.ralsarex.mobile72.qh.task.clazzwork.HjQuitGroupTask;
import com.ralsarex.mobile72.qh.utils.L;
import com.ralsarex.mobile72.qh.utils.UIUtilities;
import com.ralsarex.mobile72.qh.widget.CustomDialog;

public class GroupSetActivity extends SchoolActivity {
	private Button group_member, group_newmenber, group_out, group_quit,
			group_clean;
	private ImageView imgAvatar;
	private long mBuddyId;
	private Context mContext;
	private String name;
	private AlertDialog dia;
	private HjDismissGroupTask dissolveGroupTask;
	private HjQuitGroupTask quitGroupTask;
	private int role;

	/**
	 * Builds the launch Intent using the keys "BuddyId", "name" and "role", which onCreate reads
	 * back; the role given here is later forwarded to the member and invite screens.
	 */
	public static Intent getIntent(Context from, long BuddyId, String group_name, int role) {
		Intent intent = new Intent(from, GroupSetActivity.class);
		intent.putExtra("BuddyId", BuddyId);
		intent.putExtra("name", group_name);
		intent.putExtra("role", role);
		return intent;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_set);
		mContext = this;
		Bundle extras = getIntent().getExtras();

		// Without extras there is no group id, so the activity finishes before any view is wired
		// or pushact is called.
		if (extras == null) {
			L.e(this, "extras is null");
			this.finish();
		} else {
			mBuddyId = extras.getLong("BuddyId");
			name = extras.getString("name");
			role = extras.getInt("role");
			final SchoolApp mSchoolApp = SchoolApp.getInstance();
			final AccountManager mAccountManager = mSchoolApp.getAccountManager();
			final Account account = mAccountManager.getAccount();
			final DataSource mDataSource = mSchoolApp.getDataSource();
			// The lookup is keyed by both the current account name and the buddy id, so the same
			// id under another account is not matched.
			final ClazzWorkContactGroup group = mDataSource.getContactGroupById(account.getAccountName(), mBuddyId);
			if (group == null) {
				try {

					// For a group that no longer exists, this removes its message rows (chat_type
					// 1) and thread rows (msg_type 1, 3 or 2), then toasts and returns before any
					// buttons are wired.
					getContentResolver().delete(
							Ws.MessageTable.CONTENT_URI,
							"account_name=? AND buddy_id=? AND chat_type=?",
							new String[] { getAccountName(), String.valueOf(mBuddyId), String.valueOf(1) });
					String msgtype = "(1,3,2)";
					getContentResolver().delete(
							Ws.ThreadTable.CONTENT_URI,
							"account_name=? AND buddy_id=? AND msg_type in " + msgtype,
							new String[] { getAccountName(), String.valueOf(mBuddyId) });
					Toast.makeText(this, "此群组已不存在", 0).show();
					finish();
					return;
				} catch (Exception e) {
				}
			}
			setTitle("群组");
			group_member = (Button) findViewById(R.id.group_member);
			group_newmenber = (Button) findViewById(R.id.grace_newmember);
			group_out = (Button) findViewById(R.id.group_out);
			group_quit = (Button) findViewById(R.id.group_quit);
			group_clean = (Button) findViewById(R.id.group_clean);
			imgAvatar = (ImageView) findViewById(R.id.avatar_iv);
			if (mBuddyId != -1) {

				EditText input_groupname = (EditText) findViewById(R.id.input_groupname);
				input_groupname.setText(group.group_name);
				
				// A group role of 1000 shows the invite and dismiss buttons; any other role shows
				// the quit button instead.
				if(group.role == 1000){
					group_newmenber.setVisibility(View.VISIBLE);
					group_out.setVisibility(View.VISIBLE);
				}else{
					group_quit.setVisibility(View.VISIBLE);
				}
				
				// Type 0 hides the quit button even when the role branch above showed it, and also
				// decides which avatar drawable is used.
				if(group.type == 0){
					group_quit.setVisibility(View.GONE);
					imgAvatar.setImageResource(R.drawable.icon_group_avatar);
				}else{
					imgAvatar.setImageResource(R.drawable.icon_group_avatar_self);
				}

				group_member.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Passes the role from the launching Intent, not group.role, along with
						// the buddy id.
						startActivity(GroupMemberListActivity.getIntent(GroupSetActivity.this, role, mBuddyId));
					}
				});

				// 邀请好友
				group_newmenber.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(InviteMemberListActivity.getIntent(GroupSetActivity.this, role, mBuddyId));
					}
				});

				// 解散群组
				group_out.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Dismissing only happens after the user confirms in this dialog; the
						// dialog is closed before the task request is made.
						CustomDialog dialog = new CustomDialog(mContext);
						dialog.setTitle("解散群组");
						dialog.setMessage("您确定要解散群组吗？");
						dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (dialog != null) {
									dialog.dismiss();
								}
								dissolve(String.valueOf(mBuddyId));
							}
						});
						dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (dialog != null) {
									dialog.dismiss();
								}
							}
						});
						dialog.show();
					}
				});
				// 退出群组
				group_quit.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Same confirm-then-request flow as dismiss, but it calls quitGroup; its
						// result is handled by the 234 branch of onUpdate.
						CustomDialog dialog = new CustomDialog(mContext);
						dialog.setTitle("退出群组");
						dialog.setMessage("您确定要退出群组吗？");
						dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (dialog != null) {
									dialog.dismiss();
								}
								quitGroup(String.valueOf(mBuddyId));
							}
						});

						dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (dialog != null) {
									dialog.dismiss();
								}
							}
						});
						dialog.show();
					}
				});

				group_clean.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The dialog cannot be cancelled by the back key or an outside touch, so
						// only its two buttons close it.
						new CustomDialog(GroupSetActivity.this).setTitle("删除").setMessage("确定删除该聊天以及所有聊天记录?")
								.setCancelable(false).setCanceledOnTouchOutside(false)
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Deletes the same message and thread rows as the dismiss
										// and quit success paths, then finishes; the group itself
										// is left unchanged on the server side.
										getContentResolver().delete(
												Ws.MessageTable.CONTENT_URI,
												"account_name=? AND buddy_id=? AND chat_type=?",
												new String[] { getAccountName(), String.valueOf(mBuddyId),
														String.valueOf(1) });
										String msgtype = "(1,3,2)";
										getContentResolver().delete(
												Ws.ThreadTable.CONTENT_URI,
												"account_name=? AND buddy_id=? AND msg_type in " + msgtype,
												new String[] { getAccountName(), String.valueOf(mBuddyId) });
										finish();
										if (dialog != null) {
											dialog.dismiss();
										}
									}
								}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										if (dialog != null) {
											dialog.dismiss();
										}
									}
								}).show();
					}
				});

			}
			SchoolApp.getInstance().pushact(this);
		}

	}

	// 解散群组
	private void dissolve(String buddyid) {
		// Hands the group id as a string to the task manager; onUpdate's 233 branch reports the
		// outcome.
		getTaskManager().getHjDismissGroupTask(buddyid);
	}

	// 退出群组
	private void quitGroup(String buddyid) {
		// Requests leaving the group, passing an empty string as the second task argument.
		getTaskManager().getHjQuitGroupTask(buddyid, "");
	}

	@Override
	public void onUpdate(int what, BaseData data, boolean successed) {
		super.onUpdate(what, data, successed);
		// On success, work is done only when data is a Result. This activity does not call finish
		// on that path; instead pullact is called and any current NewChatActivity is closed. On
		// failure, the activity shows a toast and finishes itself.
		if (what == 233) {
			if (successed) {
				if (data instanceof Result) {
					UIUtilities.showToast(mContext, "解散群组成功");
					getContentResolver().delete(
							Ws.MessageTable.CONTENT_URI,
							"account_name=? AND buddy_id=? AND chat_type=?",
							new String[] { getAccountName(), String.valueOf(mBuddyId), String.valueOf(1) });
					String msgtype = "(1,3,2)";
					getContentResolver().delete(
							Ws.ThreadTable.CONTENT_URI,
							"account_name=? AND buddy_id=? AND msg_type in " + msgtype,
							new String[] { getAccountName(), String.valueOf(mBuddyId) });
					SchoolApp.getInstance().pullact();
					NewChatActivity nca = NewChatActivity.getCurrentInstance();
					if (nca != null) {
						nca.finish();
					}
				}
			} else {
				UIUtilities.showToast(mContext, "解散群组失败");
				this.finish();
			}
		}
		// If data is not a Result, a generic failure toast is shown. Otherwise the Result's
		// summary is toasted whether or not the call succeeded, and local rows are deleted only on
		// success.
		if (what == 234) {
			if (data instanceof Result) {
				Result result = (Result) data;
				if (successed) {
					getContentResolver().delete(
							Ws.MessageTable.CONTENT_URI,
							"account_name=? AND buddy_id=? AND chat_type=?",
							new String[] { getAccountName(), String.valueOf(mBuddyId), String.valueOf(1) });
					String msgtype = "(1,3,2)";
					getContentResolver().delete(
							Ws.ThreadTable.CONTENT_URI,
							"account_name=? AND buddy_id=? AND msg_type in " + msgtype,
							new String[] { getAccountName(), String.valueOf(mBuddyId) });
					SchoolApp.getInstance().pullact();
					NewChatActivity nca = NewChatActivity.getCurrentInstance();
					if (nca != null) {
						nca.finish();
					}
				}
				UIUtilities.showToast(mContext, result.getSummary());
			} else {
				UIUtilities.showToast(mContext, "操作失败");
			}
		}
	}

}
