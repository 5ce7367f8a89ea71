/*
 * Shows a notification dialog inviting the user to share the app, and is built to run as a
 * Runnable. The Later button gets no listener of its own. The Share button opens a send chooser
 * with the app name and a store link. A don't-show-again checkbox is wired to
 * ShareDialogToggleListener. activity launches the share, while appContext builds and shows the
 * dialog.
 */
package app.dialogs;

import app.ads2.AppSettings;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import app.dialog.DoubleButtonDialog;
import app.dialog.ShareDialogToggleListener;
import app.ui.BaseDialog;
import elmelio.icheckers.IChAppActivity;
import elmelio.icheckers.R;

public final class InviteShareRunnable implements Runnable
{
    public final IChAppActivity activity;
    public final IChAppActivity appContext;

    public InviteShareRunnable(IChAppActivity activity, IChAppActivity appContext)
    {
        this.activity = activity;
        this.appContext = appContext;
    }

    @Override
    public void run()
    {

        View.OnClickListener listener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                IChAppActivity activity = InviteShareRunnable.this.activity;
                // This runs before the try block, so it happens even when starting the chooser
                // then throws.
                com.google.android.gms.internal.ads.c_2.i(AppSettings.dialogCache.preferences, "IsAppSharedKey", true);
                try
                {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, AppSettings.dialogCache.resources.getString(R.string.app_name));
                    intent.putExtra(Intent.EXTRA_TEXT, AppSettings.dialogCache.resources.getString(R.string.term_text_try_app) + "\n\n" + "https://play.google.com/store/apps/details?id="
                            + activity.getPackageName());
                    activity.startActivity(Intent.createChooser(intent, AppSettings.dialogCache.resources.getString(R.string.term_menu_recommend_friend)));
                } catch (Exception e)
                {
                    // Failures, such as no app being able to handle the send, are printed and
                    // otherwise ignored.
                    e.printStackTrace();
                }
            }
        };

        Context compatContext = this.appContext;
        DoubleButtonDialog dialog = new DoubleButtonDialog(compatContext);

        ((TextView) dialog.findViewById(R.id.header)).setText(R.string.term_notification_header);
        ((TextView) dialog.findViewById(R.id.message)).setText(compatContext.getResources().getString(R.string.term_message_invite_share) + "\n");
        dialog.setButton(R.id.dialogButtonA, R.string.term_button_later, null);
        dialog.setButton(R.id.dialogButtonB, R.string.term_button_share, listener);
        CheckBox boxDontShowAgain = (CheckBox) dialog.findViewById(R.id.boxDontShowAgain);
        boxDontShowAgain.setText(R.string.term_message_dont_show_again);
        // The checkbox starts unchecked each time the dialog is built. Only
        // ShareDialogToggleListener reacts when the user ticks it.
        boxDontShowAgain.setChecked(false);
        boxDontShowAgain.setVisibility(View.VISIBLE);
        boxDontShowAgain.setOnCheckedChangeListener(new ShareDialogToggleListener(AppSettings.dialogCache));

        BaseDialog.showDialog(this.appContext, dialog);
    }
}
