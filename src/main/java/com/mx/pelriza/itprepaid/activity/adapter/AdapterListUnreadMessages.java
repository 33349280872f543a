/*
 * Shows a RecyclerView list of messages, each with its title and an icon for its content type, and
 * leaves out messages of type ACTION. The constructor builds the filtered list once.
 * onBindViewHolder stripes the rows, fills them and stores each row's position on the row view, so
 * the single shared click listener can pass that position to
 * GestorInteractionsListener.clickOnItem. The positions given to the listener index the filtered
 * list, not the list the caller passed in.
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
import com.mx.pelriza.itprepaid.model.ContentType;
import com.mx.pelriza.itprepaid.model.Message;

import java.util.ArrayList;
import java.util.List;

public class AdapterListUnreadMessages extends RecyclerView.Adapter<AdapterListUnreadMessages.ViewHolder> {

    // Clave del tag que guarda la posicion de la fila
    private final int TAG_POS = -12;

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView labelMessage;
        public ImageView image;
        public LinearLayout row_unreadmessages;

        public ViewHolder(View v) {
            super(v);

            labelMessage = v.findViewById(R.id.tvunreadmessage);
            image = v.findViewById(R.id.image_message);
            row_unreadmessages= v.findViewById(R.id.row_unreadmessages);
        }
    }

    // Variables
    private Context context;
    private List<Message> values;
    private int layout;
    private GestorInteractionsListener gestorInteractionsListener;

    /**
     * Every row uses this one listener instance. It reads the position stored under TAG_POS at
     * bind time, so a click reports the position the row had when it was last bound.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            gestorInteractionsListener.clickOnItem((int)view.getTag(TAG_POS));
        }
    };

    public AdapterListUnreadMessages(Context context, List<Message> values, int layout, GestorInteractionsListener listener) {
        this.context = context;

        // The copy is separate from the caller's list, so later changes to that list do not reach
        // this adapter. An empty input gives an empty list and a getItemCount of 0.
        List<Message> noCuponesList= new ArrayList<Message>(); //new arraylist to filter

        for(Message item:values){
            if(item.getContentType()!=ContentType.ACTION){ //Excluye los mensajes de tipo ACTION
                noCuponesList.add(item);
            }
        }

        this.values = noCuponesList;
        this.layout = layout;
        this.gestorInteractionsListener = listener;
    }

    @Override
    public int getItemCount() {
        return values.size();
    }

    @Override
    public AdapterListUnreadMessages.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layout, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Colorea cada dos registros
        if ((position % 2)!=0) {
            holder.row_unreadmessages.setBackgroundColor(context.getResources()
                    .getColor(R.color.background_row_listview));
        } else {
            holder.row_unreadmessages.setBackgroundColor(context.getResources()
                    .getColor(R.color.transparent));
        }

        // Set again on every bind so that a reused row reports its current position.
        holder.row_unreadmessages.setTag(TAG_POS, position);
        holder.row_unreadmessages.setOnClickListener(onClickListener);

        Message message = this.values.get(position);

        holder.labelMessage.setText(message.getTitulo());

        ContentType contentType;

        if(message!=null){
            contentType = message.getContentType();

            // Holders are reused, so any case that sets no image keeps the icon of the row bound
            // before. ACTION messages were dropped in the constructor, so that case does not come
            // up with this list.
            switch(contentType){
                case TEXT:
                    holder.image.setImageResource(R.drawable.msj_icon);
                    break;
                case WEB:
                    holder.image.setImageResource(R.drawable.web_icon);
                    break;
                case VIDEO:
                    holder.image.setImageResource(R.drawable.play_icon);
                    break;
                case ACTION:
                    break;
            }
        }
    }
}
