/*
 * Builds a PDF sheet of hotspot cards with iText: one copy of the template image per card, laid
 * out in a table, with card text drawn through cell events. The constructor takes its settings
 * from the CardRequest template and the first AppState.info entry. generatePdf picks the output
 * path from the card type and the Android version, then calls handrPdFtxtOrPassOnly. That method
 * fills the table from AppState.NEW_USER_CARDS, closes the document, reports the clock date
 * through AppState.jsonResponse and records the path in AppState.REALPATH. On API 28 and up, the
 * file is written under placeSaveFile and copyPdfToStorage then copies it to a saved content URI
 * and deletes it; below that, it is written to a Smartik folder.
 */
package app.pdf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import app.mikrotik.AppState;
import app.mikrotik.MikrotikSyncThread;

import com.soltaro.smartik.ui.mikrotik.TextCellPainter;

import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import app.model.CardRequest;
import text.StringFormatter;
import app.model.ClockInfo;

/**
 * One writer serves one print job: every field except pageCounter is fixed at construction.
 */
public final class MikrotikPdfWriter {


    /**
     * Number of card cells generated; indexes 0 to totalCards-1 are read from
     * AppState.NEW_USER_CARDS, and from NEW_PASSWORD_CARD when passwords differ, so those lists
     * must hold at least this many entries.
     */
    public final int totalCards;
    /**
     * Directory used on API 28 and up; generatePdf appends a fixed file name to it.
     */
    public final String placeSaveFile;
    public final Context context;
    public final CardRequest template;
    /**
     * Text positions taken from the template as the same array objects, not copies.
     */
    public final int[] coordTxtPass, coordTxtCard, coordTxtSn;
    public final int imageHeight, imageWidth;
    public final int cardType;
    /**
     * Public and mutable, starting at 1; nothing in this class changes it.
     */
    public int pageCounter = 1;
    /**
     * Clock snapshot taken at construction; its date and time name the file below API 24 and form
     * the date sent after each PDF.
     */
    public final ClockInfo hotspotInfo;

    /**
     * Requires a non-empty AppState.info, since get(0) throws on an empty list, and a non-null
     * template.
     */
    public MikrotikPdfWriter(int totalNumberCard, String placeSaveFile, Context context, CardRequest templete) {
        this.hotspotInfo = AppState.info.get(0);
        this.totalCards = totalNumberCard;
        this.template = templete;
        this.context = context;
        this.placeSaveFile = placeSaveFile;
        this.coordTxtPass = templete.cardPasswordPosition;
        this.coordTxtCard = templete.cardNamePosition;
        this.coordTxtSn = templete.cardSnPosition;
        this.imageWidth = templete.imageSizeDensityWidth;
        this.imageHeight = templete.imageSizeDensityHeight;
        this.cardType = templete.type;
    }


