/*
 * Specialises SendMsgActivity for grades. Its overrides supply the grade title, message type "4",
 * the sort label, and the send box that toSendBoxActivity opens.
 */
package com.ralsarex.mobile72.qh.activity;

import android.content.Context;
import android.content.Intent;

import com.ralsarex.mobile72.qh.R;

public class SendGradeActivity extends SendMsgActivity {

	private String MSG_TYPE = "4";
	private String MSG_SORT = "成绩";

	public static void launchActivity(Context cxt) {
		Intent intent = new Intent(cxt, SendGradeActivity.class);
		cxt.startActivity(intent);
	}

	@Override
	protected void setTitle() {
		setTitle(getResources().getString(R.string.send_grade));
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
		// Opens the send box with type 5 and the score title, which SendBoxActivity puts before
		// its send-box suffix.
		SendBoxActivity.launchActivity(this, 5,
				getString(R.string.receive_box_score));

	}
}
