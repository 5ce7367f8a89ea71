/*
 * Animation listener that finishes the bookmark message slide in GamePositionActivity. When the
 * slide-out animation ends, it clears the message text, jumps the container to the opposite side
 * and slides it back to its resting place. GamePositionActivity.onClickMessage starts the
 * slide-out and passes in the container and its width.
 */
package elmelio.ui.games;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import elmelio.icheckers.R;

public final class BookmarkMessageAnimListener extends AnimatorListenerAdapter {
    public final GamePositionActivity activity;
    public final RelativeLayout layout;
    /**
     * Offset the container is placed at before sliding home. onClickMessage passes the container
     * width, so the container re-enters from the right.
     */
    public final float translation;

    public BookmarkMessageAnimListener(GamePositionActivity activity, RelativeLayout layout, float translation) {
        this.activity = activity;
        this.layout = layout;
        this.translation = translation;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        TextView message = this.activity.findViewById(R.id.txtBookmarkMessage);
        message.setText("");
        // The layout must be moved to the offset before the new animator starts, so that the
        // animation runs from the offset to 0. For a 300 px wide container, the slide-out ended at
        // -300, the layout jumps to 300 and glides back to 0 over 500 ms.
        this.layout.setTranslationX(this.translation);
        RelativeLayout bookmarkLayout = this.layout;
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(bookmarkLayout, "translationX", 0.0f);
        objectAnimator.setDuration(500L);
        objectAnimator.start();
    }
}
