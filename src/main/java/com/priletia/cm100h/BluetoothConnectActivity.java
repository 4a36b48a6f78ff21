/*
 * Lets the user search for nearby Bluetooth devices, list them, pair or unpair them, and open an
 * RFCOMM connection to one. Pressing search starts discovery, and the static broadcast receiver
 * adds each found device to the list, skipping repeated addresses, and publishes it to
 * Global.listDeviceFound. Tapping a row opens a context menu: Connect starts a ConnectThread that
 * connects off the UI thread, posts the result to mHandlerInterfaceWarning, and on success hands
 * the socket to a BluetoothConnectedThread. State is shared through Global fields and static
 * views, so onCreate must run before the receiver or handler can touch the UI.
 */
package com.priletia.cm100h;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.priletia.cm100h.adapter.ListBluetoothDeviceAdapter;
import com.priletia.cm100h.custom.RelativeLayoutButtonSearch;
import com.priletia.cm100h.model.PrinterModel;
import com.priletia.cm100h.utils.Constant;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Views, the device list and its adapter are static so the static receiver and showBluetoothEnable
 * can reach them; each new instance replaces them in onCreate.
 */
public class BluetoothConnectActivity extends Activity {
	/**
	 * Request code that onActivityResult matches to recognise the result of the system prompt that
	 * turns Bluetooth on.
	 */
	private final static int REQUEST_ENABLE_BT = 1000;
	/**
	 * Request code for the coarse location runtime permission, asked for from the search button on
	 * API 23 and later.
	 */
	private final static int PERMISSION_REQUEST_COARSE_LOCATION = 10001;

	private static RelativeLayoutButtonSearch btnSeachDevices;
	private static ProgressBar progressBarSeachBluetooth;
	private static ListView listviewDevicesFound;
	/**
	 * Model list backing the adapter; each discovery replaces it with a new list, and it is
	 * published as Global.listDeviceFound so a recreated screen can restore it.
	 */
	private static ArrayList<PrinterModel> listDevice;
	private static ListBluetoothDeviceAdapter devicesAdapter;

	/**
	 * Set in onCreate; the static receiver uses it to read string resources for the search button
	 * text.
	 */
	public static Activity connectActivity = null;
	private static TextView txtToSeeDevices;
	private static LinearLayout layout_available_devices;
	private TextView tv_TitleAvailableDevices;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("BluetoothConnectActivity", "onCreate");

		setContentView(R.layout.activity_bluetooth_connect);
		connectActivity = this;

		txtToSeeDevices = (TextView) findViewById(R.id.txtToSeeDevices);
		listviewDevicesFound = (ListView) findViewById(R.id.lvDevicesFind);
		progressBarSeachBluetooth = (ProgressBar) findViewById(R.id.progressBarSeachBluetooth);

		layout_available_devices = (LinearLayout) findViewById(R.id.layout_available_devices);
		tv_TitleAvailableDevices = (TextView) findViewById(R.id.tv_TitleAvailableDevices);
		// The font named by Global.fontName is loaded from assets and applied only to the title of
		// the available devices section.
		Typeface font_type = Typeface.createFromAsset(getAssets(),
				Global.fontName);
		tv_TitleAvailableDevices.setTypeface(font_type);

		/**
		 * Button search for devices
		 */
		btnSeachDevices = new RelativeLayoutButtonSearch(this,
				R.id.btn_Search_Printer);
		btnSeachDevices
				.setBackgroundResource(R.drawable.bg_button_search);
		btnSeachDevices.setText(R.id.text_button_search,
				getString(R.string.search_for_devices));

		devicesAdapter = new ListBluetoothDeviceAdapter(this);
		// The spinner is shown only between the discovery started and discovery finished
		// broadcasts.
		progressBarSeachBluetooth.setVisibility(View.GONE);
		listDevice = new ArrayList<PrinterModel>();

