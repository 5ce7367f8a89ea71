/*
 * Restores the player's online profile from its backup and closes the profile dialog first. The
 * backup is taken from OnlineState.savedInfo, or parsed from the "myOnlineInfoBackup" preference
 * when memory holds none. It is then renumbered, saved as the player and stored in a snapshot.
 */
package app.dialogs;

import android.view.View;

import app.levels.LevelList;
import app.game.PuzzleGame;
import app.opponent.Opponent;
import elmelio.ui.games.BoardGameActivity;
import elmelio.ui.games.OnlineState;

public final class LoadOnlineInfoClickListener implements View.OnClickListener {
    public final AbstractOnlineGame host;

    public final BoardGameActivity profile;
    public final ProfileDialog dialog;

    public LoadOnlineInfoClickListener(final ProfileDialog dialog, final PuzzleGame profile, final AbstractOnlineGame host) {
        this.dialog = dialog;
        this.profile = profile;
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        if (OnlineState.savedInfo == null) {
            final String persistedInfo = profile.preferences.getString("myOnlineInfoBackup", null);

            if (!LevelList.isNullOrEmpty(persistedInfo)) {
                OnlineState.savedInfo = Opponent.parse(persistedInfo);
            }
        }

        Opponent opponent = OnlineState.savedInfo;
        // The restored copy gets the next revision after the current player's, e.g. 7 becomes 8.
        opponent.revision = profile.getPlayer().revision + 1;
        profile.saveOpponent(opponent);
        host.saveSnapshot(profile, false);
    }
}
