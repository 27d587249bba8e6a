/*
 * Writes the account report shown by AccountReportActivity to a PDF file, then opens it, reports
 * where it was saved, or mails it. doInBackground reads the activity's dates, names, voucher list
 * and currency sign, builds a centred title block and a five-column table, and writes the file
 * under AppPaths.rootDir. It leaves the file path in pdfPath, or null on any caught failure.
 * onPostExecute reads only that field and the activity's sendEmail flag to pick one of three
 * outcomes, so it must run after doInBackground; before that, pdfPath is still null and the
 * failure dialog would show.
 */
package com.dormevo.accounting;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.dormevo.accounting.bean.Detail;
import com.dormevo.accounting.dialogs.MessageDialog;
import com.dormevo.accounting.util.AppPaths;
import com.dormevo.accounting.util.DateUtil;
import com.dormevo.product.library.task.AsyncTaskListener;
import com.dormevo.product.library.util.FormatUtil;
import com.dormevo.product.library.util.EmailUtil;
import com.lowagie.text.Cell;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.Table;
import com.lowagie.text.pdf.FontSelector;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Save the PDF report.
 * 
 */
final class AccountReportPdfExporter implements AsyncTaskListener {

	final AccountReportActivity activity;

	/**
	 * Full path of the written PDF, or null when writing failed or has not happened yet; the only
	 * state handed from doInBackground to onPostExecute.
	 */
	private String pdfPath;

