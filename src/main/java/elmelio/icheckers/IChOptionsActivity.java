package elmelio.icheckers;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;

import java.util.ArrayList;

import app.ads2.AppSettings;
import app.board.Settings2;
import app.game.PuzzleGame;
import app.game.SkinCatalog;

/**
 * The board options: the preferences the board and the game read, kept in the app's
 * "Preferences" file. The skins are listed by the names SkinCatalog gives them, the levels from
 * the state's lowest to its highest.
 */
public class IChOptionsActivity extends PreferenceActivity {
    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getPreferenceManager().setSharedPreferencesName("Preferences");
        addPreferencesFromResource(R.xml.board_options);

        ArrayList skins = SkinCatalog.getInstance(this).skins;
        String[] skinNames = new String[skins.size()];
        String[] skinValues = new String[skins.size()];
        for (int i = 0; i < skins.size(); i++) {
            Settings2 skin = (Settings2) skins.get(i);
            skinNames[i] = skin.a != 0 ? getResources().getResourceEntryName(skin.a) : String.valueOf(i + 1);
            skinValues[i] = String.valueOf(i + 1);
        }
        fill((ListPreference) findPreference("ChosenSkin"), skinNames, skinValues, 1);

        PuzzleGame game = AppSettings.dialogCache;
        String[] levels = new String[game.maxDifficulty - game.minDifficulty + 1];
        for (int i = 0; i < levels.length; i++) levels[i] = String.valueOf(game.minDifficulty + i);
        fill((ListPreference) findPreference("DifficultyValue"), levels, levels, game.getDifficulty());
    }

    private static void fill(ListPreference list, String[] names, String[] values, int current) {
        list.setEntries(names);
        list.setEntryValues(values);
        list.setSummary("%s");
        if (list.getValue() == null) list.setValue(String.valueOf(current));
    }
}
