/*
 * A vertical view that groups courses by tag and, for each group in order of first appearance,
 * adds a section header followed by one row per course. setCourses clears existing children, fills
 * CourseSection buckets, then inflates the header and course rows, numbering courses continuously
 * across all sections.
 */
package com.ralsarex.mobile72.qh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.data.Course;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SchoolTimeTableView extends LinearLayout {

	public SchoolTimeTableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
	}

	public void setCourses(Map<Integer, String> tagMap, List<Course> courses) {
		// Cleared first, so null input leaves the view empty rather than showing old rows.
		removeAllViews();
		if (courses == null || tagMap == null) {
			return;
		}
		CourseSection courseSection;
		List<CourseSection> courseSections = new ArrayList<CourseSection>();
		for (int i = 0; i < courses.size(); i++) {
			Course c = courses.get(i);
			boolean isNull;
			Integer tag = c.getTag();
			int j;
			// Linear search for a bucket with the same tag; after break, j still holds the found
			// index.
			for (j = 0, isNull = true; j < courseSections.size(); j++) {
				courseSection = courseSections.get(j);
				if (courseSection.id == tag) {
					isNull = false;
					break;
				}
			}
			if (!isNull) {
				courseSection = courseSections.get(j);
				courseSection.courses.add(c);
			} else {
				courseSection = new CourseSection();
				courseSection.id = tag;
				// A tag absent from tagMap gives the section a null name.
				courseSection.name = tagMap.get(tag);
				courseSection.courses = new ArrayList<Course>();
				courseSection.courses.add(c);
				courseSections.add(courseSection);
			}
		}
		// Numbering runs across sections: sections of 2 and 3 courses show 1 to 5.
		int index = 0;
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (int i = 0; i < courseSections.size(); i++) {
			courseSection = courseSections.get(i);
			CourseSectionView v = (CourseSectionView) inflater.inflate(
					R.layout.school_time_course_seciton, this, false);
			v.setSectionName(courseSection.name);
			addView(v);
			List<Course> cs = courseSection.courses;
			for (int j = 0; j < cs.size(); j++) {
				index++;
				Course c = cs.get(j);
				CourseView v2 = (CourseView) inflater.inflate(
						R.layout.school_time_table_course, this, false);
				v2.setIndex(String.valueOf(index));
				v2.setTime(c.getStartTime() + "-" + c.getEndTime());
				v2.setName(c.getName());
				// The first and last rows of a section get the top and bottom dividers; a
				// one-course section gets both and hides the course divider.
				if (j == 0) {

					v2.showTopDivier(true);
				}
				if (j == (cs.size() - 1)) {

					v2.showBottomDiver(true);
				}
				if (cs.size() == 1) {
					v2.showCourseViver(false);
				}
				addView(v2);
			}
		}
	}

	/**
	 * One bucket per tag; equals compares id alone.
	 */
	class CourseSection { 
		private int id;
		private String name;
		private List<Course> courses;

		@Override
		public boolean equals(Object o) {
			if (o instanceof CourseSection) {
				CourseSection s = (CourseSection) o;
				return id == s.id;
			} else {
				return false;
			}
		}
	}
}
