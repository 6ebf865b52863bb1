/*
 * Shows one month's wifi and mobile data usage as a two-series bar chart and lets the user pick
 * another month. init sets mMonth to the current month and wires the month picker, then firstLoad
 * starts an HttpCountFeedPost for that month. Each pick of a different month updates mMonth and
 * starts another request. Every request gets its own handler that passes the result to the shared
 * handler only while its month still equals mMonth, so late replies for an older pick are dropped.
 * The shared handler rebuilds the chart from the FeedDateList, with every raw value divided by
 * 1024 and rounded to two decimals.
 */
package com.ralsarex.mobile72.qh.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.activity.base.SchoolActivity;
import com.ralsarex.mobile72.qh.data.FeedData;
import com.ralsarex.mobile72.qh.data.FeedDateList;
import com.ralsarex.mobile72.qh.utils.DateUtils;
import com.ralsarex.mobile72.qh.utils.HttpCountFeedPost;
import com.ralsarex.mobile72.qh.widget.MonthPickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class FeedLowActivty extends SchoolActivity {
	/**
	 * Upper Y bound of the pan limits set in getChartGraphicalView.
	 */
	final int MAX_LOW = 500;
	final int MAX_SHOW_LOW = 20;
	/**
	 * Series i is drawn in colors[i], so this order must match titles and the wifi-then-mobile
	 * order of values in getChartGraphicalView.
	 */
	int[] colors = new int[] { Color.BLUE, Color.CYAN };
	String[] titles = new String[] { "wifi流量", "手机流量" };
	DatePicker datepicker1;
	Dialog dlg;
	private MonthPickerDialog mDialog;
	TextView tx;
	private GraphicalView vChart;
	LinearLayout linearView, iinselect;
	private TextView mMonthView;
	private HttpCountFeedPost post2;
	private String mMonth;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain chart_show and sms_month, which are looked up right after.
		setContentView(R.layout.alow);
		linearView = (LinearLayout) findViewById(R.id.chart_show);
		// init must run first: it sets mMonth, and the handler from firstLoad forwards its result
		// only if its month equals mMonth.
		init();
		firstLoad();
	}

	private void firstLoad() {
		Calendar now = Calendar.getInstance();
		String mmpw = DateUtils.getSmsMonthRequestFormat(now);
		post2 = new HttpCountFeedPost(FeedLowActivty.this, mmpw, handlerFor(mmpw));
		post2.execute();
	}

	private View.OnClickListener mOnClickMonth = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			mDialog.show();
		}
	};

	@SuppressWarnings("deprecation")
	private void onMonthChanged(Calendar c) {
		// Runs only after the date watcher has already stored the new month in mMonth, so the new
		// request's handler will match it.
		mMonthView.setText(DateUtils.getSmsMonthShowFormat(c));
		String now = DateUtils.getSmsMonthRequestFormat(c);
		// Earlier requests are not cancelled; a result is drawn only if its month is still the one picked.
		post2 = new HttpCountFeedPost(this, now, handlerFor(now));
		post2.execute();
	}

	/** Hands a result on to handler only while its month is still the one picked. */
	private Handler handlerFor(final String month) {
		// The no-argument Handler binds to the looper of the thread that creates it, here the UI
		// thread.
		return new Handler() {
			public void handleMessage(Message msg) {
				// Example: pick one month, then another before the first reply arrives; the first
				// reply's month no longer equals mMonth and is ignored.
				if (month.equals(mMonth))
					handler.handleMessage(msg);
			}
		};
	}

	private void init() {
		mMonth = DateUtils.getSmsMonthRequestFormat(Calendar.getInstance());
		mMonthView = (TextView) findViewById(R.id.sms_month);
		mMonthView
				.setText(DateUtils.getSmsMonthShowFormat(Calendar.getInstance()));
		mMonthView.setOnClickListener(mOnClickMonth);
		mDialog = new MonthPickerDialog(this, true);
		mDialog.setDateWatcher(new MonthPickerDialog.DateWatcher() {

			@Override
			public void onDateChanged(Calendar c) {
				String m = DateUtils.getSmsMonthRequestFormat(c);
				// Picking the month already shown starts no new request.
				if (!m.equals(mMonth)) {
					mMonth = m;
					onMonthChanged(c);
				}
			}
		});
	}

	/**
	 * 将流量数据绘制成柱状图并显示
	 */
	private void getChat(FeedDateList feeddate) {
		// The new chart is built before the old views are removed, so an exception while building
		// (such as a bad number or short Date string) leaves the previous chart on screen.
		try {
			vChart = getChartGraphicalView(titles, feeddate);
			// 覆盖掉以前的的控件
			linearView.removeAllViews();
			linearView.addView(vChart, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));
		} catch (Exception e) {
		}
	}

	/**
	 * Builds a bar multiple series dataset using the provided values.
	 * 
	 * @param titles
	 *            系列标题
	 * @param values
	 *            显示值
	 * @return XYMultipleSeriesDataset description
	 */

	protected XYMultipleSeriesDataset buildBarDataset(String[] titles,
			List<double[]> values) {
		// Each title takes the array at the same index in values, so values must hold at least
		// titles.length arrays.
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		int length = titles.length;
		for (int i = 0; i < length; i++) {

			CategorySeries series = new CategorySeries(titles[i]);
			double[] v = values.get(i);
			int seriesLength = v.length;
			for (int k = 0; k < seriesLength; k++) {
				series.add(v[k]);
			}
			// toXYSeries puts the k-th value at x = k + 1, which lines up with the text labels
			// added at i + 1 in getChartGraphicalView.
			dataset.addSeries(series.toXYSeries()); // 将一组数据加入到数据集中
		}
		return dataset;
	}

	/**
	 * Builds a bar multiple series renderer to use the provided colors.
	 * 
	 * @param colors
	 *            颜色列表
	 * @return XYMultipleSeriesRenderer 柱状渲染器
	 */

	protected XYMultipleSeriesRenderer buildBarRenderer(int[] colors) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		renderer.setAxisTitleTextSize(25);
		renderer.setChartTitleTextSize(25);
		renderer.setLabelsTextSize(25);
		renderer.setLegendTextSize(25);
		int length = colors.length;
		// Adds one series renderer per color in order; getChartGraphicalView reads renderers 0 and
		// 1, so at least two colors are needed.
		for (int i = 0; i < length; i++) {
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			r.setColor(colors[i]);
			renderer.addSeriesRenderer(r);
		}
		return renderer;
	}

	/**
	 * 获取显示流量统计中的最大值
	 * 
	 * @return 流量中的比较高的显示值
	 */
	private double getLowMax(FeedDateList feedDateList) {
		// Returns the largest rounded value over both series, or 0 when DataList is empty.
		double wifimax = 0, mobilmax = 0, wmmax;
		for (int i = 0; i < feedDateList.DataList.size(); i++) {
			FeedData fd = feedDateList.DataList.get(i);
			String mdd = fd.Wifidata;
			double mddd = (Double.parseDouble(mdd) / 1024);
			// Rounds to two decimals: "1536" gives 1.5, and 1.23456 becomes round(123.456) = 123,
			// then 1.23.
			mddd = ((double) Math.round(mddd * 100)) / 100;// 四舍五入
			if (wifimax < mddd) {
				wifimax = mddd;
			}

			String wdd = fd.Mobiledata;
			double wddd = (Double.parseDouble(wdd) / 1024);
			wddd = ((double) Math.round(wddd * 100)) / 100;// 四舍五入

			if (mobilmax < wddd)
				mobilmax = wddd;
		}
		if (mobilmax < wifimax)
			wmmax = wifimax;
		else
			wmmax = mobilmax;
		return wmmax;

	}

	/**
	 * 获取流量的在图表的的Y轴中的最大显示值
	 * 
	 * @return 最大显示值
	 */
	private int getIntit(double max) {
		// Truncates and adds one, so the top always sits above the peak: 3.0 gives 4, 2.7 gives 3,
		// 0 gives 1.
		int lowmax = (int) max + 1;
		return lowmax;

	}

	/**
	 * Applies the title, axis ranges and colors to the renderer.
	 * 
	 * @param renderer
	 *            图标渲染器
	 * @param title
	 *            图标标题
	 * @param xTitle
	 *            x轴标题
	 * @param yTitle
	 *            y轴标题
	 * @param xMin
	 *            x的最小值
	 * @param xMax
	 *            x的最大值
	 * @param yMin
	 *            y的最小值
	 * @param yMax
	 *            y的最大值
	 * @param axesColor
	 *            x,y轴的颜色
	 * @param labelsColor
	 *            x,y轴刻度的颜色
	 */

	protected void setChartSettings(XYMultipleSeriesRenderer renderer,
			String title, String xTitle, String yTitle, double xMin,
			double xMax, double yMin, double yMax, int axesColor,
			int labelsColor) {
		renderer.setChartTitle(title);
		// Repeats the title size already set in buildBarRenderer.
		renderer.setChartTitleTextSize(25);
		renderer.setXTitle(xTitle);
		renderer.setYTitle(yTitle);
		renderer.setXAxisMin(xMin);
		renderer.setXAxisMax(xMax);
		renderer.setYAxisMin(yMin);
		renderer.setYAxisMax(yMax);
		renderer.setAxesColor(axesColor);
		renderer.setLabelsColor(labelsColor);
	}

	/**
	 * 获得显示视图控件
	 */

	public GraphicalView getChartGraphicalView(String[] chartTitle,
			FeedDateList feedDateList) {
		List<double[]> values = new ArrayList<double[]>();
		double[] wifidd = new double[feedDateList.DataList.size()];
		double[] mobiledd = new double[feedDateList.DataList.size()];
		String total = feedDateList.Sum;
		// Sum is scaled and rounded like each day's values, so the title total uses the same unit
		// as the bars.
		double totalfeed = (Double.parseDouble(total) / 1024);
		totalfeed = ((double) Math.round(totalfeed * 100)) / 100;// 四舍五入
		for (int i = 0; i < feedDateList.DataList.size(); i++) {
			FeedData fd = feedDateList.DataList.get(i);
			String mdd = fd.Wifidata;
			double mddd = (Double.parseDouble(mdd) / 1024);
			mddd = ((double) Math.round(mddd * 100)) / 100;// 四舍五入
			wifidd[i] = mddd;
			String wdd = fd.Mobiledata;
			double wddd = (Double.parseDouble(wdd) / 1024);
			wddd = ((double) Math.round(wddd * 100)) / 100;// 四舍五入
			mobiledd[i] = wddd;
		}
		values.add(wifidd);
		values.add(mobiledd);
		XYMultipleSeriesRenderer renderer = buildBarRenderer(colors);
		// The X range 0.5 to 3.5 shows only the bars at x = 1 to 3 at first; later days are
		// reached by panning.
		setChartSettings(renderer, "总的流量消耗为" + totalfeed + " (单位:M)", "", "",
				0.5, 3.5, 0, getIntit(getLowMax(feedDateList)), Color.GRAY,
				Color.LTGRAY);

		renderer.setMarginsColor(Color.WHITE);
		renderer.getSeriesRendererAt(0).setDisplayChartValues(true);
		renderer.getSeriesRendererAt(1).setDisplayChartValues(true);
		// Zero numeric X labels, so only the date text labels added below appear under the bars.
		renderer.setXLabels(0);
		renderer.setYLabels(10);
		renderer.setChartValuesTextSize(30);
		renderer.setShowGrid(true);
		renderer.setGridColor(Color.GRAY);
		renderer.setXLabelsAlign(Paint.Align.CENTER);
		renderer.setYLabelsAlign(Paint.Align.LEFT);
		renderer.setPanEnabled(true, true);
		// Panning is bounded to x 0 to DataList.size() + 1 and y 0 to MAX_LOW.
		renderer.setPanLimits(new double[] { 0, feedDateList.DataList.size()
				+ 1, 0, MAX_LOW });// 可以移动的范围
		renderer.setMargins(new int[] { 50, 50, 50, 50 });// 图标四周的空白
		// x轴显示为"月日"
		for (int i = 0; i < feedDateList.DataList.size(); i++)
			renderer.addTextLabel(
					i + 1,
					feedDateList.DataList.get(i).Date.substring(4, 6) + "月"
							+ feedDateList.DataList.get(i).Date.substring(6, 8)
							+ "日");
		renderer.setZoomEnabled(false, false); // 禁止放大缩小，点击不变形
		renderer.setZoomRate(1.1f);
		renderer.setBarSpacing(0.5);
		return ChartFactory.getBarChartView(getBaseContext(),
				buildBarDataset(chartTitle, values), renderer, BarChart.Type.DEFAULT);
	}

	/**
	 * Only what == 1 is handled; the per-request handlers from handlerFor call this directly
	 * instead of posting to it.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				FeedDateList list = (FeedDateList) msg.obj;
				// An empty list shows the toast but still redraws the chart, replacing the
				// previous month's bars.
				if (list.DataList.size() == 0)
					Toast.makeText(FeedLowActivty.this, "似乎该月份没有上报流量数据",
							Toast.LENGTH_SHORT).show();
				getChat(list);
				break;
			default:
				break;
			}
		};
	};

}
