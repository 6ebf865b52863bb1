/*
 * Shows the signed-in user's avatar, display name and current class, and lets the user switch
 * class from a drop-down PopMenu that writes the choice back into the shared account. onCreateView
 * binds the views, loads the avatar and fills the menu through loadUserClass. For a teacher whose
 * classes were never synced, it requests them from the task manager and shows a loading bar
 * instead. onUpdate receives results: code 2 carries the class list, which SaveTask stores before
 * rebuilding the menu, and code 58 sets the static ISUPLOADSUCC flag so the next onResume clears
 * the image caches and reloads the avatar.
 */
package com.ralsarex.mobile72.qh.fragment.main;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.SchoolApp;
import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.data.ListTeacherClass;
import com.ralsarex.mobile72.qh.data.TeacherClass;
import com.ralsarex.mobile72.qh.fragment.SchoolFragment;
import com.ralsarex.mobile72.qh.skin.SkinManager;
import com.ralsarex.mobile72.qh.utils.AvatarUrlUtils;
import com.ralsarex.mobile72.qh.utils.ImageUtils;
import com.ralsarex.mobile72.qh.widget.PopMenu;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class UserInfoFragment1 extends SchoolFragment {
	private static final String TAG = "UserInfoFragment1";
	private View view;
	private PopMenu mPopMenu;

	private ArrayList<PopMenu.UserClass> mData = new ArrayList<PopMenu.UserClass>();
	private TextView mUserNameView;
	private static ImageView mAvatarView;
	private TextView mUserClassesView;
	private Context mContext = getActivity();
	/**
	 * Static, so it outlives any one fragment instance; only teacher or parent accounts overwrite
	 * it in loadAvatarPhoto.
	 */
	private static String avaterUrl = "";

	public static UserInfoFragment1 newInstance() {
		UserInfoFragment1 fragment = new UserInfoFragment1();
		return fragment;
	}

	/*
	 * 用于图片更新后
	 */
	public static boolean ISUPLOADSUCC = false;

	/**
	 * Cancels any pending load into the avatar view and wipes both the disc and memory caches of
	 * the shared ImageLoader, so the next display fetches the avatar again instead of reusing the
	 * old picture.
	 */
	public static void clearCache() {
		ImageLoader.getInstance().cancelDisplayTask(mAvatarView);
		ImageLoader.getInstance().clearDiscCache();
		ImageLoader.getInstance().clearMemoryCache();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_main_user_info1, container,
				false);
		// Runs before mAvatarView is re-bound, so the cancel targets whatever view an earlier
		// onCreateView stored in the static field.
		clearCache();
		mAvatarView = (ImageView) view.findViewById(R.id.info_user_avatar);
		mUserNameView = (TextView) view.findViewById(R.id.user_name);
		mUserClassesView = (TextView) view.findViewById(R.id.user_classes);
		mLoadingBar = view.findViewById(R.id.loading_bar);
		mArrowDownView = view.findViewById(R.id.arrow_down);
		mClasesContainerView = view.findViewById(R.id.user_classes_container);
		loadAvatarPhoto();
		mRotateUpAnima = AnimationUtils.loadAnimation(getSchoolActivity(),
				R.anim.arrow_up);
		mRotateDownAnima = AnimationUtils.loadAnimation(getSchoolActivity(),
				R.anim.arrow_down);
		// Must run before the class text can be clicked, because the click handler uses the
		// mPopMenu created here.
		loadUserClass();
		// Parents are labelled with the first child's name plus "的家长". Any exception, such as an
		// empty parent-class array, is only logged and leaves the name unset.
		try {
			if (isParent())
				mUserNameView.setText(getAccount().getParentClass()[0]
						.getChildName() + "的家长");
			else
				mUserNameView.setText(SchoolApp.getInstance()
						.getAccountManager().getAccount().getUserName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		mUserClassesView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mArrowDownView.startAnimation(mRotateDownAnima);
				// The index is a position in the menu and is assumed to follow the order of the
				// array added in loadUserClass. For a parent, picking index 1 switches class id,
				// class name and user id to the second child's record.
				mPopMenu.setOnItemClickListener(new PopMenu.OnItemClickListener() {

					@Override
					public void onItemClick(int index) {
						mPopMenu.dismiss();
						mArrowDownView.startAnimation(mRotateUpAnima);
						if (isTeacher()) {

							mUserClassesView.setText(getAccount()
									.getTeacherClass()[index].getName());
							getAccount().setClassId(
									getAccount().getTeacherClass()[index]
											.getId());
							getAccount().setClassName(
									getAccount().getTeacherClass()[index]
											.getName());
						} else {
							if (isParent()) {
								mUserClassesView.setText(getAccount()
										.getParentClass()[index]
										.getClassName());
								getAccount().setClassId(
										getAccount().getParentClass()[index]
												.getClassId());
								getAccount().setClassName(
										getAccount().getParentClass()[index]
												.getClassName());
								getAccount().setUserId(
										getAccount().getParentClass()[index]
												.getChildId());

								mUserNameView.setText(getAccount()
										.getParentClass()[index].getChildName()
										+ "的家长");
							}
						}
					}
				});
				// Offsets are in pixels: 200 right and 100 down from the class text view.
				mPopMenu.showAsDropDown(v, 200, 100);
			}
		});
		return view;

	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();

		// 老师选择班级后班级内容的更新改变
		String oriClassName = getAccount().getClassName();
		mUserClassesView.setText(oriClassName);
		int currenttheme = SkinManager.getCurrentTheme();
		// Reapplies the title background only when the global skin differs from the one this
		// fragment last applied.
		if (theme != currenttheme) {
			theme = currenttheme;
			SkinManager.SetViewBackground(this.getView(), R.id.main_title);
		}
		if (ISUPLOADSUCC) {
			clearCache();
			loadAvatarPhoto();
			ISUPLOADSUCC = false;
		}
	}

	/**
	 * Teachers are keyed by user id and parents by account name, both parsed as a long. A
	 * non-numeric value throws NumberFormatException, which is caught and logged, leaving the
	 * avatar unchanged.
	 */
	private void loadAvatarPhoto() {
		try {

			if (isTeacher()) {
				avaterUrl = AvatarUrlUtils
						.getLargeAvatarUrl(Long.valueOf(getAccountManager()
								.getAccount().getUserId()));
			} else if (isParent()) {
				avaterUrl = AvatarUrlUtils.getLargeAvatarUrl(Long
						.valueOf(getAccountManager().getAccount()
								.getAccountName()));
			}
			ImageUtils.displayAvatar(avaterUrl, mAvatarView, getAccount()
					.getUserType());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a fresh PopMenu over mData on every call. A last-sync time of 0 means the teacher
	 * classes were never stored, so a network request is made instead; SaveTask calls this method
	 * again after storing them.
	 */
	private void loadUserClass() {
		mPopMenu = new PopMenu(getActivity(), mData);
		if (isTeacher()) {
			if (getAccount().getLastSyncTeacherClass() == 0) {
				syncTeacherClass();
			} else {
				mPopMenu.addItems(getAccount().getTeacherClass());
			}
		} else {
			if (isParent()) {
				mPopMenu.addItems(getAccount().getParentClass());
			}
		}
	}

	@Override
	public void onUpdate(int what, BaseData data, boolean successed) {
		// Code 2 is the teacher-class request started by syncTeacherClass; code 58 only raises the
		// avatar-refresh flag, which is acted on in onResume.
		if (what == 2) {
			if (successed) {
				// 获取班级成功
				onGetTeacherClassSucced(data);
			} else {
				// 获取班级失败
				onGetTeacherClassFail();
			}
		}
		if (what == 58 && successed) {
			ISUPLOADSUCC = true;
		}
	}

	private void onGetTeacherClassSucced(BaseData data) {
		mLoadingBar.setVisibility(View.GONE);
		mClasesContainerView.setVisibility(View.VISIBLE);
		// Assumes a successful code-2 update always carries a ListTeacherClass.
		ListTeacherClass list = (ListTeacherClass) data;
		new SaveTask(list.getTeacherClass()).execute();
	}

	private void onGetTeacherClassFail() {
		mLoadingBar.setVisibility(View.GONE);
		mClasesContainerView.setVisibility(View.VISIBLE);
	}

	/**
	 * Inserts the classes off the UI thread. On success it records the current time as the last
	 * sync and calls mAccountManager.sync(false), then onPostExecute rebuilds the menu on the UI
	 * thread; on failure the menu is left as it was.
	 */
	private class SaveTask extends AsyncTask<Void, Void, Boolean> {
		private List<TeacherClass> list;

		public SaveTask(List<TeacherClass> list) {
			this.list = list;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			boolean succed = mDataSource.insertTeacherClass(getAccount()
					.getAccountName(), list);
			if (succed) {
				mDataSource.updateAccountSyncTeacherClassTime(getAccount()
						.getAccountName(), System.currentTimeMillis());
				mAccountManager.sync(false);
			}
			return succed;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				loadUserClass();
			}
		}
	}

	/**
	 * Hides the class area until onUpdate reports code 2, which restores it whether or not the
	 * request succeeded.
	 */
	private void syncTeacherClass() {
		mClasesContainerView.setVisibility(View.GONE);
		mLoadingBar.setVisibility(View.VISIBLE);
		mTaskManager.getTeacherClass();
	}

	private Animation mRotateUpAnima, mRotateDownAnima;
	private View mLoadingBar;
	private View mArrowDownView;
	private View mClasesContainerView;

}
