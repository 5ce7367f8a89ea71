/*
 * Steps the short time on a label up one notch, 0 to 3 to 5 to 10. The plain number is kept in the
 * content description and shown with double primes. 10 is the top and stays, other values off the
 * ladder stay unchanged, and unparseable text reads as 0, so the step gives 3.
 */
package app.dialog;

import android.view.View;
import android.widget.TextView;

public final class NextShortTimeListener implements View.OnClickListener {

    public final TextView label;

    public NextShortTimeListener(TextView label) {
        this.label = label;
    }

    @Override
    public void onClick(View view) {

        TextView label = this.label;

        CharSequence contentDescription = label.getContentDescription();
        String valueString = contentDescription.toString();

        int value = 0;
        try { value = Integer.parseInt(valueString); } catch (Exception ignore) {}

        if (value == 0) {
            value = 3;
        } else if (value == 3) {
            value = 5;
        } else if (value == 5) {
            value = 10;
        }

        label.setContentDescription(Integer.toString(value));
        label.setText("| " + value + "'' |");
    }
}
