/*
 * Displays Reload records in rows from row_list_layout, recycling rows through a ViewHolder stored
 * in the view tag. getView first stripes the row, inflating it and caching its six labels when no
 * convertView is given. It then builds an amount formatter and fills the labels from the reload at
 * the position. Amounts arrive as strings, are parsed to float, and are printed with two decimals
 * and comma grouping.
 */
package com.mx.pelriza.itprepaid.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mx.pelriza.itprepaid.R;
import com.mx.pelriza.itprepaid.model.Reload;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;

public class AdapterListRecargas extends ArrayAdapter<Reload> {

    private List<Reload> values;
    private Context context;


    public AdapterListRecargas(Context context, List<Reload> list) {
        super(context, R.layout.row_list_layout, list);
        this.context = context;
        values = list;
    }

    @Override
    public int getCount() {
        return values.size();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // Recycled rows are restriped both ways because they may carry another position's colour:
        // odd positions get the stripe, even ones transparent.
        if (convertView != null) {
            if ( (position % 2) != 0 ){
                convertView.setBackgroundColor(context.getResources().getColor(R.color.background_row_listview));
            } else {
                convertView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            }

        } else {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_list_layout, parent, false);


            // A freshly inflated row is tinted only for odd positions; even positions keep the
            // background the layout defines.
            if ( (position % 2) != 0 ){
                convertView.setBackgroundColor(context.getResources().getColor(R.color.background_row_listview));
            }

            TextView labelCelular = convertView.findViewById(R.id.tvCel);
            TextView labelMonto = convertView.findViewById(R.id.tvMonto);
            TextView labelFecha = convertView.findViewById(R.id.tvFecha);
            TextView labelTransaction = convertView.findViewById(R.id.tvTransaction);
            TextView labelFolio = convertView.findViewById(R.id.tvFolio);
            TextView labelCarrier = convertView.findViewById(R.id.tvCarrier);


            ViewHolder viewHolder = new ViewHolder();
            viewHolder.labelCelular = labelCelular;
            viewHolder.labelMonto = labelMonto;
            viewHolder.labelFecha = labelFecha;
            viewHolder.labelTransaction = labelTransaction;
            viewHolder.labelFolio = labelFolio;
            viewHolder.labelCarrier = labelCarrier;

            convertView.setTag(viewHolder);

        }

        // The symbols are fixed to '.' and ',' so the output does not follow the device locale;
        // for example, 1234.5 prints as "1,234.50".
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        symbols.setGroupingSeparator(',');
        DecimalFormat formateador = new DecimalFormat("#,###,##0.00",symbols);

        final ViewHolder holder = (ViewHolder) convertView.getTag();
        final Reload item = values.get(position);

        // getAmount() must hold a parseable number or parseFloat throws. A float keeps about seven
        // significant digits, so "9999999.99" becomes 10000000 and prints as "10,000,000.00".
        float montoFlotante = Float.parseFloat(item.getAmount());

        holder.labelCelular.setText("Número: " + item.getCel());
        holder.labelMonto.setText("Monto: $ "+ formateador.format(montoFlotante));
        holder.labelFecha.setText(item.getDate());
        holder.labelTransaction.setText("Transacción: " + item.getTransaction());
        holder.labelFolio.setText("Folio: " + item.getFolio());
        holder.labelCarrier.setText(item.getCarrier());

        return convertView;
    }

    public static class ViewHolder {

        public TextView labelCelular;
        public TextView labelMonto;
        public TextView labelFecha;
        public TextView labelTransaction;
        public TextView labelFolio;
        public TextView labelCarrier;

    }

}
