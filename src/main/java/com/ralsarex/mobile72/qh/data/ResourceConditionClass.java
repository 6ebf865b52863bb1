/*
 * Holds an account name, a selected version and two selected grade strings as plain values set and
 * read through accessors, with no parsing or validation.
 */
package com.ralsarex.mobile72.qh.data;

public class ResourceConditionClass extends BaseData {

	/**
	 *  学校教学资源检索条件信息
	 */
	private static final long serialVersionUID = 1075857848748605853L;
	private String accountName;
	private String selectedVersion;
	private String selectedGrade;
	
	public String getSelectedGrade2() {
		return selectedGrade2;
	}

	public void setSelectedGrade2(String selectedGrade2) {
		this.selectedGrade2 = selectedGrade2;
	}

	/**
	 * Declared after its accessors but otherwise like selectedGrade. The two are stored
	 * independently, and nothing here keeps them in step.
	 */
	private String selectedGrade2;
	
	
	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getSelectedVersion() {
		return selectedVersion;
	}

	public void setSelectedVersion(String selectedVersion) {
		this.selectedVersion = selectedVersion;
	}

	public String getSelectedGrade() {
		return selectedGrade;
	}

	public void setSelectedGrade(String selectedGrade) {
		this.selectedGrade = selectedGrade;
	}

}
