package com.mx.pelriza.itprepaid.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mx.pelriza.itprepaid.R;
import com.mx.pelriza.itprepaid.model.ClientData;

import java.util.List;

/**
 * RecyclerView adapter that shows ClientData rows with the email partly masked.
 */
public class AdapterClientDataList extends RecyclerView.Adapter<AdapterClientDataList.ViewHolder> {

    private Context context;
    private List<ClientData> values;


    public AdapterClientDataList(Context context, List<ClientData> values) {
        this.context = context;
        this.values = values;
    }



    // Create new views (invoked by the layout manager)
    @Override
    public AdapterClientDataList.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                               int viewType) {
        // create a new view
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View v = layoutInflater.inflate(R.layout.row_clientdata, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final ClientData clientData = values.get(position);


        // Odd positions use the alternate background and even ones reset it, so recycled rows do
        // not keep a stale colour.
        if((position  % 2) != 0){

            holder.linearLayout.setBackgroundColor(context.getResources().getColor(R.color.background_row_listview));
        } else {
            holder.linearLayout.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }

        // The fallback used when the address has four characters or fewer.
        String email = "***@***";
        int pos = clientData.getEmail().indexOf('@');
        if ( pos > 3 ) {
            email = clientData.getEmail().substring(0, 3) + "***@***"
                    + clientData.getEmail().substring(clientData.getEmail().length() - 4, clientData.getEmail().length());
        } else if ( clientData.getEmail().length() > 4) {
            email = "***@***" + clientData.getEmail().substring(clientData.getEmail().length() - 4, clientData.getEmail().length());
        }


        holder.label1.setText(clientData.getId());
        holder.label2.setText(clientData.getAlias());
        holder.label3.setText(email);
        holder.label4.setText(clientData.getNombreCompleto());
        // Only "1" counts as "Activo"; every other value shows "Inactivo".
        holder.label5.setText(((clientData.getBloqueo().equals("1")) ? "Activo" : "Inactivo"));


    }

    @Override
    public int getItemCount() {
        return values.size();
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder  {

        public TextView label1;
        public TextView label2;
        public TextView label3;
        public TextView label4;
        public TextView label5;

        public LinearLayout linearLayout;

        public ViewHolder(View v) {
            super(v);

            label1 = v.findViewById(R.id.cliente_label1);
            label2 = v.findViewById(R.id.cliente_label2);
            label3 = v.findViewById(R.id.cliente_label3);
            label4 = v.findViewById(R.id.cliente_label4);
            label5 = v.findViewById(R.id.cliente_label5);

            linearLayout = v.findViewById(R.id.row_clientdata);
        }

    }

}
