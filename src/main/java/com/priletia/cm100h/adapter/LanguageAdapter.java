/*
 * Binds LanguageModel items to built-in one-line rows that show each language name in the app's
 * asset font. The caller's list is used directly, so getItem(position) returns the very model the
 * caller holds, and the caller can read its locale code.
 */
package com.priletia.cm100h.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priletia.cm100h.Global;
import com.priletia.cm100h.model.LanguageModel;

import java.util.List;

/**
 * Spinner adapter showing each language's name, in list order.
 */
public class LanguageAdapter extends BaseAdapter {

    private Context mContext;
    private List<LanguageModel> listLanguage;

    public LanguageAdapter(Context context, List<LanguageModel> listItem) {
        mContext = context;
        listLanguage = listItem;
    }

    @Override
    public int getCount() {
        return listLanguage.size();
    }

    @Override
    public Object getItem(int position) {
        return listLanguage.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(android.R.id.text1);
        title.setText(listLanguage.get(position).getLanguageName());
        // A Typeface is built from the asset named by Global.fontName on every bind, recycled rows
        // included, so the font follows whatever that field holds when the row is drawn.
        title.setTypeface(Typeface.createFromAsset(mContext.getAssets(), Global.fontName));
        return convertView;
    }
}
