/*
 * Carries the getClassSubject reply's subject list, filled by field name; it stays null when the
 * reply has no subjectList.
 */
package com.ralsarex.mobile72.qh.data;

import java.util.List;

/**
 * Gson reply of "getClassSubject".
 */
public class SubjectResult extends BaseData {

	private static final long serialVersionUID = 1L;

	private List<ClassSubject> subjectList;

	public List<ClassSubject> getSubjectList() {
		return subjectList;
	}
}
