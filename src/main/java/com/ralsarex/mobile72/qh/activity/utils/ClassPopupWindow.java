/*
 * Installs a class-switching dropdown on a SchoolActivity's title: clicking the title shows a
 * modal list of the account's teacher or parent classes, anchored to the title arrow. Picking a
 * different class writes its id and name to the account, retitles the activity, dismisses the
 * popup and then notifies the listener. The arrow rotates up when the list opens and back down
 * whenever it closes. The class list is read from the account once, in the constructor.
 */
package com.ralsarex.mobile72.qh.activity.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.activity.base.SchoolActivity;
import com.ralsarex.mobile72.qh.data.adapter.UserClassListAdapter;
import com.ralsarex.mobile72.qh.data.adapter.UserClassListAdapter.UserClass;
import com.ralsarex.mobile72.qh.widget.ListPopupWindow;

/**
 * 点击标题弹出切换班级的下拉列表
 */
public class ClassPopupWindow {

	/**
	 * Called only after the account and the title have already been switched to a different class.
	 */
	public interface OnClassChangedListener {
		public void onClassChanged();
	}

	private SchoolActivity mActivity;
	private ListPopupWindow mPopupWin;
	private Animation mRotateUpAnima, mRotateDownAnima;
	private UserClassListAdapter mClassAdapter;
	private View mTitleArrowView;

	private OnClassChangedListener mListener;

	private View mTitleView;

	/**
	 * The constructor does all the wiring, including the title click handler; the listener can be
	 * replaced later through setOnClassChangedListener.
	 */
	public static ClassPopupWindow install(SchoolActivity activity, OnClassChangedListener listener) {
		ClassPopupWindow pw = new ClassPopupWindow(activity);
		pw.setOnClassChangedListener(listener);
		return pw;
	}

	private ClassPopupWindow(SchoolActivity activity) {
		mActivity = activity;

		mTitleView = mActivity.findViewById(R.id.title_name);
		mTitleArrowView = mActivity.findViewById(R.id.title_arrow);

		// Starts the title from the stored class name so it matches the account before any switch.
		mActivity.setTitle(mActivity.getAccount().getClassName());
		mRotateUpAnima = AnimationUtils.loadAnimation(mActivity, R.anim.arrow_up);
		mRotateDownAnima = AnimationUtils.loadAnimation(mActivity, R.anim.arrow_down);

		mPopupWin = new ListPopupWindow(mActivity);
		mPopupWin.setModal(true);
		mPopupWin.setVerticalOffset(6);

		mPopupWin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				UserClass item = mClassAdapter.getItem(position);
				switchClass(item);
			}
		});
		// Runs on every close, whether after a selection or not, so the arrow rotation is always
		// undone.
		mPopupWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mTitleArrowView.startAnimation(mRotateDownAnima);
			}
		});

		// Filled once here; the teacher check is tested first, and if neither role matches the
		// list stays empty and clicking the title does nothing.
		mClassAdapter = new UserClassListAdapter(mActivity);
		if (mActivity.isTeacher()) {
			mClassAdapter.addData(mActivity.getAccount().getTeacherClass());
		} else if (mActivity.isParent()) {
			mClassAdapter.addData(mActivity.getAccount().getParentClass());
		}

		mPopupWin.setAdapter(mClassAdapter);
		mPopupWin.setAnchorView(mTitleArrowView);// 位置
		int popupWidth = (int) mActivity.getResources().getDimension(R.dimen.popup_window_width);
		mPopupWin.setContentWidth(popupWidth);
		// Shifts the popup left from the arrow anchor by half its width, e.g. a width of 200 px
		// gives an offset of -100.
		mPopupWin.setHorizontalOffset(-popupWidth / 2);// 向左偏移半个宽度

		mTitleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopupWindow();
			}
		});
	}

	private void showPopupWindow() {
		// With no classes to choose from, the popup never opens and the arrow does not rotate.
		if(mClassAdapter.isEmpty())
			return;
		if (mTitleArrowView != null) {
			mTitleArrowView.startAnimation(mRotateUpAnima);
			mPopupWin.show();
		}
	}

	private void switchClass(UserClass item) {
		// Choosing the active class only closes the list; the account is not written and the
		// listener is not called.
		if (item.id == mActivity.getAccount().getClassId()) {
			mPopupWin.dismiss();
			return;
		}
		mActivity.getAccount().setClassId(item.id);
		mActivity.getAccount().setClassName(item.name);
		mActivity.setTitle(item.name);
		mPopupWin.dismiss();

		// Runs after the account is updated, so the listener already sees the new class id.
		if (mListener != null) {
			mListener.onClassChanged();
		}
	}

	public void setOnClassChangedListener(OnClassChangedListener l) {
		this.mListener = l;
	}

}
