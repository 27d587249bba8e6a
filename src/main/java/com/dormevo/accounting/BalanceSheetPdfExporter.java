/*
 * Writes the balance sheet held in the activity's sheetList to a PDF, then opens it, reports its
 * path, or mails it. doInBackground lays out a title block and a three-column table: top-level
 * rows put their amount in the right column, and deeper rows indent their names and put their
 * amounts in the middle column. It stores the written path in pdfPath, or null on a caught
 * failure, and onPostExecute decides from that field and sendByEmail. So sheetList must already be
 * loaded by BalanceSheetDataLoader, and doInBackground must run first.
 */
package com.dormevo.accounting;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.dormevo.accounting.bean.Sheet;
import com.dormevo.accounting.dialogs.MessageDialog;
import com.dormevo.accounting.util.AppPaths;
import com.dormevo.accounting.util.DateUtil;
import com.dormevo.product.library.task.AsyncTaskListener;
import com.dormevo.product.library.util.FormatUtil;
import com.dormevo.product.library.util.EmailUtil;
import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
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
 * Save the PDF file.
 *
 */
final class BalanceSheetPdfExporter implements AsyncTaskListener {

	final BalanceSheetActivity activity;

	/**
	 * Set by doInBackground and read by onPostExecute; null means writing failed or has not
	 * happened yet.
	 */
	private String pdfPath;

