/*
 * Backs an expandable list of contact groups in which contacts are checked by tapping their rows,
 * and in multi mode a whole group is checked by its checkbox. The selection is stored on the
 * Contact and ContactGroupList objects themselves. After each change, setSelectedList recomputes
 * the selected contacts, each group's all-selected flag and the string returned by getDataString,
 * and then the list is redrawn. ONLY_GROUP mode reports no children, so only group rows show. In
 * RADIO mode the group checkbox is hidden, and tapping a contact unchecks the one tapped before,
 * which is tracked in mCheckedContact.
 */
package com.ralsarex.mobile72.qh.data.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.data.Contact;
import com.ralsarex.mobile72.qh.data.ContactGroupList;
import com.ralsarex.mobile72.qh.data.SmsContactGroup;

import java.util.ArrayList;
import java.util.List;

public class ShareContactListAdapter extends BaseExpandableListAdapter {
	private static final String TAG = "ShareContactListAdapter";
	public static enum ChooseMode1 {RADIO, MULTI};
	public static enum ShowMode1 {ONLY_GROUP, All };
	
	private ShowMode1 mShowMode;
	private ChooseMode1 mChooseMode;
	private boolean mCanChooseGroup;
	
	/**
	 * The contact chosen last in RADIO mode, unchecked when another is chosen. It is null when
	 * none is chosen.
	 */
	private Contact mCheckedContact;
	private List<ContactGroupList> mGroups = new ArrayList<ContactGroupList>();
	private LayoutInflater mInflater;
	private Context mContext;
	
	/**
	 * Defaults to multi choice, with group choice allowed.
	 */
	public ShareContactListAdapter(Context ctx, ShowMode1 showMode) {
		this(ctx, showMode, ChooseMode1.MULTI, true);
	}
	public ShareContactListAdapter(Context ctx, ShowMode1 showMode, ChooseMode1 radio, boolean
			canChooseGroup) {
		mContext = ctx;
		mInflater = LayoutInflater.from(ctx);
		mShowMode = showMode;
		mChooseMode=radio;
		mCanChooseGroup=canChooseGroup;
	}
	
	public List<ContactGroupList> getSmsContactGroups() {
		return mGroups;
	}
	public void setShowMode(ShowMode1 mode) {
		mShowMode = mode;
		notifyDataSetChanged();
	}
	public void setChooseMode(ChooseMode1 mode) {
		mChooseMode = mode;
		notifyDataSetChanged();
	}
	
	public int getSendMode() {
		return 0;
	}
	
	public boolean isEmpty() {
		return mGroups.isEmpty();
	}
	
	/**
	 * Copies the group references into the adapter's own list, so later adds or removes on the
	 * caller's list do not reach it. The groups, the contacts and their selected flags stay
	 * shared.
	 */
	public void setSmsContactGroups(List<ContactGroupList> groups) {
		mGroups.clear();
		mGroups.addAll(groups);
		notifyDataSetChanged();
	}
	
