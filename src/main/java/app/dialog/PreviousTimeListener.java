/*
 * Steps the longer time on a label down through 60, 40, 20, 12, 5, 3 and 0, undoing
 * NextTimeListener one notch at a time. The number lives in the content description and the text
 * shows it with a single prime. 0 stays 0, unparseable text becomes 0, and values off the ladder,
 * such as 7, are kept.
 */
package app.dialog;

import android.view.View;
import android.widget.TextView;

public final class PreviousTimeListener implements View.OnClickListener {

    public final TextView label;

    public PreviousTimeListener(TextView label) {
        this.label = label;
    }

    @Override
    public void onClick(View view) {

        TextView label = this.label;

        CharSequence contentDescription = label.getContentDescription();
        String valueString = contentDescription.toString();

        int value = 0;
        try { value = Integer.parseInt(valueString); } catch (Exception ignore) {}

        if (value == 3) {
            value = 0;
        } else if (value == 5) {
            value = 3;
        } else if (value == 12) {
            value = 5;
        } else if (value == 20) {
            value = 12;
        } else if (value == 40) {
            value = 20;
        } else if (value == 60) {
            value = 40;
        }

        label.setContentDescription(Integer.toString(value));
        label.setText("| " + value + "' |");
    }
}
