/*
 * Exercises the DAOs and ReportCalculator directly, without any screen. save() writes a voucher in
 * set steps: take the next number, delete its old rows, update or insert the voucher, then insert
 * two equal rows. Each row goes to the first leaf under a root, which account() finds. The tests
 * read this back to check numbering, separation between companies, balances and ledger running
 * balances, the trial balance, a refused renumbering, report totals and year-end payment dates.
 */
package com.dormevo.accounting.database;

import android.content.Context;

import com.dormevo.accounting.bean.Category;
import com.dormevo.accounting.bean.Company;
import com.dormevo.accounting.bean.Detail;
import com.dormevo.accounting.bean.Payment;
import com.dormevo.accounting.bean.Transaction;
import com.dormevo.accounting.bean.Voucher;
import com.dormevo.accounting.util.DateUtil;
import com.dormevo.accounting.util.ReportCalculator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The data layer on Robolectric's SQLite. Company 1 holds eight vouchers (one in 2025, seven in
 * 2026); company 2 holds the same vouchers at three times the amounts plus one of 2024, so any
 * statement that misses its companyId filter gives a wrong figure. Company 1 in 2026 by hand:
 * asset 1000+500-200+50-20-30 = 1300, liability 100-30 = 70, capital 1000, income 500, cost 200,
 * expense 100, other income 50, other expense 20; gross profit 300, net profit 230.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
	/**
	 * Calendar 2026: the range leaves out V0 of 2025 and company 2's voucher of 2024.
	 */
	private static final String FROM = "2026-01-01";
	private static final String TO = "2026-12-31";
	private Context ctx;

	@Before
	public void setUp() {
		ctx = RuntimeEnvironment.getApplication();
		Company second = new Company();
		second.setName("Second");
		// Company 2 is added before enter(2, 3), so its chart exists when account() looks up its
		// leaves.
		new CompanyDao(ctx).addCompany(second);
		enter(1, 1);
		enter(2, 3);
		// The extra voucher gives company 2 nine vouchers against company 1's eight, and an
		// earlier first date.
		save(2, "2024-01-01", "extra", 1000, 4000, 9999);
	}

	/**
	 * Enters V0 to V7 for one company, with k scaling every amount. For example, V1 debits root
	 * 1000 and credits root 3000 by 1000·k. Only V0 falls in 2025.
	 */
	private void enter(int company, double k) {
		save(company, "2025-06-01", "V0", 1000, 4000, 7 * k);
		save(company, "2026-01-10", "V1", 1000, 3000, 1000 * k);
		save(company, "2026-02-01", "V2", 1000, 4000, 500 * k);
		save(company, "2026-02-02", "V3", 5000, 1000, 200 * k);
		save(company, "2026-03-01", "V4", 6000, 2000, 100 * k);
		save(company, "2026-03-02", "V5", 1000, 7000, 50 * k);
		save(company, "2026-03-03", "V6", 8000, 1000, 20 * k);
		save(company, "2026-04-01", "V7", 2000, 1000, 30 * k);
	}

	/** The account posted to under a root: the first leaf of the seeded chart (e.g. 1110 Cash). */
	private long account(int company, int root) {
		// Takes the root's first group and returns its first child, or the group itself when it
		// has no children.
		Category group = (Category) new CategoryDao(ctx, root, company).getCategoryTree(root).get(0);
		return group.getChildren().isEmpty() ? group.getId() : ((Category) group.getChildren().get(0)).getId();
	}

	/** Saves a new voucher as VoucherCreateActivity does: next number, then its two rows. */
	private long save(int company, String date, String remark, int debitRoot, int creditRoot, double amount) {
		VoucherDao vouchers = new VoucherDao(ctx, company);
		TransactionDao rows = new TransactionDao(ctx, company);
		Voucher v = new Voucher();
		v.setVoucherId(vouchers.getNextVoucherId());
		v.setTranxDate(date);
		v.setRemark(remark);
		List<Transaction> lines = new ArrayList<Transaction>();
		lines.add(line(company, debitRoot, 1, amount));
		lines.add(line(company, creditRoot, 0, amount));
		// Deleting first means re-saving a taken number replaces its rows rather than adding to
		// them; for a new number the delete finds nothing.
		rows.deleteTransactions(v.getVoucherId());
		// A null from getVoucher means the number is free, so the voucher is inserted; otherwise
		// it is updated in place.
		if (vouchers.getVoucher(v.getVoucherId()) != null) {
			vouchers.updateVoucher(v);
		} else {
			vouchers.insertVoucher(v);
		}
		rows.insertTransactions(lines, v.getVoucherId());
		return v.getVoucherId();
	}

	private Transaction line(int company, int root, int type, double amount) {
		Transaction t = new Transaction();
		t.setRootId(root);
		t.setCategoryId(account(company, root));
		t.setCategoryName("acct" + root);
		// Type 1 marks the debit row and 0 the credit row. Both carry the same amount, so each
		// saved voucher balances.
		t.setType(type);
		t.setAmount(amount);
		return t;
	}

	@Test
	public void newCompanyGetsTheSeededChart() {
		// A CategoryDao built with only a company lists the eight roots 1000 to 8000 in order.
		List roots = new CategoryDao(ctx, 2).getRootCategories();
		assertEquals(8, roots.size());
		for (int i = 0; i < 8; i++) {
			assertEquals(1000L * (i + 1), ((Category) roots.get(i)).getId());
		}
		for (int root = 1000; root <= 8000; root += 1000) {
			int own = new CategoryDao(ctx, root, 1).getNonRootCategories().size();
			assertTrue(new CategoryDao(ctx, root, 2).getCategoryTree(root).size() > 0);
			// Company 2 has as many non-root categories under each root as company 1, so it
			// received the same chart.
			assertEquals(own, new CategoryDao(ctx, root, 2).getNonRootCategories().size());
		}
	}

	@Test
	public void voucherIsSavedReadBackAndNumbered() {
		VoucherDao one = new VoucherDao(ctx, 1);
		VoucherDao two = new VoucherDao(ctx, 2);
		// Numbers are kept per company: 8 vouchers give next number 9, and company 2's 9 vouchers
		// give 10.
		assertEquals(9, one.getNextVoucherId());
		assertEquals(10, two.getNextVoucherId());
		assertEquals("2025-06-01", one.getEarliestDate());
		assertEquals("2024-01-01", two.getEarliestDate());
		assertNull(one.getVoucher(9));

		// loadVouchers takes raw SQL where and order-by fragments. The 2026 range leaves V1 to V7,
		// numbered 2 to 8.
		List list = one.loadVouchers(" tranx_date >='" + FROM + "' and tranx_date<='" + TO + "'",
				" tranx_date asc , voucherId asc");
		assertEquals(7, list.size());
		Voucher v1 = (Voucher) list.get(0);
		assertEquals(2, v1.getVoucherId());
		assertEquals("V1", v1.getRemark());
		// V1's amount reads 1000, the value of each of its two rows.
		assertEquals(1000, v1.getAmount(), 0.001);
		assertEquals(2, v1.getTransactions().size());
		Transaction debit = v1.getTransactions().get(0);
		assertEquals(1, debit.getType());
		assertEquals(1000, debit.getRootId());
		assertEquals(account(1, 1000), debit.getCategoryId());
		assertEquals("acct1000", debit.getCategoryName());

		Voucher read = one.getVoucher(2);
		assertEquals("2026-01-10", read.getTranxDate());
		read.setRemark("changed");
		one.updateVoucher(read);
		assertEquals("changed", one.getVoucher(2).getRemark());
		// Updating and deleting number 2 in company 1 leaves company 2's voucher 2 untouched.
		assertEquals("V1", two.getVoucher(2).getRemark());
		one.deleteVoucher(2);
		assertNull(one.getVoucher(2));
		assertNotNull(two.getVoucher(2));
	}

	@Test
	public void balancesAndLedgerRunningBalance() {
		TransactionDao rows = new TransactionDao(ctx, 1);
		long asset = account(1, 1000);
		long liability = account(1, 2000);
		// Asset: 1000 + 500 − 200 + 50 − 20 − 30 = 1300. With null dates V0's 7 is included,
		// giving 1307. Liability is credited 100 by V4 and debited 30 by V7, so debit minus credit
		// is −70.
		assertEquals(1300, rows.getBalance(1000, asset, FROM, TO), 0.001);
		assertEquals(1307, rows.getBalance(1000, asset, null, null), 0.001);
		assertEquals(-70, rows.getBalance(2000, liability, FROM, TO), 0.001);

		TransactionReportDao ledger = new TransactionReportDao(ctx, 1);
		String range = " and b.tranx_date>='" + FROM + "' and b.tranx_date<= '" + TO + "'";
		// The ledger reports the liability's running balance as 100 after V4 and 70 after V7,
		// positive where getBalance gives −70.
		List lines = ledger.getTransactionReport(" categoryId= " + liability + range, " b.tranx_date asc ");
		assertEquals(2, lines.size());
		Detail first = (Detail) lines.get(0);
		assertEquals("2026-03-01", first.getDate());
		assertEquals("V4", first.getRemark());
		assertEquals(100, first.getBalance(), 0.001);
		assertEquals(70, ((Detail) lines.get(1)).getBalance(), 0.001);

		// The asset account has six rows in 2026 (V1, V2, V3, V5, V6, V7), and the last running
		// balance equals the range balance 1300.
		lines = ledger.getTransactionReport(" categoryId= " + asset + range, " b.tranx_date asc ");
		assertEquals(6, lines.size());
		assertEquals(1300, ((Detail) lines.get(5)).getBalance(), 0.001);
	}

	@Test
	public void trialBalanceBalancesOverTheRange() {
		// company 2 opens a sub-account under company 1's asset account: that stays a leaf in company 1
		long asset = account(1, 1000);
		Category sub = new Category();
		// The sub-account is added to company 2 only; assetListed then checks that company 1 still
		// counts the asset account as a leaf.
		sub.setId(asset + 1);
		sub.setParentId(asset);
		sub.setName("sub");
		new CategoryDao(ctx, 1000, 2).addCategory(sub);

		TransactionDao rows = new TransactionDao(ctx, 1);
		double debit = 0;
		double credit = 0;
		boolean assetListed = false;
		for (int root = 1000; root <= 8000; root += 1000) {
			for (Object o : new CategoryDao(ctx, root, 1).getLeafCategories()) {
				Category leaf = (Category) o;
				assetListed |= leaf.getId() == asset && root == 1000;
				double b = rows.getBalance(root, leaf.getId(), FROM, TO);
				// Balances of zero or more go to the debit column, and negative ones, negated, to
				// the credit column.
				if (b >= 0) {
					debit += b;
				} else {
					credit -= b;
				}
			}
		}
		assertTrue(assetListed);
		// Debits: 1300 asset + 200 cost + 100 expense + 20 other expense = 1620. Credits: 70 +
		// 1000 + 500 + 50 = 1620.
		assertEquals(1620, debit, 0.001);
		assertEquals(1620, credit, 0.001);
	}

	@Test
	public void renumberingOntoATakenNumberChangesNothing() {
		long cash = account(1, 1000);
		CategoryDao assets = new CategoryDao(ctx, 1000, 1);
		Category group = (Category) assets.getCategoryTree(1000).get(0);
		Category moved = new Category();
		// moved takes the id of the group's second child, a number already in use, as the new id
		// for cash.
		moved.setId(((Category) group.getChildren().get(1)).getId());
		moved.setParentId(group.getId());
		moved.setName("moved");
		assets.updateCategory((int) cash, moved);
		// cash still exists under its own id after the attempt.
		assertTrue(assets.hasCategory(cash));
		// the failed update ended its transaction: the data can be written again
		save(1, "2026-05-01", "V8", 1000, 4000, 5);
		// The range balance of 1300 plus V8's 5 gives 1305.
		assertEquals(1305, new TransactionDao(ctx, 1).getBalance(1000, cash, FROM, TO), 0.001);
	}

	@Test
	public void balanceSheetAndProfitLossFigures() {
		ReportCalculator report = new ReportCalculator(ctx, 1);
		// Per-root totals come out positive for credit-side roots too, so liability is 70 here.
		double[] expected = { 1300, 70, 1000, 500, 200, 100, 50, 20 };
		for (int i = 0; i < 8; i++) {
			assertEquals("root " + (i + 1) * 1000, expected[i], report.getAccountTotal((i + 1) * 1000L, FROM, TO), 0.001);
		}
		// 1230 = 1300 − 70.
		assertEquals(1230, report.getBalanceSheetTotal(FROM, TO), 0.001);
		// Gross profit is 500 − 200 = 300, and net profit is 300 − 100 + 50 − 20 = 230. In 2025
		// only V0 exists, crediting 7 to root 4000.
		assertEquals(300, report.getGrossProfit(FROM, TO), 0.001);
		assertEquals(230, report.getNetProfit(FROM, TO), 0.001);
		assertEquals(7, report.getNetProfit("2025-01-01", "2025-12-31"), 0.001);
	}

	@Test
	public void yearEndClosingStartsRangeAndLocksOlderVouchers() throws Exception {
		PaymentDao one = new PaymentDao(ctx, 1);
		PaymentDao two = new PaymentDao(ctx, 2);
		one.insertPayment(payment("2024-12-31"));
		one.insertPayment(payment("2025-12-31"));
		two.insertPayment(payment("2026-06-30"));

		// The entry inserted last, 2025-12-31, comes first, so payments are listed newest first.
		Payment last = (Payment) one.getPayments().get(0);
		assertEquals("2025-12-31", last.getPaymentDate());
		// Company 2's 2026-06-30 payment is not counted for company 1. The day after its last
		// payment is FROM.
		assertEquals("2025-12-31", one.getLastPaymentDate(TO));
		assertEquals(FROM, DateUtil.addOneDay(one.getLastPaymentDate(TO), "yyyy-MM-dd"));
		// isBefore is strict: a date is not before itself.
		assertFalse(DateUtil.isBefore(last.getPaymentDate(), "2025-12-31"));
		assertTrue(DateUtil.isBefore(last.getPaymentDate(), FROM));

		// Deleting the latest payment makes the 2024 one the last again; company 2 keeps its
		// single payment.
		one.deletePayment(last.getId());
		assertEquals("2024-12-31", one.getLastPaymentDate(TO));
		assertEquals(1, two.getPayments().size());
	}

	private static Payment payment(String date) {
		Payment p = new Payment();
		p.setPaymentDate(date);
		p.setAmount(1);
		p.setCategoryId(3100);
		return p;
	}
}
