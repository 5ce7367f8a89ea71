/*
 * Picks the current skin from the list using the 1-based index stored under ChosenSkin, and falls
 * back to the first skin when that index is out of range.
 */
package app.board;

import android.content.SharedPreferences;

import elmelio.ui.games.GameSkin;

import app.game.SkinCatalog;

import java.util.ArrayList;

public class SkinSelector<T extends GameSkin> {
    public static SkinCatalog defaultTheme;
    public SharedPreferences preferences;
    public ArrayList skins;

    public final T getSelectedSkin() {
        // The default of 1 maps to index 0; a stored 3 with two skins gives index 2, so the first
        // skin is returned.
        int selectedIndex = this.preferences.getInt("ChosenSkin", 1) - 1;

        if (this.skins.size() > selectedIndex) {
            return (T) this.skins.get(selectedIndex);
        }

        ArrayList list = this.skins;
        return (T) list.get(0);
    }
}
