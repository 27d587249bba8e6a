/*
 * Computes report totals for one company by walking category trees under fixed root codes (1000,
 * 2000 and 4000 to 8000) and summing the balances TransactionDao returns for a date range. Each
 * method builds a CategoryDao per root code and treats categories whose parent is the root as
 * level one. It removes those from the non-root list, then adds each level-one balance plus the
 * balances of that category's direct children; categories further down are not added. Balances
 * under some roots have their sign flipped before summing. Per-root totals are combined in list
 * order, so a later root's step uses totals stored by earlier ones.
 */
package com.dormevo.accounting.util;

import android.content.Context;

import com.dormevo.accounting.bean.Category;
import com.dormevo.accounting.database.TransactionDao;
import com.dormevo.accounting.database.CategoryDao;

import java.util.ArrayList;
import java.util.List;

/**
 * A general calculator for reports.
 * 
 */
public final class ReportCalculator {

	/**
	 * Kept so each report call can build fresh CategoryDao objects for the same company.
	 */
	private Context context;
	/**
	 * Built once in the constructor for companyId and used for every balance lookup.
	 */
	private TransactionDao amountCalculator;
	protected int companyId;

	public ReportCalculator(Context context, int companyId) {
		this.context = context;
		this.companyId = companyId;
		amountCalculator = new TransactionDao(context, companyId);
	}

	/**
	 * Get balance sheet total: assets minus liabilities.
	 *
	 * @param beginDate
	 *            the begin date
	 * @param endDate
	 *            the end date
	 * @return net assets
	 */
	public final double getBalanceSheetTotal(String beginDate, String endDate) {
		double netAssets = 0;
		List<Category> rootCategoryList = new ArrayList<Category>();
		// Roots are added in the order 1000 then 2000, and the loop relies on that order, because
		// the 2000 step subtracts from the total stored by the 1000 step.
		CategoryDao dao1000 = new CategoryDao(context, 1000, companyId);
		rootCategoryList.add(dao1000.getRootCategory());
		CategoryDao dao2000 = new CategoryDao(context, 2000, companyId);
		rootCategoryList.add(dao2000.getRootCategory());

		double totalAssets = 0;
		for (Category category : rootCategoryList) {
			double level1Total = 0;
			List<Category> level1CategoryList = new ArrayList<Category>();
			// The root's id selects the matching dao's list, so it must equal 1000 or 2000 for a
			// list to be chosen.
			int categoryId = (int) category.getId();

			List<Category> nonRootCategoryList = null;
			if (categoryId == 1000) {
				nonRootCategoryList = dao1000.getNonRootCategories();
			} else if (categoryId == 2000) {
				nonRootCategoryList = dao2000.getNonRootCategories();
			}

			for (Category element : nonRootCategoryList) {
				if (element.getParentId() == categoryId) {
					level1CategoryList.add(element);
				}
			}
			// After removal the list holds only deeper categories, so the inner loop below matches
			// second-level children without meeting level-one entries again.
			nonRootCategoryList.removeAll(level1CategoryList);

			for (Category element1 : level1CategoryList) {
				List<Category> level2CategoryList = new ArrayList<Category>();
				double level2Total = 0;
				// the category balance and subtotal in the multiplicity of -1
				double catBalance = amountCalculator.getBalance(categoryId, element1.getId(), beginDate, endDate);
				// Under root 2000 the sign is flipped; a zero is left untouched, so it stays +0.0.
				if (catBalance != 0.0) {
					catBalance = categoryId == 2000 || categoryId == 3000 ? -catBalance : catBalance;
				}
				double catSubTotal = catBalance;
				for (Category element2 : nonRootCategoryList) {
					if (element1.getId() == element2.getParentId()) {
						level2CategoryList.add(element2);
						// the 2 level category balance and subtotal in the
						// multiplicity of -1
						double catBalance2 = amountCalculator.getBalance(categoryId, element2.getId(), beginDate, endDate);
						if (catBalance2 != 0) {
							catBalance2 = ((categoryId == 2000) || (categoryId == 3000)) ? -catBalance2 : catBalance2;
						}
						level2Total += catBalance2;
					}
				}
				catSubTotal += level2Total;

				level1Total += catSubTotal;
			}

			if (categoryId == 1000) {
				totalAssets = level1Total;
			} else if (categoryId == 2000) {
				// For example, level-one totals of 500 under 1000 and raw balances summing to -300
				// under 2000 (flipped to 300) give 500 - 300 = 200.
				netAssets = totalAssets - level1Total;
			}
		}

		return netAssets;
	}

