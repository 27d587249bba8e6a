/*
 * Draws a bar chart of one financial figure per year, month or day between a start and an end
 * date. The figure is a balance-sheet total, net profit, gross profit, an account balance or a
 * category total. The action-bar period list, the two date buttons, the query and confirm buttons,
 * the chart-type dialog and an activity result each start an AnalysisBitmapLoadTask. A loader
 * chosen by chartType fills the shared fields chartData, chartLabels, axisLabels, minValue,
 * maxValue and chartTitle. buildChartParams and getImageUrl read those fields, so a loader must
 * run before them.
 */
package com.dormevo.accounting;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dormevo.accounting.adapter.SectionedCategoryAdapter;
import com.dormevo.accounting.adapter.SpinnerItemAdapter;
import com.dormevo.accounting.bean.Category;
import com.dormevo.accounting.bean.Chart;
import com.dormevo.accounting.bean.Field;
import com.dormevo.accounting.bean.Transaction;
import com.dormevo.accounting.database.TransactionDao;
import com.dormevo.accounting.database.CategoryDao;
import com.dormevo.accounting.database.PaymentDao;
import com.dormevo.accounting.database.VoucherDao;
import com.dormevo.accounting.dialogs.FieldListDialog;
import com.dormevo.accounting.dialogs.DatePickerDialog;
import com.dormevo.accounting.util.ArrayIndexUtil;
import com.dormevo.accounting.util.ArraySorter;
import com.dormevo.accounting.util.DateUtil;
import com.dormevo.accounting.util.ImageLoader;
import com.dormevo.accounting.util.ReportCalculator;
import com.dormevo.accounting.view.WheelView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AnalysisActivity extends AccountingActivity implements ActionBar.OnNavigationListener,
		OnClickListener {

	/**
	 * Root categories loaded in onCreate and shown in the popup wheel; static, so every instance
	 * of this activity shares the same list.
	 */
	static List subjects;

	private Transaction transaction;

	/**
	 * Period granularity read by loadRecords: 1 means years, 2 months, 3 days; it stays 0, which
	 * gives no records, until a navigation item sets it.
	 */
	public int periodType;
	/**
	 * Chart pixel size sent in the chs parameter; computeChartSize sets both, capping the area at
	 * 300000 and each side at 1000.
	 */
	int chartHeight;
	int chartWidth;
	private String[] periodNames;
	private String[] periodValues;

	Resources resources;
	private WheelView subjectWheel;
	private View popupView;
	PopupWindow popupWindow;

	private CategoryDao subjectDao;
	private PaymentDao paymentDao;
	private TransactionDao balanceDao;
	private VoucherDao voucherDao;

	String fromDate;
	String toDate;
	private ImageButton confirmSubjectButton;
	Button fromDateButton;
	Button toDateButton;
	ImageView chartImage;
	TextView chartTitleView;

	RadioButton accumulatedRadio;
	RadioButton periodRadio;

	/**
	 * Its id picks the loader in loadChartData, 1 to 5, matching the Field ids built in
	 * onOptionsItemSelected; onCreate starts it at 1.
	 */
	Field chartType;

	/**
	 * Value range of the current bars; every loader clamps minValue to at most 0 so the axis
	 * starts at zero or below.
	 */
	double minValue;
	double maxValue;
	/**
	 * Comma-separated bar values, with bar labels separated by '|'; axisLabels is reset by each
	 * loader but never appended to.
	 */
	StringBuilder chartData;
	StringBuilder chartLabels;
	StringBuilder axisLabels;
	Category category;
	String chartTitle;
	String chartColor;
	private ImageButton queryButton;

	// fills the chart data for the selected chart type
	static void loadChartData(AnalysisActivity activity) {
		// Balance-sheet branch: one bar per period record, either that period's total or, with the
		// accumulated radio, the running sum of totals so far.
		if (activity.chartType.getId() == 1L) {
			activity.chartData = new StringBuilder();
			activity.chartLabels = new StringBuilder();
			activity.axisLabels = new StringBuilder();
			List records = activity.loadRecords();

			// Sized to the record count; if neither radio is checked the array stays all zeros
			// while chartData stays empty, so max and min both end up 0.
			double[] amounts = new double[records.size()];
			if (activity.periodRadio.isChecked()) {
				int index = 0;
				for (Iterator it = records.iterator(); it.hasNext();) {
					Chart record = (Chart) it.next();
					String time = record.getTime();
					// A new ReportCalculator is built for every record, each asked for the total
					// between the record's start and end dates.
					double amount = new ReportCalculator(activity, activity.companyId).getBalanceSheetTotal(
							record.getStartDate(), record.getToDate());
					amounts[index] = amount;
					// A record with no time text gets the label "0", so the label and data lists
					// keep the same length.
					if (time == null) {
						time = "0";
					}
					// The first entry is written without a leading separator, giving "a|b|c" and
					// "1.0,2.0,3.0" rather than a leading '|' or ','.
					if (index == 0) {
						activity.chartLabels.append(time);
						activity.chartData.append("" + amount);
					} else {
						activity.chartLabels.append("|").append(time);
						activity.chartData.append(",").append(amount);
					}
					index++;
				}
			} else if (activity.accumulatedRadio.isChecked()) {
				double currentAmount = 0;
				int index = 0;
				for (Iterator it = records.iterator(); it.hasNext();) {
					Chart record = (Chart) it.next();
					String time = record.getTime();
					// Running sum: for period totals 10, -5 and 20 the bars become 10, 5 and 25.
					currentAmount = new ReportCalculator(activity, activity.companyId).getBalanceSheetTotal(
							record.getStartDate(), record.getToDate()) + currentAmount;
					amounts[index] = currentAmount;
					if (time == null) {
						time = "0";
					}
					if (index == 0) {
						activity.chartLabels.append(time);
						activity.chartData.append("" + currentAmount);
					} else {
						activity.chartLabels.append("|").append(time);
						activity.chartData.append(",").append(currentAmount);
					}
					index++;
				}
			}
			if (amounts.length > 0) {
				// Descending sort puts the largest value first and the smallest last; in the 10,
				// 5, 25 example max is 25 and min is 5.
				double[] sorted = ArraySorter.sortDescending(amounts);
				activity.maxValue = sorted[0];
				activity.minValue = sorted[sorted.length - 1];
			} else {
				activity.maxValue = 0;
				activity.minValue = 0;
			}

			// A positive minimum is pulled down to 0, so in that example the scale runs from 0
			// instead of 5.
			if (activity.minValue > 0) {
				activity.minValue = 0;
			}
			activity.chartTitle = activity.resources.getString(R.string.chartBalanceSheet);
		} else if (activity.chartType.getId() == 2L) {
			activity.loadProfitLossChart();
		} else if (activity.chartType.getId() == 3L) {
			activity.loadGrossProfitChart();
		} else if (activity.chartType.getId() == 4L) {
			activity.loadAccountChart();
		} else if (activity.chartType.getId() == 5L) {
			activity.loadCategoryChart();
		}
	}

	// builds the query parameters of the vertical bar chart
	static String buildChartParams(AnalysisActivity activity) {
		// Adds 10% headroom above the tallest bar, e.g. maxValue 200 gives 220; when every value
		// is negative the top is pinned at 0.
		double maxRange;
		if (activity.maxValue < 0) {
			maxRange = 0;
		} else {
			maxRange = activity.maxValue + activity.maxValue * 0.1;
		}
		// Scale and axis range are cast to int, truncating toward zero: minValue -50.7 and range
		// 220 give "&chds=-50,220".
		String scaling = "&chds=" + (int) activity.minValue + "," + (int) maxRange;
		String size = "&chs=" + activity.chartWidth + "x" + activity.chartHeight;
		String data = "&chd=t:" + activity.chartData;
		String color = "&chco=" + activity.chartColor;
		// Axis 0 gets the bar labels and axis 1 gets axisLabels, which the loaders leave empty.
		String labels = "&chxl=0:|" + activity.chartLabels + "|1:|" + activity.axisLabels;
		String range = new StringBuilder("&chxr=2,").append((int) activity.minValue).append(",")
				.append((int) maxRange).toString();
		StringBuilder builder = new StringBuilder();
		// The fixed parts select a grouped vertical bar chart with automatic bar width, value
		// markers and title styling, and three axes, two x and one y.
		builder.append("&cht=bvg").append("&chbh=a").append("&chm=N,000000,0,-1,10").append(scaling)
				.append("&chts=000000,16").append(size).append(data).append(color).append("&chxt=x,x,y")
				.append(labels).append("&chxp=1,50|3,50").append(range);
		return builder.toString();
	}

	// the chart image address: the system property chartServer, by default the chart server on this machine
	final String getImageUrl() {
		// Each '|' separator is percent-encoded as %7C so the parameters survive inside the URL
		// query string.
		return System.getProperty("chartServer", "http://127.0.0.1:8089/chart") + "?"
				+ buildChartParams(this).replace("|", "%7C");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initActivity is given the layout; companyId and dateFormat, used below, come from the
		// base class.
		super.initActivity(savedInstanceState, R.layout.activity_analysis);
		// navigation bar settings
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		resources = getResources();
		periodNames = resources.getStringArray(R.array.periodName);
		periodValues = resources.getStringArray(R.array.periodValue);
		SpinnerItemAdapter itemAdapter = new SpinnerItemAdapter(this, periodNames, R.string.titleAnalysis);

		actionBar.setListNavigationCallbacks(itemAdapter, this);
		// Preselects the navigation entry whose value equals the current periodType text.
		actionBar.setSelectedNavigationItem(ArrayIndexUtil.indexOf(periodValues, "" + periodType));

		LayoutInflater layoutInflater = getLayoutInflater();
		// The popup holds the category wheel and its confirm button; it is built once here and
		// shown or dismissed later.
		popupView = layoutInflater.inflate(R.layout.dialog_chart_category, null);
		popupWindow = new PopupWindow(popupView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		subjectDao = new CategoryDao(this, companyId);
		balanceDao = new TransactionDao(this, companyId);
		voucherDao = new VoucherDao(this, companyId);
		paymentDao = new PaymentDao(this, companyId);
		// Must follow the resources assignment above, because computeChartSize reads the display
		// metrics from it.
		computeChartSize();
		// wheel view
		subjects = subjectDao.getRootCategories();
		subjectWheel = (WheelView) popupView.findViewById(R.id.subjects);
		subjectWheel.init();
		SectionedCategoryAdapter subjectWheelAdapter = new SectionedCategoryAdapter(this, subjects);
		subjectWheel.setAdapter(subjectWheelAdapter);
		subjectWheel.addChangedListener(new AnalysisItemSelectListener(this));
		// Moving to item 1 and back to 0 makes the current item change to 0 even if the wheel
		// already starts at 0.
		subjectWheel.setCurrentItem(1);
		subjectWheel.setCurrentItem(0);

		toDateButton = (Button) findViewById(R.id.toDate);
		toDateButton.setOnClickListener(this);
		fromDateButton = (Button) findViewById(R.id.fromDate);
		fromDateButton.setOnClickListener(this);

		accumulatedRadio = (RadioButton) findViewById(R.id.accumulated);
		periodRadio = (RadioButton) findViewById(R.id.period);

		queryButton = (ImageButton) findViewById(R.id.btnQuery);
		queryButton.setOnClickListener(this);
		confirmSubjectButton = (ImageButton) popupView.findViewById(R.id.confirmSubject);
		confirmSubjectButton.setOnClickListener(this);


		chartImage = (ImageView) findViewById(R.id.chartsIV);
		chartTitleView = (TextView) findViewById(R.id.chartTitle);

		toDate = DateUtil.today();
		// The default start is the day after the last payment up to today; with no payment it is
		// the earliest voucher date, and with neither it is today.
		fromDate = paymentDao.getLastPaymentDate(toDate);
		if (!TextUtils.isEmpty(fromDate)) {
			fromDate = DateUtil.addOneDay(fromDate, "yyyy-MM-dd");
		} else {
			fromDate = voucherDao.getEarliestDate();
		}

		if (TextUtils.isEmpty(fromDate)) {
			fromDate = toDate;
		}
		toDateButton.setText(DateUtil.formatDate(toDate, dateFormat));
		fromDateButton.setText(DateUtil.formatDate(fromDate, dateFormat));

		// Starts on the balance-sheet chart; the chart is fetched on creation only when
		// ImageLoader reports a network.
		chartType = new Field(1L, "1");
		chartColor = "0099cc";
		if (ImageLoader.isNetworkAvailable(this)) {
			new AnalysisBitmapLoadTask(this).execute();
		}

	}

	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		// The entry's value text is parsed to an int; the chart is rebuilt only when the period
		// really changes, so reselecting the same entry does nothing.
		int newPeriod = Integer.parseInt(periodValues[itemPosition]);
		if (periodType != newPeriod) {
			periodType = newPeriod;
			new AnalysisBitmapLoadTask(this).execute();
		}
		return true;
	}

	private void computeChartSize() {
		// compute chart size
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// DisplayMetrics.DENSITY_DEFAULT is 160, so a 480 dpi screen gives density 3 and a
		// 1080x1920 pixel display becomes 360x640.
		float density = metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT;
		int screenWidth = (int) (display.getWidth() / density);
		int screenHeight = (int) (display.getHeight() / density);
		int actionBarHeight = 50;
		int titleHeight = 60;
		int radioButtonHeight = 48;

		// The height left after the fixed action bar, title and radio row allowances; in the
		// 360x640 example it is 482, and the area of 173520 needs no shrinking.
		chartHeight = screenHeight - titleHeight - actionBarHeight - radioButtonHeight;
		chartWidth = screenWidth;
		// shrink until the area is at most 300000 and each side at most 1000
		while (300000 < chartWidth * chartHeight || chartWidth > 1000 || chartHeight > 1000) {
			// Each pass scales both sides by 0.9 and truncates; 1200x642 takes five passes and
			// ends at 707x378.
			chartWidth = (int) (chartWidth * 0.9f);
			chartHeight = (int) (chartHeight * 0.9f);
		}

	}

	@Override
	public void onClick(View v) {
		// Any click closes the category popup first, so a date dialog or reload never opens over
		// it.
		popupWindow.dismiss();
		if (v == fromDateButton) {
			// The dialog opens on the current start date; the listener receives the picked date.
			DatePickerDialog dateDialog = new DatePickerDialog(this, fromDate);
			dateDialog.setResultListener(new AnalysisStartDateListener(this));
			dateDialog.show();

		} else if (v == toDateButton) {
			DatePickerDialog dateDialog = new DatePickerDialog(this, toDate);
			dateDialog.setResultListener(new AnalysisEndDateListener(this));
			dateDialog.show();
		} else if (v == queryButton) {
			new AnalysisBitmapLoadTask(this).execute();
		} else if (v == confirmSubjectButton) {
			popupWindow.dismiss();
			new AnalysisBitmapLoadTask(this).execute();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_help, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Adds item id 4, the same id as the account-query chart type, labelled with the
		// account-query text.
		menu.add(Menu.NONE, 4, Menu.NONE, R.string.chartAccountQuery);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isHandled = true;
		if (item.getItemId() == R.id.menu_help) {
			showHelpDialog(R.raw.help_analysis);
		} else if (item.getItemId() == R.id.menu_menu) {
			// Chart types offered in the dialog; each id selects the matching branch of
			// loadChartData, with the account and category queries listed first.
			List<Field> types = new ArrayList<Field>();

			Field accountQuery = new Field(4L, resources.getString(R.string.chartAccountQuery));
			Field subjectQuery = new Field(5L, resources.getString(R.string.chartCategoryQuery));
			Field balanceSheet = new Field(1L, resources.getString(R.string.chartBalanceSheet));
			Field profitLoss = new Field(2L, resources.getString(R.string.chartProfitLoss));
			Field grossProfit = new Field(3L, resources.getString(R.string.chartGrossProfit));
			types.add(accountQuery);
			types.add(subjectQuery);
			types.add(balanceSheet);
			types.add(profitLoss);
			types.add(grossProfit);

			FieldListDialog chartDialog = new FieldListDialog(this, types);
			chartDialog.setTitle(R.string.chooseType);
			chartDialog.setResultListener(new AnalysisOptionListener(this));
			chartDialog.show();
		} else {
			isHandled = super.onOptionsItemSelected(item);
		}
		return isHandled;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// Request 10003 returns a Transaction under the "tranx" extra; it is stored for the
			// account chart, and the chart is reloaded without changing chartType.
			if (requestCode == 10003) {
				transaction = data.getExtras().getParcelable("tranx");
				new AnalysisBitmapLoadTask(this).execute();

			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes the category popup if it is open and leaves the activity only on a second
		// press.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			super.onBackPressed();
		}

	}

	/**
	 * Category chart: per-period account totals for the selected category, titled with its name;
	 * category must be set before this runs.
	 */
	final void loadCategoryChart() {
		chartData = new StringBuilder();
		chartLabels = new StringBuilder();
		axisLabels = new StringBuilder();
		int index = 0;
		List records = loadRecords();

		double[] amounts = new double[records.size()];
		if (periodRadio.isChecked()) {
			for (Iterator it = records.iterator(); it.hasNext();) {
				Chart record = (Chart) it.next();
				String time = record.getTime();
				ReportCalculator balance = new ReportCalculator(this, companyId);
				// getAccountTotal is asked for the category id over the record's own start and end
				// dates.
				double amount = balance.getAccountTotal(category.getId(), record.getStartDate(), record.getToDate());
				amounts[index] = amount;
				if (time == null) {
					time = "0";
				}
				if (index == 0) {
					chartLabels.append(time);
					chartData.append("" + amount);
				} else {
					chartLabels.append("|").append(time);
					chartData.append(",").append(amount);
				}
				index++;
			}
		} else if (accumulatedRadio.isChecked()) {
			double currentAmount = 0;
			for (Iterator it = records.iterator(); it.hasNext();) {
				Chart record = (Chart) it.next();
				String time = record.getTime();
				ReportCalculator balance = new ReportCalculator(this, companyId);
				double amount = balance.getAccountTotal(category.getId(), record.getStartDate(), record.getToDate());
				// Accumulated mode turns per-period totals into a running sum before storing it in
				// amounts.
				currentAmount += amount;
				amounts[index] = currentAmount;
				if (time == null) {
					time = "0";
				}
				if (index == 0) {
					chartLabels.append(time);
					chartData.append(currentAmount);
				} else {
					chartLabels.append("|").append(time);
					chartData.append(",").append(currentAmount);
				}
				index++;
			}
		}
		if (amounts.length > 0) {
			double[] sorted = ArraySorter.sortDescending(amounts);
			maxValue = sorted[0];
			minValue = sorted[sorted.length - 1];
		} else {
			maxValue = 0;
			minValue = 0;
		}

		if (minValue > 0) {
			minValue = 0;
		}
		chartTitle = resources.getString(R.string.chartCategoryQuery) + ": " + category.getName();

	}

	/**
	 * Account chart: balances from balanceDao for the stored transaction's root and category ids,
	 * titled with the transaction's category name plus a trailing space.
	 */
	final void loadAccountChart() {
		chartData = new StringBuilder();
		chartLabels = new StringBuilder();
		axisLabels = new StringBuilder();
		int index = 0;
		List records = loadRecords();

		String name = "";
		double[] amounts = new double[records.size()];
		if (periodRadio.isChecked()) {
			for (Iterator it = records.iterator(); it.hasNext();) {
				Chart record = (Chart) it.next();
				String time = record.getTime();
				// transaction is assigned only in onActivityResult, so it must be non-null before
				// this loader runs.
				name = transaction.getCategoryName();
				amounts[index] = balanceDao.getBalance(transaction.getRootId(), transaction.getCategoryId(),
						record.getStartDate(), record.getToDate());
				if (time == null) {
					time = "0";
				}
				if (index == 0) {
					chartLabels.append(time);
					chartData.append("" + amounts[index]);
				} else {
					chartLabels.append("|").append(time);
					chartData.append(",").append(amounts[index]);
				}
				index++;
			}
		} else if (accumulatedRadio.isChecked()) {
			double currentAmount = 0;
			for (Iterator it = records.iterator(); it.hasNext();) {
				Chart record = (Chart) it.next();
				String time = record.getTime();
				name = transaction.getCategoryName();
				amounts[index] = balanceDao.getBalance(transaction.getRootId(), transaction.getCategoryId(),
						record.getStartDate(), record.getToDate());
				currentAmount += amounts[index];
				// amounts[index] is first overwritten with the period balance, then replaced by
				// the running sum, so the min/max search sees cumulative values.
				amounts[index] = currentAmount;
				if (time == null) {
					time = "0";
				}
				if (index == 0) {
					chartLabels.append(time);
					chartData.append("" + currentAmount);
				} else {
					chartLabels.append("|").append(time);
					chartData.append(",").append(currentAmount);
				}
				index++;
			}
		}
		if (amounts.length > 0) {
			double[] sorted = ArraySorter.sortDescending(amounts);
			maxValue = sorted[0];
			minValue = sorted[sorted.length - 1];
		} else {
			maxValue = 0;
			minValue = 0;
		}

		if (minValue > 0) {
			minValue = 0;
		}
		chartTitle = resources.getString(R.string.chartAccountQuery) + ": " + name + " ";

	}

	/**
	 * Splits the fromDate..toDate range into Chart records per year, month or day; any other
	 * periodType, including the initial 0, gives an empty list and so an empty chart.
	 */
	final List loadRecords() {
		List records = new ArrayList();
		if (periodType == 1) {
			records = DateUtil.listYears(fromDate, toDate);
		} else if (periodType == 2) {
			records = DateUtil.listMonths(fromDate, toDate);
		} else if (periodType == 3) {
			records = DateUtil.listDays(fromDate, toDate);
		}
		return records;
	}

	/**
	 * Net profit per period from ReportCalculator, plotted as a running sum when the accumulated
	 * radio is checked.
	 */
	final void loadProfitLossChart() {
		chartData = new StringBuilder();
		chartLabels = new StringBuilder();
		axisLabels = new StringBuilder();
		int index = 0;
		List records = loadRecords();

		double[] amounts = new double[records.size()];
		if (periodRadio.isChecked()) {
			for (Iterator it = records.iterator(); it.hasNext();) {
				Chart record = (Chart) it.next();
				String time = record.getTime();
				double amount = new ReportCalculator(this, companyId).getNetProfit(record.getStartDate(),
						record.getToDate());
				amounts[index] = amount;
				if (time == null) {
					time = "0";
				}
				if (index == 0) {
					chartLabels.append(time);
					chartData.append("" + amount);
				} else {
					chartLabels.append("|").append(time);
					chartData.append(",").append(amount);
				}
				index++;
			}
		} else if (accumulatedRadio.isChecked()) {
			double currentAmount = 0;
			for (Iterator it = records.iterator(); it.hasNext();) {
				Chart record = (Chart) it.next();
				String time = record.getTime();
				double amount = new ReportCalculator(this, companyId).getNetProfit(record.getStartDate(),
						record.getToDate());
				currentAmount += amount;
				amounts[index] = currentAmount;
				if (time == null) {
					time = "0";
				}
				if (index == 0) {
					chartLabels.append(time);
					chartData.append("" + currentAmount);
				} else {
					chartLabels.append("|").append(time);
					chartData.append(",").append(currentAmount);
				}
				index++;
			}
		}
		if (amounts.length > 0) {
			double[] sorted = ArraySorter.sortDescending(amounts);
			maxValue = sorted[0];
			minValue = sorted[sorted.length - 1];
		} else {
			maxValue = 0;
			minValue = 0;
		}

		if (minValue > 0) {
			minValue = 0;
		}
		chartTitle = resources.getString(R.string.chartProfitLoss);

	}

	/**
	 * Gross profit per period; it is built the same way as the net profit chart and only the
	 * ReportCalculator call and the title differ.
	 */
	final void loadGrossProfitChart() {
		chartData = new StringBuilder();
		chartLabels = new StringBuilder();
		axisLabels = new StringBuilder();

		int index = 0;
		List records = loadRecords();

		double[] amounts = new double[records.size()];
		if (periodRadio.isChecked()) {
			for (Iterator it = records.iterator(); it.hasNext();) {
				Chart record = (Chart) it.next();
				String time = record.getTime();
				double amount = new ReportCalculator(this, companyId).getGrossProfit(record.getStartDate(),
						record.getToDate());
				amounts[index] = amount;
				if (time == null) {
					time = "0";
				}
				if (index == 0) {
					chartLabels.append(time);
					chartData.append("" + amount);
				} else {
					chartLabels.append("|").append(time);
					chartData.append(",").append(amount);
				}
				index++;
			}
		} else if (accumulatedRadio.isChecked()) {
			double currentAmount = 0;
			for (Iterator it = records.iterator(); it.hasNext();) {
				Chart record = (Chart) it.next();
				String time = record.getTime();
				double amount = new ReportCalculator(this, companyId).getGrossProfit(record.getStartDate(),
						record.getToDate());
				currentAmount += amount;
				amounts[index] = currentAmount;
				if (time == null) {
					time = "0";
				}

				if (index == 0) {
					chartLabels.append(time);
					chartData.append("" + currentAmount);
				} else {
					chartLabels.append("|").append(time);
					chartData.append(",").append(currentAmount);
				}
				index++;
			}
		}
		if (amounts.length > 0) {
			double[] sorted = ArraySorter.sortDescending(amounts);
			maxValue = sorted[0];
			minValue = sorted[sorted.length - 1];
		} else {
			maxValue = 0;
			minValue = 0;
		}
		if (minValue > 0) {
			minValue = 0;
		}

		chartTitle = resources.getString(R.string.chartGrossProfit);

	}
}
