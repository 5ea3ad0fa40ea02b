/*
 * Binds each StatItem of a list to an item_currency card: text becomes the name, fontName the
 * balance text, and height the card colour. The list is kept as passed, not copied, so any change
 * to it must be followed by a notify call on this adapter.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.Soltaro.smartik.R;

import java.util.List;

import app.model.StatItem;

public final class CurrencyListAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final List currencies;

    public CurrencyListAdapter(Context context, List list) {
        this.context = context;
        this.currencies = list;
    }

    @Override
    public final int getItemCount() {
        return this.currencies.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        CurrencyViewHolder viewHolder = (CurrencyViewHolder) holder;
        // Every element must be a StatItem, or this cast throws on bind.
        StatItem currency = (StatItem) this.currencies.get(i);
        viewHolder.nameView.setText(currency.text);
        viewHolder.balanceView.setText(currency.fontName);
        // The icon (width field) is used as a drawable resource id.
        viewHolder.iconView.setImageResource(currency.width);
        // height is taken as an ARGB colour int, not a size.
        viewHolder.cardView.setCardBackgroundColor(currency.height);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the row's layout_ attributes apply.
        View inflate = LayoutInflater.from(this.context)
                .inflate(R.layout.item_currency, parent, false);
        return new CurrencyViewHolder(inflate);
    }
}
