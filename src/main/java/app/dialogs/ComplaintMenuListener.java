package app.dialogs;

import android.content.Context;
import android.os.Parcel;

import com.google.android.gms.games.internal.v2.appshortcuts.zzr;
import com.google.android.gms.internal.games_v2.zza;
import com.google.android.gms.internal.games_v2.zzc;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.List;

import app.dialog.DialogHelper;
import app.games.PlayGamesConnection;
import app.games.PlayGamesServiceProxy;
import app.games.TaskResultCallback;
import app.menu.ItemSelectionListener;
import elmelio.icheckers.R;
import elmelio.ui.games.BoardGameActivity;

/**
 * Used in two roles, and each role stores different types in the same three untyped fields.
 */
public final class ComplaintMenuListener
        implements ItemSelectionListener, com.google.android.gms.common.api.internal.o_2
{

    public Object context;
    public Object player;
    public Object host;

    /**
     * Here the fields must hold a Context, a BoardGameActivity and an AbstractOnlineGame. res is
     * the chosen item's string id, acted on only after confirmation.
     */
    @Override
    public boolean onItemSelected(final int res)
    {
        final Context compatContext = (Context) this.context;
        BoardGameActivity player = (BoardGameActivity) this.player;
        AbstractOnlineGame current = (AbstractOnlineGame) this.host;
        DialogHelper.showConfirmDialog(compatContext, R.string.term_button_complaint,
                new ComplaintOptionListener(res, player, current, compatContext));
        return true;
    }

    /**
     * Here the fields hold a request object and two lists. The parcel takes callback, request,
     * then both lists, and that write order must match the receiver's reading order.
     */
    @Override
    public void accept(Object game, Object list)
    {

        TaskCompletionSource reporter = (TaskCompletionSource) list;

        zza service = (PlayGamesServiceProxy) ((PlayGamesConnection) game).getService();
        TaskResultCallback callback = new TaskResultCallback(reporter);
        zzr request = (zzr) this.context;
        List playerName = (List) this.player;
        List playerIdentifier = (List) this.host;

        Parcel _data = service.zza();
        zzc.zzd(_data, callback);
        zzc.zzc(_data, request);

        _data.writeTypedList(playerName);
        _data.writeTypedList(playerIdentifier);
        service.zzc(3, _data);
    }
}
