/*
 * Renders a sheet of card cells to a PDF file. The constructor copies layout values from a
 * CardRequest. createPdf derives a row height from heightCell by card type and hands it to
 * writeDocument, which streams an A4 document to placeSaveFile. Each table cell shows the template
 * image, and a PdfCellRenderer built with '#' placeholder strings is attached to it.
 * TextCellPainter, given this creator, receives the page events. createPdf handles card types 1 to
 * 5 and writes no file for any other type.
 */
package app.pdf;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.soltaro.smartik.ui.mikrotik.TextCellPainter;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import app.model.CardRequest;

public final class PdfCreator {
    public final int type;
    public final int totalNumberCard;
    public final String placeSaveFile;
    public final int imageHeight;
    public final CardRequest templateData;
    public final Context context;
    public final int imageWidth;
    public final int[] coordTxtCard;
    public final int[] coordTxtPass;
    public final int[] coordTxtSn;

    /**
     * Starts at 0, and within this class it is only read, in toString.
     */
    public int count;



    public PdfCreator(int totalNumberCard, String placeSaveFile, Context context, CardRequest coordinateState) {
        this.totalNumberCard = totalNumberCard;
        this.templateData = coordinateState;
        this.context = context;
        this.placeSaveFile = placeSaveFile;
        // These three assignments share the CardRequest's arrays rather than copying them, so a
        // change made through either reference is seen by both.
        this.coordTxtCard = coordinateState.cardNamePosition;
        this.coordTxtPass = coordinateState.cardPasswordPosition;
        this.coordTxtSn = coordinateState.cardSnPosition;
        this.imageWidth = coordinateState.imageSizeDensityWidth;
        this.imageHeight = coordinateState.imageSizeDensityHeight;
        this.type = coordinateState.type;
        toString();
    }

    /**
     * Only the type decides the branch, and the SDK check changes logging alone. The one
     * difference is that type 1 passes heightCell without the int cast the other types apply. If
     * heightCell holds 42.7, type 1 gets rows 42.7 high and types 2 to 5 get rows 42.0 high.
     */
    public final void createPdf() throws DocumentException, IOException {
        Log.e("mypdflasters.CLASS", "handelDateBegin: ");
        String originalMyDataFile = placeSaveFile;
        float sizeFont = 0;
        int type = this.type;

        if (type == 1) {
            if (Build.VERSION.SDK_INT >= 28) {
                Log.d("mypdflasters.CLASS", "createPdf:    txtCard && !txtPassword path =" + originalMyDataFile);
                writeDocument(templateData.heightCell, type, originalMyDataFile);
                Log.d("mypdflasters.CLASS", "createPdf:    txtCard && !txtPassword path =" + originalMyDataFile);

            } else {
                Log.d("mypdflasters.CLASS", "createPdf:    txtCard && !txtPassword" + originalMyDataFile);
                sizeFont = templateData.heightCell;
                writeDocument(sizeFont, type, originalMyDataFile);
            }
        } else {
            // Type 2 reaches writeDocument, which handles it together with type 1.
            if (type == 2) {
                if (Build.VERSION.SDK_INT < 28) {
                    Log.d("mypdflasters.CLASS", "createPdf:   not txtCard &&  txtPassword" + originalMyDataFile);
                }
                // The cast truncates toward zero before the value widens back to float.
                sizeFont = (int) templateData.heightCell;

                writeDocument(sizeFont, type, originalMyDataFile);
            } else {
                if (type == 3) {
                    if (Build.VERSION.SDK_INT < 28) {
                        Log.d("mypdflasters.CLASS", "createPdf:    txtCard && txtPassword" + originalMyDataFile);

                    }
                    sizeFont = (int) templateData.heightCell;

                    writeDocument(sizeFont, type, originalMyDataFile);

                } else {
                    if (type == 4) {
                        if (Build.VERSION.SDK_INT < 28) {
                            Log.d("mypdflasters.CLASS", "createPdf:   not txtCard &&  txtSn" + originalMyDataFile);

                        } else {
                            Log.e("mypdflasters.CLASS", "createPdf:    txtCard && Sn" + originalMyDataFile);


                        }
                        sizeFont = (int) templateData.heightCell;

                        writeDocument(sizeFont, type, originalMyDataFile);

                    } else {
                        if (type == 5) {
                            if (Build.VERSION.SDK_INT < 28) {
                                Log.d("mypdflasters.CLASS", "createPdf:   not txtCard &&  txtSn" + originalMyDataFile);

                            } else {
                                Log.e("mypdflasters.CLASS", "createPdf:    txtCard && Sn && Pass" + originalMyDataFile);
                            }
                            sizeFont = (int) templateData.heightCell;
                            writeDocument(sizeFont, type, originalMyDataFile);
                        }
                    }
                }
            }
        }
        toString();
    }

