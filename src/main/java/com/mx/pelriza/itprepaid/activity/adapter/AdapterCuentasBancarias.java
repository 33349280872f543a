/*
 * Shows each Bank's name in rows inflated from row_infcuentas_bancarias_, reusing rows through a
 * ViewHolder kept in the row tag. The count and the items come from the list held in this class,
 * not from the ArrayAdapter superclass, which is built with the layout only.
 */
package com.mx.pelriza.itprepaid.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mx.pelriza.itprepaid.R;
import com.mx.pelriza.itprepaid.model.Bank;

import java.util.List;

public class AdapterCuentasBancarias extends ArrayAdapter<Bank> {

    private List<Bank> values;
    private Context context;


    public AdapterCuentasBancarias(Context context, List<Bank> list) {
        super(context, R.layout.row_infcuentas_bancarias_);
        this.context = context;
        values = list;
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public View getView(int position, View rowview, ViewGroup parent) {

        // Only new rows are inflated and given a holder; a recycled rowview already carries its
        // holder in the tag, so only the label is rewritten.
        if (rowview == null) {

            rowview = LayoutInflater.from(context)
                    .inflate(R.layout.row_infcuentas_bancarias_, null);

            TextView labelNombre = rowview.findViewById(R.id.tvn);

            ViewHolder viewHolder = new ViewHolder();
            viewHolder.labelNombre = labelNombre;

            rowview.setTag(viewHolder);
        }

        final ViewHolder holder = (ViewHolder) rowview.getTag();
        final Bank listaItem = values.get(position);

        holder.labelNombre.setText(listaItem.getName());

        return rowview;
    }

    public static class ViewHolder {
        public TextView labelId;
        public TextView labelNombre;
    }

}
