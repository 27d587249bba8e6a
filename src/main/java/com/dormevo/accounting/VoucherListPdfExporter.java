/*
 * Exports the activity's current voucher list to a PDF, then opens, reports or shares it.
 * doInBackground writes a centred company name, report title and date-range subtitle, followed by
 * a four-column table of voucher id, date, remark and amount, to a dated file under
 * AppPaths.rootDir. pdfPath is the only state handed to onPostExecute and is null when writing
 * failed. onPostExecute then shows a failure message, opens the file in a PDF viewer, tells the
 * user where the file was saved, or passes it to a share intent when the activity asked for email.
 */
package com.dormevo.accounting;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.dormevo.accounting.bean.Voucher;
import com.dormevo.accounting.dialogs.MessageDialog;
import com.dormevo.accounting.util.AppPaths;
import com.dormevo.accounting.util.DateUtil;
import com.dormevo.product.library.task.AsyncTaskListener;
import com.dormevo.product.library.util.FormatUtil;
import com.dormevo.product.library.util.ShareUtil;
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

import harmony.java.awt.Color;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Iterator;

final class VoucherListPdfExporter implements AsyncTaskListener {

    final VoucherListActivity activity;

    /**
     * Set by doInBackground and read by onPostExecute; null signals that the export failed.
     */
    private String pdfPath;

