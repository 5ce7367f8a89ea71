package elmelio.games.services.bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.UUID;

import app.match.GameChatFragment;

import elmelio.ui.games.OnlineState;

/**
 * A game over Bluetooth: the online game's messages over an RFCOMM socket, each sent as its
 * length and its bytes. The player who picked the device plays white, the one who waited black.
 * Received messages go to the online game's message handling on the main thread.
 */
public final class BtConnection {
    public static final UUID SERVICE_UUID = UUID.fromString("5d6f1a2e-8c3b-4f0e-9a47-2b1c0e7d4a93");

    public final GameChatFragment game;
    public BluetoothServerSocket server;
    public DataOutputStream out;

    public BtConnection(GameChatFragment game) {
        this.game = game;
    }

    /** Waits for the opponent's device to connect. */
    public void listen() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    server = BluetoothAdapter.getDefaultAdapter().listenUsingRfcommWithServiceRecord("Checkers", SERVICE_UUID);
                    BluetoothSocket socket = server.accept();
                    server.close();
                    start(socket, false);
                } catch (IOException e) {
                    // Closed by stopListening or by a failed adapter: nobody connected.
                }
            }
        }).start();
    }

    public void stopListening() {
        try {
            if (server != null) server.close();
        } catch (IOException e) {
        }
    }

    /** Connects to the picked device. */
    public void connect(final String address) {
        stopListening();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address).createRfcommSocketToServiceRecord(SERVICE_UUID);
                    socket.connect();
                    start(socket, true);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /** Starts the game on the main thread, then reads the opponent's messages until the link ends. */
    void start(BluetoothSocket socket, final boolean white) throws IOException {
        out = new DataOutputStream(socket.getOutputStream());
        DataInputStream in = new DataInputStream(socket.getInputStream());
        game.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                game.activity.finishActivity(10002);
                OnlineState.connected = true;
                game.settings.setMyCheckersAreWhites(white);
                game.gameController.beginGame(true);
            }
        });
        try {
            while (true) {
                final byte[] message = new byte[in.readInt()];
                in.readFully(message);
                game.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        game.gameState.new MessageListener().handleBytes(message);
                    }
                });
            }
        } finally {
            out = null;
            OnlineState.connected = false;
        }
    }

    public void send(byte[] data) {
        try {
            out.writeInt(data.length);
            out.write(data);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
