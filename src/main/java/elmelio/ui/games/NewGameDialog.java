/*
 * Builds and shows the new-game dialog and wires each button to its listener. The white and black
 * buttons share the single-player and begin-whites checkboxes, which their listeners read at click
 * time. The online and Bluetooth buttons appear only when the activity enables them. The static
 * currentDialog makes a still-showing earlier dialog hide before the new one appears.
 */
package elmelio.ui.games;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;

import app.levels.LevelList;
import elmelio.icheckers.R;
import app.ads2.ResultCallback;
import app.game.GameLoader;
import app.ui.BaseDialog;

/**
 * A dialog for starting a new board game.
 */
public final class NewGameDialog extends BaseDialog
{
    /**
     * The current active dialog.
     */
    public static NewGameDialog currentDialog;

    public NewGameDialog(Context context, int id, int defaultStyle)
    {
        super(context, id, defaultStyle);
    }

    /**
     * Shows the dialog.
     *
     * @param activity The context.
     * @param game     The parent activity.
     */
    public static void show(final Context activity, BoardGameActivity game, boolean showBeginWhites, ColorListener listener, GameLoader gameListener, final ResultCallback callback, final ResultCallback onBluetooth)
    {
        // While the activity disallows dialogs, nothing is built or shown.
        if (!game.canShowDialog)
            return;

        final NewGameDialog dialog = new NewGameDialog(activity, R.layout.new_board_game_dialog, R.drawable.message_box);

        CheckBox beginWhitesBox = (CheckBox)dialog.findViewById(R.id.beginWhitesBox);
        // The begin-whites box is made visible only when a loader is given and showBeginWhites is
        // set; otherwise its visibility stays as the layout defines it.
        if (gameListener != null)
        {
            if (showBeginWhites)
                beginWhitesBox.setVisibility(View.VISIBLE);
        }

        CheckBox singlePlayerBox = (CheckBox)dialog.findViewById(R.id.singlePlayerBox);
        // Defaults to checked when the preference has never been stored.
        singlePlayerBox.setChecked(game.preferences.getBoolean("IsSinglePlayer", true));

        // Disable singe player checkmark if parental control is on.
        if (game.parentalControl)
        {
            String password = game.preferences.getString("ParentalControlPsw", "");
            // The box is enabled only when no password is stored; with a password it stays locked
            // at its stored value.
            singlePlayerBox.setEnabled(LevelList.isNullOrEmpty(password));
        }

        Button button = (Button)dialog.findViewById(R.id.dialogButtonCancel);
        button.setOnClickListener(new DismissListener(dialog));

        ImageButton skinA = (ImageButton)dialog.findViewById(R.id.dialogButtonSkinA);
        // The icon is replaced only for a positive resource id; otherwise the layout's image
        // remains.
        if (game.getSkinAIcon() > 0)
            skinA.setImageResource(game.getSkinAIcon());

        if (game.skinANameRes > 0)
            skinA.setContentDescription(game.context.getString(game.skinANameRes));

        // Both side listeners receive the same checkbox instances, so each reads their current
        // state at click time.
        skinA.setOnClickListener(new WhiteSkinListener(game, singlePlayerBox, listener, gameListener, beginWhitesBox, dialog));

        ImageButton skinB = (ImageButton)dialog.findViewById(R.id.dialogButtonSkinB);
        if (game.getSkinBIcon() > 0)
            skinB.setImageResource(game.getSkinBIcon());

        if (game.skinBNameRes > 0)
            skinB.setContentDescription(game.context.getString(game.skinBNameRes));

        skinB.setOnClickListener(new BlackSkinListener(game, singlePlayerBox, listener, gameListener, beginWhitesBox, dialog));

        final Button btnOnline = (Button)dialog.findViewById(R.id.dialogButtonOnline);
        // When online play is off, the button is removed from the layout with GONE rather than
        // just hidden.
        if (game.onlineEnabled)
        {
            btnOnline.setVisibility(View.VISIBLE);
            btnOnline.setOnClickListener(new OnlineListener(dialog, callback, btnOnline));
        }
        else
            btnOnline.setVisibility(View.GONE);

        ImageButton btnBluetooth = (ImageButton)dialog.findViewById(R.id.dialogButtonBluetooth);
        if (game.bluetoothEnabled)
        {
            btnBluetooth.setVisibility(View.VISIBLE);
            btnBluetooth.setOnClickListener(new BluetoothListener(dialog, onBluetooth, btnBluetooth));
        }
        else
            btnBluetooth.setVisibility(View.GONE);

        try
        {
            // The previous dialog is hidden, not dismissed, and any exception here is ignored, so
            // showing the new dialog always goes ahead.
            if (currentDialog != null && currentDialog.isShowing())
                currentDialog.hide();
        }
        catch (Exception ex)
        {
        }

        // The new dialog is recorded before it is shown, so the next call can hide it.
        currentDialog = dialog;
        dialog.show();
    }
}
