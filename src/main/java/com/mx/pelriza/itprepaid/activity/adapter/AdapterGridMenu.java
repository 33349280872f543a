package com.mx.pelriza.itprepaid.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mx.pelriza.itprepaid.R;
import com.mx.pelriza.itprepaid.activity.GestorInteractionsListener;
import com.mx.pelriza.itprepaid.model.MenuItem;

import java.util.List;

/**
 * Grid adapter for menu items, each with a coloured tile, an icon and an optional counter badge.
 */
public class AdapterGridMenu extends RecyclerView.Adapter<AdapterGridMenu.ViewHolder> {

    private List<MenuItem> values;
    private Context context;

    private GestorInteractionsListener gestorInteractionsListener;


    public AdapterGridMenu(Context context, List<MenuItem> items,
                           GestorInteractionsListener gestorInteractionsListener) {
        this.values = items;
        this.context = context;
        this.gestorInteractionsListener = gestorInteractionsListener;

    }


    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder  {

        TextView label3;
        ImageView image;
        LinearLayout color;
        TextView badge;

        public ViewHolder(View v) {
            super(v);

            label3 = v.findViewById(R.id.label3);
            image = v.findViewById(R.id.image);
            color = v.findViewById(R.id.item_color);
            badge = v.findViewById(R.id.badge);

        }

    }

    // Create new views (invoked by the layout manager)
    @Override
    public AdapterGridMenu.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // create a new view
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_menu, viewGroup, false);

        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final MenuItem elemento = values.get(position);


        // getColorSource must return a colour resource id, not a colour value.
        int iconColor = context.getResources().getColor(elemento.getColorSource());
        // getDrawable hands back a drawable that shares state with the other tiles, so it is
        // mutated before its colour is changed.
        GradientDrawable shape =  (GradientDrawable) context.getResources().getDrawable(R.drawable.grid_item_shape).mutate();

        shape.setColor(iconColor);
        // The stroke reuses the RGB of the fill colour but drops its alpha, so it is fully opaque.
        shape.setStroke(4, Color.rgb(Color.red(iconColor), Color.green(iconColor), Color.blue(iconColor)));


        holder.label3.setText(elemento.getName());
        holder.image.setImageResource(elemento.getImageSource());
        holder.color.setBackgroundDrawable(shape);
        // Counts above 99 show as "+99", and counts of zero or less hide the badge.
        if (elemento.getCounter() > 0) {
            if ( elemento.getCounter() > 99 ){
                holder.badge.setText("+99");
            } else {
                holder.badge.setText(String.valueOf(elemento.getCounter()));
            }
            holder.badge.setVisibility(View.VISIBLE);
        } else {
            holder.badge.setText(String.valueOf(0));
            holder.badge.setVisibility(View.GONE);
        }

        // The tag is never read, because the click listener below captures the position directly.
        holder.color.setTag(-10, position);

        holder.color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position as it was at bind time, which can be stale if items move
                // without a rebind.
                gestorInteractionsListener.clickOnItem(position);
            }
        });

    }


    @Override
    public int getItemCount() {
        return values.size();
    }


}
