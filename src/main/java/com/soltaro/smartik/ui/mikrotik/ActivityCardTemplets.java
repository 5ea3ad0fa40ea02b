/*
 * Lets the user design a printable card template by dragging card-number, password and serial
 * labels over a background image, choosing font sizes, text lengths and a page layout. The
 * templates are kept as a list that is saved to private SharedPreferences as JSON. onCreate sets
 * up the pickers, listeners, default image and list. The buttons are routed through onClick to
 * saveCardTemplate. saveCardTemplate derives checkMode and calls saveTemplateData, which computes
 * the cell height, writes the background JPEG, builds a CardRequest and starts a preview render
 * before the list is persisted. loadTemplates rebuilds the list and adapter from preferences on
 * create, resume and restart.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import com.Soltaro.smartik.R;
import com.soltaro.smartik.Api.BaseActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lowagie.text.Chunk;
import com.lowagie.text.Font;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.BaseFont;

import app.adapter.MultiTypeAdapter;
import app.async.BackgroundTask;
import app.async.ErrorLogger;
import app.model.CardRequest;
import app.model.TemplateViewModel;
import app.session.query.ViewModelProviderFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements both click and touch listeners itself, so one onClick switch routes the buttons by
 * view id and onTouch starts drags for the three labels. Its public fields are the state shared
 * between these methods and the helper objects that receive this activity in their constructors.
 */
