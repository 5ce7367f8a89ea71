package app.ads;

import android.content.Context;
import android.os.Build;
import android.os.RemoteException;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;

import com.google.android.gms.games.internal.v2.appshortcuts.PlayGamesAppShortcutsActivity;
import com.google.android.gms.internal.ads.zzbuh;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.channels.Channels;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import tapered.eval.Evaluator;
import x3.e3_2;
import x3.t2_2;

/**
 * kind picks the branch and target is cast to match. Every kind above 7 reaches the default
 * branch.
 */
public final class ThreadTask implements Runnable {

    public final int kind;
    public final Object target;

    public ThreadTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                BaseActivity baseActivity = (BaseActivity) target;
                baseActivity.state = 4;
                baseActivity.update();
                return;
            }
            case 1: {
                ((com.google.android.gms.common.api.internal.f0_2) target).e();
                return;
            }
            case 2: {
                h4.t0_2 client = (h4.t0_2) target;

                WebView webView = client.a;
                WebViewClient currentWebViewClient;
                try {
                    // API 26 offers getWebViewClient directly. Older versions go through feature
                    // checks, and every failure ends as IllegalStateException, which returns and
                    // leaves the WebView as it was.
                    if (Build.VERSION.SDK_INT >= 26) {
                        currentWebViewClient = webView.getWebViewClient();
                    } else {
                        if (!a9.d_2.f("GET_WEB_VIEW_CLIENT")) {
                            throw new IllegalStateException("getWebViewClient not supported");
                        }
                        try {
                            l2.a_2.e_2 feature = l2.k_2.b;
                            if (feature.c()) {
                                currentWebViewClient = l2.b_2.d(webView);
                            } else {
                                if (!feature.d()) {
                                    throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
                                }
                                currentWebViewClient = k2.d_2.b(webView).a.getWebViewClient();
                            }
                        } catch (RuntimeException e) {
                            w3.q_2.C.g.zzw(e, "AdUtil.getWebViewClient");
                            throw new IllegalStateException("getWebViewClient not supported");
                        }
                    }
                } catch (IllegalStateException e) {
                    return;
                }

                // Without this return, client.d would be set to client itself.
                if (currentWebViewClient == client) {
                    return;
                }

                // Keeps the replaced client in client.d. A null previous client leaves client.d
                // unchanged.
                if (currentWebViewClient != null) {
                    client.d = currentWebViewClient;
                }
                webView.setWebViewClient(client);
                client.a();
                return;
            }
            case 3: {
                Context context = (Context) target;
                // Allocates 4251640 shorts before reading. The asset must supply 8503280 bytes,
                // read as big-endian shorts, or readShort throws EOFException.
                Evaluator.weights = new short[4251640];
                try {
                    InputStream inputStream = context.getAssets().open("eval/ai.db");
                    BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                    DataInputStream dataInputStream = new DataInputStream(bufferedInputStream);
                    for (int i = 0; i < 4251640; i++) {
                        Evaluator.weights[i] = dataInputStream.readShort();
                    }
                    dataInputStream.close();
                    bufferedInputStream.close();
                    inputStream.close();
                } catch (Exception e) {
                    // Any read failure becomes an unchecked exception that carries only the
                    // message text.
                    throw new RuntimeException("Error on reading file:" + e.getMessage());
                }
                // Tables are filled only after the weights load. Both use the same index i, once
                // with reverse and once with forward order.
                for (int i = 0; i < Evaluator.tableSize; i++) {
                    Evaluator.tableLow[i] = Evaluator.indexFromBits(i, Evaluator.reverseOrder);
                    Evaluator.tableHigh[i] = Evaluator.indexFromBits(i, Evaluator.order);
                }
                Evaluator.started = false;
                // The instance is created last, once weights and tables are in place.
                Evaluator.instance = new Evaluator();
                return;
            }
            case 4: {
                n8.d_2 webSocket = (n8.d_2) target;
                try {
                    try {
                        Socket connection = webSocket.d();
                        // The socket is published under the lock. If the state became DISCONNECTED
                        // meanwhile, the new socket is closed and the handshake never starts.
                        synchronized (webSocket) {
                            webSocket.b = connection;
                            if (webSocket.a == n8.d_2.b_2.DISCONNECTED) {
                                try {
                                    webSocket.b.close();
                                } catch (IOException e) {
                                    throw new RuntimeException(e);
                                }
                                webSocket.b = null;
                                return;
                            }
                        }
                        DataInputStream input = new DataInputStream(connection.getInputStream());
                        OutputStream outputStream = connection.getOutputStream();
                        outputStream.write(webSocket.h.a());
                        byte[] buffer = new byte[1000];
                        ArrayList lines = new ArrayList();
                        int pos = 0;
                        boolean done = false;
                        // Read handshake lines (CRLF-terminated) until an empty line
                        while (!done) {
                            int read = input.read();
                            if (read == -1) {
                                throw new n8.e_2("Connection closed before handshake was complete");
                            }
                            buffer[pos] = (byte) read;
                            int next = pos + 1;
                            // A line ends at LF directly after CR. The decoded line keeps its CRLF
                            // and the buffer's unused zero bytes, and trim removes both.
                            if (buffer[pos] == 10 && buffer[pos - 1] == 13) {
                                String line = new String(buffer, n8.d_2.m);
                                if (line.trim().equals("")) {
                                    done = true;
                                } else {
                                    lines.add(line.trim());
                                }
                                buffer = new byte[1000];
                                pos = 0;
                            } else {
                                // A line may take at most 1000 bytes including CRLF. A longer one
                                // is rejected.
                                if (next == 1000) {
                                    throw new n8.e_2("Unexpected long line in handshake: " + new String(buffer, n8.d_2.m));
                                }
                                pos = next;
                            }
                        }
                        // The first line is the status line and is checked on its own. All
                        // remaining lines are headers.
                        String statusLine = (String) lines.get(0);
                        n8.f.c(statusLine);
                        lines.remove(0);
                        HashMap headers = new HashMap();
                        Iterator it = lines.iterator();
                        while (it.hasNext()) {
                            // Splits at the first ": " only. Names and values are lower-cased with
                            // Locale.US so later checks ignore case and the device locale. A line
                            // without ": " throws, and the Throwable handler reports it as a
                            // connection error.
                            String[] split = ((String) it.next()).split(": ", 2);
                            headers.put(split[0].toLowerCase(Locale.US), split[1].toLowerCase(Locale.US));
                        }
                        n8.f.b(headers);
                        n8.h_2 writer = webSocket.g;
                        writer.f = Channels.newChannel(outputStream);
                        webSocket.f.a = input;
                        // The state becomes CONNECTED only after the headers pass and the reader
                        // and writer have their streams.
                        webSocket.a = n8.d_2.b_2.CONNECTED;
                        webSocket.g.g.start();
                        c8.s_2.a_2 listener = webSocket.c;
                        listener.this$0.i.execute(new c8.p_2(listener));
                        webSocket.f.c();
                    } catch (n8.e_2 e) {
                        webSocket.c.a(e);
                    } catch (Throwable th) {
                        webSocket.c.a(new n8.e_2("error while connecting: " + th.getMessage(), th));
                    }
                } finally {
                    // Runs on every path, including the early return after a disconnect.
                    webSocket.a();
                }
                return;
            }
            case 5: {
                p3.j_2 adView = (p3.j_2) target;
                // A RemoteException is only logged. An IllegalStateException is reported through
                // zzbuh and does not propagate.
                try {
                    t2_2 controller = adView.a;
                    try {
                        x3.n0_2 manager = controller.i;
                        if (manager != null) {
                            manager.zzx();
                        }
                    } catch (RemoteException e) {
                        b4.n_2.i("#007 Could not call remote method.", e);
                    }
                } catch (IllegalStateException e) {
                    zzbuh.zza(adView.getContext()).zzh(e, "BaseAdView.destroy");
                }
                return;
            }
            case 6: {
                ScrollView view = (ScrollView) target;
                // ScrollView clamps the offset, so a value past the end stops at the last content.
                view.scrollTo(0, view.getBottom());
                return;
            }
            case 7: {
                x3.a0_2 listener = ((e3_2) target).a;
                if (listener != null) {
                    try {
                        listener.zze(1);
                    } catch (RemoteException e) {
                        b4.n_2.h("Could not notify onAdFailedToLoad event.", e);
                    }
                }
                return;
            }
            default: {
                PlayGamesAppShortcutsActivity activity = (PlayGamesAppShortcutsActivity) target;
                activity.startActivityForResult(activity.a, 1005000001);
                activity.finish();
                // Ends the whole process, not just this activity.
                System.exit(0);
            }
        }
    }
}
