package app.dialogs;

import android.view.View;

/** Accepting the opponent's rematch proposal starts the new game from this side. */
public final class RematchAcceptListener implements View.OnClickListener {
   public final AbstractOnlineGame game;

   public RematchAcceptListener(AbstractOnlineGame game) {
      this.game = game;
   }

   @Override
   public void onClick(View v) {
      this.game.newGameRequested = true;
      this.game.startIfReady();
   }
}
