package util;

import core.Color2;

import java.util.Hashtable;

/** Counts how often each position occurred, keyed by the mover's letter and the position code. */
public final class RepetitionCounter {
    public Hashtable<String, Integer> counts;

    public void add(Color2 mover, String code) {
        String key = mover.symbol() + code;
        Integer count = counts.get(key);
        counts.put(key, count == null ? 1 : count + 1);
    }
}
