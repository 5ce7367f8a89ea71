/*
 * Shows the phone's bonded Bluetooth devices and, after Scan is pressed, unbonded devices found
 * nearby, so the user can pick one to connect to. Both lists share one click listener: it cuts the
 * address off the end of the tapped row, saves it under "BtAddressKey", and ends the activity with
 * RESULT_OK and a "device_address" extra. Next time the paired list is built, the saved address is
 * moved to the top in brackets. The result is set to RESULT_CANCELED up front, so backing out
 * returns a cancel. The discovery receiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package elmelio.games.services.bt;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.ads2.AppSettings;

import java.util.Iterator;
import java.util.Set;

import elmelio.icheckers.R;

import util.ActivityHelper;

public class BTDeviceListActivity extends Activity {

	public static final int DEFAULT_CODE = Activity.RESULT_CANCELED;
	/**
	 * Shared by the paired and the found lists, so a row from either one is read the same way.
	 */
	public final DeviceClickListener itemClickListener = new DeviceClickListener();
	/**
	 * Registered under two filters in onCreate; a single unregisterReceiver in onDestroy removes
	 * both.
	 */
	public final DiscoveryReceiver discoveryReceiver = new DiscoveryReceiver();
	/**
	 * Created in onCreate before the receiver is registered, so ACTION_FOUND never finds it null.
	 */
	public ArrayAdapter<String> foundDevicesAdapter;
	public BluetoothAdapter adapter;

	private final class DeviceClickListener implements AdapterView.OnItemClickListener {
		@Override
		public final void onItemClick(AdapterView<?> av, View v, int position,
				long id) {
			BluetoothAdapter ba = adapter;
			// A device has been chosen, so any scan still running is stopped before the activity
			// finishes.
			ba.cancelDiscovery();
			String rawDeviceInfo = ((TextView) v).getText().toString();
			int len = rawDeviceInfo.length();
			// Each row ends with the address after a newline. An address written as six two-digit
			// hex pairs joined by five colons is 17 characters, so the last 17 are taken. A
			// shorter text is taken whole because of the max(0, …).
			String address = rawDeviceInfo.substring(Math.max(0, len - 17)); // length
																				// of
																				// BT
																				// address
			Intent intent = new Intent();
			// The caller reads the chosen address from this extra key.
			intent.putExtra("device_address", address);
			AppSettings settings = AppSettings.dialogCache;
			if (address != null) {
				// substring never returns null, so every pick is saved; onCreate later matches
				// bonded devices against this key.
				settings.preferences.edit().putString("BtAddressKey", address).commit();
			}
			// Replaces the RESULT_CANCELED set in onCreate.
			BTDeviceListActivity.this.setResult(Activity.RESULT_OK, intent);
			BTDeviceListActivity.this.finish();
		}
	}

	private final class DiscoveryReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				BluetoothDevice device = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// Bonded devices are already in the paired list, so discovery adds only the
				// others, as "name\naddress".
				if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
					foundDevicesAdapter.add(device.getName() + "\n"
							+ device.getAddress());
				}
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED
					.equals(action)) {
				TextView title = (TextView) findViewById(R.id.title_header);
				// Discovery is over, so the title changes from the scanning text to the select
				// prompt.
				title.setText(getResources().getText(
						R.string.term_message_select_device));
				// With nothing found, a placeholder row is added and the list is disabled so that
				// row can't be tapped and returned as an address.
				if (foundDevicesAdapter.getCount() == 0) {
					String noDevices = getResources().getText(
							R.string.term_message_no_devices).toString();
					foundDevicesAdapter.add(noDevices);
					ListView lv2 = (ListView) findViewById(R.id.new_devices);
					lv2.setEnabled(false);
				} else {
					ListView lv2 = (ListView) findViewById(R.id.new_devices);
					lv2.setEnabled(true);
				}
			}
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// Remove title bar
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		ActivityHelper.applyTheme(this);
		ActivityHelper.lockOrientation(this);
		super.onCreate(savedInstanceState);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.setContentView(R.layout.bt_device_list_own);
		// Backing out without a pick returns this.
		this.setResult(Activity.RESULT_CANCELED);
		Button scanButton = (Button) this.findViewById(R.id.button_scan);
		scanButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				BTDeviceListActivity activity = BTDeviceListActivity.this;
				TextView title = (TextView) activity
						.findViewById(R.id.title_header);
				title.setText(activity.getResources().getText(
						R.string.term_message_scanning));
				View label = activity.findViewById(R.id.title_new_devices);
				label.setVisibility(View.VISIBLE);
				BluetoothAdapter ba = activity.adapter;
				// A scan already running is cancelled so that discovery starts over.
				if (ba.isDiscovering()) {
					ba.cancelDiscovery();
				}
				ba.startDiscovery();
				// The button is hidden while a scan runs, so it can't start a second one.
				v.setVisibility(View.GONE);
			}
		});
		ArrayAdapter<String> pairedDevicesAdapter = new ArrayAdapter<String>(this,
				R.layout.bt_device_name_own);
		this.foundDevicesAdapter = new ArrayAdapter<String>(this,
				R.layout.bt_device_name_own);
		ListView lv = (ListView) this.findViewById(R.id.paired_devices);
		lv.setAdapter(pairedDevicesAdapter);
		lv.setOnItemClickListener(this.itemClickListener);
		ListView lv2 = (ListView) this.findViewById(R.id.new_devices);
		lv2.setAdapter(this.foundDevicesAdapter);
		lv2.setOnItemClickListener(this.itemClickListener);
		// The same receiver takes both actions; onReceive tells them apart by the intent action.
		registerReceiver(this.discoveryReceiver, new IntentFilter(
				BluetoothDevice.ACTION_FOUND));
		registerReceiver(this.discoveryReceiver, new IntentFilter(
				BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		this.adapter = BluetoothAdapter.getDefaultAdapter();
		BluetoothAdapter ba = this.adapter;
		Set<BluetoothDevice> pairedDevices = ba.getBondedDevices();
		if (pairedDevices.size() > 0) {
			this.findViewById(R.id.title_paired_devices).setVisibility(
					View.VISIBLE);
			Iterator<BluetoothDevice> it = pairedDevices.iterator();
			while (it.hasNext()) {
				BluetoothDevice device = it.next();
				String deviceAddress = device.getAddress();
				AppSettings settings = AppSettings.dialogCache;
				// The previously chosen device goes to index 0 and its name is wrapped in
				// brackets. The row still ends with the address, so the click listener reads it
				// the same way.
				if (settings != null
						&& settings.preferences.getString("BtAddressKey", "").equals(deviceAddress)) {
					String deviceName = device.getName();
					pairedDevicesAdapter.insert(
							"[" + deviceName + "]\n" + device.getAddress(), 0);
				} else {
					pairedDevicesAdapter.add(device.getName() + "\n"
							+ device.getAddress());
				}
			}
		} else {
			pairedDevicesAdapter.add(this.getResources()
					.getText(R.string.term_message_no_devices).toString());
			// Like the found list's, this placeholder row is no device to pick.
			lv.setEnabled(false);
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Guards onDestroy if onCreate stopped before the adapter was assigned.
		if (this.adapter != null) {
			this.adapter.cancelDiscovery();
		}
		this.unregisterReceiver(this.discoveryReceiver);
	}
}
