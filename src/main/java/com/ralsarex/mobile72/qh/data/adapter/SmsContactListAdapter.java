/*
 * Builds the expandable receiver list from SmsContactGroup objects and keeps no selection state of
 * its own. Every click changes contact flags and then calls onSelectionChanged, which recomputes
 * each group's flag and the select-all box and redraws. getSendMode and the id and name getters
 * read those flags, so they match the screen only after onSelectionChanged has run.
 */
package com.ralsarex.mobile72.qh.data.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.data.SmsContact;
import com.ralsarex.mobile72.qh.data.SmsContactGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The SMS receivers to choose from: groups (classes) and their contacts, the twin of
 * ContactListAdapter1 for the write-SMS drawer. Selection is kept on the group and contact objects;
 * the "select all" box shows how many are chosen. When groups may be chosen and the choice is made
 * of whole groups only, the message goes to those classes (send mode 1), else to the contacts (0).
 */
public class SmsContactListAdapter extends BaseExpandableListAdapter {

	public enum ShowMode {
		ONLY_GROUP, All
	}

	public enum ChooseMode {
		RADIO, MULTI
	}

	public interface OnContactSelectedChangedListener {
		void onContactGroupSelectedChanged(boolean selectAll, int group);
	}

	private final LayoutInflater mInflater;
	private final ShowMode mShowMode;
	private final ChooseMode mChooseMode;
	private final boolean mCanChooseGroup;
	private final CheckBox mCheckAll;
	/**
	 * Holds the caller's group objects, not copies: flags set here are seen by, and can be changed
	 * by, anyone else holding them.
	 */
	private final List<SmsContactGroup> mGroups = new ArrayList<SmsContactGroup>();
	private OnContactSelectedChangedListener mListener;

	/** Multi-select, whole groups may be chosen. */
	public SmsContactListAdapter(Context context, ShowMode showMode, CheckBox checkAll) {
		this(context, showMode, ChooseMode.MULTI, true, checkAll);
	}

	public SmsContactListAdapter(Context context, ShowMode showMode, ChooseMode chooseMode,
			boolean canChooseGroup, CheckBox checkAll) {
		mInflater = LayoutInflater.from(context);
		mShowMode = showMode;
		mChooseMode = chooseMode;
		mCanChooseGroup = canChooseGroup;
		mCheckAll = checkAll;
	}

	public void setOnContactSelectedChangedListener(OnContactSelectedChangedListener listener) {
		mListener = listener;
	}

	/**
	 * Recomputing right after the swap makes group flags and the select-all label match the new
	 * contacts, whose flags may already be set.
	 */
	public void setSmsContactGroups(List<SmsContactGroup> groups) {
		mGroups.clear();
		mGroups.addAll(groups);
		onSelectionChanged();
	}

	/**
	 * Sets contact flags only; group flags are derived from them in onSelectionChanged.
	 */
	public void selecteAllContact(boolean selected) {
		for (SmsContactGroup g : mGroups) {
			for (SmsContact c : contacts(g)) {
				c.setSelected(selected);
			}
		}
		onSelectionChanged();
	}

	/**
	 * Example: group A with 3 contacts all chosen and group B with 2 contacts, none chosen, gives
	 * 1; choosing one of B's contacts gives 0, because a partly chosen group forces
	 * contact-by-contact sending. No choice at all also gives 0.
	 */
	public int getSendMode() {
		if (!mCanChooseGroup) {
			return 0;
		}
		boolean any = false;
		for (SmsContactGroup g : mGroups) {
			int n = selectedCount(g);
			if (n > 0 && n < contacts(g).size()) {
				return 0;
			}
			any |= n > 0;
		}
		return any ? 1 : 0;
	}

	/** Comma-separated ids: of the chosen classes in send mode 1, else of the chosen contacts. */
	public String getSelectedContactIds() {
		return join(true);
	}

	public String getSelectedContactName() {
		return join(false);
	}

