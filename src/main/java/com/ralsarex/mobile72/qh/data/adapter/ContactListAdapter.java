/*
 * Feeds an expandable contact list. Each group row shows a name, a member count and an expand
 * indicator, and each child row shows one contact with an avatar, a name colored by user type, a
 * description, and SMS and dial buttons. The group list passed to the constructor is held by
 * reference and refilled in place by addAllList. The buttons open the platform SMS composer or
 * dialer with the contact's number, and are grayed with no listener when the contact's order
 * status is not 0.
 */
package com.ralsarex.mobile72.qh.data.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.data.Contact;
import com.ralsarex.mobile72.qh.data.ContactGroupList;
import com.ralsarex.mobile72.qh.utils.AvatarUrlUtils;
import com.ralsarex.mobile72.qh.utils.ImageUtils;
import com.ralsarex.mobile72.qh.utils.UIUtilities;

import java.util.List;

public class ContactListAdapter extends BaseExpandableListAdapter {

	private static final String TAG = "通讯录的adapte -ContactListAdapter";

	List<ContactGroupList> groupLists;

	Context cxt;

	public ContactListAdapter(List<ContactGroupList> groupLists, Context cxt) {
		this.groupLists = groupLists;
		this.cxt = cxt;
	}

	/**
	 * Does not call notifyDataSetChanged, so the caller must do so afterwards for the list to
	 * redraw.
	 */
	public void addAllList(List<ContactGroupList> groups) {
		groupLists.clear();
		groupLists.addAll(groups);
	}

	@Override
	public int getGroupCount() {
		return groupLists.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group with a null member list counts as having no children.
		return groupLists.get(groupPosition).getGroup_members() != null ? groupLists
				.get(groupPosition).getGroup_members().size()
				: 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupLists.get(groupPosition);
	}

	@Override
	public Contact getChild(int groupPosition, int childPosition) {
		// Each member is cast to Contact, so a non-Contact entry throws ClassCastException here.
		return (Contact) groupLists.get(groupPosition).getGroup_members()
				.get(childPosition);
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
		// False matches the position-based ids above, which change when the groups are refilled.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent; convertView is reused for other groups, so each field
			// below is set again on every call.
			convertView = View.inflate(cxt, R.layout.sms_contact_group_item2,
					null);
		}

		ContactGroupList item = (ContactGroupList) getGroup(groupPosition);
		TextView nameView = (TextView) convertView
				.findViewById(R.id.group_name2);
		TextView groupNumView = (TextView) convertView
				.findViewById(R.id.group_number2);
		nameView.setText(item.getGroup_name());
		// The count comes from the group's stored member count, not from the size of its member
		// list.
		groupNumView.setText(item.getGroup_members_count() + "人");

		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.group_indicator);
		if (isExpanded) {
			imageView.setBackgroundDrawable(cxt.getResources().getDrawable(
					R.drawable.icon_et_indicator_pressed));
		} else {
			imageView.setBackgroundDrawable(cxt.getResources().getDrawable(
					R.drawable.icon_et_indicator_normal));
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// The holder is created once per inflated row and kept in the tag, so recycled rows skip
		// the findViewById lookups.
		if (convertView == null) {
			convertView = View.inflate(cxt, R.layout.list_item_contact, null);
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView
					.findViewById(R.id.contact_name_tv);
			holder.header = (ImageView) convertView
					.findViewById(R.id.contact_avatar_iv);
			holder.typeView = (TextView) convertView
					.findViewById(R.id.contact_type_tv);
			holder.writeSmsBtn = (ImageButton) convertView
					.findViewById(R.id.contact_write_sms_btn);
			holder.callPhoneBtn = (ImageButton) convertView
					.findViewById(R.id.contact_call_photo_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Contact contact = getChild(groupPosition, childPosition);
		holder.nameView.setText(contact.getName());
		int usertype = contact.getUserType();
		Log.e(TAG, "usertype=" + usertype);
		String order_des = contact.getOrder_des();
		int status = contact.getOrder_status();
		// Final so the click listeners below can capture it; each bind installs fresh listeners
		// that hold this row's number.
		final String phoneNumber = contact.getTel();
		holder.typeView.setText(order_des);
		String user_avatar_url = null;
		// 1: teacher, 3: parent
		if (usertype == 1) {
			user_avatar_url = AvatarUrlUtils.getMiddleAvatarUrl(contact
					.getId());
			holder.nameView.setTextColor(cxt.getResources().getColor(
							R.color.blue));
			ImageUtils.displayAvatar(user_avatar_url, holder.header,
							1);
		}else if (usertype == 3) {
			holder.nameView.setTextColor(cxt.getResources().getColor(
					R.color.gray_dark2));
			user_avatar_url = AvatarUrlUtils.getMiddleAvatarUrl(contact
					.getTel());
			ImageUtils.displayAvatar(user_avatar_url, holder.header,
							2);
		} else {
			holder.nameView.setTextColor(cxt.getResources().getColor(
					R.color.text_dark));
			holder.header.setImageResource(R.drawable.avatar_0);
		}
		// Order status 0 enables both buttons; any other value shows gray icons.
		if (status == 0) {
			holder.writeSmsBtn.setBackgroundDrawable(cxt.getResources()
					.getDrawable(R.drawable.ic_sms));
			holder.callPhoneBtn.setBackgroundDrawable(cxt.getResources()
					.getDrawable(R.drawable.ic_phone));
			holder.writeSmsBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// An empty number or the literal text "null" shows a toast instead of opening
					// the composer.
					if (!TextUtils.isEmpty(phoneNumber)
							&& !"null".equals(phoneNumber)) {
						Uri uri = Uri.parse("smsto:" + phoneNumber);
						// ACTION_SENDTO with an smsto: URI, for example smsto:12345, opens an SMS
						// composer addressed to that number.
						Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
						cxt.startActivity(intent);
					} else {
						UIUtilities.showToast(cxt, R.string.no_phone_number);
					}
				}
			});
			holder.callPhoneBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!TextUtils.isEmpty(phoneNumber)
							&& !"null".equals(phoneNumber)) {
						Uri uri = Uri.parse("tel:" + phoneNumber);
						// ACTION_DIAL only fills the dialer with the number; the user still places
						// the call.
						Intent intent = new Intent(Intent.ACTION_DIAL, uri);
						cxt.startActivity(intent);
					} else {
						UIUtilities.showToast(cxt, R.string.no_phone_number);
					}
				}
			});

		} else {
			holder.writeSmsBtn.setBackgroundDrawable(cxt.getResources()
					.getDrawable(R.drawable.ic_sms_gray));
			holder.callPhoneBtn.setBackgroundDrawable(cxt.getResources()
					.getDrawable(R.drawable.ic_phone_gray));
			// recycled views may still carry another contact's listeners
			holder.writeSmsBtn.setOnClickListener(null);
			holder.callPhoneBtn.setOnClickListener(null);
		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Checks groups only, so groups with no members still make the list non-empty.
	 */
	@Override
	public boolean isEmpty() {
		return getGroupCount() == 0;
	}

	class ViewHolder {
		TextView nameView;

		ImageView header;

		TextView typeView;

		ImageButton writeSmsBtn;

		ImageButton callPhoneBtn;
	}

}
