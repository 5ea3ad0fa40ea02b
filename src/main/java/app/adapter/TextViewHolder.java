/*
 * Keeps the text1 TextView of a simple_list_item_1 row, which ColorPaletteAdapter fills with a
 * number when kind is not 0.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TextViewHolder extends RecyclerView.ViewHolder {
    public final TextView textView;

    public TextViewHolder(View itemView) {
        super(itemView);
        this.textView = itemView.findViewById(android.R.id.text1);
    }
}
