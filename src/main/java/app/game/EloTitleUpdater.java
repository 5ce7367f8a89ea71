/*
 * Appends the ELO change held in elo, with its sign and cut to one decimal, to a profile dialog's
 * title.
 */
package app.game;

import android.widget.TextView;

import app.ads2.ResultCallback;
import elmelio.icheckers.R;
import elmelio.ui.games.ProfileDialog;

public final class EloTitleUpdater implements ResultCallback {

    public final float elo;

    public EloTitleUpdater(float elo) {
        this.elo = elo;
    }

    @Override
    public final void onResult(Object object) {
        ProfileDialog dialog = (ProfileDialog) object;
        TextView titleView = (TextView) dialog.findViewById(R.id.title);
        // The cast truncates toward zero: 12.37 becomes 12.3 and gives " +12.3ELO", while -5.68
        // becomes -5.6 and keeps its own minus sign.
        titleView.setText(titleView.getText() + " "
                + (this.elo > 0f ? " +" : " ")
                + ((int) (this.elo * 10.0f) / 10.0f)
                + "ELO");
    }
}
