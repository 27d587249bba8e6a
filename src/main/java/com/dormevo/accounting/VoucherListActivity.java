/*
 * Shows a company's vouchers between two dates in a list sorted by number or date, and exports
 * them to a CSV file or a PDF. Each reload goes through a LoadingTask. doInBackground reads
 * vouchers from VoucherDao using the current date range, number box and sortOrder, and onPostExecute then
 * shows the matching sort arrow and fills the list. The sort headers, date buttons and query
 * button change the shared fromDate, toDate, sortOrder and queryFilter fields before starting a
 * new load. Billing setup starts in initViews and the helper is released in onDestroy.
 */
package com.dormevo.accounting;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import au.com.bytecode.opencsv.CSVWriter;

import com.dormevo.accounting.adapter.VoucherListAdapter;
import com.dormevo.accounting.bean.Sort;
import com.dormevo.accounting.bean.Transaction;
import com.dormevo.accounting.bean.Voucher;
import com.dormevo.accounting.database.PaymentDao;
import com.dormevo.accounting.database.VoucherDao;
import com.dormevo.accounting.dialogs.DatePickerDialog;
import com.dormevo.accounting.dialogs.MessageDialog;
import com.dormevo.accounting.util.AppPaths;
import com.dormevo.accounting.util.DateUtil;
import com.dormevo.billing.BillingHelper;
import com.dormevo.billing.OnPurchaseFinishedListener;
import com.dormevo.billing.Purchase;
import com.dormevo.billing.QueryInventoryFinishedListener;
import com.dormevo.product.library.task.AsyncTaskListener;
import com.dormevo.product.library.task.LoadingTask;
import com.dormevo.product.library.util.FileUtil;
import com.bugsense.trace.BugSenseHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class VoucherListActivity extends AccountingActivity implements View.OnClickListener,
                                                                      AdapterView.OnItemClickListener,
                                                                      AsyncTaskListener {

    BillingHelper billingHelper;
	boolean useAsyncPdf = true;
    boolean billingReady;
    boolean hasPdfPurchase;
    /**
     * Raw list of Voucher objects, filled by doInBackground. Export and item clicks cast its
     * entries back to Voucher, and item clicks use list positions as adapter positions.
     */
    List vouchers;
    private VoucherDao voucherDao;
    Button toDateButton;
    Button fromDateButton;
    /**
     * Range bounds kept as date strings in the yyyy-MM-dd form given to addOneDay. They go into
     * the SQL condition unchanged and are formatted with dateFormat only for the buttons.
     */
    String fromDate;
    String toDate;
    private TextView sortNumberView;
    private TextView sortDateView;
    private EditText numberEdit;
    /**
     * Holds the current ORDER BY text, an id (0 for voucher number, 3 for date) and a direction.
     * onPostExecute reads the id and direction to pick which arrow to show.
     */
    private Sort sortOrder;
    private ImageButton queryButton;
    private PaymentDao paymentDao;
    /**
     * The last WHERE condition built, either by doInBackground or by the query button.
     */
    private String queryFilter = "";

    /**
     * Marks in-app billing as ready, which lets the menu's purchase path launch; always returns
     * true.
     */
    static boolean onBillingReady(VoucherListActivity activity) {
        activity.billingReady = true;
        return true;
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {

		// inflate the layout
        super.initActivity(savedInstanceState, R.layout.voucher_list);
        initViews();
	}

    /**
	 * intial Activity.
	 */
    private void initViews() {

		// Set Title
        setTitle(R.string.titleVoucherListing);

		// get voucherDao
        voucherDao = new VoucherDao(this, companyId);
        paymentDao = new PaymentDao(this, companyId);

		// get views from xml
		this.sortNumberView = (TextView) findViewById(R.id.sortNumber);
		this.sortNumberView.setOnClickListener(this);
		this.sortDateView = (TextView) findViewById(R.id.sortDate);
		this.sortDateView.setOnClickListener(this);
		queryButton = (ImageButton) findViewById(R.id.btnQuery);
		queryButton.setOnClickListener(this);
		toDateButton = (Button) findViewById(R.id.toDate);
		toDateButton.setOnClickListener(this);
		fromDateButton = (Button) findViewById(R.id.fromDate);
		fromDateButton.setOnClickListener(this);
		numberEdit=(EditText)findViewById(R.id.editNum);
		// initial default order value to sort desc by date
		sortOrder = new Sort();
		// The default order is newest date first, with ties broken by the highest voucher id.
		// Because id is 3 and desc is true, the first click on the date header switches to
		// ascending.
		sortOrder.setQuery(" tranx_date desc, voucherId desc ");
		sortOrder.setId(3);
		sortOrder.setDesc(true);
        // The range starts the day after the last recorded payment date. With no payment date it
        // starts at the earliest voucher date, and with no vouchers either it starts at today,
        // giving a one-day range.
        toDate = DateUtil.today();
        fromDate = paymentDao.getLastPaymentDate(toDate);
        if (!TextUtils.isEmpty(fromDate)) {
            fromDate = DateUtil.addOneDay(fromDate, "yyyy-MM-dd");
        } else {
            fromDate = voucherDao.getEarliestDate();
        }
        if(TextUtils.isEmpty(fromDate)){
            fromDate=toDate;
        }
        toDateButton.setText(DateUtil.formatDate(toDate, dateFormat));
        fromDateButton.setText(DateUtil.formatDate(fromDate, dateFormat));
        numberEdit.setText("");

        String base64EncodedPublicKey = "YOUR_BASE64_PUBLIC_KEY";
        // The setup outcome reaches VoucherListQueryListener. A setup exception is reported to
        // BugSense and the list still works, only without billing.
        billingHelper = new BillingHelper(this, base64EncodedPublicKey);
        try {
            billingHelper.startSetup(new VoucherListQueryListener(this));
        } catch (Exception e) {
            BugSenseHandler.sendException(e);
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen reloads the list. This activity is both the task's context
        // and its listener.
        LoadingTask loadingTask = new LoadingTask(this, this, getString(R.string.msgLoading));
        loadingTask.execute(null);
    }

    @Override
    public final void doInBackground() {
        String query = sortOrder.getQuery();
        // Both bounds are inclusive string comparisons on tranx_date, which follow date order for
        // zero-padded year-month-day text.
        String condition = " tranx_date >='" + fromDate + "' and tranx_date<='" + toDate + "'";
        queryFilter = condition;
        // a plain number in the box narrows the dates to that voucher; an empty box keeps the dates alone
        String number = numberEdit.getText().toString();
        if (number.length() > 0 && TextUtils.isDigitsOnly(number)) {
            vouchers = voucherDao.loadVouchers(condition + " and voucherId=?", query, number);
        } else {
            vouchers = voucherDao.loadVouchers(condition,query);
        }

    }

    @Override
    public final void onPostExecute() {
        // All four arrows are hidden first, then only the one for the active column and direction
        // is shown. Ids other than 0 and 3 leave every arrow hidden.
        int id = sortOrder.getId();
        boolean desc = sortOrder.isDesc();

        findViewById(R.id.dateDown).setVisibility(View.GONE);
        findViewById(R.id.dateUp).setVisibility(View.GONE);

        findViewById(R.id.numberDown).setVisibility(View.GONE);
        findViewById(R.id.numberUp).setVisibility(View.GONE);

        if (desc) {
            switch (id) {
                case 0:
                    findViewById(R.id.numberDown).setVisibility(View.VISIBLE);
                    break;
                case 3:
                    findViewById(R.id.dateDown).setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            switch (id) {
                case 0:
                    findViewById(R.id.numberUp).setVisibility(View.VISIBLE);
                    break;
                case 3:
                    findViewById(R.id.dateUp).setVisibility(View.VISIBLE);
                    break;
            }
        }

        ListView listView = (ListView) findViewById(R.id.listView);
        TextView emptyView = (TextView) findViewById(R.id.emptyView);

        // The empty-state text shows only when the load returned no rows. The adapter is replaced
        // on every load.
        if (vouchers.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }

        listView.setAdapter(new VoucherListAdapter(this, vouchers));
        listView.setOnItemClickListener(this);
    }

    @Override
	public void onClick(View view) {

        Sort sort;
		if (view == this.sortNumberView) {

            sort = new Sort();
			sort.setId(0);
			sort.setDesc(true);

			// if order is null or not sort by this field then
			// sort is desc,otherwise is asc
			if (sortOrder != null && sortOrder.getId() == 0 && sortOrder.isDesc()) {
				sort.setDesc(false);
			}

			// if desc, sort by voucher number desc
			if (sort.isDesc()) {
				sort.setQuery(" voucherId desc ");
			} else {
				sort.setQuery(" voucherId asc ");
			}

			// pass order to another variable,it will pass
			// to query method
			sortOrder = sort;
			LoadingTask loadingTask = new LoadingTask(this, this, getString(R.string.msgLoading));
			loadingTask.execute(null);

		} else if (view == this.sortDateView) {

            sort = new Sort();
			sort.setId(3);
			sort.setDesc(true);

			// if order is null or not sort by this field then
			// sort is desc,otherwise is asc
			if (sortOrder != null && sortOrder.getId() == 3 && sortOrder.isDesc()) {
				sort.setDesc(false);
			}

			// if desc, sort by date desc
			if (sort.isDesc()) {
				sort.setQuery(" tranx_date desc, voucherId desc ");
			} else {
				sort.setQuery(" tranx_date asc , voucherId asc");
			}

			// pass order to another variable
			sortOrder = sort;
			LoadingTask loadingTask = new LoadingTask(this, this, getString(R.string.msgLoading));
			loadingTask.execute(null);

		} else if (view == queryButton) {
			// Builds the same inclusive date condition and appends an exact voucherId match only
			// when the box holds digits. isDigitsOnly is true for empty text, hence the separate
			// empty check. An empty box, or text with any non-digit, filters by date alone.
			String condition = " tranx_date >='" + fromDate + "' and tranx_date<='"
                    + toDate + "'";
			// only a plain number is put into the query
			if (!"".equals(numberEdit.getText().toString())&&null!=numberEdit.getText().toString()
                    && TextUtils.isDigitsOnly(numberEdit.getText().toString())) {
				condition += " and voucherId="+numberEdit.getText().toString();
			}
			queryFilter = condition;
			LoadingTask loadingTask = new LoadingTask(this, this, getString(R.string.msgLoading));
			loadingTask.execute(null);
		} else if (view == fromDateButton) {
			// The picker opens on the current bound, and the chosen date is handed to
			// VoucherListFromDateCallback.
			DatePickerDialog dp = new DatePickerDialog(this, fromDate);
			dp.setResultListener(new VoucherListFromDateCallback(this));
			dp.show();
		} else if (view == toDateButton) {
			DatePickerDialog dp = new DatePickerDialog(this, toDate);
			dp.setResultListener(new VoucherListToDateCallback(this));
			dp.show();
		}
	}

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.pdf_email_help_export_import, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_help) {
			showHelpDialog(R.raw.help_voucher_list);
			return true;
		} else if (item.getItemId() == R.id.menu_pdf
                || item.getItemId() == R.id.menu_email) {
			// With useAsyncPdf set, a LoadingTask runs the VoucherListPdfExporter listener, and
			// emailRequested records whether the email item was chosen. Otherwise the item starts
			// a purchase of the PDF product when billing is ready, or shows a start-failure
			// message.
			if (useAsyncPdf) {
				if (item.getItemId() == R.id.menu_email) {
					emailRequested = true;
				} else {
					emailRequested = false;
				}
				LoadingTask loadingTask = new LoadingTask(loadListener, this, getString(R.string.msgGenratingPDF));
				loadingTask.execute(null);
			} else {
				if (billingReady) {
					try {
						billingHelper.launchPurchase(this, "com.dormevo.account.balancesheet.pdf", purchaseListener, "");
					} catch (Exception e) {
						BugSenseHandler.sendException(e);
						e.printStackTrace();
					}
				} else {
					MessageDialog dlf = new MessageDialog(this);
					dlf.setMessageResId(R.string.msgIAStartFail);
					dlf.show();
				}
			}
			return true;
		} else if (item.getItemId() == R.id.menu_export) {
			// Export writes one CSV row per transaction, not per voucher. A voucher with three
			// transactions therefore gives three rows sharing its date and remark.
			if (vouchers.size() > 0) {
				String[] title = {getString(R.string.summaryDate),
                                  getString(R.string.lbAccountNum),
                                  getString(R.string.lbAccountName),
                                  getString(R.string.textDescription),
                                  getString(R.string.textRemark),
                                  getString(R.string.textAmount)};
				List<String[]> data = new ArrayList<String[]>();

                for (Object v : vouchers) {

                    Voucher voucher = (Voucher) v;

                    for (Transaction tr : voucher.getTransactions()) {

                        String amt;
                        // Amounts keep at most two decimals and drop trailing zeros: 12.5 stays
                        // 12.5, 3.456 becomes 3.46, and 100.0 becomes 100.
                        DecimalFormat decimalFormat = new DecimalFormat("##0.#");
                        decimalFormat.setMaximumFractionDigits(2);
                        amt = decimalFormat.format(tr.getAmount());

                        // Type 0 transactions get a leading minus, so 12.5 becomes -12.5; other
                        // types stay positive.
                        if (tr.getType() == 0) {
                            amt = "-" + amt;
                        }
                        data.add(new String[]{voucher.getTranxDate(),
                                tr.getCategoryId() + "",
                                tr.getCategoryName(),
                                tr.getRemark(),
                                voucher.getRemark(),
                                amt});
                    }

				}

				// check storage is available
				File sdCard = Environment.getExternalStorageDirectory();
				// set destination path
				FileOutputStream fos = null;
				String path = AppPaths.exportDir + "/"
                        + FileUtil.getDateString() + ".csv";
                try {
                    // When the external storage directory is not writable, a message is shown and
                    // nothing is written; the menu event still counts as handled.
                    if (!sdCard.canWrite()) {
                        MessageDialog dlf = new MessageDialog(this);
                        dlf.setMessageText(getString(R.string.SDFailMsg));
                        dlf.show();
                        return true;
                    }

                    // create folder if not exist
                    new File(AppPaths.exportDir).mkdirs();
                    fos = new FileOutputStream(path);
                    // write the UTF-8 byte order mark

                    fos.write(239);

                    fos.write(187);

                    fos.write(191);

                    // The header row is written first, then all data rows. Closing the CSVWriter
                    // also closes the OutputStreamWriter and fos beneath it.
                    CSVWriter writer = new CSVWriter(
                            new OutputStreamWriter(fos));
                    // write title
                    writer.writeNext(title);
                    // write data
                    writer.writeAll(data);
                    // close file
                    writer.close();
                    // show dialog
                    MessageDialog dlf = new MessageDialog(this);
                    dlf.setMessageText(getString(R.string.exportSucessMsg)
                            + " " + path);
                    dlf.show();
                } catch (Resources.NotFoundException e) {
                    Toast.makeText(
                            this,
                            getString(R.string.fileNotFoundMsg) + " " + path,
                            Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                    BugSenseHandler.sendException(e);
                } catch (android.database.SQLException e) {
                    e.printStackTrace();
                    BugSenseHandler.sendException(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    BugSenseHandler.sendException(e);
                    // no half-written file stays behind, and the user is told
                    new File(path).delete();
                    MessageDialog dlf = new MessageDialog(this);
                    dlf.setMessageText(getString(R.string.exportFailMsg) + " " + path);
                    dlf.show();
                }

			} else {
				Toast.makeText(this, R.string.noRecord, Toast.LENGTH_LONG).show();
			}
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

    /**
     * Records whether the current PDF run came from the email item rather than the pdf item.
     */
    boolean emailRequested;
	/**
	 * Listeners for the billing inventory query, the PDF generation task and the purchase flow;
	 * each one is given this activity.
	 */
	QueryInventoryFinishedListener inventoryListener = new VoucherListInventoryListener(this);
	AsyncTaskListener loadListener = new VoucherListPdfExporter(this);
    OnPurchaseFinishedListener purchaseListener = new VoucherListPurchaseListener(this);

    @Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
        // position indexes vouchers directly, which holds because the adapter was built from this
        // same list.
        Voucher voucher = (Voucher) vouchers.get(position);
        Intent intent = new Intent(VoucherListActivity.this, VoucherCreateActivity.class);
        Bundle extras = new Bundle();
        // Opens the voucher in VoucherCreateActivity, passing mode value 3 and the voucher as a
        // Parcelable extra.
        extras.putInt("creat_citation_mode", 3);
        extras.putParcelable("voucher", voucher);
        intent.putExtras(extras);
        startActivity(intent);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Purchase results go to the billing helper first.
        if (billingHelper == null || !billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
	protected void onDestroy() {
        // Releases the billing helper before the activity goes away. Setting it to null keeps a
        // later call from disposing it again.
        if (billingHelper != null) {
            billingHelper.dispose();
            billingHelper = null;
        }
        super.onDestroy();
    }

    static boolean consumeItem(Purchase purchase) {
        purchase.getPayload();
        return true;
	}
}
