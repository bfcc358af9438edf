package com.alsabex.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsabex.DataView;
import com.alsabex.freesale.R;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.text.NumberFormat;
import java.util.List;

/**
 * Sticky-header grid adapter for the item lists. Adjacent items with the same header text form one
 * group, whose header shows that text and the group totals (getSummary, and getSummary2 where it is
 * not zero). Each row shows the item's text and value, and its GetValue2 where that is not zero.
 */
public class OrderGridAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
	int SELECTED_COLOR = Color.parseColor("#B8DEDE");
	int DEFAULT_COLOR = Color.parseColor("#FFFFFF");

	private LayoutInflater inflater;
	private List<DataView> items;
	private int headerResId;
	private int itemResId;

	public OrderGridAdapter(Context context, List<DataView> items, int headerResId, int itemResId) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.headerResId = headerResId;
		this.itemResId = itemResId;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return items.get(position).GetID();
	}

	/**
	 * The position of the first item of the run of equal header texts that holds this position.
	 */
	@Override
	public long getHeaderId(int position) {
		while (position > 0 && items.get(position - 1).getHeaderText().equals(items.get(position).getHeaderText())) {
			position--;
		}
		return position;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(headerResId, parent, false);
		}
		DataView item = items.get(position);
		((TextView) convertView.findViewById(R.id.header_text)).setText(item.getHeaderText());
		((TextView) convertView.findViewById(R.id.header_total)).setText(format(item.getSummary()));
		showIfNotZero((TextView) convertView.findViewById(R.id.header_total2), item.getSummary2());
		return convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(itemResId, parent, false);
		}
		DataView item = items.get(position);
		String text = item.GetItemText();
		((TextView) convertView.findViewById(R.id.item_text)).setText(text == null ? "" : text);
		((TextView) convertView.findViewById(R.id.item_value)).setText(format(item.GetValue()));
		showIfNotZero((TextView) convertView.findViewById(R.id.item_value2), item.GetValue2());
		convertView.setBackgroundColor(item.getSelected() ? SELECTED_COLOR : DEFAULT_COLOR);
		return convertView;
	}

	private void showIfNotZero(TextView view, Double value) {
		boolean shown = value != null && value != 0;
		view.setText(shown ? format(value) : "");
		view.setVisibility(shown ? View.VISIBLE : View.GONE);
	}

	private String format(Double value) {
		return value == null ? "" : NumberFormat.getInstance().format(value);
	}
}
