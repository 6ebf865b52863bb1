/* Stand-in for achartengine (not part of the app): a titled list of values. */
package org.achartengine.model;

public class CategorySeries {
	private final XYSeries series;

	public CategorySeries(String title) {
		series = new XYSeries(title);
	}

	public void add(double value) {
		series.values.add(value);
	}

	public XYSeries toXYSeries() {
		return series;
	}
}
