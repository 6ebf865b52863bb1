/* Stand-in for achartengine (not part of the app): one series of y values at x = 1..n. */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYSeries {
	final String title;
	final List<Double> values = new ArrayList<Double>();

	XYSeries(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public int getItemCount() {
		return values.size();
	}

	public double getY(int index) {
		return values.get(index);
	}
}
