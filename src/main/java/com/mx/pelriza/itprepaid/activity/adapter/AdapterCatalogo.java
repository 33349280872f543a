package com.mx.pelriza.itprepaid.activity.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.mx.pelriza.itprepaid.R;
import com.mx.pelriza.itprepaid.model.Catalogo;

import java.util.List;

/**
 * Spinner of catalog entries (estados); each item's id is the entry's catalog id.
 */
public class AdapterCatalogo extends ArrayAdapter<Catalogo> {

    public AdapterCatalogo(Context context, List<Catalogo> values) {
        super(context, R.layout.spinner_item, values);
        setDropDownViewResource(R.layout.spinner_dropdown_item);
    }

    /**
     * This makes getSelectedItemId() on the spinner return the catalog id instead of the position.
     */
    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }
}
