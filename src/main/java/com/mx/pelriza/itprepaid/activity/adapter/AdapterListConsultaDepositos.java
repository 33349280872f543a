package com.mx.pelriza.itprepaid.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mx.pelriza.itprepaid.R;
import com.mx.pelriza.itprepaid.model.Deposit;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;

/**
 * RecyclerView adapter for deposits; the caller chooses the row layout, which must contain the ids
 * looked up in the ViewHolder.
 */
public class AdapterListConsultaDepositos extends RecyclerView.Adapter<AdapterListConsultaDepositos.ViewHolder> {

    private List<Deposit> values;
    private Context context;
    private int idLayout;
    private DecimalFormat formateador;
    private DecimalFormatSymbols symbols;

    public AdapterListConsultaDepositos(Context context, List<Deposit> items, int idLayout) {
        this.idLayout = idLayout;
        this.context = context;
        this.values = items;

        // Fixed separators keep the amount format the same on any device locale, e.g. 1234567.5
        // shows as "1,234,567.50".
        symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        symbols.setGroupingSeparator(',');
        formateador = new DecimalFormat("#,###,##0.00", symbols);
    }

    // Create new views (invoked by the layout manager)
    @Override
    public AdapterListConsultaDepositos.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // create a new view
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(idLayout, viewGroup, false);

        return new ViewHolder(v);
    }


    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final Deposit elemento = values.get(position);

        // Both branches set a colour so that recycled rows get the correct alternate background.
        if ( (position % 2) != 0 ){
            holder.layout_lista.setBackgroundColor(context.getResources().getColor(R.color.background_row_listview));
        } else {
            holder.layout_lista.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }

        // The amount string must parse as a number or binding throws.
        double montoFlotante = Double.parseDouble(elemento.getAmount());

        // A deposit with a null bank throws here.
        holder.labelBanco.setText("Banco: "+elemento.getBank().getName());
        holder.labelMonto.setText("Monto: $ "+formateador.format(montoFlotante));
        holder.labelFecha.setText(elemento.getDepositDate());

    }

    @Override
    public int getItemCount() {
        return values.size();
    }


    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder  {

        public TextView labelBanco;
        public TextView labelMonto;
        public TextView labelFecha;

        public LinearLayout layout_lista;

        public ViewHolder(View v) {
            super(v);

            labelBanco = v.findViewById(R.id.tvBancoCDeposit);
            labelMonto = v.findViewById(R.id.tvMontoCDeposit);
            labelFecha = v.findViewById(R.id.tvFechaCDeposit);

            layout_lista = v.findViewById(R.id.layout_lista);

        }

    }


}
