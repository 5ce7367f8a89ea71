/*
 * Steps the longer time on a label up through 0, 3, 5, 12, 20, 40 and 60. The content description
 * holds the plain number while the text adds a single prime and bars. 60 is the top and stays, and
 * values off the ladder are kept unchanged. Unparseable text reads as 0, so the step gives 3.
 */
package app.dialog;

import android.view.View;
import android.widget.TextView;

public final class NextTimeListener implements View.OnClickListener {

    public final TextView label;

    public NextTimeListener(TextView label) {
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
            value = 12;
        } else if (value == 12) {
            value = 20;
        } else if (value == 20) {
            value = 40;
        } else if (value == 40) {
            value = 60;
        }

        label.setContentDescription(Integer.toString(value));
        label.setText("| " + value + "' |");
    }
}
