/*
 * Shows the private room help text from the string resources, parsed as HTML, in a description
 * dialog on the activity of the given online game.
 */
package app.dialogs;

import android.text.Html;
import android.text.Spanned;
import android.view.View;

import elmelio.icheckers.R;

import app.dialog.GameDescriptionDialog;

public final class PrivateRoomHelpListener implements View.OnClickListener {

   public final AbstractOnlineGame activity;

   public PrivateRoomHelpListener(AbstractOnlineGame activity) {
      this.activity = activity;
   }

   @SuppressWarnings("deprecation")
   public final void onClick(View v) {
      BaseOnlineGame gameActivity = this.activity;
      // Html.fromHtml turns the resource markup into styled text; the overload without flags is
      // deprecated, hence the suppression.
      Spanned desc = Html.fromHtml(gameActivity.settings.resources.getString(R.string.term_private_room_help));
      GameDescriptionDialog.showDescription(gameActivity.activity, null, desc);
   }

}
