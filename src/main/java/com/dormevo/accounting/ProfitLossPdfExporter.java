/*
 * Writes the profit and loss rows already held in the activity's sheetList to a PDF file, then
 * opens, reports or mails it. doInBackground lays out a centred company name, title and date range
 * above a three-column table and records the output path in pdfPath, setting it to null when
 * writing fails. onPostExecute reads pdfPath and sendByEmail to choose between a failure dialog, a
 * PDF viewer or a message with the path, and an email with the file attached. sheetList must be
 * filled before this task runs.
 */
package com.dormevo.accounting;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.dormevo.accounting.bean.Sheet;
import com.dormevo.accounting.dialogs.MessageDialog;
import com.dormevo.accounting.util.AppPaths;
import com.dormevo.accounting.util.DateUtil;
import com.dormevo.product.library.task.AsyncTaskListener;
import com.dormevo.product.library.util.EmailUtil;
import com.dormevo.product.library.util.FormatUtil;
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

import harmony.java.awt.Color;

final class ProfitLossPdfExporter implements
        AsyncTaskListener {
    private String pdfPath;
    final ProfitLossActivity activity;
  ProfitLossPdfExporter(ProfitLossActivity activity) {
    this.activity = activity;
  }

  @Override
  public void doInBackground() {
    // Step 1: Generate content
    String title = activity.getString(R.string.titleProfitAndLoss);
    // Start and end dates are formatted with the activity's date format and joined with the
    // localised from and to words.
    String dateRange = activity.getString(R.string.from) + " " + DateUtil.formatDate(activity.startDate, activity.dateFormat) + " " + activity.getString(R.string.to) + " "
            + DateUtil.formatDate(activity.toDate, activity.dateFormat);
    Document pdfDoc = new Document();
    try {
      // Step 2: Creating the document
      pdfPath = AppPaths.rootDir + "/" + title + "-" + DateUtil.today() + ".pdf";
      // Creates the export folder and any missing parents before the stream is opened in it.
      new File(AppPaths.rootDir).mkdirs();
      PdfWriter.getInstance(pdfDoc, new FileOutputStream(pdfPath));
      // Step 3: Opening the document
      pdfDoc.open();

      // create font
      FontSelector fontSelectorTitle = new FontSelector();
      // Each selector pairs a Times Roman font with a CJK font of the same size, style and colour;
      // process() splits text into chunks so characters Times Roman lacks are set in the CJK font.
      Font titleFont = FontFactory.getFont(FontFactory.TIMES_ROMAN, 16, Font.BOLD, Color.darkGray);
      fontSelectorTitle.addFont(titleFont);
      Font fontCJK = FontFactory.getFont("MSung-Light", "UniCNS-UCS2-H", false, 16, Font.BOLD, Color.darkGray);
      fontSelectorTitle.addFont(fontCJK);
      FontSelector fontSelectorSubTitle = new FontSelector();
      Font subTitleFont = FontFactory.getFont(FontFactory.TIMES_ROMAN, 14, Font.NORMAL, Color.darkGray);
      fontSelectorSubTitle.addFont(subTitleFont);
      Font subTitleFCJK = FontFactory.getFont("MSung-Light", "UniCNS-UCS2-H", false, 14, Font.NORMAL, Color.darkGray);
      fontSelectorSubTitle.addFont(subTitleFCJK);
      FontSelector fontSelectorHead = new FontSelector();
      Font headerFont = FontFactory.getFont(FontFactory.TIMES_ROMAN, 10, Font.BOLD, Color.darkGray);
      fontSelectorHead.addFont(headerFont);
      Font headerCJK = FontFactory.getFont("MSung-Light", "UniCNS-UCS2-H", false, 10, Font.BOLD, Color.darkGray);
      fontSelectorHead.addFont(headerCJK);
      FontSelector fontSelectorContent = new FontSelector();
      Font contentFont = FontFactory.getFont(FontFactory.TIMES_ROMAN, 10, Font.NORMAL, Color.darkGray);
      fontSelectorContent.addFont(contentFont);
      Font contentFCJK = FontFactory.getFont("MSung-Light", "UniCNS-UCS2-H", false, 10, Font.NORMAL, Color.darkGray);
      fontSelectorContent.addFont(contentFCJK);
      // store name
      Paragraph companyParagraph = new Paragraph(fontSelectorTitle.process(activity.companyName));
      companyParagraph.setAlignment(Element.ALIGN_CENTER);
      pdfDoc.add(companyParagraph);
      // title
      Paragraph titlePargraph = new Paragraph(fontSelectorTitle.process(title));
      titlePargraph.setAlignment(Element.ALIGN_CENTER);
      pdfDoc.add(titlePargraph);
      // date range
      Paragraph dateRangePargraph = new Paragraph(fontSelectorSubTitle.process(dateRange));
      dateRangePargraph.setAlignment(Element.ALIGN_CENTER);
      pdfDoc.add(dateRangePargraph);

      // create table
      Table table = new Table(3);
      // Relative widths: the name column takes half the table and each amount column a quarter;
      // the table spans 90 percent of the page width.
      int[] widths = {50, 25, 25};
      table.setWidths(widths);
      table.setWidth(90);
      table.setAlignment(Table.ALIGN_MIDDLE);
      // Grid positions left without a cell are filled with the default cell, which has no border.
      table.setAutoFillEmptyCells(true);
      table.getDefaultCell().setBorder(Rectangle.NO_BORDER);
      table.setBorderColor(Color.white);
      // Starts at 1 and is raised before each sheet, so the first sheet lands on row 2.
      int row =1;
      // summary report
      Paragraph useParagraph;
      Cell cell;
      for (Sheet si : activity.sheetList) {
          row++;
        // The depth chooses the layout: depths 0 and 1 use the bold header font with the amount in
        // the right column, while depths 2 and 3 use the plain content font with the amount in the
        // middle column; sheets of any other depth are left out.
        if (si.getDeep() == 0) {

          cell = new Cell(new Paragraph(fontSelectorHead.process(si.getCategoryName())));
          cell.setVerticalAlignment(Cell.ALIGN_CENTER);
          table.addCell(cell, row, 0);
          useParagraph = new Paragraph(
              fontSelectorHead.process(FormatUtil.formatAmount(si.getAmount(),
                  activity.currency)));
          useParagraph.setAlignment(Element.ALIGN_CENTER);
          cell = new Cell(useParagraph);
          cell.setVerticalAlignment(Cell.ALIGN_CENTER);
          cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
          // A cell holding only a non-breaking space, added at the table's current position so it
          // prints blank.
          table.addCell(new Phrase(new Chunk("\u00a0")));
          table.addCell(cell, row, 2);
          // Depth-0 sheets take an extra row, so the next sheet starts two rows down and the
          // skipped row stays empty.
          row++;

        } else if (si.getDeep() == 1) {

          cell = new Cell(new Paragraph(fontSelectorHead.process(activity.indentLevel1 +si.getCategoryName())));
          cell.setVerticalAlignment(Cell.ALIGN_CENTER);
          table.addCell(cell, row, 0);
          useParagraph = new Paragraph(
              fontSelectorHead.process(FormatUtil.formatAmount(si.getAmount(),
                  activity.currency)));
          useParagraph.setAlignment(Element.ALIGN_CENTER);
          cell = new Cell(useParagraph);
          cell.setVerticalAlignment(Cell.ALIGN_CENTER);
          cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
          table.addCell(new Phrase(new Chunk("\u00a0")));
          table.addCell(cell, row, 2);

        } else if (si.getDeep() == 2) {

          cell = new Cell(new Paragraph(fontSelectorContent.process(activity.indentLevel2 +si.getCategoryName())));
          cell.setVerticalAlignment(Cell.ALIGN_CENTER);
          table.addCell(cell, row, 0);
          useParagraph = new Paragraph(
              fontSelectorContent.process(FormatUtil.formatAmount(si.getAmount(),
                  activity.currency)));
          useParagraph.setAlignment(Element.ALIGN_CENTER);
          cell = new Cell(useParagraph);
          cell.setVerticalAlignment(Cell.ALIGN_CENTER);
          cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
          // Detail amounts go in the middle column, one column left of the depth 0 and 1 amounts.
          table.addCell(cell, row, 1);

        } else if (si.getDeep() == 3) {

          cell = new Cell(new Paragraph(fontSelectorContent.process(activity.indentLevel3 +si.getCategoryName())));
          cell.setVerticalAlignment(Cell.ALIGN_CENTER);
          table.addCell(cell, row, 0);
          useParagraph = new Paragraph(
              fontSelectorContent.process(FormatUtil.formatAmount(si.getAmount(),
                  activity.currency)));
          useParagraph.setAlignment(Element.ALIGN_CENTER);
          cell = new Cell(useParagraph);
          cell.setVerticalAlignment(Cell.ALIGN_CENTER);
          cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
          table.addCell(cell, row, 1);

        }
      }
      pdfDoc.add(table);
      // Step 5: Closing the document
      pdfDoc.close();
    } catch (FileNotFoundException fnfe) {
      fnfe.printStackTrace();
      // Null tells onPostExecute to show the failure dialog instead of opening or mailing the
      // file.
      pdfPath = null;
    } catch (DocumentException de) {
      de.printStackTrace();
      pdfPath = null;
    } catch (IOException ioe) {
      ioe.printStackTrace();
      pdfPath = null;
    }
    // Runs on both the success and the failure path, so the document is also closed when an
    // exception stops writing before the close inside the try.
    pdfDoc.close();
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

      PackageManager packageManager = activity.getPackageManager();
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setType("application/pdf");
      // resolve intent
      List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
      boolean isIntentSafe = activities.size() > 0;

      // Both a viewer app and the written file are needed; otherwise the path is shown so the user
      // can find the file.
      if (isIntentSafe && file.isFile()) {// an app can be started.
        Intent target = new Intent();
        target.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(file);
        // NO_HISTORY keeps the viewer activity out of the back stack once the user leaves it.
        target.setFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY);
        target.setDataAndType(uri, "application/pdf");

        activity.startActivity(target);
      } else {// no app available, show message.

        MessageDialog msgDialog = new MessageDialog(activity);
        msgDialog.setMessageText(activity
            .getString(R.string.msg_success_export_pdf) + pdfPath);
        msgDialog.show();
      }

    } else {
      String emailAddress = activity.prefs.getEmail();
      String subject =
          activity.getString(R.string.titleProfitAndLoss) + "("
              + DateUtil.today() + ")";
      // The mail goes to the address stored in the preferences, with the PDF path as the
      // attachment and the title plus today's date as subject.
      EmailUtil.sendAttachment(activity, "application/pdf", emailAddress, subject, pdfPath);
    }
  }

}
