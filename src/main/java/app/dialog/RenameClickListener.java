/*
 * OK handler of CategoryDialog. It sends the edited name and the static
 * CategoryDialog.selectedCategory to the callback, then dismisses. Because that category is
 * static, it holds whatever the most recently opened category dialog last set.
 */
package app.dialog;

import android.view.View;
import android.widget.EditText;

import elmelio.icheckers.R;

public final class RenameClickListener implements View.OnClickListener {

    public final CategoryDialog dialog;
    public final CategoryCallback callback;

    public RenameClickListener(CategoryDialog dialog, CategoryCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        CategoryDialog categoryDialog = this.dialog;

        String message = ((EditText)categoryDialog.findViewById(R.id.message)).getText().toString();
        this.callback.onChosen(message, CategoryDialog.selectedCategory);

        categoryDialog.dismiss();
    }
}