public class ActivityCardTemplets extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    // Class fields
    public static final int DEFAULT_INDEX = 0;
    /**
     * Drop area for the labels; its measured size becomes canvasWidth and canvasHeight once the
     * window has focus.
     */
    public FrameLayout container;
    /**
     * Zero until onWindowFocusChanged runs, since views have no size before layout; both are saved
     * into every CardRequest alongside the label positions.
     */
    public int canvasWidth, canvasHeight;
    public TextView cardLabel, passLabel, snLabel;
    public Button saveButton, updateButton, addImageButton;
    public Spinner cardFontSpinner, passFontSpinner, snFontSpinner;
    public TextInputEditText nameInput;
    public ListView templateList;
    public ImageView templateImage;
    public NumberPicker passLengthPicker, cardLengthPicker, cardsPerPagePicker, columnPicker;
    public CheckBox cardCheck, passCheck, snCheck;
    /**
     * touchdView records which label onTouch started dragging: 1 card, 0 password, 3 serial.
     * edet_index is the row an update replaces in saveTemplateData, and numberCardInPage is
     * overwritten there with the column-aligned count.
     */
    public int numberCardInPage, edet_index, colTotal, tecPsitionCheck, touchdView;
    /**
     * namePros is the name read from nameInput during a save, and imageName the JPEG file name
     * built from it.
     */
    public String imageName, namePros;
    /**
     * Last image URI returned by the picker in onActivityResult.
     */
    public Uri uri;

    public CardRequest currentTemplate;
    /**
     * Label positions on the container; New template resets all six to 0, and saveCardTemplate
     * passes 0 for labels the chosen mode leaves out.
     */
    public int cardX, cardY, passX, passY, snX, snY;
    /**
     * Touch point inside the dragged label (half its size), written by ColorDragShadowBuilder and
     * subtracted from the drop point by DragPositionListener.
     */
    public int dragOffsetX, dragOffsetY;

    public final int REQUEST_PICK_IMAGE = 101;
    /**
     * checkMode stays -1 until saveCardTemplate sets it to 1, 3, 4 or 5; the three rotation values
     * start at -1 and are copied into each CardRequest.
     */
    public int checkMode = -1, cardDegrees = -1, passDegrees = -1, snDegrees = -1;
    /**
     * Size codes copied into each template; getFontSizePixels replaces one with spinner position +
     * 4, so the default 5 matches position 1.
     */
    public int textSizeCardPix = 5, textSizePassPix = 5, textSizeSnPix = 5;
    /**
     * Scale factors copied as they are into each saved CardRequest.
     */
    public float scaleXTextSizeCard = 5, scaleYTextSizeCard = 5, scaleXTextSizePass = 5, scaleYTextSizePass = 5, scaleXTextSizesn = 5, scaleYTextSizesn = 5;
    public final int REQUEST_PERMISSION_CODE = 1024;
    /**
     * Raw list of CardRequest objects, replaced on each loadTemplates call and shared with the
     * adapter; after a change, adapter.notifyDataSetChanged must run for the ListView to show it.
     */
    public List templates;
    public MultiTypeAdapter adapter;
    /**
     * Background bitmap that saveTemplateData writes to disk when it is not null.
     */
    public Bitmap bitmap12 = null;

    /**
     * Builds a CardRequest from the given positions and picker values, then stores it: saveDate 0
     * adds a new entry and 1 replaces the one at edet_index. It first aligns the card count to a
     * multiple of the column count. It then derives a cell height from a fixed 810-unit page and
     * trims it so whole rows fill the page. Next it writes the background JPEG and starts a
     * preview render. Any other saveDate builds and previews the template but stores nothing.
     */
    public final void saveTemplateData(final int xtxt, final int ytxt, int xpass, int ypass, int xsn, int ysn, int saveDate) {
        Log.e("ActivityCardTemplets.class", "saveDataFinal: xtxt = " + xtxt + " ytxt " + ytxt + " xpass = " + xpass + " ypass = " + ypass + " xsn =" + xsn + " " + ysn);
        // The column picker's minimum of 2 keeps the divisions by columnTotal below away from
        // zero.
        int columnTotal = columnPicker.getValue();
        Log.e("TAG", "colCount  " + columnTotal);
        numberCardInPage = cardsPerPagePicker.getValue();
        Log.e("TAG", "numberCardInPag  " + numberCardInPage);

        int widthPage = 575;
        float hightCellExact;

        // width for each cell
        int WidthCell = widthPage / columnTotal;
        // With the defaults of 80 cards and 4 columns this branch runs: findBestCount(80, 4)
        // returns 80, already a multiple of 4, so both values become 80; with 81 cards the search
        // climbs to 84.
        if (columnTotal < numberCardInPage) {
            // find mean number for hightCellExact to can columned
            hightCellExact = findBestCount(numberCardInPage, columnTotal);

            // find mean number for  numberCardInPage to can columned
            numberCardInPage = findBestCount(numberCardInPage, columnTotal);

        } else if (columnTotal == numberCardInPage) {
            // find mean number for  numberCardInPage to can columned
            numberCardInPage = findBestCount(numberCardInPage, columnTotal);
            // When the count equals the column count the page holds one row, as in the branch
            // above: hightCellExact is the card count.
            hightCellExact = numberCardInPage;
        } else {
            // find mean number for hightCellExact to can columned

            numberCardInPage = findBestCount(numberCardInPage, columnTotal);
            hightCellExact = numberCardInPage; // the count, as above: one row of columnTotal cards
        }

        // numberCardInPage/number Column (height) for each Card  in Page
        int heightPage = 810;
        // Divides the page height by the row count, hightCellExact / columnTotal. With the
        // defaults, 810 / (80 / 4) = 40.5, which Math.round turns into 41.
        float heightCell = Math.round(heightPage / (hightCellExact / (columnTotal + 0.0f)));

        //find ideal number for page
        float x = heightPage / heightCell;
        // x is how many cells of that height fit the page, 810 / 41 ≈ 19.76 with the defaults, and
        // y rounds it to 20 rows.
        int y = Math.round(x);

        // get reminder number to can check on result
        float reminder = heightPage - (x * heightCell);

        // reminder is heightPage minus x * heightCell, where x was heightPage / heightCell, so
        // apart from float rounding it is zero. It equals heightPage only when x * heightCell is
        // 0, and then heightCell keeps its rounded value.
        if (reminder == heightPage) {
            // this case if reminder == heightPage can't find devprate
            Log.e("TAG", " check  heightCell (different == heightPage) " + heightCell);
        } else {
            // this case can get ideal number to calc height of Cell
            float newcompare = heightPage - (reminder + 2.5f);
            // With reminder near zero, newcompare is about 807.5, so the increment branch runs
            // only for a cell taller than about 1615; otherwise the decrement branch runs.
            if (newcompare < (heightCell / 2.0f)) {
                float f;
                float aadd;
                aadd = newcompare / x;
                f = aadd + heightCell;
                // This branch truncates the new height to a whole number, while the decrement
                // branch keeps the fraction.
                heightCell = (int) f;
                Log.e("TAG", " check  heightCell increments" + heightCell);
            } else {
                float f;
                float aadd;
                // Shrinks the cell by the overshoot of y rounded rows spread over x rows. With the
                // defaults, 20 * 41 - 810 = 10 and 10 / 19.76 ≈ 0.51, so heightCell ≈ 40.49 and 20
                // rows fill about 810.
                float reminder2 = (y * heightCell) - heightPage;
                aadd = reminder2 / x;
                f = heightCell - aadd;
                heightCell = f;
                Log.e("TAG", " check  heightCell dencrements" + heightCell);
            }
        }

        // The name is read here, after the layout math, and is reused for the image file, the
        // template name and nameProfile.
        namePros = ErrorLogger.readText(nameInput);
        // The column count is appended to the typed name, so name "a" with 4 columns is saved as
        // template name a4.
        int numberCardInColumn = columnPicker.getValue();
        int passDegit = passLengthPicker.getValue();
        int caedDegit = cardLengthPicker.getValue();
        //حفظ اسم للبطاقة المنشاه
        String nameTemplect = namePros + numberCardInColumn;
        // حفظ الصورة المنشاه
        CardRequest templeteDate;
        // The JPEG is named after the typed name alone. Saving the same name with another column
        // count therefore writes to the same file the earlier template points to.
        imageName = namePros + ".jpg";
        Bitmap bitmap = bitmap12;
        drawSomething(imageName, bitmap);
        // The path is recorded even when the bitmap is null and drawSomething wrote nothing.
        if (bitmap != null) {
            templeteDate = new CardRequest(nameTemplect, getFilesDir().toString() + "/" + imageName,
                    new int[]{xtxt, ytxt}, new int[]{xpass, ypass},
                    new int[]{xsn, ysn}, checkMode, canvasWidth, canvasHeight, namePros
                    , textSizeCardPix, textSizeSnPix, textSizePassPix,
                    scaleXTextSizeCard, scaleYTextSizeCard, scaleXTextSizesn, scaleYTextSizesn, scaleXTextSizePass, scaleYTextSizePass
                    , cardDegrees, snDegrees, passDegrees, heightCell, numberCardInColumn, numberCardInPage
                    , caedDegit, passDegit);
        } else {
            templeteDate = new CardRequest(nameTemplect, getFilesDir().toString() + "/" + imageName,
                    new int[]{xtxt, ytxt}, new int[]{xpass, ypass},
                    new int[]{xsn, ysn}, checkMode, canvasWidth, canvasHeight, namePros
                    , textSizeCardPix, textSizeSnPix, textSizePassPix,
                    scaleXTextSizeCard, scaleYTextSizeCard, scaleXTextSizesn, scaleYTextSizesn, scaleXTextSizePass, scaleYTextSizePass
                    , cardDegrees, snDegrees, passDegrees, heightCell, numberCardInColumn, numberCardInPage
                    , caedDegit, passDegit);
        }

        // scale receives the per-column image width from getWidthImage, for example 146 for 4
        // columns.
        templeteDate.scale = getWidthImage();
        // generatePreview sets pathImageForPdf on the template before it is added to the list.
        generatePreview(templeteDate);
        Log.e("TAG", "saveDataFinal:nameProfile " + namePros);
        Log.e("TAG", "SaveDate: templeteDate " + templeteDate);
        // The duplicate test uses CardRequest.equals through contains; the first save into an
        // empty list skips it.
        if (saveDate == 0) {
            if (templates.size() == 0 && saveDate == 0) {
                templates.add(templeteDate);
                Toast.makeText(getApplicationContext(), "تم عملية الحفظ بنجاح", Toast.LENGTH_LONG).show();
                updateButton.setVisibility(View.GONE);
                saveButton.setVisibility(View.GONE);
                nameInput.setText("");
            } else if (templates.contains(templeteDate)) {
                // Returning here leaves nameInput enabled and both buttons as they were, and skips
                // notifyDataSetChanged, so the user can rename and save again.
                Toast.makeText(getApplicationContext(), " اسم موجود مسبقا يرجاء تغييره او الضغط على تعديل وليس حفظ ", Toast.LENGTH_LONG).show();
                nameInput.setEnabled(true);
                return;
            } else {
                templates.add(templeteDate);
                Toast.makeText(getApplicationContext(), "تمت عملية الحفظ", Toast.LENGTH_LONG).show();
                generatePreview(templeteDate);
                updateButton.setVisibility(View.GONE);
                saveButton.setVisibility(View.GONE);
                nameInput.setText("");
            }
        } else if (saveDate == 1 && !saveButton.isEnabled() && !nameInput.getText().toString().trim().isEmpty()) {
            // This branch is taken only when saveButton is disabled and the name is not blank. The
            // update handler in onClick re-enables saveButton right after this call.
            Log.e("TAG", "saveDataFinal: upadte  update is sessus list " + templates.size() + templates);
            Log.e("TAG", "saveDataFinal: upadte   lsv_cart_templet.getCheckedItemPosition()" + templateList.getCheckedItemPosition());
            Log.e("TAG", "saveDataFinal: upadte   lsv_cart_templet.getCheckedItemPosition() indexListView = " + edet_index);
            // set throws IndexOutOfBoundsException if edet_index is not a valid row of templates.
            templates.set(edet_index, templeteDate);
            Log.e("TAG", "saveDataFinal: upadte  update is sessus list " + templates.size() + templates);
            Toast.makeText(getApplicationContext(), " تم التحديث بنجاح", Toast.LENGTH_LONG).show();
            generatePreview(templeteDate);
            updateButton.setVisibility(View.GONE);
            saveButton.setVisibility(View.VISIBLE);
            nameInput.setText("");
        }


        // The name field is locked on every path but the duplicate name. The new-template button unlocks it.
        nameInput.setEnabled(false);
        // Runs on every path that did not return early, including a saveDate other than 0 or 1.
        adapter.notifyDataSetChanged();
        Log.i("TAG", "saveDataFinal: activityCardTempletsAdapter.notifyDataSetChanged()s list " + templates.size() + templates);

    }


    /**
     * Maps a font spinner position to pixels. Position n reads the resource size_in_(n+1)sp, so 0
     * gives the 1sp size and 15 the 16sp size. getDimensionPixelSize converts that size for the
     * current display density.
     */
    public final int getFontSizePixels(final int index, final int textSizePix) {
        int fontSizePix;

        switch (index) {
            case 0: {
                fontSizePix = this.getResources().getDimensionPixelSize(
                        R.dimen.size_in_1sp);
                break;
            }
            case 1: {
                fontSizePix = this.getResources().getDimensionPixelSize(
                        R.dimen.size_in_2sp);
                break;
            }
            case 2: {
                fontSizePix = this.getResources().getDimensionPixelSize(
                        R.dimen.size_in_3sp);
                break;
            }
            case 3: {
                fontSizePix = this.getResources().getDimensionPixelSize(
                        R.dimen.size_in_4sp);
                break;
            }
            case 4: {
                fontSizePix = this.getResources().getDimensionPixelSize(
                        R.dimen.size_in_5sp);
                break;
            }
            case 5: {
                fontSizePix = this.getResources().getDimensionPixelSize(
                        R.dimen.size_in_6sp);
                break;
            }
            case 6: {
                fontSizePix = this.getResources().getDimensionPixelSize(
                        R.dimen.size_in_7sp);
                break;
            }
            case 7: {
                fontSizePix = this.getResources().getDimensionPixelSize(
                        R.dimen.size_in_8sp);
                break;
            }
            case 8: {
                fontSizePix = this.getResources().getDimensionPixelSize(
                        R.dimen.size_in_9sp);
                break;
            }
            case 9: {
                fontSizePix = this.getResources().getDimensionPixelSize(
                        R.dimen.size_in_10sp);
                break;
            }
            case 10: {
                fontSizePix = this.getResources().getDimensionPixelSize(
                        R.dimen.size_in_11sp);
                break;
            }
            case 11: {
                fontSizePix = this.getResources().getDimensionPixelSize(
                        R.dimen.size_in_12sp);
                break;
            }
            case 12: {
                fontSizePix = this.getResources().getDimensionPixelSize(
                        R.dimen.size_in_13sp);
                break;
            }
            case 13: {
                fontSizePix = this.getResources().getDimensionPixelSize(
                        R.dimen.size_in_14sp);
                break;
            }
            case 14: {
                fontSizePix = this.getResources().getDimensionPixelSize(
                        R.dimen.size_in_15sp);
                break;
            }
            case 15: {
                fontSizePix = this.getResources().getDimensionPixelSize(
                        R.dimen.size_in_16sp);
                break;
            }
            // Positions outside 0 to 15 return 0 pixels, yet the code below still stores index +
            // 4.
            default: {
                fontSizePix = 0;
            }
        }
        // As a side effect, the size code index + 4 is stored. A textSizePix of 1 sets the card
        // size, 2 the password size and any other value the serial size. Index 3 stores 7.
        if (textSizePix == 1) {
            textSizeCardPix = index + 4;
        } else if (textSizePix == 2) {
            textSizePassPix = index + 4;
        } else {
            textSizeSnPix = index + 4;
        }

        return fontSizePix;
    }

    // Starts dragging the touched label
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // The shadow builder is created for every touch event, before the id check. Since the
        // action is never checked, a drag starts on any event a label delivers, and returning
        // false leaves the event unconsumed.
        ColorDragShadowBuilder shadow = new ColorDragShadowBuilder(this, v);
        switch (v.getId()) {
            case R.id.txtCard:
                touchdView = 1;
                // API 24 and later use ViewCompat.startDragAndDrop and older releases
                // View.startDrag. Neither passes clip data or local state, so the label identity
                // travels only through touchdView.
                if (Build.VERSION.SDK_INT >= 24) {
                    ViewCompat.startDragAndDrop(v, null, shadow, null, 0);
                } else {
                    v.startDrag(null, shadow, null, 0);
                }
                break;
            case R.id.txtPass:
                touchdView = 0;
                if (Build.VERSION.SDK_INT >= 24) {
                    ViewCompat.startDragAndDrop(v, null, shadow, null, 0);
                } else {
                    v.startDrag(null, shadow, null, 0);
                }
                break;
            case R.id.txtSN:
                touchdView = 3;
                if (Build.VERSION.SDK_INT >= 24) {
                    ViewCompat.startDragAndDrop(v, null, shadow, null, 0);
                } else {
                    v.startDrag(null, shadow, null, 0);
                }
                break;
        }
        return false;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // The container has been laid out by the time the window gains focus. This also runs on
        // focus loss and reads the size again.
        canvasWidth = container.getWidth();
        canvasHeight = container.getHeight();
    }

    /* Saves the bitmap as a JPEG file in the app's files directory */
    public final void drawSomething(String location, Bitmap bitmap) {
        // Create OutputStream object
        FileOutputStream outputStream = null;

        // A null bitmap writes nothing and raises nothing. FileOutputStream truncates any existing
        // file of the same name, and quality 100 is JPEG's highest. Errors are only logged, so
        // callers cannot tell whether the write succeeded.
        if (bitmap != null) {
            try {
                File file = new File(getFilesDir(), location);
                outputStream = new FileOutputStream(file);

                // Compress the bitmap as JPEG into the file
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.flush();
                outputStream.getFD();
            } catch (FileNotFoundException e) {
                Log.e("TAG", "drawSomething: FileNotFoundException");
            } catch (IOException e) {
                Log.e("TAG", "drawSomething: IOException");
            } finally {
                try {
                    if (outputStream != null) {
                        // Closing in finally releases the file handle even when compress or flush
                        // fails.
                        outputStream.close();
                    }
                } catch (IOException e) {
                    Log.e("TAG", "drawSomething: error save");
                }
            }
        }
    }

    /* Sets the preview path and renders the preview on a background thread */
    public final void generatePreview(final CardRequest templeteDate) {
        Log.e("TAG", "myTester: " + templeteDate);

        // The preview file name is built from nameProfile + numberColumenInPage + "pdf.jpg".
        // Templates with the same name and column count share one preview file.
        templeteDate.pathImageForPdf = getFilesDir() + "/" + templeteDate.nameProfile + templeteDate.numberColumenInPage + "pdf.jpg";
        // pathImageForPdf is set before the thread starts. The path is therefore already on the
        // template when saveTemplatesToPrefs serialises the list, whether or not the render has
        // finished.
        new Thread(new androidx.appcompat.widget.JobRunnable(this, 13, templeteDate)).start();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for the pick request is handled; every other result goes to the
        // superclass.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK) {
            if (data != null) {
                uri = data.getData();

                Log.e("TAG", "onActivityResult:URI " + uri);
                Uri newImage = uri;
                // Glide scales the image to the widImage by heghtImage size and decodes it as
                // RGB_565, two bytes per pixel instead of four. It caches the source data on disk
                // and loads asynchronously, so templateImage changes after this method returns.
                int widthImag = getResources().getDimensionPixelSize(R.dimen.widImage);
                int heightImag = getResources().getDimensionPixelSize(R.dimen.heghtImage);
                Log.e("TAG", "onActivityResult: width" + widthImag);
                Log.e("TAG", "onActivityResult:height " + heightImag);
                Log.e("TAG", "onActivityResult: uri" + newImage);
                RequestOptions baseOptions = new RequestOptions();
                DecodeFormat decodeFormat = DecodeFormat.PREFER_RGB_565;
                RequestOptions requestOptions = baseOptions
                        .format(decodeFormat).override(widthImag, heightImag);
                RequestBuilder<Bitmap> requestBuilder = Glide.with(this).asBitmap();
                RequestBuilder<Bitmap> imageRequest = requestBuilder.load(newImage).apply(requestOptions)
                        .diskCacheStrategy(DiskCacheStrategy.DATA);
                BitmapResourceCallback callback = new BitmapResourceCallback(this, 1);
                imageRequest.listener(callback);
                imageRequest.into(templateImage);
                new BackgroundTask(this, 3).execute();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_remove_templete:
                // getCheckedItemPosition returns -1 when no row is checked, so this button does
                // nothing until a template is selected.
                if (templateList.getCheckedItemPosition() >= 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogTheme);
                    builder.setTitle(getString(R.string.alirt_Conferm_ok));
                    // setCancelable(false) forces a choice between the two buttons, whose
                    // listeners are told apart by the codes 1 and 0.
                    builder.setMessage(getString(R.string.alirt_Conferm_ok)).setCancelable(false).setPositiveButton(R.string.yes,
                            new TemplateDialogListener(this, 1))
                            .setNegativeButton(R.string.No, new TemplateDialogListener(this, 0));

                    //Creating dialog box
                    AlertDialog alert = builder.create();
                    alert.show();
                }
                break;
            case R.id.temp_btn_add_image: {/* Image selection */
                Intent in;
                if (Build.VERSION.SDK_INT <= 32) {
                    in = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(in, REQUEST_PICK_IMAGE);

                } else if (Build.VERSION.SDK_INT >= 33) {
                    in = new Intent(Intent.ACTION_GET_CONTENT);
                    in.setType("image/*");
                    startActivityForResult(in, REQUEST_PICK_IMAGE);
                }
                break;
            }
            case R.id.btn_save_template_mang: {

                // A blank or whitespace-only name only shows an error, since the name becomes the
                // template name and the file name.
                if (!nameInput.getText().toString().trim().isEmpty()) {

                    saveCardTemplate(0);
                } else {
                    Toast.makeText(this, "Error will be input Value(profile)", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.btn_update_template:
                // Afterwards saveButton is enabled and updateButton disabled, whatever
                // saveCardTemplate did.
                saveCardTemplate(1);
                saveButton.setEnabled(true);
                updateButton.setEnabled(false);
                break;
            case R.id.btn_new_templete:
                // Resets the editor for a new template: only the card label is shown and checked,
                // the name is unlocked and all six stored positions return to 0.
                updateButton.setVisibility(View.GONE);
                saveButton.setVisibility(View.VISIBLE);
                cardCheck.setChecked(true);
                passCheck.setChecked(false);
                snCheck.setChecked(false);
                cardLabel.setVisibility(View.VISIBLE);
                passLabel.setVisibility(View.GONE);
                snLabel.setVisibility(View.GONE);
                nameInput.setEnabled(true);
                updateButton.setEnabled(false);
                saveButton.setEnabled(true);
                cardX = 0;
                cardY = 0;
                passX = 0;
                passY = 0;
                snX = 0;
                snY = 0;
                updateButton.setEnabled(false);
                break;
            default:
                break;
        }
    }

    /**
     * Serialises the whole list with Gson to one JSON string under key listTemp in the private
     * preferences file templeteDate. commit writes synchronously, so the data is stored when
     * saveCardTemplate returns.
     */
    public final void saveTemplatesToPrefs() {
        Gson gson = new Gson();

        SharedPreferences prefs = this.getSharedPreferences("templeteDate", MODE_PRIVATE);
        String json = gson.toJson(templates);
        prefs.edit().putString("listTemp", json).commit();
        Log.e("TAG", "SaveDateToSharePreferences: final " + json);
    }

    public final void loadTemplates() {
        Gson gson = new Gson();

        SharedPreferences prefs = this.getSharedPreferences("templeteDate", MODE_PRIVATE);
        String json = prefs.getString("listTemp", null);

        // The TypeToken keeps the generic element type, so Gson rebuilds CardRequest objects
        // rather than plain maps.
        Type type = new TypeToken<ArrayList<CardRequest>>() {
        }.getType();
        if (json != null)
            templates = gson.fromJson(json, type);
        else
            templates = new ArrayList<>();

        // A new adapter is built on each call, so the ListView shows the list just read from
        // preferences and any in-memory change not yet saved is dropped.
        adapter = new MultiTypeAdapter(templates, this, 1);
        templateList.setAdapter(adapter);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // onResume follows both onCreate and onRestart, so each of those paths reads preferences
        // twice.
        loadTemplates();
    }


    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        loadTemplates();
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    // Initialize the view components.
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cards_templets);
        try {
            // The count callback is set up inside try, so a failure there only logs and shows a
            // toast while the rest of onCreate still builds the screen.
            ViewModelProviderFactory viewModelProviderFactory = new ViewModelProviderFactory(this);
            TemplateViewModel viewModel = (TemplateViewModel) viewModelProviderFactory.get(TemplateViewModel.class);

            viewModel.setCountCallback(new TaskDispatcher(0, this));

        } catch (Exception e) {
            Log.e("TAG", "Error in fetching OpenAddEditTemplateCount " + " " + e.getMessage());
            Toast.makeText(getApplicationContext(), " fetching OpenAddEditTemplateCount" + e.getMessage(), Toast.LENGTH_LONG).show();
        }

        //text views representing the draggables
        cardLabel = (TextView) this.findViewById(R.id.txtCard);
        passLabel = (TextView) this.findViewById(R.id.txtPass);
        snLabel = (TextView) this.findViewById(R.id.txtSN);
        // All three labels share this activity's onTouch, which starts the drag.
        cardLabel.setOnTouchListener(this);
        passLabel.setOnTouchListener(this);
        snLabel.setOnTouchListener(this);
        cardsPerPagePicker = (NumberPicker) findViewById(R.id.templet_create__numberCardInPage);
        columnPicker = (NumberPicker) findViewById(R.id.templet_create_numberPicker_colPage_card);

        cardLengthPicker = (NumberPicker) findViewById(R.id.templet_create_numberPicker_lengthLetterCrad);
        passLengthPicker = (NumberPicker) findViewById(R.id.templet_create_numberPicker_lenthLetterPassword);

        // Ranges and starting values: password length 2 to 10 (2), cards per page 4 to 104 (80),
        // columns 2 to 5 (4), card length 5 to 12 (8). findBestCount searches within the
        // cards-per-page range.
        passLengthPicker.setMinValue(2);
        passLengthPicker.setMaxValue(10);
        passLengthPicker.setWrapSelectorWheel(true);
        passLengthPicker.setValue(2);
        passLengthPicker.setOnValueChangedListener(new CardPreviewPickerListener(this, 1));

        cardsPerPagePicker.setMinValue(4);
        cardsPerPagePicker.setMaxValue(104);
        cardsPerPagePicker.setWrapSelectorWheel(true);
        cardsPerPagePicker.setValue(80);


        columnPicker.setMinValue(2);
        columnPicker.setMaxValue(5);
        columnPicker.setValue(4);
        columnPicker.setWrapSelectorWheel(true);


        cardLengthPicker.setMinValue(5);
        cardLengthPicker.setMaxValue(12);
        cardLengthPicker.setWrapSelectorWheel(true);
        cardLengthPicker.setValue(8);
        cardLengthPicker.setOnValueChangedListener(new CardPreviewPickerListener(this, 0));


        cardFontSpinner = (Spinner) findViewById(R.id.sp_FontSize_Card);
        // The font spinners get listener codes 0 for card, 1 for password and 2 for serial.
        cardFontSpinner.setOnItemSelectedListener(new FontSizeSelectListener(this, 0));

        passFontSpinner = (Spinner) findViewById(R.id.sp_FontSize_Pass);
        passFontSpinner.setOnItemSelectedListener(new FontSizeSelectListener(this, 1));

        snFontSpinner = (Spinner) findViewById(R.id.sp_FontSize_SN);
        snFontSpinner.setOnItemSelectedListener(new FontSizeSelectListener(this, 2));


        templateImage = (ImageView) this.findViewById(R.id.image_view_templet);

        nameInput = (TextInputEditText) findViewById(R.id.txt_name_templet_card_data);

        templateList = (ListView) findViewById(R.id.lsv_cart_templet);
        templateList.setOnItemClickListener(new androidx.appcompat.widget.ListItemClickDispatcher(this, 1));
        addImageButton = (Button) findViewById(R.id.temp_btn_add_image);
        saveButton = (Button) findViewById(R.id.btn_save_template_mang);
        Button btn_remove_templete = (Button) findViewById(R.id.btn_remove_templete);
        btn_remove_templete.setOnClickListener(this);
        addImageButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        updateButton = (Button) findViewById(R.id.btn_update_template);
        updateButton.setOnClickListener(this);
        // Save and update start hidden until New template shows save; the font spinners and length
        // pickers also start disabled.
        updateButton.setVisibility(View.GONE);
        saveButton.setVisibility(View.GONE);
        (((Button) findViewById(R.id.btn_new_templete))).setOnClickListener(this);

        cardFontSpinner.setEnabled(false);
        passFontSpinner.setEnabled(false);
        snFontSpinner.setEnabled(false);

        cardLengthPicker.setEnabled(false);
        passLengthPicker.setEnabled(false);

        cardCheck = (CheckBox) this.findViewById(R.id.ch_Card);
        // The checkbox listeners get codes 0 for card, 1 for serial and 2 for password;
        // saveCardTemplate derives checkMode from these boxes.
        cardCheck.setOnCheckedChangeListener(new CheckedToggleListener(this, 0));
        snCheck = (CheckBox) this.findViewById(R.id.ch_sn);
        snCheck.setOnCheckedChangeListener(new CheckedToggleListener(this, 1));
        passCheck = (CheckBox) this.findViewById(R.id.ch_Pass);
        passCheck.setOnCheckedChangeListener(new CheckedToggleListener(this, 2));

        // Templates are loaded here and again in the onResume that follows onCreate.
        loadTemplates();

        // Get the container view from the layout so that we may
        // grab the height and width
        container = (FrameLayout) findViewById(R.id.conPaernt);
        // And listen for draggable views move into/out of container
        Log.e("TAG", "Action is DragEvent.ACTION_DRAG_STARTED");
        // Drops on the container go to this listener with code 0, completing the drag started in
        // onTouch.
        container.setOnDragListener(new DragPositionListener(this, 0));


        Intent intent = getIntent();

        if (intent != null && intent.hasExtra("profile")) {
            String nameProfile = intent.getStringExtra("profile");
            nameInput.setText("" + nameProfile);

        }

        // getDimensionPixelOffset truncates, while onActivityResult and loadImage use
        // getDimensionPixelSize, which rounds, so fractional dimensions can differ by a pixel.
        int widthImag = getResources().getDimensionPixelOffset(R.dimen.widImage);
        int heightImag = getResources().getDimensionPixelOffset(R.dimen.heghtImage);

        RequestOptions baseOptions = new RequestOptions();
        DecodeFormat decodeFormat = DecodeFormat.PREFER_RGB_565;
        RequestOptions requestOptions = baseOptions
                .format(decodeFormat).override(widthImag, heightImag);

        RequestBuilder<Bitmap> requestBuilder = Glide.with(this).asBitmap();
        // With no picked image, the bundled drawable is shown as the default background. Glide
        // keys a resource id with its resource signature (app version code plus night mode bits).
        RequestBuilder<Bitmap> imageRequest = requestBuilder.load(R.drawable.as).apply(requestOptions)
                .diskCacheStrategy(DiskCacheStrategy.DATA);
        // Callback code 0 marks this default-image load; the picked image uses 1 and loadImage
        // uses 2.
        BitmapResourceCallback callback = new BitmapResourceCallback(this, 0);
        imageRequest.listener(callback);
        imageRequest.into(templateImage);

        new BackgroundTask(this, 3).execute();
        androidx.appcompat.widget.FieldTextWatcher textWatcher = new androidx.appcompat.widget.FieldTextWatcher(this, 2);
        nameInput.addTextChangedListener(textWatcher);
    }

    /**
     * Returns the first multiple of colCount found climbing from x up to the picker maximum minus
     * one (103). Failing that, it falls from x down to the minimum plus one (5), and it returns 0
     * if neither finds one. Examples: (81, 4) gives 84; (103, 5) finds nothing going up and
     * returns 100 going down; (104, 4) skips the upward loop and returns 104.
     */
    public final int findBestCount(int x, int colCount) {
        int textCountMax = cardsPerPagePicker.getMaxValue();

        int textCountMin = cardsPerPagePicker.getMinValue();
        for (int counter = x; counter < textCountMax; counter++) {
            if (counter % colCount == 0) {
                Log.e("TAG", "findBestValue:   " + counter);
                return counter;
            }
        }
        for (; x > textCountMin; x--) {
            if (x % colCount == 0) {
                return x;
            }
        }
        return 0;
    }

    public final void saveCardTemplate(int saveDate) {
        // mode: 1 = card, 3 = card + password, 4 = card + serial, 5 = card + password + serial
        if (cardCheck.isChecked()) {
            // Later checks override earlier ones: card plus serial gives 4, card plus password 3,
            // all three 5; an unchecked card box stops the save before anything is stored.
            checkMode = 1;
            if (snCheck.isChecked()) {
                checkMode = 4;
            }
            if (cardCheck.isChecked() && passCheck.isChecked() && !snCheck.isChecked()) {
                checkMode = 3;
            }
            if (cardCheck.isChecked() && passCheck.isChecked() && snCheck.isChecked()) {
                checkMode = 5;
            }
        } else {
            Toast.makeText(this, "must choose useerName ", Toast.LENGTH_SHORT).show();
            return;
        }
        Log.e("TAG", "SaveDate: " + checkMode + "\t" + cardCheck.isChecked() + "\t" + passCheck.isChecked() + "\t" + snCheck.isChecked());
        // Each case passes 0, 0 for the labels outside the mode, then unchecks the boxes of the
        // saved labels and hides some labels.
        switch (checkMode) {
            case 1:
                Log.e("TAG", "SaveDate: " + checkMode);
                saveTemplateData(cardX, cardY, 0, 0, 0, 0, saveDate);
                cardCheck.setChecked(false);
                cardLabel.setVisibility(View.GONE);
                break;

            case 3:
                Log.e("TAG", "SaveDate: " + checkMode);
                saveTemplateData(cardX, cardY, passX, passY, 0, 0, saveDate);
                passCheck.setChecked(false);
                passLabel.setVisibility(View.GONE);
                cardCheck.setChecked(false);
                passLabel.setVisibility(View.GONE);
                break;
            case 4:
                Log.e("TAG", "SaveDate: card+SN " + checkMode);
                saveTemplateData(cardX, cardY, 0, 0, snX, snY, saveDate);
                cardCheck.setChecked(false);
                passLabel.setVisibility(View.GONE);
                snCheck.setChecked(false);
                snLabel.setVisibility(View.GONE);
                break;
            case 5:
                Log.e("TAG", "SaveDate: card+SN+Pass " + checkMode);
                saveTemplateData(cardX, cardY, passX, passY, snX, snY, saveDate);
                passCheck.setChecked(false);
                passLabel.setVisibility(View.GONE);
                cardCheck.setChecked(false);
                passLabel.setVisibility(View.GONE);
                snCheck.setChecked(false);
                snLabel.setVisibility(View.GONE);
                break;
            default:
                Toast.makeText(getApplicationContext(), "\u0627\u062e\u062a\u0627\u0631 \u0631\u0642\u0645 \u0627\u0644\u0643\u0631\u062a \u0627\u0648 \u0643\u0644\u0645\u0629 \u0645\u0631\u0648\u0631 \u0627\u0648 \u0643\u0644\u0627\u0647\u0645\u0627  ", Toast.LENGTH_LONG).show();
                return;
        }
        //Save template to preference
        saveTemplatesToPrefs();

    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1024 with the first permission granted opens the picker, with the same
        // version split as the add-image button. A denied 1024 request does nothing, and the toast
        // appears only for other request codes.
        if (REQUEST_PERMISSION_CODE == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent in;
                if (Build.VERSION.SDK_INT <= 32) {
                    in = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(in, REQUEST_PICK_IMAGE);

                } else if (Build.VERSION.SDK_INT >= 33) {
                    in = new Intent(Intent.ACTION_GET_CONTENT);
                    in.setType("image/*");
                    startActivityForResult(in, REQUEST_PICK_IMAGE);
                }
            }
        } else {
            Toast.makeText(this, " will be use default image", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Estimates the printed width of a card number (typeId 1) or password (typeId 2) as a run of
     * '#' as long as the matching length picker; any other typeId measures an empty string. The
     * width is the base font's glyph width in thousandths times the size, times HSCALE when
     * present. For example, at 500 units per '#', 8 characters at size 10 measure 8 × 500 × 0.001
     * × 10 = 40.
     */
    public final float measureTextWidth(int textSize, int typeId) {
        Font textStyle = new Font(Font.UNDEFINED, textSize);
        StringBuffer builder = new StringBuffer();
        switch (typeId) {
            case 1:
                int dCardLength = cardLengthPicker.getValue();

                for (int i = 0; i < dCardLength; i++) {
                    builder.append("#");
                }
                break;
            case 2:

                int dPassLength = passLengthPicker.getValue();

                for (int i = 0; i < dPassLength; i++) {
                    builder.append("#");
                }
                break;
        }

        Chunk chunk = new Chunk(builder.toString(), textStyle);
        float width;
        // A chunk built from text carries no image, so the else branch is the one taken here.
        if (chunk.getImage() != null) {
            width = chunk.getImage().getScaledWidth();
        } else {
            BaseFont baseFont = chunk.getFont().getCalculatedBaseFont(true);
            String content = chunk.getContent();
            float fontSize = chunk.getFont().getSize();
            // A font size of -1 means undefined and is measured as 12.
            float size = fontSize == -1.0F ? 12.0F : fontSize;
            float rawWidth = baseFont.getWidth(content) * 0.001F * size;
            Map<String, Object> attributes = chunk.getChunkAttributes();
            Float horizontalScale;
            float scale;
            if (attributes != null && (horizontalScale = (Float) attributes.get("HSCALE")) != null) {
                scale = horizontalScale;
            } else {
                scale = 1.0F;
            }
            width = rawWidth * scale;
        }
        return width;
    }

    public final float measureTextHeight(int textSize, int typeId) {
        Font textStyle = new Font(Font.UNDEFINED, textSize);
        StringBuffer builder = new StringBuffer();
        switch (typeId) {
            case 1:
                int dCardLength = cardLengthPicker.getValue();

                for (int i = 0; i < dCardLength; i++) {
                    builder.append("#");
                }
                break;
            case 2:

                int dPassLength = passLengthPicker.getValue();

                for (int i = 0; i < dPassLength; i++) {
                    builder.append("#");
                }
                break;
        }


        // Returns the phrase leading, the line spacing iText takes from the font, so the result
        // depends on textSize and not on how many characters were built.
        return new Phrase(builder.toString(), textStyle).getLeading();
    }

    public final float getWidthImage() {
        int colum = columnPicker.getValue();
        // Integer division of 585 by the column count: 2 columns give 292, 3 give 195, 4 give 146
        // and 5 give 117.
        int fixForImage = 585 / colum;
        ErrorLogger.logWithValue(new StringBuilder("getWidthImage: ***************** "), fixForImage, "TAG");
        return fixForImage;
    }

    public final void loadImage(String str) {
        String imageURI = str;
        // Uses the same Glide settings as onActivityResult but loads the given path or URI with
        // callback code 2; templateImage updates asynchronously.
        int widthImag = getResources().getDimensionPixelSize(R.dimen.widImage);
        int heightImag = getResources().getDimensionPixelSize(R.dimen.heghtImage);
        Log.e("TAG", "onActivityResult: width" + widthImag);
        Log.e("TAG", "onActivityResult:height " + heightImag);
        Log.e("TAG", "onActivityResult: uri" + imageURI);

        RequestOptions baseOptions = new RequestOptions();
        DecodeFormat decodeFormat = DecodeFormat.PREFER_RGB_565;
        RequestOptions requestOptions = baseOptions
                .format(decodeFormat).override(widthImag, heightImag);
        RequestBuilder<Bitmap> requestBuilder = Glide.with(this).asBitmap();
        RequestBuilder<Bitmap> imageRequest = requestBuilder.load(imageURI).apply(requestOptions)
                .diskCacheStrategy(DiskCacheStrategy.DATA);
        BitmapResourceCallback callback = new BitmapResourceCallback(this, 2);
        imageRequest.listener(callback);
        imageRequest.into(templateImage);
        new BackgroundTask(this, 3).execute();
    }

}
