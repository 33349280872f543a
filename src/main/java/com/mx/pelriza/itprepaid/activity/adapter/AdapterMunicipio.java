/*
 * Adapts a list of Municipio objects for a spinner: each row shows the name in a spinner_item
 * layout, and the municipio id serves as the item id.
 */
package com.mx.pelriza.itprepaid.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mx.pelriza.itprepaid.R;
import com.mx.pelriza.itprepaid.model.Municipio;

import java.util.List;

public class AdapterMunicipio extends BaseAdapter {
    Context context;
    List<Municipio> objects;

    public AdapterMunicipio(Context context, List<Municipio> objects) {
        this.context = context;
        this.objects = objects;
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public Object getItem(int i) {
        return objects.get(i);
    }

    @Override
    public long getItemId(int i) {
        // AdapterView reports this value as the selected item id, so callers get the municipio id
        // directly.
        return objects.get(i).getIdMunicipio();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Municipio municipio = (Municipio) getItem(i);

        // A row is inflated on every call without using the view passed in. The cast requires the
        // context to be an Activity, otherwise it throws ClassCastException. BaseAdapter's
        // getDropDownView calls getView, so the dropdown rows also come from here.
        View container_linear_layout = ((Activity)context).getLayoutInflater().inflate(R.layout.spinner_item, viewGroup, false);

        TextView nombreMunicipio = container_linear_layout.findViewById(R.id.text1);
        nombreMunicipio.setText(municipio.getNombreMunicipio());

        return container_linear_layout;
    }

}
