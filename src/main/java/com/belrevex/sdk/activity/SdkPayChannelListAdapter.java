/*
 * Binds the String-array rows into the hl_pay_channel_item layout, looking up the layout, every
 * view id and each icon by name at bind time through Util.getResID. The selection lives only in
 * currentPosition: a tap sets it, and notifyDataSetChanged rebinds the rows so that only the
 * tapped row's radio button is checked. Callers read the choice through getCurrentPosition.
 */
package com.belrevex.sdk.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

/**
 * One row per channel: icon (drawable named row[0]), label row[1] and hint row[2] if given. The
 * tapped row becomes the current one; the first row is current at start.
 */
public class SdkPayChannelListAdapter extends BaseAdapter {
    private Context context;
    private List<String[]> list;
    /**
     * 0 means the first row; with an empty list it points at no row.
     */
    private int currentPosition = 0;

    public SdkPayChannelListAdapter(Context context, List<String[]> list) {
        this.context = context;
        this.list = list;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no recycled view to reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    Util.getResID(context, "hl_pay_channel_item", "layout"), parent, false);
        }
        // Each row needs at least two entries, because row[1] is always read.
        String[] row = list.get(position);
        ((ImageView) convertView.findViewById(Util.getResID(context, "hl_channel_icon", "id")))
                .setImageResource(Util.getResID(context, row[0], "drawable"));
        ((TextView) convertView.findViewById(Util.getResID(context, "hl_channel_name", "id"))).setText(row[1]);
        TextView hint = (TextView) convertView.findViewById(Util.getResID(context, "hl_channel_hint", "id"));
        // Text and visibility are both reset on every bind because views are recycled. A two-entry
        // row hides the hint; a third entry shows it.
        hint.setText(row.length > 2 ? row[2] : "");
        hint.setVisibility(row.length > 2 ? View.VISIBLE : View.GONE);
        ((RadioButton) convertView.findViewById(Util.getResID(context, "hl_channel_check", "id")))
                .setChecked(position == currentPosition);
        // The listener is set again on each bind so it captures this position, not the one the
        // recycled view was first bound to.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPosition = position;
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
