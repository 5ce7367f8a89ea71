package app.dialogs;

import android.content.Context;

import app.dialog.ConfirmDialog;
import app.menu.ActionMenuListener;
import elmelio.icheckers.R;
import elmelio.ui.games.BoardGameActivity;

/**
 * The fields must hold a Context, a BoardGameActivity and an AbstractOnlineGame.
 */
public final class ComplaintMenuListener
        implements ActionMenuListener
{

    public Object context;
    public Object player;
    public Object host;

    /**
     * res is the chosen item's string id, acted on only after confirmation.
     */
    @Override
    public void onItemSelected(final int position, final int res)
    {
        final Context compatContext = (Context) this.context;
        BoardGameActivity player = (BoardGameActivity) this.player;
        AbstractOnlineGame current = (AbstractOnlineGame) this.host;
        ConfirmDialog.showConfirmDialog(compatContext, R.string.term_button_complaint,
                new ComplaintOptionListener(res, player, current, compatContext));
    }
}
