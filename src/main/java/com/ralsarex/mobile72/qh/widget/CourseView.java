/*
 * Displays one timetable row with an index, a time and a course name, plus three divider views.
 * The row must be inflated from a layout containing the matching ids: onFinishInflate looks up and
 * caches the children, and every setter and show method writes to those cached views. Calling any
 * of them before inflation finishes would hit null fields.
 */
package com.ralsarex.mobile72.qh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;

public class CourseView extends LinearLayout {
	
	private View mTopDivView;
	private View mBottomDivView;
	private View  mCourseDivView;
	private TextView mIndexView;
	private TextView mTimeView;
	private TextView mNameView;

	/**
	 * Only the XML-inflation constructor is provided, so the view is meant to be created from a
	 * layout.
	 */
	public CourseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mTopDivView = findViewById(R.id.course_top_diver_image);
		mBottomDivView = findViewById(R.id.course_bottom_diver_image);
		mCourseDivView = findViewById(R.id.course_h_diver_image);
		mIndexView = (TextView)findViewById(R.id.course_index_text);
		mTimeView = (TextView)findViewById(R.id.course_time_text);
		mNameView = (TextView)findViewById(R.id.course_name_text);
		
	}
	
	public void showTopDivier(boolean show) {
		// GONE removes the divider from layout instead of just hiding it, so the row's height
		// shrinks.
		int flag = show ? View.VISIBLE : View.GONE;
		mTopDivView.setVisibility(flag);
	}
	
	public void showBottomDiver(boolean show) {
		int flag = show ? View.VISIBLE : View.GONE;
		mBottomDivView.setVisibility(flag);
	}
	public void showCourseViver(boolean show) {
		int flag = show ? View.VISIBLE : View.GONE;
		mCourseDivView.setVisibility(flag);
	}
	
	/**
	 * Text setters pass the value straight to their TextView with no formatting.
	 */
	public void setIndex(String value) {
		mIndexView.setText(value);
	}
	public void setTime(String value) {
		mTimeView.setText(value);
	}
	public void setName(String value) {
		mNameView.setText(value);
	}
}
