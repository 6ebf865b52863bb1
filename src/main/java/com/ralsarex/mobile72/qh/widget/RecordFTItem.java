/*
 * A list row view that shows a student's name followed by the record count in brackets, such as a
 * name then " (3)".
 */
package com.ralsarex.mobile72.qh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.data.RecordStudent;

/**
 * 成长录-满天星
 */
public class RecordFTItem extends LinearLayout {

	private Context cxt;
	private TextView mStudentName;

	public RecordFTItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.cxt = context;

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Found after inflation, so setData relies on onFinishInflate having run.
		mStudentName = (TextView) findViewById(R.id.widget_item_record_name_tv);
	}

	public void setData(RecordStudent student) {
		mStudentName.setText(student.getStudentName()+" ("+student.getRecordCount()+")");
	}

}