    /**
     * Needs a readable image at pathImageForPdf and a writable path. A path that cannot be opened
     * fails in the FileOutputStream constructor with an IOException, before any page exists.
     */
    public final void writeDocument(float sizeFont, int type, String originalMyFile) throws DocumentException, IOException {

        // A4 page with margins of 5 left, 5 right, 15 top and 12 bottom, in points.
        Document document = new Document(PageSize.A4, 5, 5, 15, 12);

        // Creates or truncates the target file; close() below writes the finished document into
        // it.
        PdfWriter result = PdfWriter.getInstance(document, new FileOutputStream(originalMyFile));

        // Registered before open() so the painter also receives the events for the first page.
        result.setPageEvent(new TextCellPainter(this));
        document.open();

        // One column per card across the page; after numberColumenInPage cells the table starts a
        // new row.
        PdfPTable pdfTable = new PdfPTable(templateData.numberColumenInPage);
        pdfTable.setWidthPercentage(100);
        String paddingHasPass = "", paddingHasSn = "";
        StringBuffer sPassword = new StringBuffer();

        int paddingPassword = templateData.lengthTxtPassword;


        // A single Image, framed here and shared by every cell added below.
        Image headerStyle = Image.getInstance(templateData.pathImageForPdf);
        Color borderColor = Color.BLACK;
        headerStyle.setBorderColorLeft(borderColor);
        headerStyle.setBorderWidthLeft(1);
        // The side flags follow iText's Rectangle values: 4 left, 8 right, 1 top, 2 bottom. After
        // these calls all four sides are enabled and one unit wide. All four are also black, since
        // every colour setter, including the repeated left one, receives BLACK.
        headerStyle.enableBorderSide(4);

        headerStyle.setBorderColorRight(borderColor);
        headerStyle.setBorderWidthRight(1);
        headerStyle.enableBorderSide(8);

        headerStyle.setBorderColorLeft(borderColor);
        headerStyle.setBorderWidthTop(1);
        headerStyle.enableBorderSide(1);

        headerStyle.setBorderColorTop(borderColor);
        headerStyle.setBorderWidthBottom(1);
        headerStyle.enableBorderSide(2);

        headerStyle.setBorderColorBottom(borderColor);


        Log.d("mypdflasters.CLASS", "handrPdFtxtOrPassOnly: ");

        CardRequest templeteDate1 = templateData;
        int limitCardSn = templeteDate1.numberCardInPage;


        if (type == 5) {
            StringBuffer sLimitUserName = new StringBuffer();
            // The password placeholder is lengthTxtPassword '#' marks, so 8 gives "########" and
            // zero or less gives an empty string.
            for (int i = 0; i < paddingPassword; i++) {
                sLimitUserName.append("#");
            }
            paddingHasPass = sLimitUserName.toString();

            // The serial placeholder is fixed at "SN/" plus six '#', that is "SN/######", whatever
            // the password length.
            sLimitUserName = new StringBuffer("SN/");
            for (int i = 0; i < 6; i++) {
                sLimitUserName.append("#");
            }
            paddingHasSn = sLimitUserName.toString();

            // A third fixed placeholder of six marks, passed as the renderer's second string.
            StringBuffer paddingPass = new StringBuffer();
            for (int i = 0; i < 6; i++) {
                paddingPass.append("#");
            }
            sPassword = paddingPass;

            for (int i = 0; i < limitCardSn; i++) {
                // With false the image keeps its own size instead of being fitted to the cell. The
                // zero cell border leaves only the image frame visible, and the fixed height makes
                // every row sizeFont high.
                PdfPCell cell1 = new PdfPCell(headerStyle, false);
                cell1.setPadding(2);
                cell1.setBorderWidth(0);
                cell1.setFixedHeight(sizeFont);
                // Each cell gets its own renderer. The field this.type is passed here, which
                // equals the type parameter when writeDocument is called from createPdf.
                cell1.setCellEvent(new PdfCellRenderer(this, paddingHasPass, sPassword.toString(), paddingHasSn, this.type));
                pdfTable.addCell(cell1);
            }
        } else if (type == 4) {
            // Builds the same two placeholders as type 5 but without the six-mark string, and uses
            // the four-argument renderer.
            StringBuffer sLimitUserName = new StringBuffer();
            for (int i = 0; i < paddingPassword; i++) {
                sLimitUserName.append("#");
            }
            paddingHasPass = sLimitUserName.toString();

            sLimitUserName = new StringBuffer("SN/");
            for (int i = 0; i < 6; i++) {
                sLimitUserName.append("#");
            }
            paddingHasSn = sLimitUserName.toString();

            for (int i = 0; i < limitCardSn; i++) {
                PdfPCell cell1 = new PdfPCell(headerStyle, false);
                cell1.setPadding(2);
                cell1.setBorderWidth(0);
                cell1.setFixedHeight(sizeFont);
                cell1.setCellEvent(new PdfCellRenderer(this, paddingHasPass, paddingHasSn, this.type));
                pdfTable.addCell(cell1);
            }
        } else if (type == 3) {

            // Both placeholders are lengthTxtPassword '#' marks, so the second string has no SN/
            // prefix for this type.
            StringBuffer sLimitUserName = new StringBuffer();
            for (int i = 0; i < paddingPassword; i++) {
                sLimitUserName.append("#");
            }
            paddingHasPass = sLimitUserName.toString();

            sLimitUserName = new StringBuffer();
            for (int i = 0; i < paddingPassword; i++) {
                sLimitUserName.append("#");
            }
            paddingHasSn = sLimitUserName.toString();

            for (int i = 0; i < limitCardSn; i++) {
                PdfPCell cell1 = new PdfPCell(headerStyle, false);
                cell1.setPadding(2);
                cell1.setBorderWidth(0);
                cell1.setFixedHeight(sizeFont);
                cell1.setCellEvent(new PdfCellRenderer(this, paddingHasPass, paddingHasSn, this.type));
                pdfTable.addCell(cell1);
            }
        } else if (type == 1 || type == 2) {
            String limitCard = "";
            StringBuffer sLimitUserName = new StringBuffer();

            // Type 1 and type 2 both end up with the same string of lengthTxtPassword '#' marks.
            if (type == 1) {
                for (int i = 0; i < paddingPassword; i++) {
                    sLimitUserName.append("#");
                }
                limitCard = sLimitUserName.toString();
            }
            // This block runs for type 2, which shares this branch with type 1.
            if (type == 2) {
                sLimitUserName = new StringBuffer();
                for (int i = 0; i < paddingPassword; i++) {
                    sLimitUserName.append("#");
                }
                limitCard = sLimitUserName.toString();
            }

            // Types 1 and 2 emit limitCardSn cells, like types 3, 4 and 5.
            for (int i = 0; i < limitCardSn; i++) {
                PdfPCell cell1 = new PdfPCell(headerStyle, false);
                cell1.setPadding(2);
                cell1.setBorderWidth(0);
                cell1.setFixedHeight(sizeFont);
                // Unlike the other branches, this one passes the type parameter and a constant 1.
                cell1.setCellEvent(new PdfCellRenderer(this, limitCard, type, 1));
                pdfTable.addCell(cell1);

            }
        }


        // Pads a partial last row with default cells so that iText renders it; without this call
        // the incomplete row would be dropped. For example, 10 cards in 3 columns leave 1 cell in
        // the fourth row, so 2 fillers are added.
        pdfTable.completeRow();
        document.add(pdfTable);

        // Closing ends the last page, writes the PDF structure and closes the file stream.
        document.close();
        Log.e("mypdflasters.CLASS", "handrPdFtxtOrPassOnly: final");

    }


    /**
     * sizeFont prints as the constant 0.0 because it is a local of createPdf, not a field. context
     * and templateData appear through their own toString.
     */
    @Override
    public final String toString() {
        return "Mypdflasters{" +
                "totalNumberCard=" + totalNumberCard +
                ", placeSaveFile='" + placeSaveFile + '\'' +
                ", coordTxtCard=" + Arrays.toString(coordTxtCard) +
                ", coordTxtPass=" + Arrays.toString(coordTxtPass) +
                ", coordTxtSn=" + Arrays.toString(coordTxtSn) +
                ", imageSizeDensityWidth=" + imageWidth +
                ", imageSizeDensityHeight=" + imageHeight +
                ", context=" + context +
                ", type=" + type +
                ", sizeFont=0.0" +
                ", templeteDate=" + templateData +
                ", count=" + count +
                "}";
    }

}
