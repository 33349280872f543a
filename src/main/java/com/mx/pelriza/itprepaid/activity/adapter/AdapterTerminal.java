/*
 * Lists devices in a RecyclerView, showing each IMEI and alias on a striped row, and forwards row
 * clicks to GestorInteractionsListener.clickOnItem with the row's position. The position is stored
 * on the row view under the POS_ITEM tag key at bind time and read back by one listener that all
 * rows share.
 */
package com.mx.pelriza.itprepaid.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mx.pelriza.itprepaid.R;
import com.mx.pelriza.itprepaid.activity.GestorInteractionsListener;
import com.mx.pelriza.itprepaid.model.Device;

import java.util.List;

public class AdapterTerminal extends RecyclerView.Adapter<AdapterTerminal.ViewHolder> {

    //Variables
    private final int POS_ITEM = -15;

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView labelTerminal;
        public TextView alias;
        public LinearLayout linearLayout;

        public ViewHolder(View v) {
            super(v);
            labelTerminal = v.findViewById(R.id.tvterminal);
            alias = v.findViewById(R.id.tvTerminalAlias);
            linearLayout = v.findViewById(R.id.row_terminal);
        }
    }

    // Variables
    private Context context;
    private List<Device> values;
    private GestorInteractionsListener gestorInteractionsListener;

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The position is an index into values, which is the list the caller passed in, so the
            // caller can look it up in that same list.
            gestorInteractionsListener.clickOnItem((int) v.getTag(POS_ITEM));
        }
    };

    public AdapterTerminal(Context context, List<Device> values, GestorInteractionsListener gestorInteractionsListener) {
        this.context = context;
        this.values = values;
        this.gestorInteractionsListener= gestorInteractionsListener;
    }

    @Override
    public AdapterTerminal.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_terminal, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Colorea cada dos registros
        if ((position % 2)!=0) {
            holder.linearLayout.setBackgroundColor(context.getResources().getColor(R.color.background_row_listview));
        } else {
            holder.linearLayout.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }

        Device device = this.values.get(position);
        holder.labelTerminal.setText(device.getImei());
        holder.alias.setText(device.getAlias());

        // Written again on each bind so that a reused row reports its current position.
        holder.linearLayout.setTag(POS_ITEM, position);
        holder.linearLayout.setOnClickListener(onClickListener);
    }

    @Override
    public int getItemCount() {
        return values.size();
    }
}
