/*
 * Runs one of three UI tasks chosen by kind. Kind 2 fits a text into a CheckersScreen's move label
 * within four lines by trimming the text's start. Kind 3 starts an ObjectAnimator, or an
 * AnimatorSet when no ObjectAnimator is held. Any other kind builds and shows a non-cancelable
 * star-rating dialog for an Activity and its AppSettings. The typed constructors fix the kind and
 * put each value in the slot run() reads: the ObjectAnimator goes in argument, but the AnimatorSet
 * and the label text go in target.
 */
package app.ads;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.ads2.AppSettings;
import app.dialog.InfoDialog;
import app.dialog.RateAppClickListener;
import app.dialog.StarRatingClickListener;
import app.game.CheckersScreen;
import app.ui.BaseDialog;

import elmelio.icheckers.R;

public final class UiRunnable implements Runnable {
    public final Object target;
    public final Object argument;
    public final int kind;

    public UiRunnable(Object obj, Object obj2, int i) {
        this.kind = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final void run() {
        // The counter is used only by the star loop in the default branch.
        int i = 0;
        switch (this.kind) {
            case 2:
                TextView textView = ((CheckersScreen) this.argument).moveLabel;
                String str = (String) this.target;
                if (textView != null && str != null) {
                    textView.getContext();
                    TextPaint paint = textView.getPaint();
                    // Lines are measured against the content width, which is the view width minus
                    // both horizontal paddings.
                    int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                    // The text is laid out with normal alignment, single line spacing, no extra
                    // spacing and no font padding, just to count its lines.
                    if (new StaticLayout(str, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false)
                            .getLineCount() > 4) {
                        // drop leading characters until the text fits in four lines
                        int start = 0;
                        // For a long text, start grows 0, 1, 2 and so on. The first "..."-prefixed
                        // suffix that fits in four lines is kept, so the end of the text stays
                        // visible. Each step builds a new StaticLayout, so the cost grows with the
                        // number of characters dropped.
                        while (true) {
                            if (start >= str.length()) {
                                // This is reached only when even the one-character suffix
                                // overflows four lines.
                                str = "...";
                                break;
                            }
                            String shortened = "..." + str.substring(start);
                            if (new StaticLayout(shortened, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false)
                                    .getLineCount() <= 4) {
                                str = shortened;
                                break;
                            }
                            start++;
                        }
                    }
                    textView.setText(str);
                }
                return;
            case 3:
                // The ObjectAnimator in argument takes priority. The AnimatorSet in target starts
                // only when argument is null, and nothing starts when both are null.
                ObjectAnimator objectAnimator = (ObjectAnimator) this.argument;
                if (objectAnimator != null) {
                    objectAnimator.start();
                    return;
                } else {
                    AnimatorSet animatorSet = (AnimatorSet) this.target;
                    if (animatorSet != null) {
                        animatorSet.start();
                        return;
                    }
                    return;
                }
            default:
                Activity activity = (Activity) this.target;
                AppSettings appSettings = (AppSettings) this.argument;
                InfoDialog dialog = new InfoDialog(activity, R.layout.review_dialog, R.drawable.message_box);
                // Back presses and outside touches do not dismiss the dialog.
                dialog.setCancelable(false);
                TextView headerView = (TextView) dialog.findViewById(R.id.header);
                headerView.setText(R.string.app_name);
                TextView messageView = (TextView) dialog.findViewById(R.id.message);
                messageView.setText(R.string.term_message_how_many_stars);
                View buttonContainer = dialog.findViewById(R.id.containerButtons);
                // The buttons stay hidden but keep their space.
                buttonContainer.setVisibility(View.INVISIBLE);
                Button reviewButton = (Button) dialog.findViewById(R.id.dialogButtonB);
                dialog.setButton(R.id.dialogButtonB, R.string.term_button_review, new RateAppClickListener(activity, appSettings));
                // The review button takes no space until the star listener, which
                // holds a reference to it, changes it.
                reviewButton.setVisibility(View.GONE);
                // The same array goes to the listener and drives the loop below.
                int[] starIds = {R.id.star_1, R.id.star_2, R.id.star_3, R.id.star_4, R.id.star_5};
                StarRatingClickListener starListener = new StarRatingClickListener(starIds, dialog, appSettings, buttonContainer, activity, reviewButton, headerView, messageView);
                // The bound is fixed at 5 to match starIds. Adding a star needs both the array and
                // this bound changed.
                while (i < 5) {
                    ((ImageView) dialog.findViewById(starIds[i])).setOnClickListener(starListener);
                    i++;
                }
                BaseDialog.showDialog(activity, dialog);
                return;
        }
    }

    /**
     * Kind 2 puts the label text in target and the screen in argument, the slots that the kind-2
     * branch reads.
     */
    public UiRunnable(CheckersScreen checkers, String str) {
        this.kind = 2;
        this.argument = checkers;
        this.target = str;
    }

    /**
     * Argument stays null, so run() starts this set.
     */
    public UiRunnable(AnimatorSet animatorSet) {
        this.kind = 3;
        this.argument = null;
        this.target = animatorSet;
    }

    /**
     * The animator goes in argument, which run() checks first, and target stays null.
     */
    public UiRunnable(ObjectAnimator objectAnimator) {
        this.kind = 3;
        this.target = null;
        this.argument = objectAnimator;
    }
}
