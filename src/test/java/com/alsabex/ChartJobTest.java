/*
 * Checks how the Orders list groups orders by day and charts the day totals. Each test starts from
 * install() and seeds products and orders through Shop. It then checks the rendered chart data,
 * the per-item summaries and headers, or ItemListActivity.CreateChartData called directly on
 * hand-built OrderDTO rows. chart and values reduce any chart kind to one list of y values, so
 * bar, line and pie are compared the same way.
 */
package com.alsabex;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TabHost;

import com.alsabex.freesale.DTO.OrderDTO;
import com.alsabex.freesale.R;
import com.alsabex.ui.base.ItemListActivity;
import com.alsabex.ui.base.ItemListFragment;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.alsabex.Shop.*;
import static org.junit.Assert.assertEquals;

/** The Orders list's chart tab, and the group totals and chart points it draws. */
public class ChartJobTest extends AppTestBase {

	@Before
	public void installApp() {
		install();
	}

	@Test
	public void chartTabDrawsDayTotalsAsBarLineAndPie() {
		int pen = product("Pen", 2.0);
		// Three days with one order each. The expected day totals 10, 20 and 30 are 5, 10 and 15
		// times 2.0, in day order.
		order(0, day(2026, 3, 4), pen, 5, 2.0);
		order(0, day(2026, 3, 5), pen, 10, 2.0);
		order(0, day(2026, 3, 6), pen, 15, 2.0);
		Intent intent = new Intent(ctx(), ItemListActivity.class);
		intent.putExtra("BUS", "Order");
		intent.putExtra(ItemListActivity.SETTING_SHOW_TABS, true);
		ItemListActivity orders = start(ItemListActivity.class, intent);
		((TabHost) orders.findViewById(R.id.tabHost)).setCurrentTab(1);
		idle();
		assertEquals("[10.0, 20.0, 30.0]", values(((BarChart) chart(orders)).getData().getDataSets().get(0)));
		Spinner choose = (Spinner) orders.findViewById(R.id.choose_chart);
		// Switching the chart kind must leave a single view in tabChart, which chart() asserts,
		// and the new kind must plot the same totals.
		choose.setSelection(ItemListActivity.LINE_CHART_POS);
		idle();
		assertEquals("[10.0, 20.0, 30.0]", values(((LineChart) chart(orders)).getData().getDataSets().get(0)));
		choose.setSelection(ItemListActivity.PIE_CHART_POS);
		idle();
		PieChart pie = (PieChart) chart(orders);
		assertEquals("[10.0, 20.0, 30.0]", values(pie.getData().getDataSet()));
		// The pie has one data set. Its slice labels are the day texts in the form the headers
		// show.
		assertEquals(Arrays.asList("Wed, 04-Mar-2026", "Thu, 05-Mar-2026", "Fri, 06-Mar-2026"), pie.getData().getXVals());
	}

	/** Every order of a day carries the day's total, and the day's header shows it. */
	@Test
	public void groupTotalGoesToEveryItemOfItsDay() {
		int pen = product("Pen", 1.0);
		// The two orders on 5 March sum to 15, and the single one on 6 March is 7. The list is
		// newest first, so the summaries read 7, 15, 15 and there are only two headers.
		order(0, day(2026, 3, 5), pen, 10, 1.0);
		order(0, day(2026, 3, 5), pen, 5, 1.0);
		order(0, day(2026, 3, 6), pen, 7, 1.0);
		ItemListActivity orders = list("Order");
		List<Double> totals = new ArrayList<Double>();
		for (DataView row : ((ItemListFragment) orders.getSupportFragmentManager().findFragmentById(R.id.item_list)).get_dtoList())
			totals.add(row.getSummary());
		assertEquals(Arrays.asList(7.0, 15.0, 15.0), totals);
		assertEquals(Arrays.asList("Fri, 06-Mar-2026 7", "Thu, 05-Mar-2026 15"), headers(orders));
	}

	/** Runs of adjacent equal headers give one point each, read from the last item to the first. */
	@Test
	public void chartDataMakesOnePointPerRunOfEqualHeaders() {
		// Only the day and the summary are set. The days 5, 5, 6, 5 make three runs, because the
		// last 5 is not next to the first two. Read backwards, the runs give 4 (row 4), 3 (row 3)
		// and 2 (rows 2 and 1, the value of row 2, met first).
		List<DataView> rows = Arrays.asList(row(5, 1), row(5, 2), row(6, 3), row(5, 4));
		ArrayList<Entry> points = new ArrayList<Entry>();
		ArrayList<String> labels = new ArrayList<String>();
		new ItemListActivity().CreateChartData(rows, points, labels);
		assertEquals(Arrays.asList("Thu, 05-Mar-2026", "Fri, 06-Mar-2026", "Thu, 05-Mar-2026"), labels);
		assertEquals("[4.0, 3.0, 2.0]", values(new DataSet<Entry>(points, "")));
		// X indexes count up from 0 in the order points are added, so the third point is at 2.
		assertEquals(2, points.get(2).getXIndex());
		// An empty list adds nothing: the lists passed in still hold the three points from before.
		new ItemListActivity().CreateChartData(new ArrayList<DataView>(), points, labels);
		assertEquals(3, points.size());
	}

	private static DataView row(int marchDay, double summary) {
		OrderDTO order = new OrderDTO();
		order.SetCreated(day(2026, 3, marchDay));
		order.setSummary(summary);
		return order;
	}

	private static View chart(ItemListActivity list) {
		LinearLayout charts = (LinearLayout) list.findViewById(R.id.tabChart);
		// Exactly one child is allowed, so a switch that adds a chart without removing the old one
		// fails here.
		assertEquals(1, charts.getChildCount());
		return charts.getChildAt(0);
	}

	/**
	 * Turns a data set into the string of its float y values, such as [10.0, 20.0, 30.0], the form
	 * the assertions compare.
	 */
	private static String values(DataSet<? extends Entry> set) {
		List<Float> values = new ArrayList<Float>();
		for (Entry entry : set.getYVals())
			values.add(entry.getVal());
		return values.toString();
	}
}
