/*
 * Adapts a list of Colonia objects to a BaseAdapter widget: each row shows the colonia's name in
 * spinner_item, and the colonia id serves as the item id. getView inflates through the context
 * cast to Activity, so the context passed in must be an Activity or the cast throws.
 */
package com.mx.pelriza.itprepaid.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mx.pelriza.itprepaid.R;
import com.mx.pelriza.itprepaid.model.Colonia;

import java.util.List;

public class AdapterColonia extends BaseAdapter {

    Context context;
    List<Colonia> objects;


    public  AdapterColonia(Context context, List<Colonia> objects) {
        this.context = context;
        this.objects = objects;
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public Object getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the colonia id as the item id; a null id throws.
        return objects.get(position).getIdColonia();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Colonia colonia = objects.get(position);

        // convertView is ignored, so each call inflates a new row.
        View view = ((Activity) context).getLayoutInflater().inflate(R.layout.spinner_item, parent, false);
        ((TextView) view.findViewById(R.id.text1)).setText(colonia.getNombreColonia());

        return view;
    }

}
