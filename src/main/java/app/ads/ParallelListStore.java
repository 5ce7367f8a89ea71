/*
 * Holds three untyped references whose meaning depends on which method is called. addEntry fills
 * two lists and a sorted map. onText adds text to an adapter and selects it in a spinner.
 * insertSorted keeps three parallel lists ordered by two keys. Each method casts the fields to its
 * own types, so an instance must be built from objects that match the methods it will serve.
 */
package app.ads;

import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.TreeMap;

import app.ads2.Listener;
import app.dialog.TextColorAdapter;
import app.levels.LevelList;

public final class ParallelListStore implements Listener {
    public Object names;
    public Object values;
    public Object sortedIndex;

    public ParallelListStore(Object names, Object values, Object sortedIndex) {
        this.names = names;
        this.values = values;
        this.sortedIndex = sortedIndex;
    }

    /**
     * A repeated sortKey replaces the name in the map but still appends to both lists, so the
     * lists can grow longer than the map.
     */
    public void addEntry(String sortKey, String name) {
        ((TreeMap) sortedIndex).put(sortKey, name);
        ((ArrayList) names).add(name);
        ((ArrayList) values).add(sortKey);
    }

    @Override
    public void onText(String name) {
        ArrayAdapter adapter = (TextColorAdapter) names;
        if (LevelList.isNullOrBlank(name)) {
            return;
        }
        // When LevelList.isNullOrBlank rejects name, nothing is added, selected or forwarded;
        // otherwise count-1 selects the item just added.
        adapter.add(name);
        ((Spinner) values).setSelection(adapter.getCount() - 1);
        // The optional listener stored in sortedIndex is told last, after the selection changes.
        Listener listener = (Listener) sortedIndex;
        if (listener != null) {
            listener.onText(name);
        }
    }

    public void insertSorted(String name, double primaryKey, double secondaryKey) {
        ArrayList values = (ArrayList) this.values;
        ArrayList keys = (ArrayList) sortedIndex;
        ArrayList names = (ArrayList) this.names;
        int pos = 0;
        while (pos < names.size()) {
            double key = (Double) keys.get(pos);
            double secondary = (Double) values.get(pos);
            // The scan stops at the first row with a larger primary key, or an equal one with a
            // larger secondary key; rows (1,5),(2,3) and new (2,1) give pos 1, and exact ties go
            // after the existing rows.
            if (primaryKey < key || (key == primaryKey && secondaryKey < secondary)) {
                break;
            }
            pos++;
        }
        names.add(pos, name);
        keys.add(pos, primaryKey);
        values.add(pos, secondaryKey);
    }

    public ParallelListStore() {}
}
