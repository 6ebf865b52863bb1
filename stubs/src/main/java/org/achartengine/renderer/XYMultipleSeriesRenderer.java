/*
 * Stand-in for achartengine (not part of the app): the settings of an XY chart that FeedLowActivty
 * makes. Axis range, colours, title, text labels and sizes are drawn; pan and zoom are kept only.
 */
package org.achartengine.renderer;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class XYMultipleSeriesRenderer {
	public final List<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();
	public final Map<Double, String> textLabels = new LinkedHashMap<Double, String>();
	public String chartTitle = "", xTitle = "", yTitle = "";
	public double xMin, xMax = 1, yMin, yMax = 1, barSpacing;
	public int axesColor = 0xFF888888, labelsColor = 0xFFCCCCCC, marginsColor, gridColor = 0xFF888888;
	public float labelsTextSize = 10, titleTextSize = 12, valuesTextSize = 10;
	public int xLabels = 5, yLabels = 5;
	public boolean showGrid;
	public int[] margins = { 20, 30, 10, 20 };

	/**
	 * Ignored in this stub; achartengine sets the axis title text size with it.
	 */
	public void setAxisTitleTextSize(float size) {
	}

	public void setChartTitleTextSize(float size) {
		titleTextSize = size;
	}

	public void setLabelsTextSize(float size) {
		labelsTextSize = size;
	}

	/**
	 * Ignored in this stub; achartengine sizes the legend text with it.
	 */
	public void setLegendTextSize(float size) {
	}

	public void addSeriesRenderer(SimpleSeriesRenderer r) {
		renderers.add(r);
	}

	public SimpleSeriesRenderer getSeriesRendererAt(int index) {
		return renderers.get(index);
	}

	public int getColor(int index) {
		return renderers.get(index).color;
	}

	public boolean isDisplayChartValues(int index) {
		return renderers.get(index).displayValues;
	}

	public void setChartTitle(String title) {
		chartTitle = title;
	}

	public void setXTitle(String title) {
		xTitle = title;
	}

	public void setYTitle(String title) {
		yTitle = title;
	}

	public void setXAxisMin(double v) {
		xMin = v;
	}

	public void setXAxisMax(double v) {
		xMax = v;
	}

	public void setYAxisMin(double v) {
		yMin = v;
	}

	public void setYAxisMax(double v) {
		yMax = v;
	}

	public void setAxesColor(int color) {
		axesColor = color;
	}

	public void setLabelsColor(int color) {
		labelsColor = color;
	}

	public void setMarginsColor(int color) {
		marginsColor = color;
	}

	public void setXLabels(int n) {
		xLabels = n;
	}

	public void setYLabels(int n) {
		yLabels = n;
	}

	public void setChartValuesTextSize(float size) {
		valuesTextSize = size;
	}

	public void setShowGrid(boolean show) {
		showGrid = show;
	}

	public void setGridColor(int color) {
		gridColor = color;
	}

	/**
	 * Both label alignments are ignored in this stub, unlike achartengine, which applies them.
	 */
	public void setXLabelsAlign(Paint.Align align) {
	}

	public void setYLabelsAlign(Paint.Align align) {
	}

	public void setPanEnabled(boolean x, boolean y) {
	}

	public void setPanLimits(double[] limits) {
	}

	public void setMargins(int[] margins) {
		this.margins = margins;
	}

	public void addTextLabel(double x, String text) {
		textLabels.put(x, text);
	}

	public void setZoomEnabled(boolean x, boolean y) {
	}

	public void setZoomRate(float rate) {
	}

	public void setBarSpacing(double spacing) {
		barSpacing = spacing;
	}
}
