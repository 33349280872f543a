/*
 * Shows Cashier records as RecyclerView rows inflated from a layout chosen by the caller, and
 * reports taps to a GestorInteractionsListener. onCreateViewHolder inflates that layout, and
 * ViewHolder resolves six labels plus the row container. onBindViewHolder fills them from the
 * cashier at the position, stripes odd rows and tags the row with its position. One shared click
 * listener reads that tag back and passes the position on.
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
import com.mx.pelriza.itprepaid.model.Cashier;

import java.util.List;

public class AdapterCashierList extends RecyclerView.Adapter<AdapterCashierList.ViewHolder> {

    private List<Cashier> values;
    private Context context;

    /**
     * View-tag key for the row position; the bind step writes it and the click listener reads it.
     */
    private int TAG_POS = -11;

    /**
     * Row layout; it must contain every id looked up in ViewHolder, or findViewById returns null
     * and binding throws.
     */
    private int idLayout;
    private GestorInteractionsListener gestorInteractionsListener;


    public AdapterCashierList(Context context, List<Cashier> items, int idLayout,
                              GestorInteractionsListener gestorInteractionsListener) {
        this.context = context;
        this.idLayout = idLayout;
        this.values = items;
        this.gestorInteractionsListener = gestorInteractionsListener;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public AdapterCashierList.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // create a new view
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(idLayout, viewGroup, false);

        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final Cashier elemento = values.get(position);

        ///Color alternativo de fondo
        if ( (position % 2) != 0 ){
            // Both branches set a colour because holders are recycled: position 3 gets the stripe,
            // and position 4 is reset to transparent.
            holder.row_cashierlist.setBackgroundColor(context.getResources().getColor(R.color.background_row_listview));
        } else {
            holder.row_cashierlist.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }

        // Rewritten on every bind, so a recycled row reports the position it was last bound to.
        holder.row_cashierlist.setTag(TAG_POS, position);
        holder.row_cashierlist.setOnClickListener(click);

        holder.labelNip.setText(elemento.getNip());
        holder.labelAlias.setText(elemento.getAlias());
        holder.labelNombre.setText(elemento.getNombreCompleto());
        holder.labelSaldo.setText(elemento.getSaldoMostrado());
        holder.labelEmail.setText(elemento.getEmail());
        // Only the exact string "1" shows Activo and anything else shows Inactivo; getBloqueo()
        // must not be null.
        holder.labelBloqueo.setText( ((elemento.getBloqueo().equals("1"))? "Activo" : "Inactivo") );

    }

    /**
     * A single instance serves all rows; it knows which row was tapped only from that row's
     * TAG_POS tag.
     */
    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int pos= (int) v.getTag(TAG_POS);
            gestorInteractionsListener.clickOnItem(pos);
        }
    };

    @Override
    public int getItemCount() {
        return values.size();

    }



    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder  {

        public TextView labelNip;
        public TextView labelAlias;
        public TextView labelNombre;
        public TextView labelSaldo;
        public TextView labelEmail;
        public TextView labelBloqueo;

        public LinearLayout row_cashierlist;

        public ViewHolder(View v) {
            super(v);

            labelNip = v.findViewById(R.id.tvCashierListNip);
            labelAlias = v.findViewById(R.id.tvCashierListAlias);
            labelNombre = v.findViewById(R.id.listcashiernombre);
            labelSaldo = v.findViewById(R.id.listcashiersaldo);
            labelEmail = v.findViewById(R.id.tvCashierListEmail);
            labelBloqueo = v.findViewById(R.id.tvCashierListBloqueo);

            row_cashierlist = v.findViewById(R.id.row_cashierlist);
        }

    }

}
