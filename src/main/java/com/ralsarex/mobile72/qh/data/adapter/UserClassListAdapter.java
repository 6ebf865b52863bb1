/*
 * List adapter behind the class dropdown. It converts ParentClass or TeacherClass arrays into one
 * shared list of UserClass id/name pairs, holds that list and renders each name into a reusable
 * row view. Each addData call replaces the whole list and refreshes attached views.
 */
package com.ralsarex.mobile72.qh.data.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.data.ParentClass;
import com.ralsarex.mobile72.qh.data.TeacherClass;

import java.util.ArrayList;
import java.util.List;

public class UserClassListAdapter extends BaseAdapter {

	/**
	 * Common id and name shape, so both roles share one adapter and one click path.
	 */
	public static class UserClass {
		public long id;
		public String name;
	}

	private LayoutInflater mInflater;
	private List<UserClass> mData = new ArrayList<UserClass>();

	public UserClassListAdapter(Context ctx) {
		mInflater = LayoutInflater.from(ctx);
	}

	/**
	 * Replaces rather than appends: calling with 3 items and then with 2 leaves 2.
	 */
	public void addData(List<UserClass> data) {
		mData.clear();
		mData.addAll(data);
		notifyDataSetChanged();
	}

	public void addData(ParentClass[] array) {
		addData(toUserClassList(array));
	}

	public void addData(TeacherClass[] array) {
		addData(toUserClassList(array));
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public UserClass getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when the list passes no view to reuse.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.class_list_item, parent, false);
		}
		UserClass item = getItem(position);
		TextView nameView = (TextView) convertView.findViewById(R.id.item_text);
		// TextView only runs marquee scrolling while selected, if its layout enables marquee.
		nameView.setSelected(true);
		nameView.setText(item.name);
		return convertView;
	}

	/**
	 * Builds one UserClass per element from getClassId and getClassName; a null array throws on
	 * array.length.
	 */
	static List<UserClass> toUserClassList(ParentClass[] array) {
		List<UserClass> list = new ArrayList<UserClass>(array.length);
		for (int i = 0; i < array.length; i++) {
			UserClass uc = new UserClass();
			uc.id = array[i].getClassId();
			uc.name = array[i].getClassName();
			list.add(uc);
		}
		return list;
	}

	/**
	 * Teacher variant reads getId and getName instead.
	 */
	static List<UserClass> toUserClassList(TeacherClass[] array) {
		List<UserClass> list = new ArrayList<UserClass>(array.length);
		for (int i = 0; i < array.length; i++) {
			UserClass uc = new UserClass();
			uc.id = array[i].getId();
			uc.name = array[i].getName();
			list.add(uc);
		}
		return list;
	}

}
