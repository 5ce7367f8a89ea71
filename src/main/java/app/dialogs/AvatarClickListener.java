package app.dialogs;

import android.content.Intent;
import android.view.View;

/** Tapping the avatar in the profile editor picks a picture; GameActivity receives it (request 10003). */
public final class AvatarClickListener implements View.OnClickListener {
   public final AbstractOnlineGame controller;
   public final ProfileDialog dialogView;

   public AvatarClickListener(AbstractOnlineGame controller, ProfileDialog dialogView) {
      this.controller = controller;
      this.dialogView = dialogView;
   }

   @Override
   public void onClick(View v) {
      Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
      intent.setType("image/*");
      this.controller.activity.startActivityForResult(Intent.createChooser(intent, null), 10003);
   }
}
