/*
 * Runnable whose kind selects the job. Kind 3 fills Evaluator's weights from the eval/ai.db asset,
 * builds its two lookup tables, then installs a fresh Evaluator instance. Kind 6 scrolls a
 * ScrollView to the bottom of its first child. Other kinds do nothing.
 */
package app.ads;

import android.content.Context;
import android.widget.ScrollView;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.InputStream;

import tapered.eval.Evaluator;

/**
 * kind picks the branch and target is cast to match.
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
            case 3: {
                Context context = (Context) target;
                // weights is replaced before reading, so if the read throws, it keeps the entries
                // read so far and zeros after them.
                Evaluator.weights = new short[4251640];
                try {
                    InputStream inputStream = context.getAssets().open("eval/ai.db");
                    BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                    DataInputStream dataInputStream = new DataInputStream(bufferedInputStream);
                    for (int i = 0; i < 4251640; i++) {
                        // Each readShort takes two big-endian bytes, so the asset needs twice as
                        // many bytes as entries; a shorter file throws EOFException, which is
                        // wrapped below.
                        Evaluator.weights[i] = dataInputStream.readShort();
                    }
                    dataInputStream.close();
                    bufferedInputStream.close();
                    inputStream.close();
                } catch (Exception e) {
                    // Any read failure becomes an unchecked exception carrying only the message,
                    // and run skips the table and instance setup.
                    throw new RuntimeException("Error on reading file:" + e.getMessage());
                }
                // Both tables are filled after the weights load, mapping each index i through
                // indexFromBits with reverseOrder for tableLow and order for tableHigh.
                for (int i = 0; i < Evaluator.tableSize; i++) {
                    Evaluator.tableLow[i] = Evaluator.indexFromBits(i, Evaluator.reverseOrder);
                    Evaluator.tableHigh[i] = Evaluator.indexFromBits(i, Evaluator.order);
                }
                Evaluator.started = false;
                Evaluator.instance = new Evaluator();
                return;
            }
            case 6: {
                ScrollView view = (ScrollView) target;
                // Scrolling by the child's full height reaches the end, because ScrollView clamps
                // scrollTo to its scroll range.
                view.scrollTo(0, view.getChildAt(0).getHeight());
                return;
            }
        }
    }
}
