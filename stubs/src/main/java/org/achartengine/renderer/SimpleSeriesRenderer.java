/* Stand-in for achartengine (not part of the app): colour of one series and whether its values are written. */
package org.achartengine.renderer;

public class SimpleSeriesRenderer {
	int color = 0xFF0000FF;
	boolean displayValues;

	public void setColor(int color) {
		this.color = color;
	}

	public void setDisplayChartValues(boolean display) {
		displayValues = display;
	}
}
