package app.dialogs;

import android.view.View;

import app.levels.OnlineMessage;

/** Accepting the opponent's proposal turns the turn timer off on both sides. */
public final class TimerOffAcceptListener implements View.OnClickListener {
   public final AbstractOnlineGame game;

   public TimerOffAcceptListener(AbstractOnlineGame game) {
      this.game = game;
   }

   @Override
   public void onClick(View v) {
      this.game.turnTimer.turnOff();
      this.game.sendMessage(new OnlineMessage(15, ""));
   }
}
