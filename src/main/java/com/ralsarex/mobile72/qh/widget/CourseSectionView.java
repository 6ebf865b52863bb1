package com.ralsarex.mobile72.qh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;

/**
 * The heading of a part of the day in the timetable (morning, afternoon). Like CourseView, its
 * text view is looked up in onFinishInflate.
 */
public class CourseSectionView extends LinearLayout {

	private TextView mNameView;

	public CourseSectionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mNameView = (TextView) findViewById(R.id.course_section_name_text);
	}

	public void setSectionName(String name) {
		mNameView.setText(name);
	}
}