    /**
     * Chooses a file name, sanitizes it and returns a .pdf file in a Smartik folder beside
     * Downloads; only the file's directory is created here.
     */
    public final File createImageFile() {
        String NameFile;
        // API 24 and up names the file from the device clock as SmarTik_ followed by a 14-digit
        // yyyyMMddHHmmss stamp; older levels use the router clock snapshot instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String currentPhotoPath;
            String pattern1 = "yyyyMMddHHmmss";
            SimpleDateFormat sdf = new SimpleDateFormat(pattern1, Locale.ENGLISH);
            String date = sdf.format(new Date());
            String imageFileName = "SmarTik_";
            currentPhotoPath = StringFormatter.concat(imageFileName, date);
            NameFile = currentPhotoPath;
        } else {
            NameFile = hotspotInfo.date + "_" + hotspotInfo.time.replace(":", "_");
        }
        Log.e("mypdflasters.CLASS", "creatImageFile: DateinMikrotik is: " + NameFile);
        // AppState.NAMEFILE receives the name before the slash and whitespace cleanup below, so it
        // can differ from the real file name.
        AppState.NAMEFILE = NameFile;
        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Parent of the public Downloads directory, so the folder sits next to Downloads rather
        // than inside it.
        File path1 = new File(path.getParent(), "Smartik");
        File file = path1;
        Log.e("mypdflasters.CLASS", "creatImageFile:file " + " " + file.toString());
        // Created on demand so the FileOutputStream opened later has an existing parent directory.
        if (!file.exists()) {
            file.mkdirs();
        }
        // Slashes would create subdirectories and whitespace is dropped, so a name such as "a/b c"
        // becomes "a-bc.pdf".
        NameFile = NameFile.replace("/", "-");
        NameFile = NameFile.replaceAll("\\s", "");
        return new File(file, NameFile + ".pdf");
    }

    /**
     * Maps cardType to an output path and a writer call; types 1, 3, 4 and 5 are handled and any
     * other type returns before anything is written.
     */
    public final void generatePdf() {
        Log.e("mypdflasters.CLASS", "handelDateBegin: Begin cearte PDF");
        int totalMolel = this.totalCards;
        String resPath = placeSaveFile;
        int totalNumberCard = totalMolel;
        Log.d("mypdflasters.CLASS", "destIS: =" + resPath + " totalNumberCardIS =" + totalNumberCard + " ,templeteDate=" + "" + ".getNumberCardInPage()" + template.numberCardInPage);
        int totalNumberCardIS = totalMolel;
        int numberCardInPageIS = template.numberCardInPage;
        // The page count only feeds the log; the table layout alone decides how cards flow across
        // pages.
        if (totalNumberCardIS >= numberCardInPageIS) {
            int numberPage = totalNumberCardIS / numberCardInPageIS;
            boolean reminder = numberPage == 0;
            if (!reminder) {
                numberPage = numberPage + 1;
            }
            Log.d("mypdflasters.CLASS", "createPdf: numberPage numberPage " + numberPage);
        }
        // heightCell becomes the fixed height of every card cell, despite the local name.
        float width = template.heightCell;
        String mResultFilePath;
        if (cardType != 1) {
            if (cardType != 3) {
                if (cardType != 4) {
                    if (cardType != 5) {
                        // Types other than 1, 3, 4 and 5 leave AppState.PATH unchanged.
                        return;
                    }
                    // API 28 and up writes a scratch file under placeSaveFile, then
                    // copyPdfToStorage moves its bytes to the saved URI and deletes it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        String pathO = resPath;
                        mResultFilePath = pathO + "/SmarTikSn.pdf";
                        Log.d("mypdflasters.CLASS", "createPdf5 case 5 in if:    txtCard && txtPassword" + pathO);
                        // Types 3, 4 and 5 truncate the height to an int, so 85.7 becomes 85; type
                        // 1 keeps the float.
                        int cellWidth = (int) width;
                        int resType = cardType;
                        handrPdFtxtOrPassOnly(cellWidth, resType, mResultFilePath);
                        copyPdfToStorage(mResultFilePath);
                    } else {
                        // Below API 28 the PDF stays in the Smartik folder and is not copied.
                        File file = createImageFile();
                        String path = file.toString();
                        mResultFilePath = path;
                        Log.d("mypdflasters.CLASS", "createPdf5 case 5 in else:    txtCard && txtSn && txtsn" + path);
                        int cellWidth2 = (int) width;
                        int resType1 = cardType;
                        handrPdFtxtOrPassOnly(cellWidth2, resType1, mResultFilePath);
                    }
                } else {

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                        File file = createImageFile();
                        String path = file.toString();
                        mResultFilePath = path;

                        Log.d("mypdflasters.CLASS", "createPdf4 case 4 in else:    txtCard && txtSn" + path);
                        int cellWidth1 = (int) width;
                        int resType1 = cardType;
                        handrPdFtxtOrPassOnly(cellWidth1, resType1, path);

                    } else {
                        String pathO = resPath;
                        mResultFilePath = pathO + "/SmarTikSn.pdf";
                        Log.d("mypdflasters.CLASS", "createPdf4 case 4 in else:    txtCard && txtSN" + pathO);
                        int cellWidth = (int) width;
                        int resType = cardType;
                        handrPdFtxtOrPassOnly(cellWidth, resType, mResultFilePath);
                        copyPdfToStorage(mResultFilePath);
                    }
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    String pathO = resPath;
                    mResultFilePath = pathO + "/SmarTikgg.pdf";
                    Log.d("mypdflasters.CLASS", "createPdf3 case 3 in else:    txtCard && txtPassword" + pathO);
                    int cellWidth = (int) width;
                    int resType = cardType;
                    handrPdFtxtOrPassOnly(cellWidth, resType, mResultFilePath);
                    copyPdfToStorage(mResultFilePath);
                } else {
                    File file = createImageFile();
                    String path = file.toString();
                    mResultFilePath = path;
                    Log.d("mypdflasters.CLASS", "createPdf3 case 3 in else:    txtCard && txtPassword" + path);
                    int cellWidth2 = (int) width;
                    int resType1 = cardType;
                    handrPdFtxtOrPassOnly(cellWidth2, resType1, mResultFilePath);
                }
            }
        } else {
            // Type 1 uses the same file name as type 3, while types 4 and 5 use the Sn name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                String pathO = resPath;
                mResultFilePath = pathO + "/SmarTikgg.pdf";
                Log.e("mypdflasters.CLASS", "createPdf1 case 1 in if:    txtCard && !txtPassword  " + mResultFilePath);
                float cellWidth = width;
                int resType = cardType;
                handrPdFtxtOrPassOnly(cellWidth, resType, mResultFilePath);
                Log.e("mypdflasters.CLASS", "createPdf1.1 case 1 after in if:    txtCard && !txtPassword  " + mResultFilePath);
                copyPdfToStorage(mResultFilePath);
                // This early return skips the AppState.PATH assignment, so on API 28 and up type 1
                // leaves PATH as it was.
                return;
            } else {
                File file = createImageFile();
                String path = file.toString();
                Log.d("mypdflasters.CLASS", "createPdf1 case 1 in else:  Start pdf  txtCard && !txtPassword  " + path);
                mResultFilePath = path;
                float cellWidth2 = width;
                int resType1 = cardType;
                handrPdFtxtOrPassOnly(cellWidth2, resType1, mResultFilePath);
            }
        }
        // Reached for types 3, 4 and 5 on any API level and for type 1 below API 28.
        AppState.PATH = mResultFilePath;
    }

    /**
     * Writes totalCards image cells into one table; indectorpassOrCard selects what each cell's
     * renderer gets: 1 the name only, 3 name or name plus password, 4 name plus serial, 5 name,
     * serial and optionally password. Any other value adds an empty table.
     */
    public final void handrPdFtxtOrPassOnly(float cellWidth, int indectorpassOrCard, String mResultFilePath) {


        try {
            // A4 with margins of 5 left, 5 right, 15 top and 12 bottom points.
            Document pdfLay = new Document(PageSize.A4, 5.0F, 5.0F, 15.0F, 12.0F);
            Log.e("mypdflasters.CLASS", "handrPdFtxtOrPassOnly: hiiiiii " + mResultFilePath);
            // Opening the FileOutputStream creates or truncates the file immediately, so the
            // existence check below only logs.
            PdfWriter pdfG = PdfWriter.getInstance(pdfLay, new FileOutputStream(mResultFilePath));

            File f = new File(mResultFilePath);
            if (f.exists())
                Log.e("mypdflasters.CLASS", "handrPdFtxtOrPassOnly: pathhhh" + mResultFilePath);

            // The page event receives this writer, so it can read any of its public fields.
            TextCellPainter bore = new TextCellPainter(this);
            pdfG.setPageEvent(bore);
            pdfLay.open();
            // The column count sets how many cards share a row; the table spans the full width
            // between margins.
            final PdfPTable pdfTab = new PdfPTable(template.numberColumenInPage);
            pdfTab.setWidthPercentage(100.0F);
            // One Image instance is shared by every cell, so the border settings below apply to
            // all cards.
            Image font = Image.getInstance(template.pathImageForPdf);

            // Border sides: 4, 8, 1 and 2, each with the same color and width 1
            Color borderColor = Color.BLACK;
            // In iText's Rectangle constants 4 is LEFT, 8 RIGHT, 1 TOP and 2 BOTTOM, so these
            // calls frame all four edges of the image.
            font.setBorderColorLeft(borderColor);
            font.setBorderWidthLeft(1.0F);
            font.enableBorderSide(4);
            font.setBorderColorRight(borderColor);
            font.setBorderWidthRight(1.0F);
            font.enableBorderSide(8);
            font.setBorderColorLeft(Color.BLACK);
            font.setBorderWidthTop(1.0F);
            font.enableBorderSide(1);
            font.setBorderColorTop(Color.BLACK);
            font.setBorderWidthBottom(1.0F);
            font.enableBorderSide(2);
            font.setBorderColorBottom(Color.BLACK);
            StringBuilder builder = (new StringBuilder(" celll  width indectorpassOrCard ")).append(indectorpassOrCard)
                    .append("\t count ").append("     totle").append(totalCards);
            Log.e("TAG", builder.toString());

            if (indectorpassOrCard == 1) {

                for (int i = 0; i < totalCards; i++) {
                    // With fit set to false the image is not scaled to the cell; the cell height
                    // is still fixed by setFixedHeight.
                    PdfPCell cm = new PdfPCell(font, false);
                    cm.setPadding(2.0F);
                    // The cell draws no border of its own; only the image border is visible.
                    cm.setBorderWidth(0.0F);
                    final float key = cellWidth;
                    cm.setFixedHeight(key);
                    // The cell event receives the i-th card and is invoked when iText renders the
                    // cell.
                    cm.setCellEvent(new PdfCellRenderer(this, AppState.NEW_USER_CARDS.get(i), indectorpassOrCard, 0));
                    pdfTab.addCell(cm);
                }
                // iText drops an incomplete last row, so six empty cells complete the row holding
                // the last card for tables of up to seven columns; with 3 columns and 10 cards, 16
                // cells give five full rows and the leftover empty cell is discarded.
                for (int i = 0; i < 6; i++) {
                    pdfTab.addCell("");
                }

            } else {
                int type = cardType;
                if (indectorpassOrCard == 3) {

                    for (int i = 0; i < totalCards; i++) {
                        PdfPCell cm = new PdfPCell(font, false);
                        cm.setPadding(2.0F);
                        cm.setBorderWidth(0.0F);
                        float key = cellWidth;
                        cm.setFixedHeight(key);
                        // username_different_password selects the constructor that also takes the
                        // matching entry from NEW_PASSWORD_CARD.
                        if (!AppState.username_different_password) {

                            PdfCellRenderer cardRenderer = new PdfCellRenderer(this, AppState.NEW_USER_CARDS.get(i), type, 0);
                            cm.setCellEvent(cardRenderer);
                            pdfTab.addCell(cm);

                        } else {

                            // Requires NEW_PASSWORD_CARD to hold at least totalCards entries.
                            PdfCellRenderer passRenderer = new PdfCellRenderer(this, AppState.NEW_USER_CARDS.get(i), AppState.NEW_PASSWORD_CARD.get(i), type);
                            {
                                cm.setCellEvent(passRenderer);
                                pdfTab.addCell(cm);
                            }

                        }

                    }
                    for (int i = 0; i < 6; i++) {
                        pdfTab.addCell("");
                    }
                } else {
                    if (indectorpassOrCard == 4) {
                        // Waits for LAST_ID_USERMAN before the serial numbers are printed
                        MikrotikSyncThread mykostik = new MikrotikSyncThread(AppState.NEW_USER_CARDS.get(0).toString(), "onUserM");
                        // start and join run the query synchronously, so this call blocks until
                        // the thread finishes.
                        mykostik.start();
                        try {
                            mykostik.join();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Log.e("mypdflasters.CLASS", "handrPdFtxtOrPassOnly:after AskingHotspotClass cell >>> LAST_ID_USERMAN " + AppState.LAST_ID_USERMAN);


                        for (int i = 0; i < totalCards; i++) {
                            PdfPCell cm = new PdfPCell(font, false);
                            cm.setPadding(2.0F);
                            cm.setBorderWidth(0.0F);
                            final float key = cellWidth;
                            cm.setFixedHeight(key);
                            // Serials run consecutively from LAST_ID_USERMAN; with a numeric value
                            // of 100, cards get 100, 101, 102 and so on.
                            String SerialNumber = String.valueOf(AppState.LAST_ID_USERMAN + i);
                            PdfCellRenderer passRenderer = new PdfCellRenderer(this, AppState.NEW_USER_CARDS.get(i), type, SerialNumber);
                            cm.setCellEvent(passRenderer);

                            pdfTab.addCell(cm);

                        }

                        for (int i = 0; i < 6; i++) {
                            pdfTab.addCell("");
                        }

                    } else if (indectorpassOrCard == 5) {
                        Log.e("mypdflasters.CLASS", "handrPdFtxtOrPassOnly:Type >>> indectorpassOrCard " + indectorpassOrCard);
                        // Waits for LAST_ID_USERMAN before the serial numbers are printed
                        MikrotikSyncThread mykostik = new MikrotikSyncThread(AppState.NEW_USER_CARDS.get(0).toString(), "onUserM");
                        mykostik.start();
                        try {
                            mykostik.join();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Log.e("mypdflasters.CLASS", "handrPdFtxtOrPassOnly:after AskingHotspotClass cell >>> LAST_ID_USERMAN " + AppState.LAST_ID_USERMAN);

                        for (int i = 0; i < totalCards; i++) {
                            PdfPCell cm = new PdfPCell(font, false);
                            cm.setPadding(2.0F);
                            cm.setBorderWidth(0.0F);
                            final float key = cellWidth;
                            cm.setFixedHeight(key);

                            String SerialNumber = String.valueOf(AppState.LAST_ID_USERMAN + i);
                            PdfCellRenderer passRenderer;
                            // When both flags are true, the same-password renderer set below
                            // replaces this one.
                            if (AppState.username_different_password) {
                                passRenderer = new PdfCellRenderer(this, AppState.NEW_USER_CARDS.get(i), AppState.NEW_PASSWORD_CARD.get(i), SerialNumber, cardType);
                                cm.setCellEvent(passRenderer);
                            }
                            if (AppState.username_same_password) {
                                passRenderer = new PdfCellRenderer(this, AppState.NEW_USER_CARDS.get(i), type, SerialNumber);
                                cm.setCellEvent(passRenderer);
                            }
                            // If neither flag is set, the cell has no event and shows only the
                            // image.
                            pdfTab.addCell(cm);
                        }
                        for (int i = 0; i < 6; i++) {
                            pdfTab.addCell("");
                        }
                    }
                }
            }
            // Closing the document finishes the PDF and closes the output stream; only after this
            // is the file complete for copying.
            pdfLay.add(pdfTab);
            pdfLay.close();

            HashMap stringHashMap = AppState.stringHashMap;
            StringBuilder dateBuilder = new StringBuilder();
            String clockDate = hotspotInfo.date;
            String clockTime = hotspotInfo.time;
            String str = dateBuilder.append(clockDate).append(" ").append(clockTime).toString();
            String str1 = "last_pdf_date";
            // The value is the router clock snapshot, date and time joined by one space.
            stringHashMap.put("date_mikrotik_pdf", str);
            AppState.jsonResponse.send(AppState.stringHashMap);
            String date = hotspotInfo.date;
            String time = hotspotInfo.time;
            Log.e("mypdflasters.CLASS", "After sent server handrPdFtxtOrPassOnly: date_mikrotik_pdf: " + date + " " + time);
            // "last_pdf_date" is added to UPDATE_FIELDS on every call; the send empties the list.
            AppState.UPDATE_FIELDS.add(str1);
            // Both the field map and the update-field list are shared AppState objects, so other
            // code reading them sees these entries.
            AppState.jsonResponse.updateFields(AppState.UPDATE_FIELDS);
            Log.e("mypdflasters.CLASS", "Finish End Cards: ");

        } catch (Throwable thrown) {
            // Any failure, including checked iText and I/O exceptions, propagates unchanged, and
            // AppState.REALPATH is then not updated.
            throw sneakyThrow(thrown);
        }


        // Set only after a successful write and report.
        AppState.REALPATH = mResultFilePath;
        Log.e("mypdflasters.CLASS", "Finish End Cards:path " + AppState.REALPATH);


    }

    // Copies the generated PDF to the URI saved under "uriSave", then deletes the temporary file
    public final void copyPdfToStorage(String path) {
        try {
            Context context = this.context;

            Log.e("mypdflasters.CLASS", "Start marginPdf: " + "Path= " + path);
            File mPdfSrc = new File(path);
            // The source stream is opened before the inner try, so a missing file throws through
            // the outer handler without the cleanup below.
            FileInputStream inputStream = new FileInputStream(path);
            BufferedInputStream bufferedInput = null;
            FileOutputStream outputStream = null;
            try {
                String strUri;
                // generatePdf calls this method only on API 28 and up; below that this branch is
                // skipped and nothing is copied.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

                    // Mode 0 is MODE_PRIVATE; the URI string is expected under the key "uri".
                    SharedPreferences sharedPref1 = context.getSharedPreferences("uriSave", 0);
                    strUri = sharedPref1.getString("uri", null);
                    Log.d("mypdflasters.CLASS", "ParcelFileDescriptorIS: " + strUri);

                    if (strUri != null) {
                        Uri Myuri = Uri.parse(strUri);
                        // Mode "wt" opens the target for writing and truncates it, so an older PDF
                        // at that URI is replaced, not appended to.
                        ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(Myuri, "wt");
                        if (pfd != null) {
                            outputStream = new FileOutputStream(pfd.getFileDescriptor());
                            bufferedInput = new BufferedInputStream(inputStream);
                        }
                    }

                }
                if (outputStream != null) {
                    byte[] buffer = new byte[1024];
                    if (mPdfSrc.exists()) {
                        int read;
                        // read returns -1 at end of stream; each chunk of up to 1024 bytes is
                        // written as read.
                        while ((read = bufferedInput.read(buffer)) > -1) {
                            outputStream.write(buffer, 0, read);
                        }
                    }
                    outputStream.flush();
                    // sync forces the bytes to the underlying storage before the streams close.
                    outputStream.getFD().sync();
                }

            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
                Log.e("mypdflasters.CLASS", "marginPdf: catch is_" + ("FileNotFoundException= " + ex.getMessage()));
                // Rethrown after logging, so the temporary file is not deleted on this path.
                throw ex;
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            } finally {
                try {
                    // Without a saved uri no output stream was opened.
                    if (outputStream != null) outputStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                    Log.e("mypdflasters.CLASS", "marginPdf: catch_" + ("close_file is_fileOutputStream= " + ex.getMessage()));
                }
                try {
                    inputStream.close();
                    if (bufferedInput != null) bufferedInput.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                    Log.e("mypdflasters.CLASS", "marginPdf: catch_" + ("close_file is_fileInputStream= " + ex.getMessage()));
                }
            }
            // Unless the copy failed with an I/O error, the temporary file is deleted whether or not
            // the copy wrote anything.
            File file = new File(path);
            Log.d("mypdflasters.CLASS", "removeTempFile: " + file.exists());
            if (file.exists()) {
                file.delete();
            }
            // The URI is read again only for the log.
            SharedPreferences sharedPref1 = context.getSharedPreferences("uriSave", 0);
            String strUri = sharedPref1.getString("uri", null);
            Log.e("mypdflasters.CLASS", "marginPdf: " + "strUri_Path= " + strUri);

        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final String toString() {
        // The labels differ from the field names, sizeFont is always printed as 0.0, and
        // totalNumberCard appears twice.
        return "Mypdflasters{" +
                "totalNumberCard=" + totalCards +
                ", placeSaveFile='" + placeSaveFile + '\'' +
                ", coordTxtCard=" + Arrays.toString(coordTxtCard) +
                ", coordTxtPass=" + Arrays.toString(coordTxtPass) +
                ", coordTxtSn=" + Arrays.toString(coordTxtSn) +
                ", imageSizeDensityWidth=" + imageWidth +
                ", imageSizeDensityHeight=" + imageHeight +
                ", context=" + context +
                ", type=" + cardType +
                ", sizeFont=" + 0.0 +
                ", templeteDate=" + template +
                ", totalNumberCard=" + totalCards +
                '}';
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at runtime, so the original throwable is thrown as is;
        // callers write throw before the call only to satisfy the compiler, because the method
        // never returns.
        throw (T) thrown;
    }
}
