/*
 * Shows ItemSettingModel entries as icon-and-name rows and highlights the row whose position
 * equals selectedIndex. Rows are recycled through a ViewHolder kept as the view tag. Every bind
 * resets the text colour and the background, so a reused row never keeps the look of the position
 * it showed before. setSelectedIndex only stores the index and does not redraw anything, so the
 * owner must refresh the list for the highlight to move.
 */
package com.priletia.cm100h.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priletia.cm100h.R;
import com.priletia.cm100h.model.ItemSettingModel;

import java.util.List;

public class SingleChooseCustomAdapter extends BaseAdapter {
    private Context mContext;
    private List<ItemSettingModel> listSetting;
    /**
     * -1 matches no position, so no row is highlighted until setSelectedIndex is called. Any
     * out-of-range value has the same effect.
     */
    private int selectedIndex = -1;

    public SingleChooseCustomAdapter(Context context, List<ItemSettingModel> listItem) {
        mContext = context;
        listSetting = listItem;
    }

    public void setSelectedIndex(int ind) {
        selectedIndex = ind;
    }

    @Override
    public int getCount() {
        return listSetting.size();
    }

    @Override
    public Object getItem(int position) {
        return listSetting.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ItemSettingModel item = listSetting.get(position);
        ViewHolder holder;

        // A new row is inflated only when the list has none to recycle. Otherwise the holder
        // stored in the tag gives the cached child views.
        if (convertView == null) {
            holder = new ViewHolder();
            int layout = R.layout.list_item_single_choose_linear;
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(layout, parent, false);
            holder.icon_Item = (ImageView) convertView.findViewById(R.id.image_Item);
            holder.tv_Item = (TextView) convertView.findViewById(R.id.tv_Item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (holder.icon_Item != null) {
            holder.icon_Item.setImageResource(item.getIcon());
        }
        if (holder.tv_Item != null) {
            holder.tv_Item.setText(item.getName());
            holder.tv_Item.setTextColor(mContext.getResources().getColor(R.color.col_primary_of_theme_inverse));
        }

        // Both branches are needed because a recycled view keeps its old background. Without the
        // transparent reset, the grey highlight would reappear on whichever row reused the
        // selected one's view.
        if (selectedIndex == position) {
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.grey_500_alpha));
        }
        else {
            convertView.setBackgroundColor(Color.TRANSPARENT);
        }
        return convertView;
    }

    class ViewHolder {
        public ImageView icon_Item;
        public TextView tv_Item;
    }
}
