/*
 * Reuses SendMsgActivity's sending screen for remarks by supplying its title, message type "3",
 * the sort label, and the SendBoxActivity target (4 and the comment label) that toSendBoxActivity
 * opens.
 */
package com.ralsarex.mobile72.qh.activity;

import android.content.Context;
import android.content.Intent;

import com.ralsarex.mobile72.qh.R;

/**
 * 发送评语
 *
 */
public class SendRemarkActivity extends SendMsgActivity {

	private String MSG_TYPE = "3";
	private String MSG_SORT = "评语";

	@Override
	protected void setTitle() {
		setTitle(getResources().getString(R.string.send_remark));
	}

	/**
	 * Starts the screen with a plain intent that carries no extras.
	 */
	public static void launchActivity(Context cxt) {
		Intent intent = new Intent(cxt, SendRemarkActivity.class);
		cxt.startActivity(intent);
	}

	@Override
	protected String getMsgType() {
		return MSG_TYPE;
	}

	@Override
	protected String getMsgSort() {
		return MSG_SORT;
	}

	@Override
	protected void toSendBoxActivity() {
		SendBoxActivity.launchActivity(this, 4, getString(R.string.receive_box_comment));
	}

}
