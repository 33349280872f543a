/*
 * Shows menu options in a dialog list, one row per option with an icon, a title, an optional
 * subtitle and a color strip. getView inflates a row only when no recycled one is given and caches
 * its views in a ViewHolder tag. On every call it resets the icon, colors, text and subtitle
 * visibility from the option at that position, so a reused row keeps nothing from the option it
 * showed before.
 */
package com.mx.pelriza.itprepaid.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mx.pelriza.itprepaid.R;
import com.mx.pelriza.itprepaid.model.MenuItem;

import java.util.List;

public class DialogListAdapter extends ArrayAdapter<MenuItem> {

    public static class ViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView subtitle;
        public LinearLayout color;
    }

    private Context context;
    private List<MenuItem> values;

    public DialogListAdapter(Context context, List<MenuItem> values) {
        super(context, R.layout.row_list_dialog, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public int getCount() {
        // The count comes from the same list that getView reads by position.
        return values.size();
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Create a new view into the list.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated against the parent without attaching it, so its layout params come from the
            // list.
            convertView = inflater.inflate(R.layout.row_list_dialog, parent, false);
            ImageView icon = convertView.findViewById(R.id.icon);
            TextView title = convertView.findViewById(R.id.title);
            TextView subtitle = convertView.findViewById(R.id.subtitle);
            LinearLayout color = convertView.findViewById(R.id.item_color);

            ViewHolder holder = new ViewHolder();
            holder.icon = icon;
            holder.title = title;
            holder.subtitle = subtitle;
            holder.color = color;
            convertView.setTag(holder);

        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        final MenuItem option = values.get(position);

        holder.icon.setImageResource(option.getImageSource());
        // Color and font are resource ids; null falls back to a white background and black text,
        // and each branch sets a value so a reused row never keeps the previous option's colors.
        if (option.getColorSource() != null) {
            int color = context.getResources().getColor(option.getColorSource());
            holder.color.setBackgroundColor(color);
        } else {
            holder.color.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        if (option.getColorFont() != null) {
            int color = context.getResources().getColor(option.getColorFont());
            holder.title.setTextColor(color);
            holder.subtitle.setTextColor(color);
        } else {
            holder.title.setTextColor(context.getResources().getColor(R.color.black));
            holder.subtitle.setTextColor(context.getResources().getColor(R.color.black));
        }

        holder.title.setText(option.getName());
        // A null or empty subtitle is hidden with GONE so it takes no space; setText below still
        // runs in both cases.
        if (option.getSubtitle() == null || option.getSubtitle().equals("")) {
            holder.subtitle.setVisibility(View.GONE);
        } else {
            holder.subtitle.setVisibility(View.VISIBLE);
        }


        holder.subtitle.setText(option.getSubtitle());

        return convertView;
    }
}
