/*
 * A list row view that shows a record's date and sets its icon by type: "0" gives icon_record_in
 * and "1" gives icon_record_out.
 */
package com.ralsarex.mobile72.qh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.data.StudentRecord;

/**
 * 学生成长item
 */
public class StudentRecordItem extends LinearLayout {

	private Context cxt;
	private TextView mTextView;
	private ImageView mTypeIv;

	public StudentRecordItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.cxt = context;

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Found after inflation, so setData relies on onFinishInflate having run.
		mTypeIv = (ImageView) findViewById(R.id.w_item_student_type_iv);
		mTextView = (TextView) findViewById(R.id.item_student_record_tv);
	}

	public void setData(StudentRecord student) {
		mTextView.setText(student.getRecordDate());
		// Any other type value leaves the icon background as it was.
		if (student.getRecordType().equals("0")) {
			mTypeIv.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.icon_record_in));
		} else if (student.getRecordType().equals("1")) {
			mTypeIv.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.icon_record_out));
		}
	}

}
