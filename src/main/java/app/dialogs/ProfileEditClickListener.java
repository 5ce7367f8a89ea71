/*
 * Switches the profile dialog into edit mode. It decides whether the load-backup or create-backup
 * button appears, fills the country spinner with the player's current country selected, and hides
 * the read-only details. It also wires the avatar tap and the custom-avatar checkbox. The backup
 * info is shared with the load and save listeners through OnlineState.savedInfo, which this click
 * may fill from preferences.
 */
package app.dialogs;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.ads2.CountryList;
import app.levels.LevelList;
import app.game.PuzzleGame;
import app.opponent.Opponent;
import elmelio.icheckers.R;
import elmelio.ui.games.BoardGameActivity;
import elmelio.ui.games.OnlineState;

public final class ProfileEditClickListener implements View.OnClickListener {
    public final AbstractOnlineGame host;

    public final BoardGameActivity user;
    public final Opponent info;
    public final ProfileDialog dialogView;
    /**
     * Each click makes exactly one of these two buttons visible.
     */
    public final Button loadButton, createButton;

    public ProfileEditClickListener(final PuzzleGame user, final Opponent info, final Button loadButton, final Button createButton, final AbstractOnlineGame host, final ProfileDialog dialogView) {
        this.user = user;
        this.info = info;
        this.loadButton = loadButton;
        this.createButton = createButton;
        this.host = host;
        this.dialogView = dialogView;
    }

    @Override
    public void onClick(View view) {
        Spinner countryChoice;
        Opponent opponent = OnlineState.savedInfo;
        AbstractOnlineGame controller = host;

        // The backup is loaded lazily. Once parsed, it stays in OnlineState.savedInfo for the load
        // and save listeners.
        if (opponent == null) {
            String persistedInfo = user.preferences.getString("myOnlineInfoBackup", null);

            if (!LevelList.isNullOrEmpty(persistedInfo)) {
                OnlineState.savedInfo = Opponent.parse(persistedInfo);
                opponent = OnlineState.savedInfo;
            }
        }

        // Create is offered when there is no backup or the profile shown has at least 20 games.
        // For example, 25 games shows create, while 5 games with a backup present shows load.
        if ((opponent == null) || (info.getGamesCount() >= 20)) {
            createButton.setVisibility(View.VISIBLE);
        } else {
            loadButton.setVisibility(View.VISIBLE);
        }

        // From here on, opponent is the live player, not the backup.
        opponent = user.getPlayer();
        countryChoice = dialogView.findViewById(R.id.countryChoice);

        ColoredSpinnerAdapter spinnerAdapter = new ColoredSpinnerAdapter(controller.activity,
                android.R.layout.simple_spinner_item, (ArrayList<String>) CountryList.countries.names);
        // Colours are ARGB strings, so the leading byte sets transparency.
        spinnerAdapter.textColor = Color.parseColor("#BB330000");
        spinnerAdapter.backgroundColor = Color.parseColor("#99ABAAAA");
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countryChoice.setAdapter(spinnerAdapter);

        // The spinner entry is looked up by the upper-cased country. When no entry matches, the
        // spinner's default selection is left in place.
        int currentSelection = CountryList.getCountryNames().indexOf(opponent.country.toUpperCase());
        if (currentSelection >= 0) countryChoice.setSelection(currentSelection);

        // The listener is attached after the initial selection. CountrySelectedListener saves only
        // when the picked name differs from the stored country.
        countryChoice.setOnItemSelectedListener(new CountrySelectedListener(opponent, dialogView));

        // INVISIBLE keeps the name and country labels' space in the layout, while the info table
        // is removed entirely with GONE.
        countryChoice.setVisibility(View.VISIBLE);
        ((TableLayout) dialogView.findViewById(R.id.infoData)).setVisibility(View.GONE);
        ((TextView) dialogView.findViewById(R.id.fullName)).setVisibility(View.INVISIBLE);
        ((TextView) dialogView.findViewById(R.id.country)).setVisibility(View.INVISIBLE);

        View.OnClickListener avatarListener = new AvatarClickListener(controller, dialogView);

        ((ImageView) dialogView
                .findViewById(R.id.imgAvatar)).setOnClickListener(avatarListener);

        ImageView imgAvatar = dialogView.findViewById(R.id.imgAvatar);

        // Without a custom avatar, the image shows a tap hint instead.
        if (!user.hasCustomAvatar() )
            imgAvatar.setImageResource(R.drawable.finger_tap);

        CheckBox chShowCustomAvatar = dialogView.findViewById(R.id.chShowCustomAvatar);

        chShowCustomAvatar.setVisibility(View.VISIBLE);
        // An absent preference counts as showing the custom avatar.
        boolean showCustomAvatar = user.preferences.getBoolean("ShowCustomAvatarKey", true);
        chShowCustomAvatar.setChecked(showCustomAvatar);
        chShowCustomAvatar.setOnCheckedChangeListener(new AvatarToggleListener(user, dialogView, controller));
    }
}
