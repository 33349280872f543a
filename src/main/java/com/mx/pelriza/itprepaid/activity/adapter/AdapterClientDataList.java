/*
 * Shows ClientData records as striped RecyclerView rows built from row_clientdata, with the email
 * partly masked. onCreateViewHolder inflates the layout, and the inner ViewHolder resolves five
 * labels and the row container. onBindViewHolder takes the client at the position, picks the
 * stripe colour, builds the masked email and fills the labels.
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
import com.mx.pelriza.itprepaid.model.ClientData;

import java.util.List;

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


        if((position  % 2) != 0){

            // Odd rows get the stripe and even rows are reset to transparent, so a recycled row
            // never keeps an old colour.
            holder.linearLayout.setBackgroundColor(context.getResources().getColor(R.color.background_row_listview));
        } else {
            holder.linearLayout.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }

        // Kept as-is when '@' is missing or at index 3 or earlier and the address is at most four
        // characters long.
        String email = "***@***";
        // getEmail() must not be null; it is read several times below.
        int pos = clientData.getEmail().indexOf('@');
        if ( pos > 3 ) {
            email = clientData.getEmail().substring(0, 3) + "***@***"
                    + clientData.getEmail().substring(clientData.getEmail().length() - 4, clientData.getEmail().length());
        } else if ( clientData.getEmail().length() > 4) {
            email = "***@***" + clientData.getEmail().substring(clientData.getEmail().length() - 4, clientData.getEmail().length());
        }


        holder.labelId.setText(clientData.getId());
        holder.labelAlias.setText(clientData.getAlias());
        holder.labelEmail.setText(email);
        holder.labelNombre.setText(clientData.getNombreCompleto());
        // Exactly "1" shows Activo and any other value shows Inactivo; getBloqueo() must not be
        // null.
        holder.labelBloqueo.setText(((clientData.getBloqueo().equals("1")) ? "Activo" : "Inactivo"));


    }

    @Override
    public int getItemCount() {
        return values.size();
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder  {

        public TextView labelId;
        public TextView labelAlias;
        public TextView labelEmail;
        public TextView labelNombre;
        public TextView labelBloqueo;

        public LinearLayout linearLayout;

        public ViewHolder(View v) {
            super(v);

            labelId = v.findViewById(R.id.cliente_label1);
            labelAlias = v.findViewById(R.id.cliente_label2);
            labelEmail = v.findViewById(R.id.cliente_label3);
            labelNombre = v.findViewById(R.id.cliente_label4);
            labelBloqueo = v.findViewById(R.id.cliente_label5);

            linearLayout = v.findViewById(R.id.row_clientdata);
        }

    }

}