    VoucherListPdfExporter(VoucherListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doInBackground() {

        String reportTitle = activity.getString(R.string.titleVoucherListing);
        String subTitle = activity.getString(R.string.from) + " "
                + DateUtil.formatDate(activity.fromDate, activity.dateFormat) + " "
                + activity.getString(R.string.to) + " "
                + DateUtil.formatDate(activity.toDate, activity.dateFormat);
        Document document = new Document();
        try {
            // The file name is the localized report title plus today's date, so a second export on
            // the same day overwrites the first.
            pdfPath = AppPaths.rootDir + "/" + reportTitle + "-"
                    + DateUtil.today() + ".pdf";
            // Creates the output directory if it is missing; otherwise opening the
            // FileOutputStream would throw FileNotFoundException.
            new File(AppPaths.rootDir).mkdirs();

            // The writer must be bound before open() so that content added to the document reaches
            // the file.
            PdfWriter.getInstance(document, new FileOutputStream(pdfPath));

            document.open();

            // allow Western and Chinese fonts
            FontSelector titleFS = new FontSelector();
            // A FontSelector splits text into runs, giving each character the first added font
            // that can render it, so Times Roman takes precedence and the second font covers
            // glyphs Times Roman lacks.
            titleFS.addFont(FontFactory.getFont(FontFactory.TIMES_ROMAN,
                    16.0F, Font.BOLD, Color.darkGray));
            titleFS.addFont(FontFactory.getFont("MSung-Light", "UniCNS-UCS2-H",
                    false, 16.0F, Font.BOLD,
                    Color.darkGray));

            // allow Western and Chinese fonts
            FontSelector subTitleFS = new FontSelector();
            subTitleFS.addFont(FontFactory.getFont(FontFactory.TIMES_ROMAN,
                    14.0F, Font.NORMAL,
                    Color.darkGray));
            subTitleFS.addFont(FontFactory.getFont("MSung-Light", "UniCNS-UCS2-H",
                    false, 14.0F, Font.NORMAL,
                    Color.darkGray));

            // allow Western and Chinese fonts
            FontSelector headerFS = new FontSelector();
            headerFS.addFont(FontFactory.getFont(FontFactory.TIMES_ROMAN,
                    10.0F, Font.BOLD, Color.darkGray));
            headerFS.addFont(FontFactory.getFont("MSung-Light", "UniCNS-UCS2-H",
                    false, 10.0F, Font.BOLD,
                    Color.darkGray));

            // allow Western and Chinese fonts
            FontSelector bodyFS = new FontSelector();
            bodyFS.addFont(FontFactory.getFont(FontFactory.TIMES_ROMAN,
                    10.0F, Font.NORMAL, Color.darkGray));
            bodyFS.addFont(FontFactory.getFont("MSung-Light", "UniCNS-UCS2-H",
                    false, 10.0F, Font.NORMAL,
                    Color.darkGray));

            // add content
            Paragraph paragraph = new Paragraph(titleFS.process(activity.companyName));
            paragraph.setAlignment(Element.ALIGN_CENTER);
            document.add(paragraph);

            paragraph = new Paragraph(titleFS.process(reportTitle));
            paragraph.setAlignment(Element.ALIGN_CENTER);
            document.add(paragraph);

            paragraph = new Paragraph(subTitleFS.process(subTitle));
            paragraph.setAlignment(Element.ALIGN_CENTER);
            document.add(paragraph);

            // setup table
            Table table = new Table(4);

            // Relative column widths of 10:20:40:30 for id, date, remark and amount; the table
            // spans 90 percent of the page width.
            table.setWidths(new int[] { 10, 20, 40, 30 });
            table.setWidth(90);
            table.setAlignment(Element.ALIGN_MIDDLE);
            // Any gaps are filled with empty cells, and the border settings hide the grid.
            table.setAutoFillEmptyCells(true);
            table.getDefaultCell().setBorder(Rectangle.NO_BORDER);
            table.setBorderColor(Color.white);

            // i is the row index and advances in the loop update, so voucher n lands in row n,
            // with columns 0 to 3 set explicitly.
            int i = 0;
            Cell cell;
            for (Iterator iter = activity.vouchers.iterator(); iter.hasNext(); i++) {
                Voucher voucher = (Voucher) iter.next();

                cell = new Cell(new Paragraph(bodyFS.process(
                        "" + voucher.getVoucherId())));
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                table.addCell(cell, i, 0);

                cell = new Cell(new Paragraph(bodyFS.process(
                        DateUtil.formatDate(voucher.getTranxDate(), activity.dateFormat))));
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                table.addCell(cell, i, 1);

                cell = new Cell(new Paragraph(bodyFS.process(voucher.getRemark())));
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                table.addCell(cell, i, 2);

                // Amounts are formatted with the currency sign from prefs and right-aligned, while
                // remarks are left-aligned.
                cell = new Cell(new Paragraph(bodyFS.process(FormatUtil
                        .formatAmount(voucher.getAmount(), activity.prefs.getCurrencySign()))));
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                table.addCell(cell, i, 3);
            }
            document.add(table);

            document.close();

        } catch (FileNotFoundException fe) {
            // On either failure the path is cleared, so onPostExecute shows the failure message
            // instead of using the file.
            fe.printStackTrace();
            pdfPath = null;
        } catch (DocumentException de) {
            de.printStackTrace();
            pdfPath = null;
        }
        document.close();

    }

    @Override
    public void onPostExecute() {
        // the PDF could not be written: say so, and neither show nor mail it
        if (pdfPath == null) {
            MessageDialog failDialog = new MessageDialog(activity);
            failDialog.setMessageResId(R.string.msg_fail_export_pdf);
            failDialog.show();
        } else if (!activity.emailRequested) {
            // check whether have PDF reader
            File file = new File(pdfPath);
            // The file is viewed only when some activity handles the PDF MIME type and the file
            // exists; otherwise the saved path is shown instead.
            PackageManager pm = activity.getPackageManager();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setType("application/pdf");
            if (pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                    .size() > 0 && file.isFile()) {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.fromFile(file);
                // NO_HISTORY keeps the viewer out of the back stack once the user leaves it.
                i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                i.setDataAndType(uri, "application/pdf");
                activity.startActivity(i);
            } else {

                // show where the PDF file was saved
                MessageDialog dialog = new MessageDialog(activity);
                dialog.setMessageText(activity.getString(R.string.msg_success_export_pdf)
                        + pdfPath);
                dialog.show();

            }
        } else {
            // The shared file goes out with an empty body and a subject made of the report title
            // with today's date in parentheses.
            String body = "";
            String subject = activity.getString(R.string.titleVoucherListing)
                    + "(" + DateUtil.today() + ")";
            ShareUtil.shareFile(activity, "application/pdf", body,
                    subject, pdfPath);
        }
    }
}
