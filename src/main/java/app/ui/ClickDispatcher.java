/*
 * Routes view clicks by an integer kind to one of four actions on a stored target object. For each
 * kind, target must be of the type that case expects. The actions are opening an image fragment's
 * link, completing a login screen's app update, dismissing a dialog, or dumping and rendering a
 * template's text views. One dispatcher instance serves one action, fixed when it is constructed.
 */
package app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.soltaro.smartik.ui.mikrotik.LoginActivity;
import com.soltaro.smartik.ui.mikrotik.TestTemplet;

import java.util.ArrayList;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Selects the branch in onClick, so it must agree with the runtime type of target or the cast
     * throws ClassCastException.
     */
    public final int kind;
    public final Object target;

    public ClickDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Kinds 0 to 3 are matched; any other value does nothing.
        switch (kind) {
            case 0:
                // ImageFragment creates its click listener with kind 0 and itself as target.
                ImageFragment imageFragment = (ImageFragment) target;
                // A null or empty target URL leaves the click with no effect.
                if (imageFragment.targetUrl != null && !imageFragment.targetUrl.isEmpty()) {
                    // The URL string is parsed as given, and startActivity resolves whichever app
                    // handles ACTION_VIEW for that URI.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(imageFragment.targetUrl));
                    imageFragment.startActivity(intent);
                }
                break;
            case 1:
                LoginActivity loginActivity = (LoginActivity) target;
                // Installs the downloaded update (the Play library posts it to its service).
                loginActivity.updateManager.completeUpdate();
                break;
            case 2:
                ((Dialog) target).dismiss();
                break;
            case 3:
                TestTemplet testTemplet = (TestTemplet) target;
                // Writes each view's text, position, scale and packed ARGB text color to standard
                // output, followed by a separator line.
                for (TextView textView : (ArrayList<TextView>) testTemplet.textViews) {
                    String text = textView.getText().toString();
                    float x = textView.getX();
                    float y = textView.getY();
                    float scaleX = textView.getScaleX();
                    float scaleY = textView.getScaleY();
                    int currentTextColor = textView.getCurrentTextColor();
                    System.out.println("Text: " + text);
                    System.out.println("Position: (" + x + ", " + y + ")");
                    System.out.println("Scale: (" + scaleX + ", " + scaleY + ")");
                    System.out.println("Color: " + currentTextColor);
                    System.out.println("-----------------------------");
                }
                // Bitmap.createBitmap throws if the image view has not been laid out, because a
                // width or height of zero is rejected.
                Bitmap createBitmap = Bitmap.createBitmap(testTemplet.imageView.getWidth(), testTemplet.imageView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(createBitmap);
                // Draws the image view first so that the text drawn afterwards lands on top of it.
                testTemplet.imageView.draw(canvas);
                Paint paint = new Paint();
                paint.setColor(Color.BLACK);
                paint.setTextSize(24.0f);
                paint.setTypeface(Typeface.DEFAULT_BOLD);
                for (TextView textView2 : (ArrayList<TextView>) testTemplet.textViews) {
                    String text2 = textView2.getText().toString();
                    float x2 = textView2.getX();
                    float y2 = textView2.getY();
                    // drawText takes y as the text baseline, so each string is drawn with its
                    // baseline at the view's top edge, not inside the view's bounds.
                    canvas.drawText(text2, x2, y2, paint);
                }
                break;
        }
    }
}
