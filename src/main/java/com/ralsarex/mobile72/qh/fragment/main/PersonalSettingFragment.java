/*
 * Shows a grid of account settings actions and runs the one tapped, choosing teacher or parent
 * entries by account type. Each tap is matched by its raw grid position against the POS constants,
 * which index the rows of TEACHER and PARENT. The update check is asynchronous: checkUpdate sends
 * a request through mTaskManager, and the reply comes back through onUpdate, which opens an
 * optional or a forced update dialog. Cache clearing runs in an AsyncTask held in mclearCacheTask,
 * which blocks a second concurrent run and is cancelled in onDestroy.
 */
package com.ralsarex.mobile72.qh.fragment.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.SchoolApp;
import com.ralsarex.mobile72.qh.activity.ChangePasswordActivity;
import com.ralsarex.mobile72.qh.activity.FeedbackActivity;
import com.ralsarex.mobile72.qh.activity.ScoreListActivity;
import com.ralsarex.mobile72.qh.activity.SendPhotoActivity;
import com.ralsarex.mobile72.qh.activity.SkinManageActivity;
import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.data.VersionInfo;
import com.ralsarex.mobile72.qh.fragment.SchoolFragment;
import com.ralsarex.mobile72.qh.utils.AppNewMsgAlarm;
import com.ralsarex.mobile72.qh.utils.HttpCountFeedPost;
import com.ralsarex.mobile72.qh.utils.HttpfeedPost;
import com.ralsarex.mobile72.qh.utils.ImageUtils;
import com.ralsarex.mobile72.qh.utils.SmsCountUtils;
import com.ralsarex.mobile72.qh.utils.UIUtilities;
import com.ralsarex.mobile72.qh.utils.Utilities;
import com.ralsarex.mobile72.qh.widget.CustomDialog;
import com.ralsarex.mobile72.qh.widget.MsgAlertCustomDialog1;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PersonalSettingFragment extends SchoolFragment implements
		AdapterView.OnItemClickListener {

	private View rootView;
	private GridView mGridView;

	/**
	 * Static, so all instances share it, and each onCreateView replaces it with a new adapter.
	 */
	private static MainBaseFragment.MainGridAdapter mAdapter;

	/**
	 * Each value must equal the row index of its entry in TEACHER and PARENT, because onItemClick
	 * switches on the tapped position itself.
	 */
	private static final int POS_CHANGE_PWD = 0;
	private static final int POS_LOGOUT = 1;
	private static final int POS_MESSAGE_ALTER = 2;
	private static final int POS_CHECK_UPDATE = 3;
	private static final int POS_ABOUT = 4;
	private static final int POS_AVATAR_SETTING = 5;
	private static final int POS_CLEAR_CACHE = 6;
	private static final int POS_CHANGE_SKIN_FUNC = 7;
	private static final int POS_FEEDBACK = 8;
	private static final int POS_SCORE_QUERY = 9;

	private static final int POS_GUIDE = 111111; 

	/**
	 * Each row pairs a label string with an icon; row i is handled by the POS constant with value
	 * i, so the rows must keep this order.
	 */
	private static final int TEACHER[][] = {
			{ R.string.change_password, R.drawable.ic_change_pwd },
			{ R.string.logout, R.drawable.ic_logout },
			{ R.string.message_alter, R.drawable.ic_msg_alter },
			{ R.string.check_update, R.drawable.ic_check_update },
			{ R.string.about, R.drawable.ic_about },
			{ R.string.avatar_setting, R.drawable.ic_avatar_setting },
			{ R.string.clear_cache, R.drawable.ic_clear_cache },
			{ R.string.change_skin_func, R.drawable.ic_skin },
			{ R.string.feedback, R.drawable.ic_feedback },
			{ R.string.score_query, R.drawable.ic_score }	

	};

	/**
	 * Same first nine rows as TEACHER but without the score query row, so a parent can never tap
	 * position 9.
	 */
	private static final int PARENT[][] = {
			{ R.string.change_password, R.drawable.ic_change_pwd },
			{ R.string.logout, R.drawable.ic_logout },
			{ R.string.message_alter, R.drawable.ic_msg_alter },
			{ R.string.check_update, R.drawable.ic_check_update },
			{ R.string.about, R.drawable.ic_about },
			{ R.string.avatar_setting, R.drawable.ic_avatar_setting },
			{ R.string.clear_cache, R.drawable.ic_clear_cache },
			{ R.string.change_skin_func, R.drawable.ic_skin},
			{ R.string.feedback, R.drawable.ic_feedback } };

	
	/**
	 * Rate type index read just before the alert dialog opens; it preselects the choice and is
	 * compared with the confirmed choice to see whether anything changed.
	 */
	private int message_rate_type;
	
	/**
	 * Kept so a clear already running is not started again and can be cancelled when the fragment
	 * is destroyed.
	 */
	private clearCacheTask mclearCacheTask;
	
    private HttpfeedPost post;
    private HttpCountFeedPost post2;
    
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_presonal_setting, null);
		mGridView = (GridView) rootView
				.findViewById(R.id.presonal_setting_gridview);

		mAdapter = new MainBaseFragment.MainGridAdapter(getActivity());
		List<MainBaseFragment.MainGridItem> itemList = new ArrayList<MainBaseFragment.MainGridItem>();

		// An account that is neither teacher nor parent keeps the empty list, so the grid shows no
		// items.
		if (isTeacher()) {
			itemList = MainBaseFragment.toList(TEACHER);
		} else if (isParent()) {
			itemList = MainBaseFragment.toList(PARENT);
		}
		mAdapter.loadItems(itemList);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(this);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (position) {
		case POS_CHANGE_PWD:
			sendToChangePwdActivity();
			break;
		case POS_LOGOUT:
			dialogLogout();
			break;
		case POS_MESSAGE_ALTER:
			// Reloads the stored alert flag and rate type for the current account on every tap, so
			// the dialog opens with the saved values.
			SchoolApp.getInstance().setAlertOpen(SmsCountUtils.getinstance(getApplicationContext()).getAlertOpen(getAccountName()));
			message_rate_type = SmsCountUtils.getinstance(getApplicationContext()).getRateType(getAccountName());
			dialogMessageAlter();
			break;
		case POS_CHECK_UPDATE:
			checkUpdate();
			break;
		case POS_ABOUT:
			dialogAbout();
			break;
		case POS_AVATAR_SETTING:
			sendToAvatarSettingActivity();
			break;
		case POS_CLEAR_CACHE:
			clearCache();
			break;
         case POS_CHANGE_SKIN_FUNC:
			changeSkinFunc();
			break;
         case POS_FEEDBACK:
			startActivity(new Intent(getSchoolActivity(), FeedbackActivity.class));
			break;
         case POS_SCORE_QUERY:
			 startActivity(new Intent(getSchoolActivity(), ScoreListActivity.class));
			 break;
		default:
			break;
		}
	}

	private void dialogAbout() {
		String msg = "";
		PackageManager pm = getSchoolActivity().getPackageManager();
		try {
			PackageInfo packageInfo = pm.getPackageInfo(getSchoolActivity()
					.getPackageName(), 0);
			// If the package lookup throws, msg stays empty and the dialog shows only the fixed
			// prefix followed by "v".
			msg = packageInfo.versionName + "\n\n" + "正式版" + "(ver 150805)";
		} catch (PackageManager.NameNotFoundException e) {

		}
		msg = "青海校讯通手机客户端 " + "v" + msg;
		new CustomDialog(getSchoolActivity()).setTitle(R.string.about)
				.setMessage(msg).setPositiveButton(R.string.ok, null).show();
	}

	private void showChoseImageDialog() {
		final CustomDialog cd = new CustomDialog(getActivity());
		cd.setTitle("选择");
		cd.setItems(R.array.takePhoto_method,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(getActivity(),
								SendPhotoActivity.class);
						// The chosen row index goes in the "type" extra; rows 0 and 1 start
						// SendPhotoActivity for a result with request code 2, and row 2 only
						// closes the dialog.
						intent.setAction("com.ralsarex.mobile72.qh.photo.avatar");
						intent.putExtra("type", which);
						switch (which) {
						case 0:
						case 1:
							startActivityForResult(intent, 2);
							break;
						case 2:
							break;
						}
						cd.dismiss();
					}
				});
		cd.show();
	}

	private void sendToAvatarSettingActivity() {
		showChoseImageDialog();
	}

	private void sendToChangePwdActivity() {
		startActivity(new Intent(getSchoolActivity(),
				ChangePasswordActivity.class));
	}
	
	private void changeSkinFunc(){
		startActivity(new Intent(getSchoolActivity(),SkinManageActivity.class));
	}

	private void checkUpdate() {
		// Only starts the request; the answer arrives later through onUpdate.
		UIUtilities.showToast(getSchoolActivity(), R.string.verisonupdate_now);
		mTaskManager.checkVersionInfo(Utilities.getClientInfo(getActivity()));
	}

	private void clearCache() {
		// Both image loader caches are cleared on the UI thread on every tap, even while a
		// background clear is running; only the background task is limited to one at a time,
		// started when none exists or the last one has finished.
		ImageLoader.getInstance().clearDiscCache();
		ImageLoader.getInstance().clearMemoryCache();
		if (mclearCacheTask == null
				|| mclearCacheTask.getStatus() == AsyncTask.Status.FINISHED) {
			UIUtilities.showToast(getSchoolActivity(), R.string.clearcache_now);
			mclearCacheTask = new clearCacheTask();
			mclearCacheTask.execute();
		}
	}

	private void dialogLogout() {
		final CustomDialog dialog = new CustomDialog(getSchoolActivity());
		dialog.setTitle("退出提示");
		dialog.setMessage("请选择您要执行的操作");
		dialog.setPositiveButton("注销账户",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The positive button logs the account out; the negative button stops the
						// app and then brings the home screen forward.
						mSchoolApp.logout(getSchoolActivity());
						dialog.dismiss();
					}
				});
		dialog.setNegativeButton("关闭程序",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						SchoolApp.getInstance().stopself(getSchoolActivity(),
								false, false);
						Intent i = new Intent(Intent.ACTION_MAIN);
						// FLAG_ACTIVITY_NEW_TASK makes the home launcher start in its own task
						// rather than on this app's stack.
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.addCategory(Intent.CATEGORY_HOME);
						startActivity(i);
					}
				});
		
		dialog.show();
	}

	private void dialogMessageAlter() {
		final MsgAlertCustomDialog1 customDialog = new MsgAlertCustomDialog1(getSchoolActivity());
		// A null item listener leaves the selection inside the dialog, where the OK handler reads
		// it through getSingleChoicePosition.
		customDialog.setTitle(R.string.choose_alter).setSingleChoiceItems(
				R.array.alarm, message_rate_type, null).setPositiveButton(
				R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						int position = customDialog.getSingleChoicePosition();
						// The alert flag is saved on every OK, but the rate type and alarm are
						// rewritten only when the choice changed; for example, stored type 1 and
						// chosen 1 leaves the alarm alone.
						SchoolApp.getInstance().setAlertOpen(customDialog.isAlertOpen());
						if (position != message_rate_type) {
							SmsCountUtils.getinstance(getApplicationContext())
									.setRateType(getAccountName(), position);
							AppNewMsgAlarm.updateAlarm(getApplicationContext(),
									getAccountName());
						}
						dialog.dismiss();
					}
				}).setNegativeButton(R.string.cancel, null).show();
	}

	@Override
	public void onUpdate(int what, BaseData date, boolean successed) {
		// 54: version check result
		if (what == 54) {
			if (successed) {
				onCheckUpdateSuccessed(date);
			} else {
				onRequestFail(date);
			}
		}
	}

	private void onCheckUpdateSuccessed(BaseData data) {
		// The cast assumes the result delivered under code 54 is always a VersionInfo.
		final VersionInfo info = (VersionInfo) data;
		// Three outcomes: no update shows a toast; a forced update shows a dialog that cannot be
		// cancelled and offers only update or exit; an optional update lets the user cancel.
		if (info.isUpdate()) {
			if (info.isForce()) {
				new CustomDialog(getSchoolActivity())
						.setTitle(R.string.verisonupdate)
						.setCancelable(false)
						.setMessage(
								getResources().getString(
										R.string.verisonupdate_force)
										+ "\n\t" + info.getDescription())
						.setPositiveButton(R.string.verisonupdate_ok,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										update(info.getUrl());
									}
								})
						.setNegativeButton(R.string.verisonupdate_exit,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										mSchoolApp.stopself(
												getSchoolActivity(), true, true);
									}
								}).show();
			} else {
				new CustomDialog(getSchoolActivity())
						.setTitle(R.string.verisonupdate)
						.setMessage(
								getResources().getString(
										R.string.verisonupdate_wanted)
										+ "\n\t" + info.getDescription())
						.setPositiveButton(R.string.verisonupdate_ok,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										update(info.getUrl());
									}
								})
						.setNegativeButton(R.string.cancel, null).show();
			}
		} else {
			UIUtilities.showToast(getSchoolActivity(),
					R.string.verisonupdate_versionisnewset);
		}
	}

	/**
	 * Returns 0 once a viewer for the URL is started and -1 when parsing or launching throws, for
	 * example when no app can open the link; the callers ignore the value.
	 */
	private int update(String url) {
		int ret = -1;
		try {
			Uri uri = Uri.parse(url);
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
			ret = 0;
		} catch (Exception e) {
			UIUtilities.showToast(getSchoolActivity(),
					R.string.verisonupdate_urlerror);
		}
		return ret;
	}

	/**
	 * Deletes the account's stored data and SMS counts, then clears ImageUtils caches, all off the
	 * UI thread; onPostExecute shows the finished toast on the UI thread.
	 */
	private class clearCacheTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			mDataSource.deleteDataByAccountName(getAccountName());
			
			SmsCountUtils.getinstance(getApplicationContext()).clearCache(getAccountName());
			
			ImageUtils.clearMemoryCache();
			ImageUtils.clearDiskCache();
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			UIUtilities.showToast(getSchoolActivity(),
					R.string.clearcache_finished);
		}
	}

	@Override
	public void onDestroy() {
		// A cancelled AsyncTask skips onPostExecute, so the finished toast is not shown once the
		// fragment is destroyed.
		if (mclearCacheTask != null
				&& mclearCacheTask.getStatus() != AsyncTask.Status.FINISHED) {
			mclearCacheTask.cancel(true);
		}
		super.onDestroy();
	}
}
