package com.ralsarex.mobile72.qh.data;

/**
 * 科目 (Gson element of SubjectResult). selected is list state only.
 */
public class ClassSubject {

	private String subjectName;

	private transient boolean selected;

	public String getSubjectName() {
		return subjectName;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
