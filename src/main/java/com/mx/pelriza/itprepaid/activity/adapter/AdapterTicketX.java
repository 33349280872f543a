/*
 * Binds tickets into a RecyclerView and reports taps back through the listener given at
 * construction. Deposit tickets fill bank, amount, date and status labels; other tickets fill
 * date, status text, an open or closed icon and a description. Odd rows are striped.
 * onCreateViewHolder inflates a row, and its ViewHolder looks up every child view once.
 * onBindViewHolder is then called per position to fill that holder from the ticket list.
 * getItemViewType returns a layout resource id per ticket type, which RecyclerView passes to
 * onCreateViewHolder as viewType.
 */
package com.mx.pelriza.itprepaid.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mx.pelriza.itprepaid.R;
import com.mx.pelriza.itprepaid.activity.GestorInteractionsListener;
import com.mx.pelriza.itprepaid.model.Ticket;
import com.mx.pelriza.itprepaid.model.TicketType;

import java.util.List;

public class AdapterTicketX extends RecyclerView.Adapter<AdapterTicketX.ViewHolder> {

    private Context context;
    private List<Ticket> values;
    /**
     * Receives the adapter position of a tapped row.
     */
    private GestorInteractionsListener gestorInteractionsListener;

    public AdapterTicketX(Context context, List<Ticket> values,GestorInteractionsListener gestorInteractionsListener) {

        this.context = context;
        this.values = values;
        this.gestorInteractionsListener = gestorInteractionsListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached, since RecyclerView attaches
        // the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_ticket_atentionlayout, parent, false);

        return new ViewHolder(view);
    }


    @Override
    public int getItemViewType(int position) {
        // Layout ids serve as view types because RecyclerView only needs each kind to have a
        // distinct int.
        TicketType type = this.values.get(position).getTicketType();
        if(type == TicketType.DEPOSIT)
            return R.layout.row_ticket_layout;
        else
            return R.layout.row_ticket_atentionlayout;
    }

    @Override
    public int getItemCount() {
        return values.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The background is set in both branches on every bind, so a reused holder loses the
        // stripe from its previous position; for example, position 5 is shaded and position 6 is
        // transparent.
        if(position%2 != 0)
            holder.layout_divide_lista.setBackgroundColor(context.getResources().getColor(R.color.background_row_listview));
        else {
            holder.layout_divide_lista.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }

        Ticket t = this.values.get(position);
        if(t.getTicketType() == TicketType.DEPOSIT) {
            holder.labelBanco.setText("Banco: " + t.getBank().getName());
            holder.labelMonto.setText("Monto: " + t.getAmount());
            holder.labelFecha.setText("Fecha: " + t.getFechaTicket());
            holder.labelStatus.setText("Status: " + t.getEstatusTicket());
        }else{
            holder.labelFecha.setText(t.getFechaTicket());
            String estatus = "Cerrado";
            // Any status other than "0" counts as open and picks the open icon; the status must
            // not be null.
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

        // A new listener is set on each bind, replacing the one left from the holder's previous
        // position, and it reports the position captured at bind time.
        holder.layout_divide_lista.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gestorInteractionsListener.clickOnItem(position);
            }
        });
    }

    /**
     * Inner class, so each holder keeps a reference to the adapter; any view missing from the
     * inflated layout leaves its field null after findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView labelBanco,labelMonto,labelFecha,labelStatus,labelDescripcion,labelTicketType;
        LinearLayout layout_divide_lista;
        ImageView ivTicket;
        public ViewHolder(View itemView) {
            super(itemView);

            labelBanco = itemView.findViewById(R.id.bank);
            labelMonto = itemView.findViewById(R.id.monto);
            labelFecha = itemView.findViewById(R.id.etPersonalDataFechaNacimiento);
            labelStatus = itemView.findViewById(R.id.status);
            labelDescripcion = itemView.findViewById(R.id.descripcion);
            ivTicket = itemView.findViewById(R.id.ivTicket);
            layout_divide_lista = itemView.findViewById(R.id.layout_divide_lista);
            labelTicketType = itemView.findViewById(R.id.ticketType);
        }
    }

}
