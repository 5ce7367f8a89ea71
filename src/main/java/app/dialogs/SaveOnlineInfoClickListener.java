/*
 * Backs up the player's online profile after a confirmation. On confirm, it serializes the current
 * player, keeps a parsed copy in OnlineState.savedInfo and writes the string to the
 * "myOnlineInfoBackup" preference. It then saves a snapshot with the flag set to true, where the
 * load path passes false.
 */
package app.dialogs;

import android.view.View;

import app.game.PuzzleGame;
import app.opponent.Opponent;
import app.dialog.ConfirmDialog;
import elmelio.icheckers.R;
import elmelio.ui.games.BoardGameActivity;
import elmelio.ui.games.OnlineState;

public final class SaveOnlineInfoClickListener implements View.OnClickListener {
    public final AbstractOnlineGame host;

    public final BoardGameActivity profile;
    public final ProfileDialog dialog;

    public SaveOnlineInfoClickListener(final ProfileDialog dialog, final PuzzleGame profile, final AbstractOnlineGame host) {
        this.dialog = dialog;
        this.profile = profile;
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // Nothing is written unless the confirm dialog's action is clicked.
        ConfirmDialog.showConfirmDialog(dialog.getContext(), R.string.term_button_stats_reset, new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dialog.dismiss();

                Opponent opponent = profile.getPlayer();
                final String infoToSave = opponent.serialize(true, true);
                // Parsing the serialized string gives an in-memory copy matching what is stored,
                // separate from the live player object.
                OnlineState.savedInfo = Opponent.parse(infoToSave);
                // commit writes synchronously, so the backup is on disk before the snapshot is
                // saved.
                profile.preferences.edit().putString("myOnlineInfoBackup", infoToSave).commit();
                host.saveSnapshot(profile, true);
            }
        });
    }
}
