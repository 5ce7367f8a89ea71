package app.ads;

import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.TreeMap;

import app.ads2.Listener;
import app.dialog.TextColorAdapter;

/**
 * The three fields change type with use: lists and a TreeMap, an adapter, spinner and listener, or
 * providers. Each method casts them to its own types.
 */
public final class ParallelListStore implements g3.b_2, Listener {
    public Object names;
    public Object values;
    public Object sortedIndex;

    public ParallelListStore(Object names, Object values, Object sortedIndex) {
        this.names = names;
        this.values = values;
        this.sortedIndex = sortedIndex;
    }

    /**
     * The lists keep insertion order while the TreeMap orders by sort key. A repeated sort key
     * replaces the map entry but still appends to both lists.
     */
    public void addEntry(String sortKey, String name) {
        ((TreeMap) sortedIndex).put(sortKey, name);
        ((ArrayList) names).add(name);
        ((ArrayList) values).add(sortKey);
    }

    @Override
    public void onItemAdded(String name) {
        ArrayAdapter adapter = (TextColorAdapter) names;
        // Names rejected by this check are not added, and no listener is told.
        if (a3.p0_2.a(name)) {
            return;
        }
        adapter.add(name);
        ((Spinner) values).setSelection(adapter.getCount() - 1);
        Listener listener = (Listener) sortedIndex;
        if (listener != null) {
            listener.onItemAdded(name);
        }
    }

    /**
     * Keeps the three lists aligned and ordered by primaryKey, then secondaryKey. Ties go after
     * existing equal entries: with (1,2),(1,5), a new (1,5) goes in at index 2.
     */
    public void insertSorted(String name, double primaryKey, double secondaryKey) {
        ArrayList values = (ArrayList) this.values;
        ArrayList keys = (ArrayList) sortedIndex;
        ArrayList names = (ArrayList) this.names;
        int pos = 0;
        while (pos < names.size()) {
            double key = (Double) keys.get(pos);
            double secondary = (Double) values.get(pos);
            if (primaryKey < key || (key == primaryKey && secondaryKey < secondary)) {
                break;
            }
            pos++;
        }
        names.add(pos, name);
        keys.add(pos, primaryKey);
        values.add(pos, secondaryKey);
    }

    @Override
    public Object get() {
        return new e3.u_2(
                new k5.a_2(),
                new bb.k_2(),
                (j3.e_2) ((j3.d_2) names).get(),
                (k3.l_2) ((k3.m_2) values).get(),
                (k3.n_2) ((b4.g_2) sortedIndex).get()
        );
    }

    public ParallelListStore() {}
}
