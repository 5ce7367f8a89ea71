/*
 * Steps the short time on a label down one notch, 10 to 5 to 3 to 0, the reverse of
 * NextShortTimeListener. The plain number stays in the content description and the text shows it
 * with double primes. 0 and unparseable text both end at 0.
 */
package app.dialog;

import android.view.View;
import android.widget.TextView;

public final class PreviousShortTimeListener implements View.OnClickListener {

    public final TextView label;

    public PreviousShortTimeListener(TextView labelTime) {
        this.label = labelTime;
    }

    @Override
    public void onClick(View view) {

        TextView labelTime = this.label;

        CharSequence contentDescription = labelTime.getContentDescription();
        String valueString = contentDescription.toString();

        int value = 0;
        try { value = Integer.parseInt(valueString); } catch (Exception ignore) {}

        if (value == 3) {
            value = 0;
        } else if (value == 5) {
            value = 3;
        } else if (value == 10) {
            value = 5;
        }

        labelTime.setContentDescription(Integer.toString(value));
        labelTime.setText("| " + value + "'' |");
    }
}
