/*
 * Handles a click that, for any kind other than 0, requires the card-number or password checkbox
 * on the FinalTouchText screen to be ticked. It then records the parent layout's size and loads
 * the bundled as.jpg asset. It stores that image's width-to-height ratio in pageScale and saves a
 * JPEG copy as Cardimageslocals.jpg in the app files directory. Finally it asks writeCardPdf to
 * write nassaet.pdf there, so the layout size, pageScale and saved image are all set before that
 * call runs.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class CardImageClickListener implements View.OnClickListener {
   public final FinalTouchText text;
   public final int kind;

   public CardImageClickListener(FinalTouchText text, int kind) {
      this.kind = kind;
      this.text = text;
   }

   @Override
   public final void onClick(View view) {
      // Kind 0 turns the click into a no-op; every other value runs the export.
      switch(this.kind) {
      case 0:
         return;
      default:
         FinalTouchText text = this.text;
         // At least one checkbox must be ticked; with both unticked only a long toast is shown and
         // nothing is written.
         if (!text.cardCheckBox.isChecked() && !text.passCheckBox.isChecked()) {
            Toast.makeText(text.getApplicationContext(), "اختار رقم الكرت او كلمع مرور او كلاهما  ", Toast.LENGTH_LONG).show();
         } else {
            File file = new File(text.getFilesDir() + "/nassaet.pdf");
            // Captured before the PDF is written, so writeCardPdf sees the layout's size at the
            // moment of the click.
            text.dragSlotE = text.parentLayout.getWidth();
            text.dragSlotF = text.parentLayout.getHeight();
            Resources resources = text.getResources();
            FileOutputStream stream = null;
            InputStream assetStream;
            try {
               assetStream = resources.getAssets().open("as.jpg");
            } catch (IOException e) {
               Log.e("TAG", " resizeImage () File Reading Error", e);
               assetStream = null;
            }

            Bitmap bitmap = BitmapFactory.decodeStream(assetStream);
            // Width over height as a float: a 1200x800 image gives 1.5, an 800x1200 image 0.67.
            text.pageScale = (float) bitmap.getWidth() / bitmap.getHeight();
            Log.e("TAG", "getImageSpact: " + text.pageScale);

            try {
               stream = new FileOutputStream(new File(text.getFilesDir(), "Cardimageslocals.jpg"));
               // Quality 30 out of 100 keeps the saved copy small at the cost of image detail.
               bitmap.compress(Bitmap.CompressFormat.JPEG, 30, stream);
               stream.flush();
               stream.getFD();
            } catch (FileNotFoundException e) {
               Log.e("TAG", "drawSomething: FileNotFoundException");
            } catch (IOException e) {
               Log.e("TAG", "drawSomething: IOException");
            } finally {
               try {
                  stream.close();
               } catch (IOException e) {
                  Log.e("TAG", "drawSomething: error save");
               }
            }

            // PDF failures are only logged, and the user sees no message for them.
            try {
               // Concatenating with an empty string turns the File into its path string.
               text.writeCardPdf("" + file);
            } catch (IOException e) {
               e.printStackTrace();
               Log.e("TAG", "cmdAdd: ");
            } catch (com.lowagie.text.DocumentException e) {
               e.printStackTrace();
            }
         }
      }
   }

}
