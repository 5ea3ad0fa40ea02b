/*
 * Caches the item_color row's colorView once, so ColorPaletteAdapter can recolour and resize it on
 * every bind.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.Soltaro.smartik.R;

public final class ColorViewHolder extends RecyclerView.ViewHolder {
    public final View colorView;

    public ColorViewHolder(View itemView) {
        super(itemView);
        this.colorView = itemView.findViewById(R.id.colorView);
    }
}
