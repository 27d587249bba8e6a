/*
 * Creates, edits and deletes a double-entry voucher made of transaction rows. The launch mode from
 * the intent sets the starting state: mode 1 builds a new voucher with an id from getNextVoucherId
 * and two rows of type 1 and 0, mode 3 loads a voucher parcel and its transactions, and mode 4
 * builds voucher 1 with an initial-value remark and no rows. Each row is a TransactionView in
 * transactionContainer, and the views, not the voucher object, supply the transactions that get
 * saved. Saving checks the date and every row, requires the debit and credit totals to match, then
 * replaces the stored transactions and returns to MainActivity.
 */
package com.dormevo.accounting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dormevo.accounting.bean.Payment;
import com.dormevo.accounting.bean.Transaction;
import com.dormevo.accounting.bean.Voucher;
import com.dormevo.accounting.database.TransactionDao;
import com.dormevo.accounting.database.PaymentDao;
import com.dormevo.accounting.database.VoucherDao;
import com.dormevo.accounting.dialogs.DatePickerDialog;
import com.dormevo.accounting.dialogs.MessageDialog;
import com.dormevo.accounting.util.DateUtil;
import com.dormevo.accounting.view.TransactionView;
import com.bugsense.trace.BugSenseHandler;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * This Activity used to create and edit a voucher.
 */
public class VoucherCreateActivity extends AccountingActivity implements OnClickListener {
    Voucher voucher;
    /**
     * Held apart from voucher; the save checks this value, and the date picker is seeded from it.
     */
    String date;
    /**
     * Stays 0 when the intent has no extras.
     */
    private int mode;
    /**
     * Cleared only in mode 3 when the voucher's date fails isDateValid. After that the add and
     * date buttons only show errorCheckout, and rows added later are bound read-only.
     */
    private boolean editable = true;
    private VoucherDao voucherDao;
    private TransactionDao transactionDao;
    private PaymentDao paymentDao;
    Button dateButton;

    private Button addButton;

    private LinearLayout transactionContainer;
    private ScrollView scrollView;
    private EditText remarkField;

    /**
     * Index of the row whose account is being chosen; onActivityResult writes the picked account
     * into that row and takes the remark from the row before it.
     */
    int selectedIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initActivity(savedInstanceState, R.layout.voucher_create);

        transactionDao = new TransactionDao(this, companyId);
        voucherDao = new VoucherDao(this, companyId);
        paymentDao = new PaymentDao(this, companyId);

