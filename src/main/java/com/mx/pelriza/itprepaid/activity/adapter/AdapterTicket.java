/*
 * Shows a list of tickets in one of two row layouts, chosen by ticket type. Deposit tickets show
 * bank, amount, date and status labels, while every other type shows a date, an open or closed
 * icon with its text, and a description. getItemViewType and getViewTypeCount tell the list that
 * the two layouts are separate kinds, so getView is handed a recycled row only for a ticket of the
 * same kind. getView inflates a row once, caches its child views in a ViewHolder stored as the
 * row's tag, and fills them from the ticket at that position on every call.
 */
package com.mx.pelriza.itprepaid.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mx.pelriza.itprepaid.R;
import com.mx.pelriza.itprepaid.model.Ticket;
import com.mx.pelriza.itprepaid.model.TicketType;

import java.util.List;

public class AdapterTicket extends ArrayAdapter<Ticket> {
    /**
     * Caches the row's child views so they are looked up once per inflated row; the deposit layout
     * fills the bank and amount fields, the other layout fills description and icon, and the
     * fields a layout does not use stay null.
     */
    public static class ViewHolder{
        public TextView labelBanco;
        public TextView labelMonto;
        public TextView labelFecha;
        public TextView labelStatus;
        public TextView labelTicketType;
        public TextView labelDescripcion;
        private ImageView ivTicket;
    }

    private Context context;
    /**
     * Backing list read directly by getCount, getItem, getItemViewType and getView rather than
     * through the superclass.
     */
    private List<Ticket> values;

    public AdapterTicket(Context context,List<Ticket> values) {
        super(context, R.layout.row_ticket_atentionlayout,values);
        this.context = context;
        this.values = values;
    }
    @Override
    public int getCount() {
        return this.values.size();
    }

    @Override
    public Ticket getItem(int position) {
        return this.values.get(position);
    }

    @Override
    public int getViewTypeCount()
    {
        // The two kinds match the two values returned by getItemViewType, which must stay in the
        // range 0 to 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position)
    {
        // DEPOSIT maps to 0, and any other ticket type, including null, maps to 1.
        TicketType type = this.values.get(position).getTicketType();
        if(type == TicketType.DEPOSIT)
            return 0;
        else
            return 1;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Create a new view into the list.
            AdapterTicket.ViewHolder holder = new AdapterTicket.ViewHolder();
            TicketType ticketType = this.values.get(position).getTicketType();
            ViewGroup rowView = null;
            // The layout chosen here must agree with getItemViewType, because the holder fields
            // used by the bind step below exist only for that layout.
            if (ticketType == TicketType.DEPOSIT) {
                rowView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.row_ticket_layout, null);
                TextView labelBanco = rowView.findViewById(R.id.bank);
                TextView labelMonto = rowView.findViewById(R.id.monto);
                TextView labelFecha = rowView.findViewById(R.id.etPersonalDataFechaNacimiento);
                TextView labelStatus = rowView.findViewById(R.id.status);
                holder.labelBanco = labelBanco;
                holder.labelMonto = labelMonto;
                holder.labelFecha = labelFecha;
                holder.labelStatus = labelStatus;
            }else{
                rowView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.row_ticket_atentionlayout, null);
                // Odd positions get the striped color; for example, position 3 is shaded and
                // position 4 keeps the layout default.
                if(position % 2 != 0)
                    rowView.setBackgroundColor(context.getResources().getColor(R.color.background_row_listview));
                TextView labelFecha = rowView.findViewById(R.id.etPersonalDataFechaNacimiento);
                TextView labelStatus = rowView.findViewById(R.id.status);
                TextView labelDescripcion = rowView.findViewById(R.id.descripcion);
                ImageView ivTicket = rowView.findViewById(R.id.ivTicket);
                holder.labelDescripcion = labelDescripcion;
                holder.labelFecha = labelFecha;
                holder.labelStatus = labelStatus;
                holder.ivTicket = ivTicket;
            }
            // Looked up in both layouts after the branch; the holder keeps it, but the bind step
            // does not write it.
            TextView labelTicketType = rowView.findViewById(R.id.ticketType);
            holder.labelTicketType = labelTicketType;
            rowView.setTag(holder);
            convertView = rowView;
        } else {
            // View is being recycled, simply apply alternating row colors.
            // set alternating background color
            if (position%2 != 0)
                convertView.setBackgroundColor(context.getResources().getColor(R.color.background_row_listview));
            else {
                // Even positions reset to transparent because a recycled row may still carry the
                // stripe from an odd position it showed before.
                convertView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            }
        }

        // The holder comes from the tag set when the row was inflated, whether this row is new or
        // recycled.
        AdapterTicket.ViewHolder holder = (AdapterTicket.ViewHolder) convertView.getTag();

        Ticket t = this.values.get(position);

        // Deposit rows prefix each value with a label; the bank name is read through getBank, so a
        // deposit ticket needs a non-null bank here.
        if(t.getTicketType() == TicketType.DEPOSIT) {
            holder.labelBanco.setText("Banco: " + t.getBank().getName());
            holder.labelMonto.setText("Monto: " + t.getAmount());
            holder.labelFecha.setText("Fecha: " + t.getFechaTicket());
            holder.labelStatus.setText("Status: " + t.getEstatusTicket());
        }else{
            holder.labelFecha.setText(t.getFechaTicket());
            String estatus = "Cerrado";
            // A status of "0" means closed; any other value, such as "1", shows Abierto with the
            // open icon, and the status must not be null.
            if(!t.getEstatusTicket().equals("0")){
                estatus = "Abierto";
                holder.ivTicket.setImageResource(R.drawable.ticket_abierto);
            }else{
                estatus = "Cerrado";
                holder.ivTicket.setImageResource(R.drawable.ticket_cerrado);
            }
            holder.labelStatus.setText(estatus);
            holder.labelDescripcion.setText(t.getDescripcion());
        }
        return convertView;
    }

}
