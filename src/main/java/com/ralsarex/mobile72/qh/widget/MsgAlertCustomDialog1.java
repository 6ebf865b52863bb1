/*
 * A CustomDialog whose custom view is one checkbox row that reads and writes a per-account alert
 * flag through SmsCountUtils, with an optional single-choice list. The constructor builds that row
 * through initMsgAlert, and refreshMsgAlert later reads the stored flag for the current account
 * back into the same checkbox. setSingleChoiceItems fills the list with rows whose checkbox marks
 * mCheckedItem and whose tap reports the position to the listener. The alertOpen field is only set
 * and read through its accessors and is not tied to the stored flag.
 */
package com.ralsarex.mobile72.qh.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.SchoolApp;
import com.ralsarex.mobile72.qh.utils.SmsCountUtils;

public class MsgAlertCustomDialog1 extends CustomDialog {
	private boolean alertOpen = true;
	private int singleOptionsPosition = -1;
	/**
	 * Kept so refreshMsgAlert can reset the same checkbox after construction.
	 */
	private CheckBox openAlertCB;

	public MsgAlertCustomDialog1(Context context) {
		super(context);
		initMsgAlert();
	}

	public void initMsgAlert() {
		final Context context = getContext();
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, then installed as the dialog's custom view.
		View itemView = inflater.inflate(
				R.layout.custom_dialog_list_single_choice_item, null, false);
		((TextView) itemView.findViewById(R.id.item_text))
				.setText(R.string.msgalarm_openalert);

		openAlertCB = (CheckBox) itemView.findViewById(R.id.item_checkbox);
		// The account name is captured when the row is built, so clicks write under that name.
		final SmsCountUtils util = SmsCountUtils.getinstance(context);
		final String accountName = SchoolApp.getInstance().getAccountManager()
				.getAccount().getAccountName();
		openAlertCB.setChecked(util.getAlertOpen(accountName));

		final CheckBox oacb = openAlertCB;
		// The checkbox toggles before this listener runs, so isChecked gives the new state, which
		// is stored at once.
		openAlertCB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				util.setAlertOpen(accountName, oacb.isChecked());
			}
		});
		this.setCustomView(itemView);
	}
	
	/**
	 * Re-reads the flag for the account that is current now, so a value stored elsewhere shows on
	 * the next display.
	 */
	public void refreshMsgAlert(){
		final SmsCountUtils util = SmsCountUtils.getinstance(getContext());
		final String accountName = SchoolApp.getInstance().getAccountManager()
				.getAccount().getAccountName();
		openAlertCB.setChecked(util.getAlertOpen(accountName));
	}

	/**
	 * Returns -1 until the row matching mCheckedItem has been bound.
	 */
	public int getSingleChoicePosition() {
		return singleOptionsPosition;
	}

	@SuppressWarnings("deprecation")
	public CustomDialog setSingleChoiceItems(String[] items, int checkedItem,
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
						// Storing the position and rebinding moves the check to the tapped row.
						mCheckedItem = position;
						notifyDataSetChanged();
						if (listener != null) {
							listener.onClick(mDialog, position);
						}
					}
				});
				// Only the row equal to mCheckedItem shows checked, and binding it records that
				// index.
				if (position == mCheckedItem) {
					checkBox.setChecked(true);
					singleOptionsPosition = mCheckedItem;
				} else {
					checkBox.setChecked(false);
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
		// Resolves the string array and delegates, with no first-flag handling as in
		// MsgAlertCustomDialog.
		return setSingleChoiceItems(getContext().getResources()
				.getStringArray(itemsId), checkedItem, listener);
	}

}
