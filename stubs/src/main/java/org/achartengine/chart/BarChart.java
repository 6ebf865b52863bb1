/*
 * Stand-in for achartengine (not part of the app): a bar chart. Bar i of each series stands at
 * x = i + 1, the series side by side, scaled to the renderer's x and y ranges.
 */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

import java.util.Map;

public class BarChart {

	/**
	 * This stub has only DEFAULT; achartengine's BarChart.Type also offers STACKED.
	 */
	public enum Type {
		DEFAULT
	}

	final XYMultipleSeriesDataset dataset;
	final XYMultipleSeriesRenderer renderer;

	/**
	 * The type is ignored in this stub, so bars are always drawn side by side; achartengine stores
	 * it and stacks the series for STACKED.
	 */
	public BarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, Type type) {
		this.dataset = dataset;
		this.renderer = renderer;
	}

	public void draw(Canvas canvas, int width, int height) {
		XYMultipleSeriesRenderer r = renderer;
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawColor(r.marginsColor);
		int left = r.margins[1], top = r.margins[0], right = width - r.margins[3], bottom = height - r.margins[2];
		double sx = (right - left) / (r.xMax - r.xMin), sy = (bottom - top) / (r.yMax - r.yMin);
		p.setTextSize(r.titleTextSize);
		p.setColor(r.labelsColor);
		p.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(r.chartTitle, width / 2f, top / 2f + r.titleTextSize / 2, p);
		p.setColor(r.axesColor);
		canvas.drawLine(left, bottom, right, bottom, p);
		canvas.drawLine(left, top, left, bottom, p);
		p.setTextSize(r.labelsTextSize);
		for (Map.Entry<Double, String> e : r.textLabels.entrySet()) {
			canvas.drawText(e.getValue(), (float) (left + (e.getKey() - r.xMin) * sx), bottom + r.labelsTextSize, p);
		}
		int n = dataset.getSeriesCount();
		double barWidth = (1 - r.barSpacing / (1 + r.barSpacing)) / Math.max(n, 1);
		for (int s = 0; s < n; s++) {
			XYSeries series = dataset.getSeriesAt(s);
			p.setColor(r.getColor(s));
			p.setTextSize(r.valuesTextSize);
			for (int i = 0; i < series.getItemCount(); i++) {
				double x0 = i + 1 - barWidth * n / 2 + s * barWidth;
				float x1 = (float) (left + (x0 - r.xMin) * sx);
				float x2 = (float) (x1 + barWidth * sx);
				float y = (float) (bottom - (series.getY(i) - r.yMin) * sy);
				canvas.drawRect(x1, y, x2, bottom, p);
				if (r.isDisplayChartValues(s)) {
					canvas.drawText(String.valueOf(series.getY(i)), (x1 + x2) / 2, y - 2, p);
				}
			}
		}
	}
}
