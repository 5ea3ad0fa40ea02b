/*
 * A RecyclerView adapter with two modes chosen once by kind. In kind 0, values is an int[] of
 * colours, each shown as a swatch whose height is size divided by the number of colours. In any
 * other kind, values is a List of Integers, each shown as a text row, with the row equal to size
 * in red and the rest in white. The field size is the only mutable state: a total height in kind
 * 0, the highlighted number otherwise. setPosition replaces it and rebinds every row.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.Soltaro.smartik.R;

import java.util.List;

public final class ColorPaletteAdapter extends RecyclerView.Adapter {
    /**
     * 0 means values is an int[]; any other number means a List. The casts in getItemCount,
     * onBindViewHolder and onCreateViewHolder all rely on this.
     */
    public final int kind;
    public int size;
    public final Object values;

    public ColorPaletteAdapter(int size, int kind, Object values) {
        super();
        this.kind = kind;
        this.values = values;
        this.size = size;
    }

    /**
     * Highlights another number (kind 1): the value shown in red becomes position.
     */
    public void setPosition(int position) {
        this.size = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int count;
        int kind = this.kind;
        Object values = this.values;
        switch (kind) {
            case 0:
                count = ((int[]) values).length;
                break;
            default:
                count = ((List) values).size();
                break;
        }
        return count;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int kind = this.kind;
        int total = this.size;
        Object values = this.values;
        switch (kind) {
            case 0:
                ColorViewHolder colorVH = (ColorViewHolder) holder;
                int[] colorsArr = (int[]) values;
                // Integer division drops the remainder. For example, size 600 with 4 colours gives
                // 150 px per swatch, and 7 with 4 gives 1.
                int size = total / colorsArr.length;
                int color = colorsArr[position];
                colorVH.colorView.setBackgroundColor(color);
                ViewGroup.LayoutParams layoutParams = colorVH.colorView.getLayoutParams();
                layoutParams.height = size;
                colorVH.colorView.setLayoutParams(layoutParams);
                break;
            default:
                TextViewHolder textVH = (TextViewHolder) holder;
                int numberColumns = (Integer)((List) values).get(position);
                textVH.textView.setText(String.valueOf(numberColumns));
                // The ARGB int -0x10000 is opaque red and -0x1 is opaque white.
                textVH.textView.setTextColor(numberColumns == total ? -0x10000 : -0x1);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
        View view;
        // viewType is ignored, and the layout follows kind so each holder matches the cast done in
        // onBindViewHolder.
        switch (kind) {
            case 0:
                view = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.item_color, recyclerView, false);
                return new ColorViewHolder(view);
            default:
                view = LayoutInflater.from(recyclerView.getContext()).inflate(android.R.layout.simple_list_item_1, recyclerView, false);
                return new TextViewHolder(view);
        }
    }
}
