/*
 * Binds navigation drawer entries into a RecyclerView as rows of text and an image, and forwards
 * row taps to the listener passed to the constructor. onBindViewHolder stores each row's position
 * in a view tag on its container. It then attaches one click listener shared by all rows, which
 * reads that tag back to report which entry was tapped.
 */
package com.mx.pelriza.itprepaid.activity.menu;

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
import com.mx.pelriza.itprepaid.model.NavDrawerItem;

import java.util.List;

public class Adapter_NavDrawer extends RecyclerView.Adapter<Adapter_NavDrawer.ViewHolder>{

    private Context context;
    private List<NavDrawerItem> values;
    private GestorInteractionsListener gestorInteractionsListener;
    /**
     * Key under which each row's position is stored as a view tag; the binder and the click
     * listener must use the same key.
     */
    private final int POSITEM = -10;

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The cast back to Integer works because onBindViewHolder stores an autoboxed int
            // under this key.
            gestorInteractionsListener.clickOnItem((Integer) v.getTag(POSITEM));
        }
    };

    public Adapter_NavDrawer(Context context, List<NavDrawerItem> values, GestorInteractionsListener gestorInteractionsListener) {

        this.context = context;
        this.values = values;
        this.gestorInteractionsListener = gestorInteractionsListener;
    }

    @Override
    public int getItemCount() {
        return this.values.size();
    }

    @Override
    public Adapter_NavDrawer.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_navigation_drawer, parent, false);

        return new Adapter_NavDrawer.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Adapter_NavDrawer.ViewHolder holder, final int position) {
        NavDrawerItem navDrawerItem = this.values.get(position);
        holder.textNavDrawer.setText(navDrawerItem.getName());
        holder.imageNavDrawer.setImageDrawable(navDrawerItem.getImage());

        // Rewritten on each bind so that a reused row reports its current position rather than an
        // earlier one.
        holder.linearLayout.setTag(POSITEM,position);
        holder.linearLayout.setOnClickListener(onClickListener);
    }

    /**
     * Looks up the text, the image and the clickable container once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView textNavDrawer;
        public ImageView imageNavDrawer;
        public LinearLayout linearLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            textNavDrawer = itemView.findViewById(R.id.textNavDrawer);
            imageNavDrawer = itemView.findViewById(R.id.imageNavDrawer);
            linearLayout = itemView.findViewById(R.id.lL_top);
        }
    }

}