	public void setOnContactSelectedChangedListener(OnContactSelectedChangedListener
			l) {
		mListener = l;
	}
	/**
	 * Sets the group and each of its members to flag, in either show mode, then recomputes the
	 * selection.
	 */
	public void selecteGroupContact(boolean flag,int position) {
		mGroups.get(position).setSelected(flag);
		for (int i = 0; i < mGroups.get(position).getGroup_members().size(); i++) {
			mGroups.get(position).getGroup_members().get(i).setSelected(flag);
		}
		setSelectedList();
		notifyDataSetChanged();
	}
	//保存选中的集合
	private StringBuilder builder = new StringBuilder();// 选择的联系人
	List<Contact> isSeleckedList = new ArrayList<Contact>();
	private String dataString = "";
	/**
	 * Fills isSeleckedList, plus a parallel list with each selected contact's group id followed by
	 * "|", then joins them as id|tel pairs separated by commas. For example, group 7 with tels 111
	 * and 222 checked gives 7|111,7|222. A contact listed in two groups appears once for each
	 * group.
	 */
	private void setSelectedList() {
		int d = 0;
		int group_num =mGroups.size();
		String group_id="";
		isSeleckedList.clear();
		List<String> selectedGroupIds = new ArrayList<String>();
		for(int m=0; m<group_num;m++){
			group_id=mGroups.get(m).getGroup_id()+"|";
			Log.e(TAG, "group_id"+group_id);
			boolean isAllSelected=true;
			for (Contact cont:mGroups.get(m).getGroup_members()) {
				if (cont.isSelected()) {
					isSeleckedList.add(cont);
					selectedGroupIds.add(group_id);
					Log.e(TAG, cont.getName());
					d++;
				} else {
					isAllSelected = false;
				}
			}
			// A group counts as selected only when all its members are, so a group with no members
			// ends up selected.
			mGroups.get(m).setSelected(isAllSelected);
		}
		if (d > 0) {
			builder = new StringBuilder();// 选择的联系人
			for (int i = 0; i < isSeleckedList.size(); i++) {
				builder.append(selectedGroupIds.get(i)+isSeleckedList.get(i).getTel() + ",");
			}
			// Drops the trailing comma. d > 0 means at least one pair was appended.
			dataString = builder.toString().substring(0,
					builder.toString().length() - 1);
			Log.e(TAG, "dataString==" + dataString);
		}else{
			dataString="";
		}
	}
	public String getDataString() {
		return dataString;
	}
		
	//判断选中了多少人
		private String isSelectedGroupNum(int groupPosition) {
			// Counts checked members against all members; for example, 2 of 5 gives 2/5.
			int d = 0;
			String num = "";
			for (Contact item : mGroups.get(groupPosition).getGroup_members()) {

				if (item.isSelected()) {
					d++;
				}

			}
			num = d + "/" + mGroups.get(groupPosition).getGroup_members().size();
			return num;

		}
		
	public int getGroupCount() {
		return mGroups.size();
	}
	
	public int getChildrenCount(int groupPosition) {
		// ONLY_GROUP hides all children, and a null member list also counts as none.
		return mShowMode == ShowMode1.ONLY_GROUP ? 0 :
			mGroups.get(groupPosition).getGroup_members() != null ? mGroups
				.get(groupPosition).getGroup_members().size() : 0;
	}

	public ContactGroupList getGroup(int groupPosition) {
		return mGroups.get(groupPosition);
	}

	public Contact getChild(int groupPosition, int childPosition) {
		return mGroups.get(groupPosition).getGroup_members().get(childPosition);
	}

	/**
	 * Ids are positions, so they shift when the groups are replaced; hasStableIds reports false to
	 * match.
	 */
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean hasStableIds() {
		return false;
	}
		
	/**
	 * Checks only visible children, so it returns true in ONLY_GROUP mode or for an empty group.
	 */
	public boolean isGroupSelectedAll(int groupPosition){
			int childCount = getChildrenCount(groupPosition);
			for (int i = 0; i < childCount; i++) {
				Contact child = getChild(groupPosition, i);
				if(!child.isSelected())
					return false;
			}
			return true;
	}
	
