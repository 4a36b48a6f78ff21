/*
 * Binds PrinterModel entries to list_item_bluetooth_device rows, taking the label, address and
 * bond state from the model's BluetoothDevice and the connected flag from the model itself. Button
 * taps go only to the one registered OnPairButtonClickListener, as a row position. setData swaps
 * the list without redrawing, so the caller must call notifyDataSetChanged afterwards.
 */
package com.priletia.cm100h.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.priletia.cm100h.Global;
import com.priletia.cm100h.R;
import com.priletia.cm100h.model.PrinterModel;

import java.util.ArrayList;

/**
 * List adapter for the Bluetooth devices found: name, address, connected state and a pair/unpair
 * button. The list is held as given, so row positions are the caller's list indexes.
 */
public class ListBluetoothDeviceAdapter extends BaseAdapter {

    /**
     * Receives the position of the row whose pair button was tapped; the adapter itself neither
     * bonds nor unbonds anything.
     */
    public interface OnPairButtonClickListener {
        void onPairButtonClick(int position);
    }

    private Context mContext;
    private ArrayList<PrinterModel> listDevice = new ArrayList<PrinterModel>();
    private OnPairButtonClickListener listener;

    public ListBluetoothDeviceAdapter(Context context) {
        mContext = context;
    }

    /**
     * Takes the caller's list by reference; null is allowed and makes getCount report zero.
     */
    public void setData(ArrayList<PrinterModel> data) {
        listDevice = data;
    }

    public void setListener(OnPairButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return listDevice == null ? 0 : listDevice.size();
    }

    @Override
    public Object getItem(int position) {
        return listDevice.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The asset font is rebuilt from Global.fontName on each bind and is applied only to the
        // name line.
        Typeface font_type = Typeface.createFromAsset(mContext.getAssets(), Global.fontName);
        PrinterModel printer = listDevice.get(position);
        BluetoothDevice device = printer.getBtDevice();
        ViewHolder holder;

        // New rows cache their four child views in a ViewHolder stored as the view tag, and
        // recycled rows read it back instead of searching the view tree again.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_bluetooth_device, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.tv_DeviceName);
            holder.address = (TextView) convertView.findViewById(R.id.tv_DeviceAddress);
            holder.status = (TextView) convertView.findViewById(R.id.tv_DeviceStatus);
            holder.pair = (Button) convertView.findViewById(R.id.btn_PairDevice);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.name.setText(device.getName() == null ? device.getAddress() : device.getName());
        holder.name.setTypeface(font_type);
        holder.address.setText(device.getAddress());
        holder.status.setText(printer.isConnected() ? R.string.connected : R.string.not_connected);
        holder.pair.setText(device.getBondState() == BluetoothDevice.BOND_BONDED ? R.string.unpair : R.string.pair);
        // A fresh listener is set on every bind, so a recycled button reports the row it now
        // shows, not the one it was built for; with no listener registered, the tap is ignored.
        holder.pair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPairButtonClick(position);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        public TextView name;
        public TextView address;
        public TextView status;
        public Button pair;
    }
}
