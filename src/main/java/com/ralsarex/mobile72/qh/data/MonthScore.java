/*
 * Plain holder for the points of one month of one year, filled through its setters; it does no
 * parsing or range checking of the values.
 */
package com.ralsarex.mobile72.qh.data;

/**
 * 某年某月的积分。
 */
public class MonthScore {

	private int year;
	private int month;
	private int score;

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}
}
