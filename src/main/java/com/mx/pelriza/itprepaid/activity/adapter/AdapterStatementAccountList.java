/*
 * Lists account statement entries in a RecyclerView, striping the odd rows and showing the date,
 * the movement text and two amounts. Amount and balance arrive as strings; onBindViewHolder parses
 * them to double and prints them through one shared DecimalFormat with fixed '.' and ','
 * separators. The constructor must finish setting those separators before any row is bound.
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
import com.mx.pelriza.itprepaid.model.StatementAccount;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;

public class AdapterStatementAccountList extends RecyclerView.Adapter<AdapterStatementAccountList.ViewHolder> {

    /**
     * The symbols are set in the constructor after the formatter is built. DecimalFormat keeps its
     * own copy of the symbols, so the constructor hands the changed symbols to the formatter again.
     */
    DecimalFormatSymbols symbols = new DecimalFormatSymbols();
    /**
     * The pattern gives two fixed decimals and groups digits by threes: 1234567.5 becomes
     * 1,234,567.50 and 0.3 becomes 0.30.
     */
    DecimalFormat formateador = new DecimalFormat("#,###,##0.00", symbols);

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView labelFecha;
        public TextView labelMonto;
        public TextView labelDescripcion;
        public TextView labelSaldo;
        public LinearLayout row_statementaccount;

        public ViewHolder(View v) {
            super(v);

            labelFecha = v.findViewById(R.id.liststatementfecha);
            labelMonto = v.findViewById(R.id.liststatementmonto);
            labelDescripcion = v.findViewById(R.id.liststatementdescripcion);
            labelSaldo = v.findViewById(R.id.liststatementsaldo);
            row_statementaccount= v.findViewById(R.id.row_statementaccount);
        }
    }

    // Variables
    private Context context;
    private List<StatementAccount> values;

    public AdapterStatementAccountList(Context context, List<StatementAccount> values) {
        this.context = context;
        this.values = values;
        // Fixing both separators keeps the output the same in every device locale, including
        // locales that use a comma for decimals.
        symbols.setDecimalSeparator('.');
        symbols.setGroupingSeparator(',');
        formateador.setDecimalFormatSymbols(symbols);
    }

    @Override
    public AdapterStatementAccountList.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_statementaccount, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Colorea cada dos registros
        if ((position % 2)!=0) {
            holder.row_statementaccount.setBackgroundColor(context.getResources()
                    .getColor(R.color.background_row_listview));
        } else {
            holder.row_statementaccount.setBackgroundColor(context.getResources()
                    .getColor(R.color.transparent));
        }

        StatementAccount statementAccount = this.values.get(position);

        // parseDouble throws NumberFormatException on text that is not a number and
        // NullPointerException on null, and either one ends the bind.
        double monto = Double.parseDouble(statementAccount.getMonto());
        double saldo = Double.parseDouble(statementAccount.getSaldo());

        holder.labelFecha.setText(statementAccount.getFecha());
        holder.labelMonto.setText(statementAccount.getMovimiento());
        holder.labelDescripcion.setText(formateador.format(monto));
        holder.labelSaldo.setText(formateador.format(saldo));

    }

    @Override
    public int getItemCount() {
        return values.size();
    }
}
