/*
 * Lists MenuItem entries as text-and-icon rows inflated from row_evaluacion. getView inflates a
 * row only when no convertView is supplied, caches the two views in a ViewHolder stored as the
 * row's tag, and on every call refills them from the item at the position. The superclass is built
 * with row_menu and the same list, while the count and row creation use the list field and
 * row_evaluacion directly.
 */
package com.mx.pelriza.itprepaid.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mx.pelriza.itprepaid.R;
import com.mx.pelriza.itprepaid.model.MenuItem;

import java.util.List;

public class AdapterEvaluacion extends ArrayAdapter<MenuItem> {

    private List<MenuItem> values;
    private Context context;


    public AdapterEvaluacion(Context context, List<MenuItem> list) {
        super(context, R.layout.row_menu, list);
        this.context = context;
        values = list;
    }

    @Override
    public int getCount() {
        return values.size();
    }


    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_evaluacion, parent, false);

            TextView labelText = convertView.findViewById(R.id.tvEvaluacionText);
            ImageView labelImage = convertView.findViewById(R.id.ivEvaluacionImage);

            ViewHolder viewHolder = new ViewHolder();
            viewHolder.textEvaluacion = labelText;
            viewHolder.imageEvaluacion = labelImage;

            convertView.setTag(viewHolder);

        }

        final MenuItem listaItem = values.get(position);
        ViewHolder holder = (ViewHolder) convertView.getTag();

        holder.textEvaluacion.setText(listaItem.getName());
        // getImageSource() is used as a drawable resource id.
        holder.imageEvaluacion.setImageResource(listaItem.getImageSource());

        return convertView;
    }


    public static class ViewHolder {

        public TextView textEvaluacion;
        public ImageView imageEvaluacion;

    }

}
