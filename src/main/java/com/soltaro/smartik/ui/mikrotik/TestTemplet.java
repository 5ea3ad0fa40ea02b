/*
 * Template editing screen that overlays text labels on imageView. Each label is a TextView added
 * to rootLayout with a TemplateLayoutListener and a ZoomDragTouchListener, and it is kept in
 * textViews so it can later be removed by its text. onCreate binds four checkboxes to
 * ColorCheckListener modes 0 to 3 and the save button to ClickDispatcher mode 3. It also passes a
 * colour array to a TemplateLayoutListener on the palette view. centerView reads current layout
 * positions and sizes, so it gives meaningful results only after layout.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.ClickDispatcher;

import com.Soltaro.smartik.R;

import java.util.ArrayList;
import java.util.Iterator;

public class TestTemplet extends AppCompatActivity {
    public static final int INITIAL_STATE = 0;
    public ImageView imageView;
    public CheckBox optionCheckBox1;
    public CheckBox optionCheckBox2;
    public CheckBox optionCheckBox3;
    public CheckBox optionCheckBox4;
    public Button saveButton;
    public RecyclerView colorPaletteView;
    public TextView labelView;
    /**
     * Holds the labels currently on screen, in the order they were added; removeTextView searches
     * it by text.
     */
    public final ArrayList<TextView> textViews = new ArrayList<>();

    /**
     * The view is added to both the layout and textViews before it is returned;
     * TemplateLayoutListener mode 1 is used for text views and mode 0 for the palette.
     */
    public final TextView addTextView(String text) {
        TextView textView = new TextView(this);
        textView.setText(text);
        textView.setTextColor(Color.BLACK);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextSize(24.0f);
        ((RelativeLayout) findViewById(R.id.rootLayout)).addView(textView);
        // The layout listener runs after the view has been measured, because width and height are
        // still zero right after addView.
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new TemplateLayoutListener(this, textView, 1));
        textView.setOnTouchListener(new ZoomDragTouchListener(this, this, textView, this.imageView));
        this.textViews.add(textView);
        return textView;
    }

    /**
     * Removes only the first view whose text matches exactly; later views with the same text stay
     * on screen.
     */
    public final void removeTextView(String text) {
        Iterator<TextView> it = this.textViews.iterator();
        while (it.hasNext()) {
            TextView textView = it.next();
            if (textView.getText().toString().equals(text)) {
                ((RelativeLayout) findViewById(R.id.rootLayout)).removeView(textView);
                this.textViews.remove(textView);
                System.out.println("تم إزالة TextView: " + text);
                // Returning right after the list removal means the iterator is never advanced over
                // the changed list, which would throw ConcurrentModificationException.
                return;
            }
        }
    }

    public final void centerView(TextView view) {
        // Example: an imageView at left 100 with width 400 gives centerX 300, so a view 50 pixels
        // wide is placed at x 275.
        int centerX = this.imageView.getLeft() + (this.imageView.getWidth() / 2);
        int centerY = this.imageView.getTop() + (this.imageView.getHeight() / 2);
        view.setX((float) (centerX - (view.getWidth() / 2)));
        view.setY((float) (centerY - (view.getHeight() / 2)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_templet);
        this.imageView = findViewById(R.id.imageView);
        this.optionCheckBox1 = findViewById(R.id.checkBox1);
        this.optionCheckBox2 = findViewById(R.id.checkBox2);
        this.optionCheckBox3 = findViewById(R.id.checkBox3);
        this.optionCheckBox4 = findViewById(R.id.checkBox4);
        this.saveButton = findViewById(R.id.saveButton);
        this.colorPaletteView = findViewById(R.id.colorPaletteView);
        this.optionCheckBox1.setOnCheckedChangeListener(new ColorCheckListener(this, 0));
        this.optionCheckBox2.setOnCheckedChangeListener(new ColorCheckListener(this, 1));
        this.optionCheckBox3.setOnCheckedChangeListener(new ColorCheckListener(this, 2));
        this.optionCheckBox4.setOnCheckedChangeListener(new ColorCheckListener(this, 3));
        this.saveButton.setOnClickListener(new ClickDispatcher(3, this));
        // Eleven packed ARGB ints followed by ten Color.rgb values give 21 colours in all.
        int[] colors = {-65536, -16711936, -16776961, -256, -16711681, -65281, -16777216, -1, -7829368, -12303292, -3355444,
                Color.rgb(255, 165, 0), Color.rgb(128, 0, 128), Color.rgb(255, 192, 203), Color.rgb(165, 42, 42),
                Color.rgb(0, 128, 0), Color.rgb(0, 0, 128), Color.rgb(128, 0, 0), Color.rgb(128, 128, 0),
                Color.rgb(0, 128, 128), Color.rgb(128, 0, 128)};
        // The colours go to TemplateLayoutListener mode 0 on the palette view's global layout, so
        // its work runs after a layout pass rather than during onCreate.
        this.colorPaletteView.getViewTreeObserver().addOnGlobalLayoutListener(new TemplateLayoutListener(this, colors, 0));
    }
}
