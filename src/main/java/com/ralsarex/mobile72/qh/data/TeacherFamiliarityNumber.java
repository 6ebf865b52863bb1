/*
 * Holds a relation, a dn and a number. It is stored as a serialized blob in a database row and
 * rebuilt from a Cursor by fromCursor.
 */
package com.ralsarex.mobile72.qh.data;

import android.database.Cursor;

import com.ralsarex.mobile72.qh.utils.SerializableUtils;

import java.io.Serializable;

public class TeacherFamiliarityNumber implements Serializable{

	/**
	 * Under Java serialization, changing this value makes blobs written with the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 3557889990667182361L;

	private String relation;
	
	private String dn;
	
	private int number;
	
	/**
	 * For relation "a", dn "b" and number 3 this yields "relation:a dn:b number:3 ", with a
	 * trailing space.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("relation:").append(this.relation).append(" ");
		sb.append("dn:").append(this.dn).append(" ");
		sb.append("number:").append(this.number).append(" ");
		return sb.toString();
	}
	
	
	public String getRelation() {
		return relation;
	}


	public void setRelation(String relation) {
		this.relation = relation;
	}


	public String getDn() {
		return dn;
	}


	public void setDn(String dn) {
		this.dn = dn;
	}


	public int getNumber() {
		return number;
	}


	public void setNumber(int number) {
		this.number = number;
	}


	/**
	 * Reads the "teacherfnum" blob of the cursor's current row; a missing column throws
	 * IllegalArgumentException, and the cast fails if the bytes hold another type.
	 */
	public static TeacherFamiliarityNumber fromCursor(Cursor cursor) {
		return (TeacherFamiliarityNumber) SerializableUtils.formBytes(cursor
				.getBlob(cursor.getColumnIndexOrThrow("teacherfnum")));
	}
	
}
