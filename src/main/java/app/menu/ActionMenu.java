package app.menu;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.BaseDialog;
import elmelio.icheckers.R;

/**
 * A dialog listing one button per entry. Tapping an entry closes the menu and tells the listener
 * the entry's position and string resource id.
 */
public class ActionMenu extends BaseDialog {

    public int count;
    public ActionMenuListener itemListener;

    public ActionMenu(Context context) {
        super(context, R.layout.action_menu, R.drawable.message_box);
        findViewById(R.id.dialogButtonCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void setTitle(CharSequence title) {
        ((TextView) findViewById(R.id.title)).setText(title);
    }

    public void setMessage(String message) {
        TextView messageView = (TextView) findViewById(R.id.message);
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
    }

    // A disabled entry is shown but cannot be tapped.
    public void addItem(int resId, boolean selected, boolean disabled) {
        Button button = addEntry(resId);
        button.setText(resId);
        button.setSelected(selected);
        button.setEnabled(!disabled);
    }

    // The rating row is an entry of its own with no string resource id.
    public void setRating(String stars, boolean enabled) {
        Button button = addEntry(0);
        button.setText(stars);
        button.setEnabled(enabled);
    }

    public void show(ActionMenuListener listener) {
        this.itemListener = listener;
        show();
    }

    private Button addEntry(final int resId) {
        final int position = this.count++;
        Button button = new Button(getContext());
        button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        button.setBackgroundResource(R.drawable.menu_dialog_button);
        button.setTextColor(0xFF481313);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (itemListener != null) {
                    itemListener.onItemSelected(position, resId);
                }
            }
        });
        ((LinearLayout) findViewById(R.id.menuPanel)).addView(button);
        return button;
    }
}
