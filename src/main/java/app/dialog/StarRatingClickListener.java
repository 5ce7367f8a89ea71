/*
 * Handles a tap on one of five star images in a rating InfoDialog. It draws stars up to the tapped
 * one as full and the rest as frames, saves the count under KEY_STARS, and on the first tap
 * reveals the hidden panel. On that first tap, five stars swaps the button to Cancel and shows the
 * extra button with a thanks-and-review message, while fewer stars gives an OK button.
 */
package app.dialog;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.ads2.AppSettings;

import elmelio.icheckers.R;

public final class StarRatingClickListener implements View.OnClickListener {

    public final int[] starIds;
    public final InfoDialog dialog;
    public final AppSettings settings;
    public final View panel;
    public final Button button;
    public final TextView titleView;
    public final TextView messageView;

    public StarRatingClickListener(int[] starIds, InfoDialog dialog, AppSettings settings, View panel,
                                   Activity activity, Button button,
                                   TextView titleView, TextView messageView) {
        this.starIds = starIds;
        this.dialog = dialog;
        this.settings = settings;
        this.panel = panel;
        this.button = button;
        this.titleView = titleView;
        this.messageView = messageView;
    }

    @Override
    public final void onClick(View view) {

        InfoDialog dialog = this.dialog;

        // For example, tapping the third star sets index to 2 on pass 2. Stars 0 to 2 are drawn
        // full, stars 3 and 4 as frames, and 3 is saved.
        int index = -1;
        for (int i=0; i<5; i++) {
            if (this.starIds[i] == view.getId()) {
                index = i;
            }
            ImageView star = (ImageView)dialog.findViewById(this.starIds[i]);
            if (i > index && index != -1) {
                star.setImageResource(R.drawable.star_frame);
            } else {
                star.setImageResource(R.drawable.star_full);
            }
        }

        int stars = index + 1;

        SharedPreferences preferences = settings.preferences;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("KEY_STARS", stars);
        boolean edited = editor.commit();

        View panel = this.panel;
        // The panel's visibility marks the first tap. Later taps only redraw the stars and
        // overwrite the saved count, keeping the buttons chosen on the first tap.
        if (panel.getVisibility() != View.VISIBLE) {

            if (index == 4) {
                dialog.setButton(R.id.dialogButtonA, R.string.term_button_cancel, null);
                this.button.setVisibility(View.VISIBLE);
                this.titleView.setText(R.string.term_header_thanks);
                this.messageView.setText(R.string.term_message_leave_review);
            } else {
                dialog.setButton(R.id.dialogButtonA, R.string.term_button_ok, null);
            }

            panel.setVisibility(View.VISIBLE);
        }

    }
}
