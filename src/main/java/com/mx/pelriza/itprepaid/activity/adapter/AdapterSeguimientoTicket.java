/*
 * Shows a ticket's conversation in a RecyclerView. Messages with idCliente "0" use the executive
 * layout, and all others use the client layout. getItemViewType returns the layout resource id
 * itself and onCreateViewHolder inflates that id, so the two methods must stay in step. Binding
 * sets the message text, updates the executive TextView passed to the constructor, and puts the
 * session's profile picture on client rows.
 */
package com.mx.pelriza.itprepaid.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mx.pelriza.itprepaid.R;
import com.mx.pelriza.itprepaid.activity.menu.Grid_Menu;
import com.mx.pelriza.itprepaid.model.MensajeTicket;
import com.mx.pelriza.itprepaid.service.impl.InternalStorageService;

import java.util.List;

public class AdapterSeguimientoTicket extends RecyclerView.Adapter<AdapterSeguimientoTicket.ViewHolder> {
    private static final String TAG = Grid_Menu.class.getSimpleName();

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvMensaje;
        public ImageView ivUsuario;

        public ViewHolder(View v) {
            super(v);

            tvMensaje = v.findViewById(R.id.tvSeguimientoTicket);
            ivUsuario = v.findViewById(R.id.ivSeguimientoTicket);
        }
    }

    // Variables
    private Context context;
    private List<MensajeTicket> values;
    TextView ejecutivo;
    InternalStorageService iss;

    @Override
    public int getItemCount() {
        return values.size();
    }

    public AdapterSeguimientoTicket(Context context, List<MensajeTicket> values, TextView ejecutivo) {
        this.context = context;
        this.values = values;
        this.ejecutivo = ejecutivo;
        // The session data read in onBindViewHolder comes from this singleton, so the profile
        // image shown is whatever it holds at bind time.
        iss = InternalStorageService.getInstance();
    }

    @Override
    public int getItemViewType(int position){
        String idCliente = this.values.get(position)
                .getIdCliente();
        if(idCliente.equals("0")){
            return R.layout.row_conversacion_ejecutivo;
        }else
            return R.layout.row_conversacion;
    }

    @Override
    public AdapterSeguimientoTicket.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(viewType, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MensajeTicket mensajeTicket = this.values.get(position);

        if(mensajeTicket.getIdCliente().equals("0")){
            // The shared TextView shows the idUsuario of the newest executive message, whichever
            // row is bound.
            for (MensajeTicket mensaje : values) {
                // The loop scans the whole list each time an executive row is bound, so the cost
                // of binding grows with the length of the conversation.
                if (mensaje.getIdCliente().equals("0")) ejecutivo.setText(mensaje.getIdUsuario());
            }
            Log.d(TAG, "idusuario: "+mensajeTicket.getIdUsuario());
        }

        holder.tvMensaje.setText(mensajeTicket.getMensaje().toString());
        //Mostrar foto de perfil
        if(iss.getSessionData().getImageProfile() != null){
            Bitmap bitmap = iss.getSessionData().getImageProfile();
            if(!mensajeTicket.getIdCliente().equals("0")){
                holder.ivUsuario.setImageDrawable(new BitmapDrawable(context.getResources(), bitmap));
            }
        }
    }


}