		// Kept globally so ConnectThread, the search button and the receiver all use the same
		// adapter; it is null on hardware without Bluetooth.
		Global.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		// With no Bluetooth adapter the screen stays up with only a notice, and the search button
		// is disabled, since its listener needs the adapter.
		if (Global.bluetoothAdapter == null) {
			btnSeachDevices.setEnabled(false);
			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this)
					.setTitle(
							getResources()
									.getString(
											R.string.information))
					.setMessage(
							getResources()
									.getString(
											R.string.bluetooth_is_unsupported))
					.setPositiveButton(
							getResources()
									.getString(
											R.string.ok),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
			AlertDialog alertDialog = alertBuilder.create();
			alertDialog.show();
		} else {

			// If Bluetooth is on, the device section is shown. If it is off, the section is hidden
			// and the system is asked to turn it on; onActivityResult or the STATE_ON broadcast
			// shows the section again.
			if (Global.bluetoothAdapter.isEnabled()) {
				Log.d("BLUETOOTH IS: ", "Enable");
				showBluetoothEnable();
			} else {
				Log.d("BLUETOOTH IS: ", "Disable");
				showBluetoothDisable();
				// Ask the user to turn Bluetooth on
				Intent intentSettings = new Intent(
						BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(intentSettings, REQUEST_ENABLE_BT);
			}
		}

		// Restarts a search: it stops any running discovery, closes a pending connect socket,
		// empties the list, then starts discovery. The spinner and the button state follow from
		// the discovery broadcasts, not from this listener.
		btnSeachDevices.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// From API 23, discovery results need the coarse location runtime permission, so
				// the search depends on it; older versions skip the check and run the same steps.
				if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

					int permissionCheck = ContextCompat.checkSelfPermission(BluetoothConnectActivity.this,
							Manifest.permission.ACCESS_COARSE_LOCATION);

					// Without the permission, no search starts on this click. The dialog explains
					// why, and dismissing it, by OK or in any other way, fires the permission
					// request.
					if(permissionCheck != PackageManager.PERMISSION_GRANTED){
						AlertDialog.Builder builder = new AlertDialog.Builder(BluetoothConnectActivity.this);
						builder.setTitle(R.string.app_needs_location_access);
						builder.setMessage(R.string.please_grant_location_access);
						builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener(){
							// Pressing OK only dismisses the dialog; the dismiss listener below
							// makes the actual request.
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});
						builder.setOnDismissListener(new DialogInterface.OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface dialog) {
								ActivityCompat.requestPermissions(BluetoothConnectActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST_COARSE_LOCATION);

							}

						});
						builder.show();

					} else {
						if (Global.bluetoothAdapter.isDiscovering()) {
							Global.bluetoothAdapter.cancelDiscovery();
						}

						if (Global.mConnectThreadBluetooth != null) {
							Global.mConnectThreadBluetooth.cancel();
						}

						// Clearing also drops Global.listDeviceFound, so a recreated screen does
						// not restore the old results.
						if (!listDevice.isEmpty()) {
							listDevice.clear();
							Global.listDeviceFound = null;
							devicesAdapter.setData(listDevice);
							devicesAdapter.notifyDataSetChanged();
						}

						// Start Discovery
						Global.bluetoothAdapter.startDiscovery();
					}

				} else {
					if (Global.bluetoothAdapter.isDiscovering()) {
						Global.bluetoothAdapter.cancelDiscovery();
					}

					if (Global.mConnectThreadBluetooth != null) {
						Global.mConnectThreadBluetooth.cancel();
					}

					if (!listDevice.isEmpty()) {
						listDevice.clear();
						Global.listDeviceFound = null;
						devicesAdapter.setData(listDevice);
						devicesAdapter.notifyDataSetChanged();
					}

					// Start Discovery
					Global.bluetoothAdapter.startDiscovery();
				}
			}

		});

		// The pair button on each row toggles the bond: a bonded device is unpaired, and a device
		// in any other state starts pairing. The list is redrawn when the bond state broadcast
		// arrives.
		devicesAdapter
				.setListener(new ListBluetoothDeviceAdapter.OnPairButtonClickListener() {
					@SuppressLint("NewApi")
					@Override
					public void onPairButtonClick(int position) {
						BluetoothDevice device = listDevice.get(position)
								.getBtDevice();
						if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
							unpairDevice(device);
						} else {
							pairDevice(device);

						}
					}
				});

		// Restores the results of an earlier instance of this screen, because the global list
		// outlives the activity.
		ArrayList<PrinterModel> listDeviceSaved = Global.listDeviceFound;
		if (listDeviceSaved != null) {
			/**
			 * if Global.mConnectedThread is null that mean the bluetooth device
			 * is not established. so we must set all connectedStatus is false.
			 */
			if (Global.mConnectedThread == null) {
				for (int i = 0; i < listDeviceSaved.size(); i++) {
					listDeviceSaved.get(i).setConnected(false);
				}
			}
			listDevice = listDeviceSaved;
			devicesAdapter.setData(listDeviceSaved);
			devicesAdapter.notifyDataSetChanged();
			listviewDevicesFound.setAdapter(devicesAdapter);
		}
		// A plain tap opens the same context menu as a long press, so tapping a row leads to
		// connect or disconnect.
		registerForContextMenu(listviewDevicesFound);
		listviewDevicesFound.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				openContextMenu(view);
			}
		});

		// Created in onCreate on the main thread, so it uses the main looper and its toasts run on
		// the UI thread; ConnectThread posts its results here.
		mHandlerInterfaceWarning = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case EVENT_CONNECTED: {
					LayoutInflater l_Inflater = LayoutInflater
							.from(BluetoothConnectActivity.this.getBaseContext());
					View viewCustomToastConnected = l_Inflater.inflate(
							R.layout.toast_green, null);

					TextView tvToastConnected = (TextView) viewCustomToastConnected
							.findViewById(R.id.textViewToastBlue);
					tvToastConnected
							.setText(BluetoothConnectActivity.this
									.getString(R.string.connect_to_device_success));

					Toast customToastConnected = new Toast(
							BluetoothConnectActivity.this.getBaseContext());
					customToastConnected.setView(viewCustomToastConnected);
					customToastConnected.setDuration(Toast.LENGTH_LONG);
					customToastConnected.show();
					break;
				}
				case EVENT_CONNECT_FAIL: {
					LayoutInflater l_Inflater = LayoutInflater
							.from(BluetoothConnectActivity.this.getBaseContext());
					View viewCustomToastCannotConnect = l_Inflater.inflate(
							R.layout.toast_yellow, null);

					TextView tvToastCannotConnect = (TextView) viewCustomToastCannotConnect
							.findViewById(R.id.textViewToastYellow);
					tvToastCannotConnect
							.setText(BluetoothConnectActivity.this
									.getString(R.string.cannot_connect_to_device));

					Toast customToastCannotConnect = new Toast(
							BluetoothConnectActivity.this.getBaseContext());
					customToastCannotConnect.setView(viewCustomToastCannotConnect);
					customToastCannotConnect.setDuration(Toast.LENGTH_LONG);
					customToastCannotConnect.show();
					break;
				}
				// Clearing mConnectedThread records that no link exists, which onCreate checks
				// when it restores the saved list.
				case EVENT_DISCONNECTED:
					Global.mConnectedThread = null;
					LayoutInflater l_Inflater = LayoutInflater
							.from(BluetoothConnectActivity.this.getBaseContext());
					View viewCustomToastDisconnect = l_Inflater.inflate(
							R.layout.toast_red, null);

					TextView tvToastDisconnect = (TextView) viewCustomToastDisconnect
							.findViewById(R.id.textViewToastRed);
					tvToastDisconnect
							.setText(BluetoothConnectActivity.this
									.getString(R.string.device_is_disconnected));

					Toast customToastDisconnect = new Toast(
							BluetoothConnectActivity.this.getBaseContext());
					customToastDisconnect.setView(viewCustomToastDisconnect);
					customToastDisconnect.setDuration(Toast.LENGTH_LONG);
					customToastDisconnect.show();
					break;
				case EVENT_INIT_STREAM_COMNINICATION_DONE:
					Toast.makeText(
							BluetoothConnectActivity.this.getBaseContext(),
							BluetoothConnectActivity.this
									.getString(R.string.initialized_communication_stream), Toast.LENGTH_LONG)
							.show();
					break;
				case EVENT_INIT_STREAM_COMNINICATION_FAIL:
					Toast.makeText(
							BluetoothConnectActivity.this.getBaseContext(),
							BluetoothConnectActivity.this
									.getString(R.string.cannot_initialized_communication_stream), Toast.LENGTH_LONG)
							.show();
					break;
				// Only every third write failure shows a toast: the counter goes 1, 2, 3, then the
				// toast appears and the counter resets to 0.
				case EVENT_WRITE_DATA_FAIL:
					WRITE_DATA_FAIL_COUNT++;
					if(WRITE_DATA_FAIL_COUNT==3) {
						WRITE_DATA_FAIL_COUNT = 0;
						LayoutInflater l_Inflater_send_command_fail = LayoutInflater
								.from(BluetoothConnectActivity.this.getBaseContext());
						View viewCustomToastCannotSendCommand = l_Inflater_send_command_fail.inflate(
								R.layout.toast_yellow, null);

						TextView tvToastCannotSendCommand = (TextView) viewCustomToastCannotSendCommand
								.findViewById(R.id.textViewToastYellow);
						tvToastCannotSendCommand
								.setText(BluetoothConnectActivity.this
										.getString(R.string.cannot_send_command_to_printer));

						Toast customToastCannotSendCommand = new Toast(
								BluetoothConnectActivity.this.getBaseContext());
						customToastCannotSendCommand.setView(viewCustomToastCannotSendCommand);
						customToastCannotSendCommand.setDuration(Toast.LENGTH_LONG);
						customToastCannotSendCommand.show();
					}
					break;
				}
			}
		};
		// The receiver is registered here for the life of the screen and unregistered in
		// onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

		filter.addAction(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
		filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
		filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
		filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		this.registerReceiver(mReceiver, filter);
	}

	/**
	 * The row position is stored as each item's order, and onContextItemSelected reads it back
	 * with getOrder to find the device.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		int position = info.position;
		Log.d("onCreateContextMenu id", String.valueOf(position));

		menu.setHeaderTitle(getString(R.string.select_the_action));
		menu.add(0, Constant.MENU_CONTEXT_CONNECT, position, getString(R.string.connect));
		menu.add(0, Constant.MENU_CONTEXT_DISCONNECT, position, getString(R.string.disconnect));
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item ids are the connect and disconnect ids given in onCreateContextMenu.
		int position = item.getOrder();
		// Connect always closes any earlier connect attempt first, so at most one ConnectThread is
		// kept in Global. Disconnect closes the socket of the current connect thread.
		switch (item.getItemId()) {
		case Constant.MENU_CONTEXT_CONNECT:
			if (Global.mConnectThreadBluetooth != null) {
				Global.mConnectThreadBluetooth.cancel();
				Global.mConnectThreadBluetooth = null;
			}
			Global.mConnectThreadBluetooth = new ConnectThread(listDevice
					.get(position).getBtDevice());
			Global.mConnectThreadBluetooth.start();
			break;
		case Constant.MENU_CONTEXT_DISCONNECT:
			if (Global.mConnectThreadBluetooth != null) {
				Global.mConnectThreadBluetooth.cancel();
			}
			break;
		}

		return super.onContextItemSelected(item);
	}

	/**
	 * Handles the result of the enable prompt: OK shows the device section, and cancel keeps it
	 * hidden.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_ENABLE_BT) {
			if (resultCode == Activity.RESULT_OK) {
				showBluetoothEnable();
			} else if (resultCode == Activity.RESULT_CANCELED) {
				showBluetoothDisable();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * The call is wrapped because unregisterReceiver throws IllegalArgumentException when the
	 * receiver is no longer registered, for example after another instance has already removed the
	 * shared static receiver.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		try {
			if (mReceiver != null) {
				this.unregisterReceiver(mReceiver);
			}
		} catch (IllegalArgumentException e) {
		}

	}

	/**
	 * Event codes posted to mHandlerInterfaceWarning; each one is handled by one case of the
	 * handler built in onCreate.
	 */
	public final static int EVENT_CONNECTED = 1;
	public final static int EVENT_CONNECT_FAIL = 2;
	public final static int EVENT_DISCONNECTED = 3;
	public final static int EVENT_INIT_STREAM_COMNINICATION_DONE = 4;
	public final static int EVENT_INIT_STREAM_COMNINICATION_FAIL = 5;
	public final static int EVENT_WRITE_DATA_FAIL = 6;

	/**
	 * Static so threads can post to it without holding the activity; each onCreate assigns a new
	 * handler.
	 */
	public static Handler mHandlerInterfaceWarning;

	/**
	 * Static so the static receiver can call it when the adapter reports STATE_ON.
	 */
	private static void showBluetoothEnable() {
		txtToSeeDevices.setVisibility(View.GONE);
		btnSeachDevices.setEnabled(true);
		layout_available_devices.setVisibility(View.VISIBLE);
	}

	private void showBluetoothDisable() {
		txtToSeeDevices.setVisibility(View.VISIBLE);
		btnSeachDevices.setEnabled(false);
		layout_available_devices.setVisibility(View.GONE);
	}

	/**
	 * Static receiver that changes the static views and list and reads connectActivity for
	 * resources, so it depends on onCreate having run.
	 */
	public static final BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			// Only STATE_ON changes the screen; the other states leave it as it is.
			if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
				final int state = intent.getIntExtra(
						BluetoothAdapter.EXTRA_STATE,
						BluetoothAdapter.ERROR);
				switch (state) {
				case BluetoothAdapter.STATE_OFF:
					break;
				case BluetoothAdapter.STATE_TURNING_OFF:
					break;
				case BluetoothAdapter.STATE_ON:
					showBluetoothEnable();
					break;
				case BluetoothAdapter.STATE_TURNING_ON:

					break;
				}
			} else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED
					.equals(action)) {
				// Each discovery starts a new list, so devices from the last search are not merged
				// in; the adapter keeps the old data until the first found device replaces it.
				listDevice = new ArrayList<PrinterModel>();
				progressBarSeachBluetooth.setVisibility(View.VISIBLE);
				btnSeachDevices
						.setText(
								R.id.text_button_search,
								connectActivity
										.getResources()
										.getString(
												R.string.searching));
				btnSeachDevices.setEnabled(false);
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED
					.equals(action)) {
				progressBarSeachBluetooth.setVisibility(View.GONE);
				btnSeachDevices
						.setText(
								R.id.text_button_search,
								connectActivity
										.getResources()
										.getString(
												R.string.search_for_devices));
				btnSeachDevices.setEnabled(true);
			} else if (BluetoothDevice.ACTION_FOUND.equals(action)) {

				BluetoothDevice device = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// Devices are identified by MAC address, so a device reported twice in one
				// discovery is added only once. For example, found events for A, B, A give a list
				// of A, B. An empty list takes the same path as a list with no match.
				if (listDevice.size() != 0) {
					int flag = 0;
					for (PrinterModel item : listDevice) {
						if (device.getAddress().equals(
								item.getBtDevice().getAddress())) {
							flag = 1;
							break;
						}
					}
					if (flag == 0) {
						PrinterModel printerModel = new PrinterModel();
						printerModel.setBtDevice(device);
						printerModel.setConnected(false);
						listDevice.add(printerModel);
					}
				} else {
					PrinterModel printerModel = new PrinterModel();
					printerModel.setBtDevice(device);
					printerModel.setConnected(false);
					listDevice.add(printerModel);
				}

				// Every found event republishes the list globally and sets the adapter on the list
				// view again so the new row appears.
				Global.listDeviceFound = listDevice;
				devicesAdapter.setData(listDevice);
				listviewDevicesFound.setAdapter(devicesAdapter);
			} else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
				BluetoothDevice device = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				Log.d("DEVICE CONNECTED", device.getAddress());
				// Finds the device by address in the global list; a device that is not listed, or
				// a null list, gives -1 and nothing changes.
				ArrayList<PrinterModel> arr_temp = Global.listDeviceFound;
				int position = getPositionOnList(device, arr_temp);
				if (position != -1) {
					arr_temp.get(position).setConnected(true);
					Global.listDeviceFound = arr_temp;
					devicesAdapter.setData(arr_temp);
					listviewDevicesFound.setAdapter(devicesAdapter);
					devicesAdapter.notifyDataSetChanged();
				}
			} else if (BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED
					.equals(action)) {
				Log.d("DEVICE DISCONNECTED...", "disconnect request");
			} else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
				BluetoothDevice device = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				Log.d("DEVICE DISCONNECTED", device.getAddress());
				ArrayList<PrinterModel> arr_temp = Global.listDeviceFound;
				int position = getPositionOnList(device, arr_temp);
				if (position != -1) {
					arr_temp.get(position).setConnected(false);
					Global.listDeviceFound = arr_temp;
					devicesAdapter.setData(arr_temp);
					listviewDevicesFound.setAdapter(devicesAdapter);
					devicesAdapter.notifyDataSetChanged();
				}
			}
			// Checked separately from the chain above; a bond change updates no data and only
			// redraws the rows.
			if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)){
				devicesAdapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * createBond is called through reflection; any failure, such as a missing method, is only
	 * printed. Success is seen later through the bond state broadcast.
	 */
	private void pairDevice(BluetoothDevice device) {
		try {
			Method method = device.getClass().getMethod("createBond",
					(Class[]) null);
			method.invoke(device, (Object[]) null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * removeBond is hidden API on BluetoothDevice, so it is reached through reflection; failures
	 * are printed and ignored.
	 */
	private void unpairDevice(BluetoothDevice device) {
		try {
			Method method = device.getClass().getMethod("removeBond",
					(Class[]) null);
			method.invoke(device, (Object[]) null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return position of bluetooth device object on listdevice found
	 */
	private static int getPositionOnList(BluetoothDevice item,
			ArrayList<PrinterModel> listItem) {
		// Linear search by MAC address that returns the index of the first match, or -1 for a null
		// list, an empty list or no match. For example, addresses [X, Y] searched for Y give 1.
		int pos = -1;
		if (listItem == null || listItem.size() <= 0) {
			return pos;
		}
		for (int i = 0; i < listItem.size(); i++) {
			if (listItem.get(i).getBtDevice().getAddress()
					.equals(item.getAddress())) {
				pos = i;
				break;
			}
		}
		return pos;
	}

	/**
	 * Counts write failures for the handler's every-third-failure toast; in this code it changes
	 * only inside the handler on the main thread.
	 */
	int WRITE_DATA_FAIL_COUNT = 0;

	/**
	 * Stores the new data thread in Global.mConnectedThread, which onCreate checks to decide
	 * whether saved rows may still show as connected. ConnectThread calls this from its worker
	 * thread after a successful connect.
	 */
	public synchronized void connected(BluetoothSocket socket,
			BluetoothDevice device) {

		// Start the thread to manage the connection and perform transmissions
		Global.mConnectedThread = new BluetoothConnectedThread(socket);
		Global.mConnectedThread.start();

	}

	/**
	 * Runs the blocking RFCOMM connect off the UI thread; each connect attempt gets a new
	 * instance, kept in Global.mConnectThreadBluetooth.
	 */
	class ConnectThread extends Thread {
		private String LOG = "ConnectFragment";

		private BluetoothSocket mmSocket;
		private BluetoothDevice mmDevice;

		public ConnectThread(BluetoothDevice device) {
			// Use a temporary object that is later assigned to mmSocket
			BluetoothSocket tmp = null;
			mmDevice = device;
			try {
				// This is the standard Serial Port Profile UUID, so the socket targets that
				// service on the remote device.
				UUID my_uuid = UUID
						.fromString("00001101-0000-1000-8000-00805F9B34FB");
				Log.d("ConnectFragment", "Create BTSK to connect.UUID: "
						+ my_uuid.toString());
				// Only creates the socket; the connection is made in run. If creation fails,
				// mmSocket stays null and run reports a failed connection.
				tmp = device.createRfcommSocketToServiceRecord(my_uuid);
			} catch (IOException e) {

				e.printStackTrace();
			}
			mmSocket = tmp;
		}

		@Override
		public void run() {
			// Cancel discovery before connecting
			Global.bluetoothAdapter.cancelDiscovery();
			try {
				// No socket could be created: reported as a failed connection below.
				if (mmSocket == null) throw new IOException("no socket");
				// Connect the device through the socket. This will block
				// until it succeeds or throws an exception
				mmSocket.connect();

				Log.d(LOG, "Connected to device!");
				// The success toast is posted to the main-thread handler; afterwards, connected
				// starts the data thread from this worker thread.
				mHandlerInterfaceWarning.obtainMessage(EVENT_CONNECTED, 0, 0,
						null).sendToTarget();

			} catch (IOException connectException) {
				// Unable to connect; close the socket and get out
				Log.d(LOG, "Unable to connect!");
				mHandlerInterfaceWarning.obtainMessage(EVENT_CONNECT_FAIL, 0, 0,
						null).sendToTarget();
				try {
					if (mmSocket != null) mmSocket.close();
					Log.d(LOG, "Close the socket and get out!!!!");
				} catch (IOException closeException) {
				}
				return;
			}

			// Do work to manage the connection (in a separate thread)
			connected(mmSocket, mmDevice);
		}

		/** Will cancel an in-progress connection, and close the socket */
		public void cancel() {
			// Closing the socket from another thread makes a blocked connect throw, so run reports
			// EVENT_CONNECT_FAIL. After a successful connect, this closes the same socket the
			// connected thread uses, which is how Disconnect ends the link.
			try {
				if (mmSocket != null) mmSocket.close();
			} catch (IOException e) {
			}
		}
	}

}
