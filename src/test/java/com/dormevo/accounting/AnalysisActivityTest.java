/*
 * Tests the chart screen against a local ImageChartServer, whose URL is passed through the
 * "chartServer" system property. AsyncTasks are queued in background instead of running, and run()
 * drains them and then idles the main looper. Every step that starts a chart load is therefore
 * followed by run(). The tests cover chart data per type, period and accumulation, the start date
 * of the range, and a day range whose start lies after its end.
 */
package com.dormevo.accounting;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.charts.ImageChartServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnalysisActivityTest {

	private ImageChartServer server;
	private AnalysisActivity analysis;
	/** Chart loads wait here until run(), as a background thread would start after onCreate. */
	private final List<Runnable> background = new ArrayList<Runnable>();

	@Before
	public void open() throws Exception {
		server = ImageChartServer.start();
		// The last assertion of the first test checks that the image URL starts with this server's
		// address.
		System.setProperty("chartServer", server.url());
		ReportVouchers.enter();
		// Must come before the activity starts, so that the loads begun in onCreate are queued as
		// well.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		analysis = ReportVouchers.startFromMain(R.id.btnAnalysis, AnalysisActivity.class);
		run();
	}

	private void run() {
		// The queue is re-checked after each task, because a task may queue more. remove(0) keeps
		// first-in, first-out order.
		while (!background.isEmpty()) {
			background.remove(0).run();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void stop() {
		// Clearing the property and stopping the server keeps both from leaking into later tests.
		System.clearProperty("chartServer");
		server.stop();
	}

	private void query() {
		ReportVouchers.click(analysis.findViewById(R.id.btnQuery));
		run();
	}

	private String title() {
		return ((TextView) analysis.findViewById(R.id.chartTitle)).getText().toString();
	}

	private Bitmap image() {
		return ((BitmapDrawable) analysis.chartImage.getDrawable()).getBitmap();
	}

	@Test
	public void drawsTheChartOfEachTypeByPeriod() {
		analysis.onNavigationItemSelected(0, 0); // the action bar's period list: by year
		run();
		assertEquals(analysis.getString(R.string.chartBalanceSheet), title());
		assertEquals(analysis.chartWidth, image().getWidth());
		assertEquals(analysis.chartHeight, image().getHeight());
		// There is one value per year from 2020 through the current year; a year two after 2020
		// gives 3 values.
		int years = Integer.parseInt(com.dormevo.accounting.util.DateUtil.today().substring(0, 4)) - 2020 + 1;
		assertEquals(years, analysis.chartData.toString().split(",").length);

		shadowOf(analysis).clickMenuItem(R.id.menu_menu);
		ListView types = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
		types.performItemClick(null, 3, 0); // profit and loss
		run();
		assertEquals(analysis.getString(R.string.chartProfitLoss), title());
		// Per year, profit and loss starts 200.0 then 0.0; accumulated, the second year becomes
		// 200.0 + 0.0 = 200.0.
		assertTrue(analysis.chartData.toString(), analysis.chartData.toString().startsWith("200.0,0.0"));

		analysis.accumulatedRadio.setChecked(true);
		query();
		assertTrue(analysis.chartData.toString(), analysis.chartData.toString().startsWith("200.0,200.0"));

		analysis.onNavigationItemSelected(1, 1); // by month: Jan 2020 is the first bar
		run();
		// By month, the values start 0.0, 380.0, 200.0.
		assertTrue(analysis.chartData.toString(), analysis.chartData.toString().startsWith("0.0,380.0,200.0"));
		assertTrue(analysis.getImageUrl().startsWith(server.url() + "?"));
	}

	@Test
	public void rangeIgnoresALaterClosing() {
		// A closing date of tomorrow lies after every voucher, yet the range still starts at the
		// first voucher's date, shown in the preferred format.
		ReportVouchers.closeOn(com.dormevo.accounting.util.DateUtil.addOneDay(
				com.dormevo.accounting.util.DateUtil.today(), "yyyy-MM-dd"));
		analysis = ReportVouchers.startFromMain(R.id.btnAnalysis, AnalysisActivity.class);
		run();
		assertEquals("2020-01-05", analysis.fromDate);
		assertEquals(com.dormevo.accounting.util.DateUtil.formatDate("2020-01-05", analysis.dateFormat),
				analysis.fromDateButton.getText().toString());
	}

	@Test
	public void dayModeWithFromAfterToEnds() {
		analysis.onNavigationItemSelected(2, 2); // by day
		// The start date (5 March) is after the end date (1 March). The query still yields exactly
		// one value.
		new AnalysisStartDateListener(analysis).onResult("2020-03-05");
		new AnalysisEndDateListener(analysis).onResult("2020-03-01");
		query();
		assertEquals(1, analysis.chartData.toString().split(",").length);
	}
}