	AccountReportPdfExporter(AccountReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void doInBackground() {
		// Subtitle reads: from-label, start date, to-label, end date, with each date formatted
		// with the activity's dateFormat pattern.
		String periodTitle = activity.getString(R.string.from);
		periodTitle = periodTitle + " "
				+ DateUtil.formatDate(activity.startDate, activity.dateFormat) + " "
				+ activity.getString(R.string.to) + " "
				+ DateUtil.formatDate(activity.endDate, activity.dateFormat);

		// Create a document and set the file name.
		Document document = new Document();
		try {
			// The name is the category plus today's date, so a second export of the same category
			// on one day reuses the path and FileOutputStream truncates the earlier file.
			String fileName = activity.categoryName + "-" + DateUtil.today() + ".pdf";
			pdfPath = AppPaths.rootDir + "/" + fileName;

			// The result of mkdirs is not checked; if the directory is still missing, the
			// FileOutputStream constructor throws FileNotFoundException and the catch below clears
			// pdfPath.
			new File(AppPaths.rootDir).mkdirs();
			PdfWriter.getInstance(document, new FileOutputStream(pdfPath));
			document.open();

			FontSelector title = new FontSelector();
			// FontSelector uses the first added font that has a glyph for each character, so Times
			// Roman is used where it can be and the second, Unicode CMap font covers characters
			// Times Roman lacks.
			title.addFont(FontFactory.getFont(FontFactory.TIMES_ROMAN, 16,
					Font.BOLD, harmony.java.awt.Color.darkGray));
			title.addFont(FontFactory.getFont("MSung-Light", "UniCNS-UCS2-H",
					false, 16, Font.BOLD, harmony.java.awt.Color.darkGray));

			FontSelector subTitle = new FontSelector();
			subTitle.addFont(FontFactory.getFont(FontFactory.TIMES_ROMAN, 14,
					Font.NORMAL, harmony.java.awt.Color.darkGray));
			subTitle.addFont(FontFactory.getFont("MSung-Light", "UniCNS-UCS2-H",
					false, 14, Font.NORMAL, harmony.java.awt.Color.darkGray));

			FontSelector header = new FontSelector();
			header.addFont(FontFactory.getFont(FontFactory.TIMES_ROMAN, 10,
					Font.BOLD, harmony.java.awt.Color.darkGray));
			header.addFont(FontFactory.getFont("MSung-Light", "UniCNS-UCS2-H",
					false, 10, Font.BOLD, harmony.java.awt.Color.darkGray));

			FontSelector content = new FontSelector();
			content.addFont(FontFactory.getFont(FontFactory.TIMES_ROMAN, 10,
					Font.NORMAL, harmony.java.awt.Color.darkGray));
			content.addFont(FontFactory.getFont("MSung-Light", "UniCNS-UCS2-H",
					false, 10, Font.NORMAL, harmony.java.awt.Color.darkGray));

			// Add title
			Paragraph titlePara = new Paragraph(title.process(activity.companyName));
			titlePara.setAlignment(Element.ALIGN_CENTER);
			document.add(titlePara);

			titlePara = new Paragraph(title.process(activity.categoryName));
			titlePara.setAlignment(Element.ALIGN_CENTER);
			document.add(titlePara);

			titlePara = new Paragraph(subTitle.process(periodTitle));
			titlePara.setAlignment(Element.ALIGN_CENTER);
			document.add(titlePara);

			// generate pdf table from data
			// Create a table with 5 columns
			Table table = new Table(5);
			// Relative widths for voucher id, date, remark, amount and balance add up to 90 parts,
			// so the remark gets 30 of 90, one third of the table.
			table.setWidths(new int[] { 5, 15, 30, 20, 20 });
			table.setWidth(90); // occupy 90% of page
			table.setAlignment(Element.ALIGN_MIDDLE);
			table.setAutoFillEmptyCells(true);
			table.getDefaultCell().setBorder(Rectangle.NO_BORDER);
			table.setBorderColor(harmony.java.awt.Color.white);

			// One row per detail entry.
			int row = 0;
			// Each detail fills the five cells of row number row by explicit position; the
			// unchecked cast assumes vouchers holds only Detail objects, and any other element
			// type throws ClassCastException here.
			for (Detail detail : (List<Detail>) activity.vouchers) {
				Cell cell = new Cell(new Paragraph(content.process(""
						+ detail.getVoucherId())));
				cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table.addCell(cell, row, 0);
				cell = new Cell(new Paragraph(content.process(DateUtil
						.formatDate(detail.getDate(), activity.dateFormat))));
				cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table.addCell(cell, row, 1);
				cell = new Cell(new Paragraph(content.process(detail
						.getRemark())));
				cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				table.addCell(cell, row, 2);
				// Type 1 amounts are printed as stored and every other type is negated; for
				// example, an amount of 50 with type 2 is passed to formatAmount as -50, while the
				// balance column is always printed as stored.
				if (detail.getType() == 1) {
					cell = new Cell(new Paragraph(content.process(FormatUtil.formatAmount(
							detail.getAmount(), activity.prefs.getCurrencySign()))));
				} else {
					cell = new Cell(new Paragraph(content.process(FormatUtil.formatAmount(
							-detail.getAmount(), activity.prefs.getCurrencySign()))));
				}
				cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
				cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
				table.addCell(cell, row, 3);
				cell = new Cell(new Paragraph(content.process(FormatUtil.formatAmount(
						detail.getBalance(), activity.prefs.getCurrencySign()))));
				cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
				cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
				table.addCell(cell, row, 4);
				row++;
			}

			document.add(table);

			document.close();

		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			pdfPath = null;
		} catch (DocumentException e1) {
			e1.printStackTrace();
			pdfPath = null;
		} catch (IOException e1) {
			e1.printStackTrace();
			pdfPath = null;
		}

		// Also reached after a caught exception, so a document opened before the failure still
		// gets closed.
		document.close();
	}

	@Override
	public void onPostExecute() {
		// the PDF could not be written: say so, and neither show nor mail it
		if (pdfPath == null) {
			MessageDialog failDialog = new MessageDialog(activity);
			failDialog.setMessageResId(R.string.msg_fail_export_pdf);
			failDialog.show();
		} else if (!activity.sendEmail) {
			File file = new File(pdfPath);

			// Check whether there is an application can open pdf.
			PackageManager packageManager = activity.getPackageManager();
			// Asks the package manager whether any activity handles ACTION_VIEW for
			// application/pdf before trying to open the file.
			Intent testIntent = new Intent(Intent.ACTION_VIEW);
			testIntent.setType("application/pdf");
			List<?> list = packageManager.queryIntentActivities(testIntent,
					PackageManager.MATCH_DEFAULT_ONLY);

			// A viewer is launched only when one exists and the file is present; otherwise a
			// dialog shows the saved path appended to the success message.
			if (list.size() > 0 && file.isFile()) {
				Intent intent = new Intent();
				intent.setAction(android.content.Intent.ACTION_VIEW);
				Uri uri = Uri.fromFile(file);
				// NO_HISTORY keeps the viewer out of the back stack once the user leaves it.
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				intent.setDataAndType(uri, "application/pdf");
				activity.startActivity(intent);
			} else {
				// Show where the file was saved
				MessageDialog dialog = new MessageDialog(activity);
				dialog.setMessageText(activity.getString(R.string.msg_success_export_pdf)
						+ pdfPath);
				dialog.show();

			}
		} else {
			// Email branch: the PDF goes to the address stored in preferences, and the subject is
			// the category name followed by today's date in parentheses.
			String emailTo = activity.prefs.getEmail();
			String emailSubject = activity.categoryName + "(" + DateUtil.today() + ")";
			EmailUtil.sendAttachment(activity, "application/pdf", emailTo,
					emailSubject, pdfPath);
		}
	}
}
