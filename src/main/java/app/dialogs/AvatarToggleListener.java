/*
 * Reacts to the custom-avatar checkbox in the profile dialog. On each change it passes the new
 * checked state, under the ShowCustomAvatarKey key, to c_2.i, and then updates the dialog's avatar
 * image to match.
 */
package app.dialogs;

import android.widget.CompoundButton;
import android.widget.ImageView;

import elmelio.icheckers.R;
import elmelio.ui.games.BoardGameActivity;

public final class AvatarToggleListener
        implements CompoundButton.OnCheckedChangeListener
{

    public final BoardGameActivity context;
    public final AbstractOnlineGame current;
    public final ProfileDialog dialog;

    public AvatarToggleListener(BoardGameActivity context, ProfileDialog dialog, AbstractOnlineGame current)
    {
        this.context = context;
        this.dialog = dialog;
        this.current = current;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        BoardGameActivity context = this.context;
        com.google.android.gms.internal.ads.c_2.i(context.preferences, "ShowCustomAvatarKey", isChecked);
        ProfileDialog dialog = this.dialog;
        ImageView userImage = (ImageView) dialog.findViewById(R.id.imgAvatar);

        // When checked, the rounded custom avatar is shown only if one exists; otherwise the image
        // is left as it was. When unchecked, the finger_tap drawable replaces it.
        if (isChecked)
        {
            if (context.hasCustomAvatar())
            {
                AvatarViews.setRoundedAvatar(this.current, userImage, context.getCustomAvatar());
            }
        } else
        {
            userImage.setImageResource(R.drawable.finger_tap);
        }
    }
}