	/**
	 * Get net profit.
	 *
	 * @param beginDate
	 *            the begin date
	 * @param endDate
	 *            the end date
	 * @return net profit
	 */
	public final double getNetProfit(String beginDate, String endDate) {
		// Roots are processed in the fixed order 4000 to 8000, and each step builds on the one
		// before: income from 4000, gross as income minus the 5000 total, operating as gross minus
		// the 6000 total, other income from 7000, and net as operating plus other income minus the
		// 8000 total.
		double netProfit = 0;
		List<Category> rootCategoryList = new ArrayList<Category>();
		CategoryDao dao4000 = new CategoryDao(context, 4000, companyId);
		rootCategoryList.add(dao4000.getRootCategory());
		CategoryDao dao5000 = new CategoryDao(context, 5000, companyId);
		rootCategoryList.add(dao5000.getRootCategory());
		CategoryDao dao6000 = new CategoryDao(context, 6000, companyId);
		rootCategoryList.add(dao6000.getRootCategory());
		CategoryDao dao7000 = new CategoryDao(context, 7000, companyId);
		rootCategoryList.add(dao7000.getRootCategory());
		CategoryDao dao8000 = new CategoryDao(context, 8000, companyId);
		rootCategoryList.add(dao8000.getRootCategory());

		// 收入
		double income = 0;
		// other income
		double otherIncome = 0;
		// gross profit
		double grossProfit = 0;
		// operating profit
		double operatingProfit = 0;
		for (Category category : rootCategoryList) {
			double level1Total = 0;
			int categoryId = (int) category.getId();
			List<Category> level1CategoryList = new ArrayList<Category>();

			List<Category> nonRootCategoryList = null;
			if (categoryId == 4000) {
				nonRootCategoryList = dao4000.getNonRootCategories();
			} else if (categoryId == 5000) {
				nonRootCategoryList = dao5000.getNonRootCategories();
			} else if (categoryId == 6000) {
				nonRootCategoryList = dao6000.getNonRootCategories();
			} else if (categoryId == 7000) {
				nonRootCategoryList = dao7000.getNonRootCategories();
			} else if (categoryId == 8000) {
				nonRootCategoryList = dao8000.getNonRootCategories();
			}
			for (Category element : nonRootCategoryList) {
				if (element.getParentId() == categoryId) {
					level1CategoryList.add(element);
				}
			}
			nonRootCategoryList.removeAll(level1CategoryList);

			for (Category element1 : level1CategoryList) {
				// the category balance and subtotal in the multiplicity of -1
				double catBalance = amountCalculator.getBalance(categoryId, element1.getId(), beginDate, endDate);
				// Under 4000 and 7000 the sign is flipped; here level-one balances are flipped
				// even when zero, while second-level ones are flipped only when nonzero.
				catBalance = ((categoryId == 4000) || (categoryId == 7000)) ? -catBalance : catBalance;
				level1Total += catBalance;
				for (Category element2 : nonRootCategoryList) {
					if (element1.getId() == element2.getParentId()) {
						// the 2 level category balance and subtotal in the
						// multiplicity of -1
						double catBalance2 = amountCalculator.getBalance(categoryId, element2.getId(), beginDate, endDate);
						if (catBalance2 != 0) {
							catBalance2 = ((categoryId == 4000) || (categoryId == 7000)) ? -catBalance2 : catBalance2;
						}
						level1Total += catBalance2;
					}
				}
			}
			if (categoryId == 4000) {
				income = level1Total;
			} else if (categoryId == 5000) {
				grossProfit = income - level1Total;
			} else if (categoryId == 6000) {
				operatingProfit = grossProfit - level1Total;
			} else if (categoryId == 7000) {
				otherIncome = level1Total;
			} else if (categoryId == 8000) {
				// For example, totals of 1000, 400, 200, 50 and 100 for roots 4000 to 8000 give
				// gross 600, operating 400, and net 400 + 50 - 100 = 350.
				netProfit = operatingProfit + otherIncome - level1Total;
			}

		}

		return netProfit;
	}

