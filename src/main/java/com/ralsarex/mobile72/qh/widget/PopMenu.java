package com.ralsarex.mobile72.qh.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.data.ParentClass;
import com.ralsarex.mobile72.qh.data.TeacherClass;

import java.util.ArrayList;

/**
 * Drop-down list of the user's classes (a teacher's classes, or a parent's children with their
 * classes). A picked row is reported by its index, which is the index in the array given to
 * addItems.
 */
public class PopMenu {

	/** One row: a class (or a child's class) id and the text shown. */
	public static class UserClass {
		public long id;
		public String name;

		public UserClass(long id, String name) {
			this.id = id;
			this.name = name;
		}
	}

	public interface OnItemClickListener {
		void onItemClick(int index);
	}

	private final ArrayList<UserClass> mItems;
	private final PopupWindow mPopupWindow;
	private final ItemAdapter mAdapter = new ItemAdapter();
	private final LayoutInflater mInflater;
	private OnItemClickListener mListener;

	public PopMenu(Context context, ArrayList<UserClass> items) {
		mItems = items;
		mInflater = LayoutInflater.from(context);
		ListView list = (ListView) mInflater.inflate(R.layout.popmenu, null);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mListener != null) {
					mListener.onItemClick(position);
				}
			}
		});
		mPopupWindow = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
	}

	/** Shows the teacher's classes, in array order. */
	public void addItems(TeacherClass[] classes) {
		mItems.clear();
		for (TeacherClass c : classes) {
			mItems.add(new UserClass(c.getId(), c.getName()));
		}
		mAdapter.notifyDataSetChanged();
	}

	/** Shows the parent's children with their classes, in array order. */
	public void addItems(ParentClass[] classes) {
		mItems.clear();
		for (ParentClass c : classes) {
			mItems.add(new UserClass(c.getClassId(), c.getChildName() + " " + c.getClassName()));
		}
		mAdapter.notifyDataSetChanged();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mListener = listener;
	}

	public void showAsDropDown(View anchor, int xoff, int yoff) {
		mPopupWindow.showAsDropDown(anchor, xoff, yoff);
	}

	public void dismiss() {
		mPopupWindow.dismiss();
	}

	private class ItemAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mItems.size();
		}

		@Override
		public UserClass getItem(int position) {
			return mItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return getItem(position).id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView view = (TextView) (convertView != null ? convertView
					: mInflater.inflate(R.layout.popmenu_item, parent, false));
			view.setText(getItem(position).name);
			return view;
		}
	}
}
