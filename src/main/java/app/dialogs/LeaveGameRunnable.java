/*
 * Asks the user whether to leave the game and finishes the activity only on yes; cancel just
 * closes the dialog. The activity passed in is used both to show the dialog and to close it.
 */
package app.dialogs;

import android.view.View;

import elmelio.icheckers.R;

import app.dialog.DoubleButtonDialog;

public final class LeaveGameRunnable implements Runnable {

   public final GameActivity activity;

   public LeaveGameRunnable(GameActivity activity) {
      this.activity = activity;
   }

   public final void run() {
      DoubleButtonDialog.show(this.activity, R.string.term_notification_header, R.string.term_message_want_leave_game, R.string.term_button_yes, R.string.term_button_cancel, new View.OnClickListener() {
         public final void onClick(View p1) {
            activity.finish();
         }
      }, null);
   }

}
