package com.priletia.cm100h.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priletia.cm100h.R;
import com.priletia.cm100h.model.NameMessageModel;

import java.util.List;

/**
 * List adapter for the messages stored on the printer: each row shows the message's number and,
 * in tv_NameMessage, its name. Rows keep the list order, which is the printer's message order.
 */
public class ListNameMessageAdpter extends BaseAdapter {

    private Context mContext;
    private List<NameMessageModel> listNameMessage;

    /**
     * The list is held by reference; its order is the row order.
     */
    public ListNameMessageAdpter(Context context, List<NameMessageModel> listItem) {
        mContext = context;
        listNameMessage = listItem;
    }

    @Override
    public int getCount() {
        return listNameMessage.size();
    }

    @Override
    public Object getItem(int position) {
        return listNameMessage.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a new row is inflated; the text views are looked up again on every bind, without a
        // holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_name_message, parent, false);
        }
        // Both fields are rewritten each time, so a recycled row keeps nothing from its earlier
        // item.
        NameMessageModel item = listNameMessage.get(position);
        ((TextView) convertView.findViewById(R.id.tv_SttMessage)).setText(item.getSttMessage());
        ((TextView) convertView.findViewById(R.id.tv_NameMessage)).setText(item.getNameMessage());
        return convertView;
    }
}
