/*
 * Mutable id-and-name pair for one class a teacher teaches, Serializable with serialVersionUID
 * fixed at 1; it does no parsing of its own.
 */
package com.ralsarex.mobile72.qh.data;

import java.io.Serializable;

/**
 * 老师任教的班级。
 */
public class TeacherClass implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String name;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