	public boolean isAllNoOrder(int groupPosition){
			int childCount = getChildrenCount(groupPosition);
			for (int i = 0; i < childCount; i++) {
				getChild(groupPosition, i);
			}
			return true;
	}
	/**
	 * Sets every visible child to choose. It does not change the group flag or dataString, and it
	 * does not redraw.
	 */
	private void chooseGroup(int groupPosition,boolean choose) {
		int childCount = getChildrenCount(groupPosition);
		for (int i = 0; i < childCount; i++) {
			Contact child = getChild(groupPosition, i);
			child.setSelected(choose);
		}
	}
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_share_gruop, parent,
					false);
		}
			Log.e(TAG, "set" + groupPosition+mGroups.get(groupPosition).isSelected());
			TextView nameView = (TextView) convertView.findViewById(R.id.share_item_group_name);
			TextView choose_number = (TextView) convertView.findViewById(R.id.share_item_choose_number);
			nameView.setText(mGroups.get(groupPosition).getGroup_name());
			final CheckBox ck = (CheckBox) convertView.findViewById(R.id.share_item_group_check_box);
			ck.setVisibility(View.VISIBLE);
			String num=isSelectedGroupNum(groupPosition);
			choose_number.setText(num+" 人");
		Log.e(TAG, "mGroups.get(groupPosition).getGroup_members().size()"+mGroups.get(groupPosition).getGroup_members().size());	
		// The listener is set on every bind because a recycled row may now show a different group.
		if (mChooseMode == ChooseMode1.MULTI && mGroups.get(groupPosition).getGroup_members().size()>0) {
				ck.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The flag is flipped first so the listener gets the new state.
						// selecteGroupContact then copies that state to all members, and
						// setSelectedList recomputes the flag from them.
						mGroups.get(groupPosition).setSelected(!mGroups.get(groupPosition).isSelected());
						if(mListener != null) {
							mListener.onContactGroupSelectedChanged(mGroups.get(groupPosition).isSelected(), groupPosition);
						}
						selecteGroupContact(mGroups.get(groupPosition).isSelected(),groupPosition);
						Log.e(TAG, "onClick" + groupPosition+mGroups.get(groupPosition).isSelected());
					}
				});
				ck.setChecked(mGroups.get(groupPosition).isSelected());
		} else if (mChooseMode == ChooseMode1.RADIO) {
			ck.setVisibility(View.GONE);
		} else {
			ck.setOnClickListener(null);
			ck.setChecked(mGroups.get(groupPosition).isSelected());
		}
		return convertView;
	}
	
	private void onGroupCheckBoxClick(int groupPosition, SmsContactGroup
			group) {
		chooseGroup(groupPosition,!group.isSelected());
		notifyDataSetChanged();
	}	
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_share_child, parent, false);
		}	
		final Contact item = getChild(groupPosition, childPosition);	
		CheckBox ck = (CheckBox) convertView.findViewById(R.id.list_item_child_cb);
		TextView nameView = (TextView)convertView.findViewById(R.id.list_item_child_name_tv);
		nameView.setText(item.getName());
		ck.setChecked(item.isSelected());	
		// A tap on the whole row toggles the contact, not only a tap on the checkbox. The listener
		// is rebound each time because recycled rows change contacts.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
					onChildCheckBoxClick(item);
			}
		});
		return convertView;
	}
		
		/**
		 * MULTI toggles the contact. In RADIO, tapping a checked contact unchecks it; tapping an
		 * unchecked one unchecks mCheckedContact first and then checks this one. Both modes
		 * recompute the selection and redraw.
		 */
		private void onChildCheckBoxClick(Contact item) {
			if (mChooseMode == ChooseMode1.MULTI) {
				item.setSelected(!item.isSelected() ? true : false);
				setSelectedList();
				notifyDataSetChanged(); 
			} else if (mChooseMode == ChooseMode1.RADIO) {
				if (item.isSelected()) {
					item.setSelected(false);
					mCheckedContact = null;
					setSelectedList();
					notifyDataSetChanged();
				} else {
					if (mCheckedContact != null) {
						mCheckedContact.setSelected(false);
					}
					item.setSelected(true);
					mCheckedContact = item;
					setSelectedList();
					notifyDataSetChanged();
				}
			}
		}
		

	/**
	 * Told when a group checkbox is tapped, with the group's new flag, before that flag is copied
	 * to its members.
	 */
	public interface OnContactSelectedChangedListener {
		public void onContactGroupSelectedChanged(boolean isSelected, int
				groupPosition);
	}
	
	private OnContactSelectedChangedListener mListener;
	
}
