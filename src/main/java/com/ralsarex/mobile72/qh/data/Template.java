package com.ralsarex.mobile72.qh.data;

/**
 * 短信模板 (Gson element of TemplateResult). selected is list state only.
 */
public class Template {

	private String id;
	private String content;

	private transient boolean selected;

	public String getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
