/*
 * Shows a dialog for editing a game's name and picking its category from a spinner. The spinner
 * lists a no-category entry, then a new-category entry, then the given categories. Picks are
 * tracked in the static selectedCategory, which RenameClickListener reads on OK and hands to the
 * callback with the typed name. Both statics are shared by every instance, so opening a second
 * dialog overwrites the first one's state.
 */
package app.dialog;

import app.ads.ParallelListStore;
import app.ads2.Listener;
import app.levels.LevelList;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import elmelio.icheckers.R;

import app.ui.BaseDialog;

public final class CategoryDialog extends BaseDialog {

    /**
     * Category reported on OK. It starts as the passed category and becomes null when the
     * no-category entry is chosen.
     */
    public static String selectedCategory;
    public static int selectionCount = 0;

    public static void showCategoryDialog(Context context, String gameName, String category, List<String> categories, CategoryCallback callback, Listener listener) {

        CategoryDialog dialog = new CategoryDialog(context, R.layout.rename_dialog, R.drawable.message_box);

        ((TextView)dialog.findViewById(R.id.header)).setText(R.string.term_message_set_title);

        Button buttonOk = dialog.findViewById(R.id.dialogButtonA);
        buttonOk.setText(R.string.term_button_ok);
        buttonOk.setOnClickListener(new RenameClickListener(dialog, callback));

        Button buttonCancel = dialog.findViewById(R.id.dialogButtonB);
        buttonCancel.setText(R.string.term_button_cancel);
        buttonCancel.setOnClickListener(new DismissDialogListener(dialog));

        ((EditText)dialog.findViewById(R.id.message)).setText(gameName);

        Spinner categoryList = dialog.findViewById(R.id.spinnerCategory);

        // Copy, so the two inserted entries do not change the caller's list. Real categories
        // therefore start at index 2.
        List<String> items = new ArrayList<>(categories);
        items.add(0, context.getString(R.string.term_menu_no_category));
        items.add(1, context.getString(R.string.term_menu_new_category));
        TextColorAdapter adapter = new TextColorAdapter(context, android.R.layout.simple_spinner_item, items);
        adapter.textColor = Color.parseColor("#BB330000");   /// dark red
        adapter.backgroundColor = Color.parseColor("#99ABAAAA"); /// light gray

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        categoryList.setAdapter(adapter);

        // Starting from the passed category means OK without touching the spinner reports it
        // unchanged, even when it is not in the list.
        selectedCategory = category;
        categoryList.setSelection(0);
        if (!LevelList.isNullOrEmpty(category)) {
            int index = items.indexOf(category);
            // indexOf gives -1 when the category is absent, which leaves the no-category entry
            // selected.
            if (index > 0) {
                categoryList.setSelection(index);
            }
        }

        // Reset per dialog so that the first onItemSelected call, which reports the preset
        // selection rather than a user pick, is ignored.
        selectionCount = 0;
        categoryList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                if (selectionCount++ != 0) {
                    if (i ==0) selectedCategory = null;

                    if (i == 1) {
                        // Choosing the new-category entry leaves selectedCategory as it was. The
                        // typed name goes to a ParallelListStore built on this adapter, spinner
                        // and outer listener.
                        Listener newCategoryListener = new ParallelListStore(adapter, categoryList, listener);
                        TextInputDialog inputDialog = new TextInputDialog(context);
                        ((TextView)inputDialog.findViewById(R.id.header)).setText(R.string.term_menu_new_category);
                        inputDialog.setButton(R.id.dialogButtonA, R.string.term_button_ok, newCategoryListener);
                        inputDialog.setButton(R.id.dialogButtonB, R.string.term_button_cancel, null);
                        ((EditText)inputDialog.findViewById(R.id.message)).setText(null);
                        inputDialog.show();
                    } else if (i > 1 && items.size() > i){
                        selectedCategory = items.get(i);
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        dialog.show();
    }

    public CategoryDialog(Context context, int layoutResId, int backgroundId) {
        super(context, layoutResId, backgroundId);
    }
}