        scrollView = (ScrollView) findViewById(R.id.scroll);
        transactionContainer = (LinearLayout) findViewById(R.id.transaction);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mode = bundle.getInt("creat_citation_mode");
        }

        int title = R.string.titleNewVoucher;
        if (mode == 1) {
            voucher = new Voucher();
            voucher.setVoucherId(voucherDao.getNextVoucherId());
            voucher.setTranxDate(DateUtil.today());
            Transaction tranx = new Transaction();
            if (mode == 4) {
                tranx.setRemark(getString(R.string.initialValueRemark));
            }
            // The first row is type 1 and the second type 0; the save adds type 1 amounts to the
            // debit total and type 0 amounts to the credit total.
            tranx.setType(1);
            addTransactionView(tranx);

            tranx = new Transaction();
            if (mode == 4) {
                tranx.setRemark(getString(R.string.initialValueRemark));
            }
            tranx.setType(0);
            addTransactionView(tranx);
        } else if (mode == 3) {
            voucher = bundle.getParcelable("voucher");
            List<Transaction> transactions = voucher.getTransactions();
            // Any existing rows are cleared first, so each stored transaction appears exactly
            // once.
            transactionContainer.removeAllViews();
            for (Transaction transaction : transactions) {
                addTransactionView(transaction);
            }
            editable = isDateValid(voucher.getTranxDate());
            title = R.string.titleUpdateVoucher;

        } else if (mode == 4) {
            // Mode 4 always uses id 1 and adds no rows; rows come only from the add button.
            voucher = new Voucher();
            voucher.setVoucherId(1L);
            voucher.setRemark(getString(R.string.initialValueRemark));
            voucher.setTranxDate(DateUtil.today());
        }
        date = voucher.getTranxDate();

        setTitle(title);

        addButton = (Button) findViewById(R.id.add);
        addButton.setOnClickListener(this);

        dateButton = (Button) findViewById(R.id.date);
        dateButton.setText(DateUtil.formatDate(date, dateFormat));
        dateButton.setOnClickListener(this);

        remarkField = (EditText) findViewById(R.id.remark);
        remarkField.setText(voucher.getRemark());

        TextView voucherIdField = (TextView) findViewById(R.id.number);
        voucherIdField.setText(voucher.getVoucherId() + "");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.vourcher, menu);
        // Delete is offered only in mode 3, the only mode that loads an existing voucher.
        if (mode != 3) {
            MenuItem menuItem = menu.findItem(R.id.menu_delete);
            menuItem.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        if (item.getItemId() == R.id.menu_help) {
            showHelpDialog(R.raw.help_voucher);
        } else if (item.getItemId() == R.id.menu_save) {
            // The date is checked before anything else; a failing date shows errorTime and saves
            // nothing.
            if (isDateValid(date)) {
                List transactions = collectTransactions();
                // With no rows at all the screen closes without saving.
                if (transactions.size() > 0) {
                    int i = 0;
                    int itemCount = transactionContainer.getChildCount();
                    boolean success = true;
                    // Stops at the first row whose validate() returns false, and in that case
                    // nothing is saved.
                    for (; i < itemCount; i++) {
                        TransactionView tranxView = (TransactionView) transactionContainer.getChildAt(i);
                        success = tranxView.validate();
                        if (!success) {
                            break;
                        }
                    }
                    if (success) {
                        // Totals are summed as the decimals typed, so rows of 0.1 and 0.2 against
                        // one of 0.3 save, while 15.0 against 15.5 shows errorDebit. Rows of any
                        // other type count toward neither total.
                        BigDecimal debit = BigDecimal.ZERO, credit = BigDecimal.ZERO;
                        for (Transaction t : (List<Transaction>) collectTransactions()) {
                            if (t.getType() == 1) {
                                debit = debit.add(BigDecimal.valueOf(t.getAmount()));
                            } else if (t.getType() == 0) {
                                credit = credit.add(BigDecimal.valueOf(t.getAmount()));
                            }
                        }
                        if (credit.compareTo(debit) == 0) {
                            voucher.setRemark(remarkField.getText().toString());

                            // The old transactions are deleted first, and the voucher is then
                            // updated or inserted depending on whether its id already exists. The
                            // rows collected earlier are inserted under the same id, so an edit
                            // replaces the stored rows instead of merging with them.
                            transactionDao.deleteTransactions(voucher.getVoucherId());
                            if (voucherDao.getVoucher(voucher.getVoucherId()) != null) {
                                voucherDao.updateVoucher(voucher);
                            } else {
                                voucherDao.insertVoucher(voucher);
                            }
                            transactionDao.insertTransactions(transactions, voucher.getVoucherId());
                            Intent intent = new Intent(this, MainActivity.class);
                            // CLEAR_TOP brings back an existing MainActivity and drops the
                            // activities above it, this one included.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        } else {
                            MessageDialog errorDialog = new MessageDialog(this);
                            errorDialog.setMessageResId(R.string.errorDebit);
                            errorDialog.show();
                        }
                    }

                } else {
                    finish();
                }
            } else {
                Toast.makeText(this, getString(R.string.errorTime), Toast.LENGTH_LONG).show();
            }

        } else if (item.getItemId() == R.id.menu_delete) {
            // Removes the voucher and then its transactions, both keyed by the voucher id.
            voucherDao.deleteVoucher(voucher.getVoucherId());
            transactionDao.deleteTransactions(voucher.getVoucherId());
            finish();
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Inflates a row for the transaction and adds it to the list.
     */
    private void addTransactionView(Transaction tranx) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The row is added to the container before it is bound; bind gets 0 when editable and 1
        // otherwise, and each row gets its own category listener tied to this activity.
        TransactionView view = (TransactionView) inflater.inflate(R.layout.add_transaction_item, null, true);
        transactionContainer.addView(view);
        if (editable) {
            view.bind(tranx, 0);
        } else {
            view.bind(tranx, 1);
        }
        view.setCategoryListener(new VoucherCreateCategoryListener(this));

    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results with request code 10003 are handled; every other result is ignored and
        // is not passed to the superclass.
        if (resultCode == RESULT_OK && requestCode == 10003) {
            Bundle bundle = data.getExtras();
            Transaction categoryTran = bundle.getParcelable("tranx");
            // getChildAt returns null for an index outside the container, so a stale selectedIndex
            // changes nothing.
            TransactionView currentView = (TransactionView) transactionContainer.getChildAt(selectedIndex);
            if (currentView != null) {
                TextView accountField = (TextView) currentView.findViewById(R.id.account);
                accountField.setText(categoryTran.getCategoryName());
                // The bound transaction gets the picked category's name, id and type, not just the
                // visible text.
                Transaction tranx = currentView.getBoundTransaction();
                tranx.setCategoryName(categoryTran.getCategoryName());
                tranx.setCategoryId(categoryTran.getCategoryId());
                tranx.setRootId(categoryTran.getRootId());
                // The remark is copied from the previous row. For the first row selectedIndex - 1
                // is -1, getChildAt returns null, and no remark is copied.
                TransactionView previousView = (TransactionView) transactionContainer.getChildAt(selectedIndex - 1);
                if (previousView != null) {
                    EditText previousRemarkEdit = previousView.getRemarkEditText();
                    String remark = previousRemarkEdit.getText().toString();
                    TextView remarkField = (TextView) currentView.findViewById(R.id.remark);
                    remarkField.setText(remark);
                    tranx.setRemark(remark);
                }
            }
        }
    }

    public void onClick(View v) {
        if (v == addButton) {
            // New rows default to type 1; in mode 4 they also carry the initial-value remark.
            if (editable) {
                Transaction t = new Transaction();
                if (mode == 4) {
                    t.setRemark(getString(R.string.initialValueRemark));

                }
                t.setType(1);
                addTransactionView(t);
            } else {
                Toast.makeText(this, getString(R.string.errorCheckout), Toast.LENGTH_LONG).show();
            }

        } else if (v == dateButton) {
            if (editable) {
                DatePickerDialog dialog = new DatePickerDialog(this, date);
                dialog.setResultListener(new VoucherCreateDateCallback(this));
                dialog.show();
            } else {
                Toast.makeText(this, getString(R.string.errorCheckout), Toast.LENGTH_LONG).show();
            }

        }

    }

    /**
     * collect transaction data.
     * 
     * @return transaction data.
     */
    private List collectTransactions() {
        // Reads each row's transaction in display order; an empty container gives an empty list.
        int childCount = transactionContainer.getChildCount();
        List tranxs = new ArrayList();
        for (int i = 0; i < childCount; i++) {
            TransactionView tranxView = (TransactionView) transactionContainer.getChildAt(i);
            tranxs.add(tranxView.getTransaction());
        }
        return tranxs;
    }

    /**
     * Checks the date against the date of the first payment.
     */
    private boolean isDateValid(String date) {
        // Returns true when there are no payments. Otherwise it passes the first payment's date
        // and the given date to DateUtil.isBefore, and a ParseException is reported and leaves the
        // result true.
        boolean isValid = true;
        List payments = paymentDao.getPayments();
        if (payments.size() > 0) {
            Payment payment = (Payment) payments.get(0);
            String latestDate = payment.getPaymentDate();
            try {
                isValid = DateUtil.isBefore(latestDate, date);
            } catch (ParseException e) {
                e.printStackTrace();
                BugSenseHandler.sendException(e);
            }
        }
        return isValid;

    }

}