	/**
	 * Get gross profit.
	 *
	 * @param beginDate
	 *            the begin date
	 * @param endDate
	 *            the end date
	 * @return gross profit
	 */
	public final double getGrossProfit(String beginDate, String endDate) {
		// gross profit
		double grossProfit = 0;
		// Repeats the first two steps of getNetProfit: it sums under 4000 (signs flipped) and
		// under 5000, then returns the 4000 total minus the 5000 total, e.g. 1000 - 400 = 600.
		List<Category> rootCategoryList = new ArrayList<Category>();
		CategoryDao dao4000 = new CategoryDao(context, 4000, companyId);
		rootCategoryList.add(dao4000.getRootCategory());
		CategoryDao dao5000 = new CategoryDao(context, 5000, companyId);
		rootCategoryList.add(dao5000.getRootCategory());

		// 收入
		double income = 0;
		for (Category category : rootCategoryList) {
			List<Category> nonRootCategoryList = null;
			List<Category> level2CategoryList = new ArrayList<Category>();
			double level1Total = 0;
			int categoryId = (int) category.getId();
			if (categoryId == 4000) {
				nonRootCategoryList = dao4000.getNonRootCategories();
			} else if (categoryId == 5000) {
				nonRootCategoryList = dao5000.getNonRootCategories();
			}

			// level2CategoryList here collects the root's direct children; the remaining
			// categories stay in nonRootCategoryList for the grandchild match below.
			for (Category element2 : nonRootCategoryList) {
				if (element2.getParentId() == categoryId) {
					level2CategoryList.add(element2);
				}
			}
			nonRootCategoryList.removeAll(level2CategoryList);
			for (Category element1 : level2CategoryList) {
				// the category balance and subtotal in the multiplicity of -1
				double catBalance = amountCalculator.getBalance(categoryId, element1.getId(), beginDate, endDate);
				catBalance = categoryId == 4000 ? -catBalance : catBalance;
				level1Total += catBalance;
				for (Category element2 : nonRootCategoryList) {
					if (element1.getId() == element2.getParentId()) {
						double catBalance2 = amountCalculator.getBalance(categoryId, element2.getId(), beginDate, endDate);
						level1Total += categoryId == 4000 ? -catBalance2 : catBalance2;
					}
				}
			}

			if (categoryId == 4000) {
				income = level1Total;
			} else if (categoryId == 5000) {
				grossProfit = income - level1Total;
			}
		}

		return grossProfit;
	}

	/**
	 * get account total.
	 *
	 * @param rootCategoryId
	 *            the category id
	 * @param beginDate
	 *            the begin date
	 * @param endDate
	 *            the end date
	 * @return account total
	 */
	public final double getAccountTotal(long rootCategoryId, String beginDate, String endDate) {
		// Sums a single root's tree the same way: each direct child's balance plus its direct
		// children's balances. The dao is built from rootCategoryId cast to int, and the root
		// category itself is never fetched.
		List<Category> level2CategoryList = new ArrayList<Category>();
		CategoryDao categoryDao = new CategoryDao(context, (int) rootCategoryId, companyId);
		List<Category> nonRootCategoryList = categoryDao.getNonRootCategories();

		double level1Total = 0;
		for (Category element2 : nonRootCategoryList) {
			if (element2.getParentId() == rootCategoryId) {
				level2CategoryList.add(element2);
			}
		}
		nonRootCategoryList.removeAll(level2CategoryList);

		for (Category element1 : level2CategoryList) {
			List<Category> level3CategoryList = new ArrayList<Category>();
			double level2Total = 0;
			// the category balance and subtotal in the multiplicity of -1
			double catBalance = amountCalculator.getBalance(rootCategoryId, element1.getId(), beginDate, endDate);
			if (catBalance != 0.0) {
				// Signs are flipped for roots 2000, 3000, 4000 and 7000, and only for nonzero
				// values.
				catBalance = rootCategoryId == 2000 || rootCategoryId == 3000 || rootCategoryId == 4000 || rootCategoryId == 7000 ? -catBalance
						: catBalance;
			}
			double catSubTotal = catBalance;
			for (Category element2 : nonRootCategoryList) {
				if (element1.getId() == element2.getParentId()) {
					level3CategoryList.add(element2);
					// the 2 level category balance and subtotal in the
					// multiplicity of -1
					double catBalance2 = amountCalculator.getBalance(rootCategoryId, element2.getId(), beginDate, endDate);
					if (catBalance2 != 0) {
						catBalance2 = ((rootCategoryId == 2000) || (rootCategoryId == 3000)
								|| (rootCategoryId == 4000) || (rootCategoryId == 7000)) ? -catBalance2 : catBalance2;
					}
					level2Total += catBalance2;
				}
			}
			catSubTotal += level2Total;
			level1Total += catSubTotal;
		}

		// 0 when the root has no direct children.
		return level1Total;
	}
}