	private String join(boolean ids) {
		// A LinkedHashMap keyed by id keeps first-seen order and lists a contact found in two
		// groups only once.
		Map<Long, String> chosen = new LinkedHashMap<Long, String>();
		// Deciding the mode once per call keeps the string from mixing group ids with contact ids.
		boolean byGroup = getSendMode() == 1;
		for (SmsContactGroup g : mGroups) {
			if (byGroup && g.isSelected() && !contacts(g).isEmpty()) {
				chosen.put(g.getId(), g.getName());
			}
			for (SmsContact c : contacts(g)) {
				if (!byGroup && c.isSelected()) {
					chosen.put(c.getId(), c.getName());
				}
			}
		}
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<Long, String> e : chosen.entrySet()) {
			// Entries are joined with commas and no spaces, so ids 12 and 15 give 12,15.
			sb.append(sb.length() == 0 ? "" : ",").append(ids ? String.valueOf(e.getKey()) : e.getValue());
		}
		return sb.toString();
	}

	/**
	 * A null member list reads as a fresh empty list so loops need no null check; anything added
	 * to that list is lost.
	 */
	private static List<SmsContact> contacts(SmsContactGroup g) {
		return g.getContact() != null ? g.getContact() : new ArrayList<SmsContact>();
	}

	private static int selectedCount(SmsContactGroup g) {
		int n = 0;
		for (SmsContact c : contacts(g)) {
			if (c.isSelected()) {
				n++;
			}
		}
		return n;
	}

	/** Group flags follow their contacts; the select-all box follows the groups. */
	private void onSelectionChanged() {
		int chosen = 0;
		// Starting from a non-empty check leaves select-all unchecked for an adapter with no
		// groups.
		boolean all = !mGroups.isEmpty();
		for (SmsContactGroup g : mGroups) {
			int n = selectedCount(g);
			// A group counts as selected only when it has members and all are chosen; 2 of 3
			// chosen leaves it unselected but still adds 2 to the total.
			g.setSelected(n > 0 && n == contacts(g).size());
			all &= g.isSelected();
			chosen += n;
		}
		mCheckAll.setChecked(all);
		// The count is summed over groups, so a contact in two groups is counted twice here
		// although join lists it once.
		mCheckAll.setText("全选（已选择" + chosen + "人）");
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return mGroups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mShowMode == ShowMode.ONLY_GROUP ? 0 : contacts(mGroups.get(groupPosition)).size();
	}

	@Override
	public SmsContactGroup getGroup(int groupPosition) {
		return mGroups.get(groupPosition);
	}

	@Override
	public SmsContact getChild(int groupPosition, int childPosition) {
		return contacts(mGroups.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_contact_group, parent, false);
		}
		final SmsContactGroup group = mGroups.get(groupPosition);
		((TextView) convertView.findViewById(R.id.contact_group_name_tv)).setText(group.getName() + "（"
				+ selectedCount(group) + "/" + contacts(group).size() + "）");
		CheckBox ck = (CheckBox) convertView.findViewById(R.id.contact_group_cb);
		// The group box shows only in MULTI mode and only for non-empty groups, so RADIO mode
		// never selects a whole group at once.
		ck.setVisibility(mChooseMode == ChooseMode.MULTI && !contacts(group).isEmpty() ? View.VISIBLE : View.GONE);
		ck.setChecked(group.isSelected());
		ck.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Every member gets the opposite of the group's current flag, so tapping a partly
				// chosen group chooses all of it.
				boolean selected = !group.isSelected();
				for (SmsContact c : contacts(group)) {
					c.setSelected(selected);
				}
				onSelectionChanged();
				if (mListener != null) {
					mListener.onContactGroupSelectedChanged(selected, groupPosition);
				}
			}
		});
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_contact_child, parent, false);
		}
		final SmsContact item = getChild(groupPosition, childPosition);
		((TextView) convertView.findViewById(R.id.contact_child_name_tv)).setText(item.getName());
		((CheckBox) convertView.findViewById(R.id.contact_child_cb)).setChecked(item.isSelected());
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean selected = !item.isSelected();
				// In RADIO mode every contact is cleared first so at most one stays chosen;
				// selected was captured before clearing, so tapping the chosen contact leaves none
				// chosen.
				if (mChooseMode == ChooseMode.RADIO) {
					selecteAllContact(false);
				}
				item.setSelected(selected);
				onSelectionChanged();
			}
		});
		return convertView;
	}
}
