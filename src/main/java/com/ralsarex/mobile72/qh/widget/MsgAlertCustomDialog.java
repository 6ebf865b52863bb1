/*
 * A single-choice list dialog on CustomDialog in which each row but the last is an exclusive
 * choice and the last row toggles alertOpen. setSingleChoiceItems builds an adapter whose rows
 * record the tapped position and flip alertOpen when the last row is tapped. The resource-id
 * overload also sets first, so the first bind of the toggle row loads its state from SchoolApp.
 * Callers read the outcome through getSingleChoicePosition and isAlertOpen.
 */
package com.ralsarex.mobile72.qh.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.SchoolApp;

public class MsgAlertCustomDialog extends CustomDialog {
	private boolean alertOpen = true;
	/**
	 * Stays -1 until a checked row other than the last is bound.
	 */
	private int singleOptionsPosition = -1;
	/**
	 * While true, each bind of the last row reloads alertOpen from SchoolApp; the first row tap
	 * clears it.
	 */
	private boolean first;

	public MsgAlertCustomDialog(Context context) {
		super(context);
	}

	public int getSingleChoicePosition() {
		return singleOptionsPosition;
	}

	public boolean isFirst() {
		return first;
	}

	public void setFirst(boolean first) {
		this.first = first;
	}

	@SuppressWarnings("deprecation")
	public CustomDialog setSingleChoiceItems(final String[] items, int checkedItem,
			final DialogInterface.OnClickListener listener) {
		mCheckedItem = checkedItem;
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
				R.layout.custom_dialog_list_single_choice_item, R.id.item_text,
				items) {
			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				final CheckBox checkBox = (CheckBox) view
						.findViewById(R.id.item_checkbox);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clearing first keeps later rebinds from overwriting the toggled value
						// with SchoolApp's.
						first = false;
						if (position == items.length - 1) {
							alertOpen = !alertOpen;
						}
						mCheckedItem = position;
						// Rebinding every row redraws the checkboxes from mCheckedItem and
						// alertOpen.
						notifyDataSetChanged();
						if (listener != null) {
							listener.onClick(mDialog, position);
						}
					}
				});
				if (position < items.length - 1) {
					// singleOptionsPosition only takes an index below the last row, so tapping the
					// last row leaves it at the previous choice.
					if (mCheckedItem < items.length - 1) {
						if (position == mCheckedItem) {
							checkBox.setChecked(true);
							singleOptionsPosition = mCheckedItem;
						} else {
							checkBox.setChecked(false);
						}
					}
				} else {
					// A tap on the last row flips alertOpen; a bind only shows it.
					if (first) {
						alertOpen = SchoolApp.getInstance().isAlertOpen();
					}
					checkBox.setChecked(alertOpen);
				}
				return view;
			}
		};

		if (mContentContainer.getVisibility() != View.VISIBLE) {
			mContentContainer.setVisibility(View.VISIBLE);
		}
		if (mList.getVisibility() != View.VISIBLE) {
			mList.setVisibility(View.VISIBLE);
		}
		if (mMessageContainer.getVisibility() != View.GONE) {
			mMessageContainer.setVisibility(View.GONE);
		}
		mList.setAdapter(adapter);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (listener != null) {
					listener.onClick(mDialog, position);
				}
			}
		});
		return this;
	}

	public boolean isAlertOpen() {
		return alertOpen;
	}

	public void setAlertOpen(boolean alertOpen) {
		this.alertOpen = alertOpen;
	}

	@Override
	public CustomDialog setSingleChoiceItems(int itemsId, int checkedItem,
			DialogInterface.OnClickListener listener) {
		// Set before delegating; the String[] overload leaves first as it was.
		first = true;
		return setSingleChoiceItems(getContext().getResources()
				.getStringArray(itemsId), checkedItem, listener);
	}

}
