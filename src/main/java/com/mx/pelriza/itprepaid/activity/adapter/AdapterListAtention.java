/*
 * Adapts a list of Message objects to a list widget, recycling rows through a ViewHolder kept in
 * each row's tag. A row is inflated and its two labels cached only when convertView is null. Every
 * call then looks up the message at the position and writes its id and text with fixed prefixes.
 */
package com.mx.pelriza.itprepaid.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mx.pelriza.itprepaid.R;
import com.mx.pelriza.itprepaid.model.Message;

import java.util.List;

public class AdapterListAtention extends ArrayAdapter<Message> {

    private List<Message> values;
    private Context context;


    public AdapterListAtention(Context context, List<Message> list) {
        super(context, R.layout.rowlist_atentionlayout, list);
        this.context = context;
        values = list;
    }

    @Override
    public int getCount() {
        return values.size();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled convertView already holds the ViewHolder from its earlier inflate, which the
        // getTag cast below relies on.
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.rowlist_atentionlayout, parent, false);

            TextView labelIdMessage = convertView.findViewById(R.id.tvIdMessage);
            TextView labelMensaje = convertView.findViewById(R.id.tvMensajeAtention);

            ViewHolder viewHolder = new ViewHolder();
            viewHolder.labelIdMessage = labelIdMessage;
            viewHolder.labelMensaje = labelMensaje;

            convertView.setTag(viewHolder);

        }

        final ViewHolder holder = (ViewHolder) convertView.getTag();
        final Message listaItem = values.get(position);


        // String concatenation turns a null id or message into the text "null" rather than
        // throwing.
        holder.labelIdMessage.setText("IdMensaje: " + listaItem.getMessageId());
        holder.labelMensaje.setText("Mensaje: " + listaItem.getMessage());

        return convertView;
    }


    public static class ViewHolder {

        public TextView labelIdMessage;
        public TextView labelMensaje;

    }

}
