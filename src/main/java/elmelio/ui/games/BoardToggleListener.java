/*
 * Toggles a read-only preview board of an opening, placed directly after its button in a vertical
 * container. The first click builds the preview from the game's session and inserts it; later
 * clicks hide or show that same view. The holder dialog's currentView tracks the one preview open
 * at a time, so opening another one hides it. Tapping a preview closes the dialog, sets the
 * position as pending and hands it to the launcher.
 */
package elmelio.ui.games;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import app.game.ai.Opening;
import checkers.PositionWithMoves;
import elmelio.icheckers.IChAppActivity;
import elmelio.icheckers.IChBoardView;
import app.game.PuzzleGame;
import display.DisplayUtils;

/**
 * Toggles a board preview shown below the clicked button.
 */
public final class BoardToggleListener implements View.OnClickListener
{
    public final LinearLayout container;
    public final Button button;
    public final Opening position;
    public final IChAppActivity activity;
    public final DebutBoardLauncher callback;
    public final BoardPickerDialog holder;
    public final BoardGameActivity game;

    public BoardToggleListener(BoardPickerDialog holder, LinearLayout container, Button button, PuzzleGame game, Opening position, IChAppActivity activity, DebutBoardLauncher callback)
    {
        this.holder = holder;
        this.container = container;
        this.button = button;
        this.game = game;
        this.position = position;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view)
    {
        ViewGroup container = this.container;
        Button pressedBtn = this.button;

        // A preview always sits right after its button. With children [B0, B1], clicking B0 finds
        // B1, which is a Button, so no preview exists yet. The new preview is then inserted at
        // index 1, giving [B0, preview, B1].
        int childIndex = container.indexOfChild(pressedBtn) + 1;
        int maxIndex = container.getChildCount();

        View nextView = null;
        if (childIndex < maxIndex)
        {
            nextView = container.getChildAt(childIndex);

            // Ignore other
            if (nextView instanceof Button)
                nextView = null;
        }

        BoardPickerDialog holder = this.holder;
        if (nextView == null)
        {
            // The session's opening is set before buildBoard so the board shows this position; the
            // position must be a PositionWithMoves for the cast.
            game.session.opening = (PositionWithMoves)position;
            IChBoardView boardView = new IChBoardView(activity);
            boardView.viewOnly = true;
            try
            {
                // If drawing fails, the error is printed and the preview is still added.
                boardView.redrawBoard(game.session.buildBoard());
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }

            // Height 100 px, made square at the width. Margins are 50 dp at the sides, 3 dp on top and 6 dp
            // below.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 100);
            // Density-independent margins, so the spacing looks the same on every screen density.
            int margin50 = (int)DisplayUtils.dpToPx(50.0F, activity);
            int margin3 = (int)DisplayUtils.dpToPx(3.0F, activity);
            layoutParams.setMargins(margin50, margin3, margin50, margin3 * 2);
            boardView.setLayoutParams(layoutParams);

            boardView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view2)
                {
                    holder.dismiss();
                    // The session's move index is set to -1, and the position is recorded in
                    // pendingPosition before the launcher is called.
                    game.session.moveIndex = -1;

                    BoardGameActivity.pendingPosition = position;
                    callback.launch(position);
                }
            });

            // Hides the preview already open so that only the new one is visible.
            if (holder.currentView != null)
                holder.currentView.setVisibility(View.GONE);

            holder.currentView = boardView;
            container.addView(boardView, childIndex);
        }
        else
        {
            // Clicking an open preview's button collapses it; currentView keeps pointing at it, so
            // hiding it again later has no visible effect.
            if (nextView.getVisibility() == View.VISIBLE)
            {
                nextView.setVisibility(View.GONE);
            }
            else
            {
                if (holder.currentView != null)
                    holder.currentView.setVisibility(View.GONE);

                holder.currentView = nextView;
                nextView.setVisibility(View.VISIBLE);
            }
        }
    }
}
