/*
 * Opens the New game dialog's Bluetooth option on a Robolectric main screen and checks both sides
 * of a link. The device picker is run with no devices, a bonded device and a scanned one, and its
 * result is fed back until the main screen connects as white. As the accepting side, the screen
 * takes a length-framed move from the shadow socket and sends the player's reply in the same
 * framing.
 */
package elmelio.icheckers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import app.ads2.AppSettings;
import app.levels.OnlineMessage;

import checkers.Move;


import elmelio.games.services.bt.BTDeviceListActivity;
import elmelio.ui.games.NewGameDialog;
import elmelio.ui.games.OnlineState;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLooper;

/** The Bluetooth button of the New game dialog, the device picker and a game over Bluetooth. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothTest {
    @After
    public void clear() {
        // OnlineState.connected is static, so it is cleared to keep awaitConnection from passing
        // on an earlier test's link.
        OnlineState.connected = false;
    }

    /** Starts the main screen and presses the New game dialog's Bluetooth button. */
    private static IChAppActivity pressBluetooth() {
        IChAppActivity main = MainScreenTest.start(true, 1);
        // Opens the New game dialog directly; its Bluetooth button requests the device picker.
        main.helper.startNewGame(true);
        NewGameDialog.currentDialog.findViewById(R.id.dialogButtonBluetooth).performClick();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** A tap on the list's first row, as a finger gives it. */
    private static void tapFirstRow(ListView list) {
        ShadowLooper.idleMainLooper();
        View row = list.getChildAt(0);
        // Aims at the row's centre, half its width across and its top plus half its height down,
        // so the list resolves the touch to the first row.
        float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart, with the looper advanced between and after, so the list's
        // click handling runs as for a finger.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    @Test
    public void thePickerReturnsThePickedAddressAndItsNoDevicesRowIsNoChoice() throws Exception {
        IChAppActivity main = pressBluetooth();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(BTDeviceListActivity.class.getName(), request.intent.getComponent().getClassName());

        BTDeviceListActivity empty = Robolectric.buildActivity(BTDeviceListActivity.class, request.intent).setup().get();
        tapFirstRow((ListView) empty.findViewById(R.id.paired_devices));
        // With no bonded devices the first row is the no-devices entry, and tapping it leaves the
        // picker open.
        assertFalse(empty.isFinishing());

        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(device).setName("Table");
        // One bonded device makes the first row a real entry: picking it finishes with RESULT_OK,
        // returns its address and stores it under BtAddressKey.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));
        BTDeviceListActivity picker = Robolectric.buildActivity(BTDeviceListActivity.class, request.intent).setup().get();
        tapFirstRow((ListView) picker.findViewById(R.id.paired_devices));
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("00:11:22:33:44:55", shadowOf(picker).getResultIntent().getStringExtra("device_address"));
        assertEquals("00:11:22:33:44:55", AppSettings.dialogCache.preferences.getString("BtAddressKey", ""));

        // A device that a scan finds can be picked as well.
        BTDeviceListActivity scan = Robolectric.buildActivity(BTDeviceListActivity.class, request.intent).setup().get();
        // A scan, a found-device broadcast and then discovery finished fill the new-devices list,
        // whose first row returns the found address.
        scan.findViewById(R.id.button_scan).performClick();
        BluetoothDevice found = ShadowBluetoothDevice.newInstance("66:77:88:99:AA:BB");
        scan.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
        scan.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        tapFirstRow((ListView) scan.findViewById(R.id.new_devices));
        assertEquals("66:77:88:99:AA:BB", shadowOf(scan).getResultIntent().getStringExtra("device_address"));

        // Back on the main screen, the picker's choice is connected to and played as white.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        awaitConnection();
        assertTrue(AppSettings.dialogCache.preferences.getBoolean("MyCheckersAreWhites", false));
    }

    private static void awaitConnection() throws InterruptedException {
        // Polls up to 100 times at 20 ms, about two seconds, running the main looper each time.
        for (int i = 0; i < 100 && !OnlineState.connected; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(OnlineState.connected);
    }

    @Test
    public void movesCrossTheBluetoothLinkBothWays() throws Exception {
        IChAppActivity main = pressBluetooth();
        // The opponent picks this device while its picker is open.
        for (int i = 0; i < 100 && main.controller.bluetooth.server == null; i++) Thread.sleep(20);
        BluetoothSocket socket = shadowOf(main.controller.bluetooth.server).deviceConnected(ShadowBluetoothDevice.newInstance("00:11:22:33:44:66"));
        awaitConnection();
        // The side that accepted the connection does not play white.
        assertFalse(AppSettings.dialogCache.preferences.getBoolean("MyCheckersAreWhites", true));

        DataOutputStream opponent = new DataOutputStream(shadowOf(socket).getInputStreamFeeder());
        // A message is a four-byte length from writeInt followed by its bytes; this one must
        // arrive as the first history move, ending on a5.
        byte[] move = new OnlineMessage(3, "b4-a5").getBytes();
        opponent.writeInt(move.length);
        opponent.write(move);
        opponent.flush();
        MainScreenTest.awaitMoves(main.helper, 1);
        assertEquals("a5", ((Move) main.helper.gameState.history.moves.get(0)).to.toString());

        MainScreenTest.tap(main, 2, 3);
        MainScreenTest.tap(main, 3, 4);
        // The player's move from (2,3) to (3,4) goes out in the same framing: readInt takes the
        // length, readFully that many bytes, which read as "Dc7-d6".
        DataInputStream received = new DataInputStream(shadowOf(socket).getOutputStreamSink());
        byte[] reply = new byte[received.readInt()];
        received.readFully(reply);
        assertEquals("Dc7-d6", new String(reply, "UTF-8"));
    }
}
