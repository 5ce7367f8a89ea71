/*
 * Loads and writes the player's per-level results. load makes a record for each level first and
 * then overwrites records from the text, and toString writes them back in level order.
 */
package app.levels;

import java.util.Hashtable;

/**
 * The player's results per computer level (keys 1 to count) and puzzle points. The text form is
 * "puzzlePoints;level,wins,draws,losses;..." as written by toString.
 */
public final class PlayerStats {
    public int count;
    public Hashtable<Integer, LevelRecord> levels = new Hashtable<Integer, LevelRecord>();
    public int puzzlePoints;

    // Every level from 1 to count gets a record, empty unless the text holds one.
    public static PlayerStats load(int count, String text) {
        PlayerStats stats = new PlayerStats();
        stats.count = count;
        for (int level = 1; level <= count; level++) {
            stats.levels.put(level, new LevelRecord(level));
        }
        // Empty or null text leaves every record at zero and puzzle points at 0.
        if (LevelList.isNullOrEmpty(text)) {
            return stats;
        }
        try {
            // "12;3,4,1,2" gives 12 puzzle points and level 3 with 4 wins, 1 draw and 2 losses.
            String[] parts = text.split(";");
            stats.puzzlePoints = Integer.parseInt(parts[0]);
            for (int i = 1; i < parts.length; i++) {
                String[] fields = parts[i].split(",");
                LevelRecord record = new LevelRecord(Integer.parseInt(fields[0]));
                record.wins = Integer.parseInt(fields[1]);
                record.draws = Integer.parseInt(fields[2]);
                record.losses = Integer.parseInt(fields[3]);
                stats.levels.put(record.level, record);
            }
        } catch (Exception e) {
            // A malformed part stops parsing; the points and records read before it are kept.
            e.printStackTrace();
        }
        return stats;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder().append(this.puzzlePoints);
        // Only levels 1 to count are written, so a record loaded for a higher level is dropped
        // here.
        for (int level = 1; level <= this.count; level++) {
            LevelRecord record = this.levels.get(level);
            if (record != null) {
                text.append(';').append(record.level).append(',').append(record.wins)
                        .append(',').append(record.draws).append(',').append(record.losses);
            }
        }
        return text.toString();
    }
}
