/*
 * ImageButton that records each value passed to setVisibility, readable through
 * getUserSetVisibility.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.widget.ImageButton;

@SuppressLint("AppCompatCustomView")
public class VisibilityImageButton extends ImageButton {

    public int userSetVisibility;

    public final int getUserSetVisibility() {
        return this.userSetVisibility;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Stored after the super call, so the value reflects only calls that returned normally.
        this.userSetVisibility = visibility;
    }

    protected VisibilityImageButton() {
        super(null);
    }
}
