/*
 * Holds one student's id, name and record count in a class attendance list, with the id kept as
 * text. Fields are filled by name from the reply, so renaming one breaks the mapping.
 */
package com.ralsarex.mobile72.qh.data;

import java.io.Serializable;

/**
 * 班级考勤中的一个学生 (Gson element of RecordTeacherResult).
 */
public class RecordStudent implements Serializable {

	private static final long serialVersionUID = 1L;

	private String studentId;
	private String studentName;
	private int recordCount;

	public String getStudentId() {
		return studentId;
	}

	public String getStudentName() {
		return studentName;
	}

	public int getRecordCount() {
		return recordCount;
	}
}
