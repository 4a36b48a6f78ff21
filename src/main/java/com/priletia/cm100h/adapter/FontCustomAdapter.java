/*
 * Feeds FontCustomModel items to a list or spinner, one built-in simple_list_item_1 row per font
 * showing only its name. The caller's list is kept by reference, so the caller's later edits show
 * once it calls notifyDataSetChanged.
 */
package com.priletia.cm100h.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priletia.cm100h.model.FontCustomModel;

import java.util.List;

/**
 * Spinner adapter showing each font's name, in list order.
 */
public class FontCustomAdapter extends BaseAdapter {

    private Context mContext;
    private List<FontCustomModel> listFont;

    public FontCustomAdapter(Context context, List<FontCustomModel> listItem) {
        mContext = context;
        listFont = listItem;
    }

    @Override
    public int getCount() {
        return listFont.size();
    }

    @Override
    public Object getItem(int position) {
        return listFont.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so a row's id changes whenever the caller reorders the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a null convertView is inflated, since a recycled row already has the built-in
        // layout; the text is set again on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(listFont.get(position).getFontName());
        return convertView;
    }
}