	BalanceSheetPdfExporter(BalanceSheetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void doInBackground() {
		String reportTitle = activity.getString(R.string.titleBalanceSheet);
		// Only the end date appears, as the to-label followed by the raw endDate string, not
		// formatted with dateFormat.
		String dateRange = activity.getString(R.string.to) + " " + activity.endDate;

		Document document = new Document();
		try {
			// Named after the report title and today's date, so a second export on the same day
			// truncates the earlier file through FileOutputStream.
			String fileName = reportTitle + "-" + DateUtil.today() + ".pdf";
			pdfPath = AppPaths.rootDir + "/" + fileName;

			// The result of mkdirs is ignored; a missing directory surfaces as
			// FileNotFoundException from the stream, which clears pdfPath.
			new File(AppPaths.rootDir).mkdirs();
			PdfWriter.getInstance(document, new FileOutputStream(pdfPath));
			document.open();

			FontSelector title = new FontSelector();
			// Each FontSelector lists Times Roman first and a Unicode CMap font second;
			// FontSelector picks the first font that has the glyph, so the second covers
			// characters Times Roman lacks.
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

				/* Add title */


			Paragraph titlePara = new Paragraph(title.process(activity.companyName));
			titlePara.setAlignment(Element.ALIGN_CENTER);
			document.add(titlePara);

			titlePara = new Paragraph(title.process(reportTitle));
			titlePara.setAlignment(Element.ALIGN_CENTER);
			document.add(titlePara);

			titlePara = new Paragraph(subTitle.process(dateRange));
			titlePara.setAlignment(Element.ALIGN_CENTER);
			document.add(titlePara);

				/* Add details */

			// Create a table
			Table table = new Table(3);
			// Relative widths of the name, sub-amount and total columns; the name column takes
			// half the table.
			table.setWidths(new int[]{50, 25, 25});
			table.setWidth(90); // occupy 90% of page
			table.setAlignment(Element.ALIGN_MIDDLE);
			table.setAutoFillEmptyCells(true);
			table.getDefaultCell().setBorder(Rectangle.NO_BORDER);
			table.setBorderColor(harmony.java.awt.Color.white);

			// The row counter starts at 1 and is bumped before each sheet, so the first sheet
			// lands on row 2 and rows 0 and 1 stay empty. A depth-0 sheet bumps it once more,
			// which skips the row after it; for example, sheets of depth 0 then 1 land on rows 2
			// and 4.
			int i = 1;
			for (Sheet sheet : activity.sheetList) {
				i++;
				// generate pdf of first-level
				if (sheet.getDeep() == 0) {
					// first column, generate table cell
					Cell cell = new Cell(new Paragraph(header.process(sheet
							.getCategoryName())));
					cell.setVerticalAlignment(Element.ALIGN_CENTER);
					table.addCell(cell, i, 0);
					// third column ,generated form elements
					Paragraph pp = new Paragraph(header.process(FormatUtil.formatAmount(
							sheet.getAmount(), activity.currency)));
					pp.setAlignment(Element.ALIGN_CENTER);
					cell = new Cell(pp);
					cell.setVerticalAlignment(Element.ALIGN_CENTER);
					cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
					// A top-level amount goes right-aligned in the third column, in the bold
					// header font.
					table.addCell(cell, i, 2);
					// empty cell
					table.addCell(new Phrase(new Chunk("\u00A0")));
					i++;
				}
				// generate pdf of two-level
				else if (sheet.getDeep() == 1) {
					// Rows of depth 1 to 3 prefix the name with the activity's indentLevel1, 2 or
					// 3 string and put the amount in the middle column in the normal content font.
					Cell cell = new Cell(new Paragraph(content.process(activity.indentLevel1
							+ sheet.getCategoryName())));
					cell.setVerticalAlignment(Element.ALIGN_CENTER);
					table.addCell(cell, i, 0);
					Paragraph pp = new Paragraph(content.process(FormatUtil.formatAmount(
							sheet.getAmount(), activity.currency)));
					pp.setAlignment(Element.ALIGN_CENTER);
					cell = new Cell(pp);
					cell.setVerticalAlignment(Element.ALIGN_CENTER);
					cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
					table.addCell(cell, i, 1);
				}
				// generate pdf of three-level
				else if (sheet.getDeep() == 2) {
					Cell cell = new Cell(new Paragraph(content.process(activity.indentLevel2
							+ sheet.getCategoryName())));
					cell.setVerticalAlignment(Element.ALIGN_CENTER);
					table.addCell(cell, i, 0);
					Paragraph pp = new Paragraph(content.process(FormatUtil.formatAmount(
							sheet.getAmount(), activity.currency)));
					pp.setAlignment(Element.ALIGN_CENTER);
					cell = new Cell(pp);
					cell.setVerticalAlignment(Element.ALIGN_CENTER);
					cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
					table.addCell(cell, i, 1);
					// generate pdf of four-level
				} else if (sheet.getDeep() == 3) {
					Cell cell = new Cell(new Paragraph(content.process(activity.indentLevel3
							+ sheet.getCategoryName())));
					cell.setVerticalAlignment(Element.ALIGN_CENTER);
					table.addCell(cell, i, 0);
					Paragraph pp = new Paragraph(content.process(FormatUtil.formatAmount(
							sheet.getAmount(), activity.currency)));
					pp.setAlignment(Element.ALIGN_CENTER);
					cell = new Cell(pp);
					cell.setVerticalAlignment(Element.ALIGN_CENTER);
					cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
					table.addCell(cell, i, 1);
				}
			}
			document.add(table);
			document.close();
		} catch (FileNotFoundException e1) {
			// Each caught failure is logged and clears pdfPath, which makes onPostExecute show the
			// failure dialog.
			e1.printStackTrace();
			pdfPath = null;

		} catch (DocumentException e1) {
			e1.printStackTrace();
			pdfPath = null;

		} catch (IOException e1) {
			e1.printStackTrace();
			pdfPath = null;
		}
		// Also reached after a caught exception, so a document opened before the failure is still
		// closed.
		document.close();
	}

	@Override
	public void onPostExecute() {
		// the PDF could not be written: say so, and neither show nor mail it
		if (pdfPath == null) {
			MessageDialog failDialog = new MessageDialog(activity);
			failDialog.setMessageResId(R.string.msg_fail_export_pdf);
			failDialog.show();
		} else if (!activity.sendByEmail) {
			File file = new File(pdfPath);

			// Check whether there is an application can open pdf.
			PackageManager packageManager = activity.getPackageManager();
			// Checks that some activity can view application/pdf before launching one.
			Intent testIntent = new Intent(Intent.ACTION_VIEW);
			testIntent.setType("application/pdf");
			List<?> list = packageManager.queryIntentActivities(testIntent,
					PackageManager.MATCH_DEFAULT_ONLY);

			// Opens the file only when a viewer exists and the file is present; otherwise a dialog
			// shows the saved path after the success message.
			if (list.size() > 0 && file.isFile()) {
				Intent intent = new Intent();
				intent.setAction(android.content.Intent.ACTION_VIEW);
				Uri uri = Uri.fromFile(file);
				intent.setDataAndType(uri, "application/pdf");
				// NO_HISTORY drops the viewer from the back stack once the user leaves it.
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				activity.startActivity(intent);
			} else {
				// Show where the file was saved
				MessageDialog dialog = new MessageDialog(activity);
				dialog.setMessageText(activity.getString(R.string.msg_success_export_pdf)
						+ pdfPath);
				dialog.show();
			}
		} else {
			// Email branch: the PDF is sent to the address in preferences, and the subject is the
			// report title followed by today's date in parentheses.
			String emailTo = activity.prefs.getEmail();
			String emailSubject = activity.getString(R.string.titleBalanceSheet) + "("
					+ DateUtil.today() + ")";
			EmailUtil.sendAttachment(activity, "application/pdf", emailTo,
					emailSubject, pdfPath);
		}
	}
}
