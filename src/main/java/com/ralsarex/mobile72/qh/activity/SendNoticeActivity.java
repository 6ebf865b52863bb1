/*
 * Specialises SendMsgActivity for notices. Its overrides supply the notice title, message type
 * "2", the sort label, and the send box that toSendBoxActivity opens.
 */
package com.ralsarex.mobile72.qh.activity;

import android.content.Context;
import android.content.Intent;

import com.ralsarex.mobile72.qh.R;

public class SendNoticeActivity extends SendMsgActivity {

	private String MSG_TYPE = "2";
	private String MSG_SORT = "通知";

	@Override
	protected void setTitle() {
		setTitle(getResources().getString(R.string.send_notice));
	}

	public static void launchActivity(Context cxt) {
		Intent intent = new Intent(cxt, SendNoticeActivity.class);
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
		// Opens the send box with type 3 and the notification title, which SendBoxActivity puts
		// before its send-box suffix.
		SendBoxActivity.launchActivity(this, 3,
				getString(R.string.receive_box_notification));
	}
}
