package com.ralsarex.mobile72.qh.widget;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Interfaces that a LoadingLayout must implement
 * 
 */
public interface ILoadingLayout {
	/**
	 * 下拉刷新文本
	 * @param pullLabel
	 */
	public void setPullLabel(CharSequence pullLabel);
	/**
	 * 刷新中文本
	 * @param refreshingLabel
	 */
	public void setRefreshingLabel(CharSequence refreshingLabel);
	/**
	 * 最后更新时间文本
	 * @param lastUpdatedLabel
	 */
	public void setLastUpdatedLabel(CharSequence lastUpdatedLabel);
	/**
	 * 开始刷新文本
	 * @param releaseLabel
	 */
	public void setReleaseLabel(CharSequence releaseLabel);
	/**
	 * 刷新动画Drawable
	 * @param imageDrawable
	 */
	public void setLoadingDrawable(Drawable imageDrawable);
	/**
	 * 设置文本的字体
	 * @param tf
	 */
    public void setTextTypeface(Typeface tf);
}
