/*
 * Exports a trial balance for the activity's date range to a PDF file and then opens, reports or
 * mails it. doInBackground first builds a flat list of rows from the activity's account
 * categories, each followed by its shown leaf categories with balances from transactionDao. It
 * then lays these rows out in a two-column table under a centred company name, title and date
 * range, ending with a balance row. The output path is kept in pdfPath and set to null when
 * writing fails. onPostExecute uses pdfPath and sendByEmail to choose between a failure dialog, a
 * PDF viewer or a message with the path, and an email attachment.
 */
package com.dormevo.accounting;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.dormevo.accounting.bean.Category;
import com.dormevo.accounting.bean.Sheet;
import com.dormevo.accounting.database.CategoryDao;
import com.dormevo.accounting.dialogs.MessageDialog;
import com.dormevo.accounting.util.AppPaths;
import com.dormevo.accounting.util.DateUtil;
import com.dormevo.product.library.task.AsyncTaskListener;
import com.dormevo.product.library.util.EmailUtil;
import com.dormevo.product.library.util.FormatUtil;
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
import java.util.ArrayList;
import java.util.List;

import harmony.java.awt.Color;

final class TrialBalancePdfExporter implements
        AsyncTaskListener {
    private String pdfPath;
    final TrialBalanceActivity activity;

    TrialBalancePdfExporter(TrialBalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doInBackground() {
        // Step 1: Generate content
        String title = activity.getString(R.string.titleTrialBalance);
        // Dates are formatted with the activity's date format and joined with the localised from
        // and to words.
        String dateRange = activity.getString(R.string.from) + " " + DateUtil.formatDate(activity.startDate, activity.dateFormat) + " " + activity.getString(R.string.to)
                + " " + DateUtil.formatDate(activity.endDate, activity.dateFormat);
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
            Table table = new Table(2);
            // Equal relative widths for the name and amount columns; the table spans 90 percent of
            // the page width, and gaps are filled with the borderless default cell.
            int[] widths = {50, 50};
            table.setWidths(widths);
            table.setWidth(90);
            table.setAlignment(Table.ALIGN_MIDDLE);
            table.setAutoFillEmptyCells(true);
            table.getDefaultCell().setBorder(Rectangle.NO_BORDER);
            table.setBorderColor(Color.white);
            Sheet si;
            List<Sheet> categoryList = new ArrayList<Sheet>();
            double total;
            double grandTotal = 0.0;
            // The list is cast unchecked, so every entry of accountList must be a Category.
            for (Category category : (List<Category>) activity.accountList) {
                total = 0.0;
                // add category to category list
                si = new Sheet();
                si.setCategoryId(category.getId());
                si.setCategoryName(category.getName());
                si.setDeep(1);
                categoryList.add(si);

                // get all sub category of this one
                List<Category> subCategoryList = new CategoryDao(activity, (int) category.getId(), activity.companyId).getLeafCategories();
                for (Category subCat : subCategoryList) {

                    // calculate sum of transaction for sub category in date
                    double sum = (activity.transactionDao.getBalance(category
                            .getId(), subCat.getId(), activity.startDate, activity.endDate));
                    // With showZero off, a leaf whose balance is exactly 0 gets no row, but it is
                    // still added to the category total, where it adds nothing.
                    if (activity.prefs.isShowZero() || sum != 0) {
                        // if
                        // showZero =
                        // true or
                        // have
                        // value,
                        // add to
                        // category
                        // list
                        Sheet subSheet = new Sheet();
                        subSheet.setCategoryId(subCat.getId());
                        subSheet.setCategoryName(subCat.getName());
                        subSheet.setAmount(sum);
                        subSheet.setDeep(2);
                        categoryList.add(subSheet);

                    }
                    total = total + sum;

                }
                // Example: leaves of 120.5 and -20.5 give the category row 100.0, shown above its
                // two leaf rows.
                si.setAmount(total);
            }
            Paragraph useParagraph;
            Cell cell;
            // Rows start at 0 and each list entry takes exactly one row, so the balance row lands
            // right under the last entry.
            int row = 0;
            for (Sheet c : categoryList) {
                if (c.getDeep() == 1) {
                    cell = new Cell(new Paragraph(fontSelectorContent.process("" + c.getCategoryName())));
                } else {
                    // Leaf names are prefixed with three tab characters to set them off from their
                    // category.
                    cell = new Cell(new Paragraph(fontSelectorContent.process("\t\t\t" + c.getCategoryName())));
                }
                cell.setVerticalAlignment(Cell.ALIGN_CENTER);
                table.addCell(cell, row, 0);

                // Amounts use the currency sign from the preferences.
                useParagraph = new Paragraph(
                        fontSelectorContent.process(FormatUtil.formatAmount(c.getAmount(),
                                activity.prefs.getCurrencySign())));
                // a category's amount already holds its sub-categories
                if (c.getDeep() == 1) {
                    // Example: two categories of 100.0 and -40.0 give a balance of 60.0, however
                    // many leaf rows they have.
                    grandTotal = grandTotal + c.getAmount();
                }
                cell = new Cell(useParagraph);
                cell.setVerticalAlignment(Cell.ALIGN_CENTER);
                cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
                table.addCell(cell, row, 1);

                row++;
            }
            // summary report

            table.addCell(new Cell(new Paragraph(fontSelectorHead.process(activity.getString(R.string.lbBalance)))), row, 0);
            cell = new Cell(
                    new Paragraph(fontSelectorHead.process(FormatUtil.formatAmount(grandTotal, activity.prefs.getCurrencySign()))));
            cell.setVerticalAlignment(Cell.ALIGN_CENTER);
            cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
            table.addCell(cell, row, 1);

            pdfDoc.add(table);
            // Step 5: Closing the document
            pdfDoc.close();
        } catch (FileNotFoundException fnfe) {
            fnfe.printStackTrace();
            // Null tells onPostExecute to show the failure dialog instead of opening or mailing
            // the file.
            pdfPath = null;
        } catch (DocumentException de) {
            de.printStackTrace();
            pdfPath = null;
        }
        // Runs on both paths, so the document is also closed when an exception stops writing
        // before the close inside the try.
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

            // Both a viewer and the written file are needed; otherwise a message with the path
            // tells the user where the file is.
            if (isIntentSafe && file.isFile()) {// an app can be started.
                Intent target = new Intent();
                target.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.fromFile(file);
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
            // Subject is the trial balance title with today's date in parentheses.
            String subject =
                    activity.getString(R.string.titleTrialBalance) + "("
                            + DateUtil.today() + ")";
            // Mailed to the address saved in the preferences, with the PDF as attachment.
            EmailUtil.sendAttachment(activity, "application/pdf", emailAddress, subject, pdfPath);
        }
    }
}
