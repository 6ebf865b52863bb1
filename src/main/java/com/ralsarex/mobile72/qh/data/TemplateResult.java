/*
 * Carries the getTemplate reply's template list, filled by field name; it stays null when the
 * reply has no templateList.
 */
package com.ralsarex.mobile72.qh.data;

import java.util.List;

/**
 * Gson reply of "getTemplate".
 */
public class TemplateResult extends BaseData {

	private static final long serialVersionUID = 1L;

	private List<Template> templateList;

	public List<Template> getTemplateList() {
		return templateList;
	}
}
