/*
 * A ViewCommand that moves a BottomSheetBehavior to the state fixed at construction when
 * performed. It ignores the view passed in and always reports the command as handled by returning
 * true.
 */
package app.ui2;

import android.view.View;

import accessibility.ViewCommand;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class BottomSheetStateListener implements ViewCommand {
    public final BottomSheetBehavior behavior;
    public final int state;

    public BottomSheetStateListener(BottomSheetBehavior bottomSheetBehavior, int i) {
        this.behavior = bottomSheetBehavior;
        this.state = i;
    }

    @Override // accessibility.ViewCommand
    public final boolean perform(View view) {
        this.behavior.setState(this.state);
        return true;
    }
}
