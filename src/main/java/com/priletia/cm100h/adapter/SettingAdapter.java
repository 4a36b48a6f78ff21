/*
 * Backs a list of settings, one row per ItemSettingModel, each showing the model's icon and its
 * name in the app's asset font. getView inflates list_item_setting only when no recycled row is
 * passed in. It stores the icon and title views in a ViewHolder set as the row's tag, so reused
 * rows skip the view lookups. The constructor keeps the given list itself, so getCount and later
 * rows reflect changes made to it.
 */
package com.priletia.cm100h.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priletia.cm100h.Global;
import com.priletia.cm100h.R;
import com.priletia.cm100h.model.ItemSettingModel;

import java.util.List;

public class SettingAdapter extends BaseAdapter {
    
	private Context mContext;
    private List<ItemSettingModel> listSetting;
    
    public SettingAdapter(Context context, List<ItemSettingModel> listItem)
    {
    	mContext=context;
    	listSetting=listItem;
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
        // The id is only the position, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	
    	// The typeface is read from assets on every call, for new and recycled rows alike.
    	Typeface font_type = Typeface.createFromAsset(mContext.getAssets(),  Global.fontName);
    	
    	final ItemSettingModel item= listSetting.get(position);
    	ViewHolder holder;
      
        if (convertView == null) {
            holder = new ViewHolder();
            int layout = R.layout.list_item_setting;
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(layout, parent, false);
                holder.icon = (ImageView) convertView.findViewById(R.id.iconLogoAndBarcode);
                holder.title = (TextView) convertView.findViewById(R.id.titleLogoAndBarcode);
                // The tag is what lets the else branch recover the holder when the list hands this
                // view back for reuse.
                convertView.setTag(holder);
        } else {
                holder = (ViewHolder) convertView.getTag();
        }

        // The null checks let a layout lacking either id still bind; the row then shows only the
        // views it has.
        if (holder.icon != null) {
        		holder.icon.setImageResource(item.getIcon());
        }
        if (holder.title != null) {
                holder.title.setText(item.getName());
                holder.title.setTypeface(font_type);
        }
        
        return convertView;
    }

    class ViewHolder {

        public ImageView icon;
        public TextView title;
    }
}
