/*
 * Animation listener that runs the same clear, jump and slide-back sequence as
 * BookmarkMessageAnimListener, bound to ComposeBoardActivityV2 instead. It looks up the message
 * text view through that activity, empties it, moves the container to the given offset, then
 * animates translationX back to 0 over 500 ms.
 */
package elmelio.ui.games;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import elmelio.icheckers.R;

public final class BookmarkMessageAnimListenerV2 extends AnimatorListenerAdapter {
    public final ComposeBoardActivityV2 activity;
    public final RelativeLayout layout;
    public final float translation;

    public BookmarkMessageAnimListenerV2(ComposeBoardActivityV2 activity, RelativeLayout layout, float translation) {
        this.activity = activity;
        this.layout = layout;
        this.translation = translation;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        TextView message = this.activity.findViewById(R.id.txtBookmarkMessage);
        message.setText("");
        // The container is placed at the offset first so that the 500 ms animator always starts
        // from there, whatever translation the finished animation left behind.
        this.layout.setTranslationX(this.translation);
        RelativeLayout bookmarkLayout = this.layout;
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(bookmarkLayout, "translationX", 0.0f);
        objectAnimator.setDuration(500L);
        objectAnimator.start();
    }
}
