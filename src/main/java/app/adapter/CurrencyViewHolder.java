/*
 * Looks up the name, balance, icon and card views of an item_currency row once, when the holder is
 * created, so CurrencyListAdapter only sets their contents on each bind.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.Soltaro.smartik.R;

public final class CurrencyViewHolder extends RecyclerView.ViewHolder {
    public final CardView cardView;
    public final TextView nameView;
    public final ImageView iconView;
    public final TextView balanceView;

    public CurrencyViewHolder(View itemView) {
        super(itemView);
        this.nameView = itemView.findViewById(R.id.currencyName);
        this.balanceView = itemView.findViewById(R.id.currencyBalance);
        this.iconView = itemView.findViewById(R.id.currencyIcon);
        this.cardView = itemView.findViewById(R.id.cardView);
    }
}
