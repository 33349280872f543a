/*
 * Supplies rows of NavDrawerItem entries, each showing the item's name and drawable, and reuses
 * row views through a ViewHolder stored as the view's tag.
 */
package com.mx.pelriza.itprepaid.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mx.pelriza.itprepaid.R;
import com.mx.pelriza.itprepaid.model.NavDrawerItem;

import java.util.List;

public class AdapterMood extends BaseAdapter {

	private Context context;
	private List<NavDrawerItem> values;

	public AdapterMood(Context context, List<NavDrawerItem> values) {
		this.context = context;
		this.values = values;
	}

	public int getCount() {
		return values.size();
	}

	public Object getItem(int position) {
		return values.get(position);
	}

	/**
	 * Every position reports id 0, so ids cannot tell items apart.
	 */
	public long getItemId(int position) {
		return 0;
	}

	
	public View getView(int position, View view, ViewGroup viewGroup) {

		ViewHolder viewHolder = null;

		// Only a newly inflated row has its child views looked up. A reused view already carries
		// its ViewHolder as its tag, which is read a few lines below for both cases.
		if (view == null) {

			LayoutInflater layoutInflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			view = layoutInflater.inflate(R.layout.row_mood, viewGroup, false);

			TextView textMood = view.findViewById(R.id.tvMoodText);

			ImageView imageMood = view.findViewById(R.id.ivMoodImage);

			viewHolder = new ViewHolder();

			viewHolder.textMood = textMood;
			viewHolder.imageMood = imageMood;

			view.setTag(viewHolder);
		}
		
		NavDrawerItem navDrawerItem = this.values.get(position);
		
		viewHolder = (ViewHolder) view.getTag();

		viewHolder.textMood.setText(navDrawerItem.getName());
		viewHolder.imageMood.setImageDrawable(navDrawerItem.getImage());
		
		return view;

	}

	public static class ViewHolder {
		public TextView textMood;
		public ImageView imageMood;
	}

}
