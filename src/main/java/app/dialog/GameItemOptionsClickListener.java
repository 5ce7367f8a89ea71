/*
 * Handles a tap on a saved-game row button by building or toggling an inline preview placed after
 * that button in the container. The preview holds a board view from SavedGameViewer plus small
 * overlay buttons wired to the analyze, edit, rename and delete listeners passed in. The board
 * view reuses the menu listener, so tapping the board opens the row's action menu. The static
 * LoadGameDialog.rootLayout records the preview opened last, so showing one hides the previous
 * one.
 */
package app.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.game.SavedGameViewer;
import display.DisplayUtils;
import elmelio.icheckers.IChAppActivity;
import elmelio.icheckers.R;
import elmelio.ui.games.BoardGameActivity;

public final class GameItemOptionsClickListener implements View.OnClickListener {
    public GameItemOptionsClickListener(final LinearLayout itemContainer, final Button lastCategoryButton, final IChAppActivity activity, final SavedGameViewer boardViewFactory, final BoardGameActivity activityGames, final GameItemMenuClickListener boardClick, final AnalyzeGameClickListener analyzeClick, final EditGameClickListener editClick, final boolean editable, final RenameGameClickListener renameClick, final DeleteGameClickListener deleteClick) {
        this.container = itemContainer;
        this.anchor = lastCategoryButton;
        this.activity = activity;
        this.boardViewFactory = boardViewFactory;
        this.gameManager = activityGames;
        this.boardClick = boardClick;
        this.analyzeClick = analyzeClick;
        this.editClick = editClick;
        this.canModify = editable;
        this.renameClick = renameClick;
        this.deleteClick = deleteClick;
    }

    public final LinearLayout container;
    public final SavedGameViewer boardViewFactory;
    public final Button anchor;
    public final IChAppActivity activity;
    public final BoardGameActivity gameManager;
    public final GameItemMenuClickListener boardClick;
    public final AnalyzeGameClickListener analyzeClick;
    public final EditGameClickListener editClick;
    public final boolean canModify;
    public final RenameGameClickListener renameClick;
    public final DeleteGameClickListener deleteClick;

    // Builds or toggles the board preview below the button; only one preview stays open at a time.
    @Override
    public void onClick(View v) {
        // The child right after the anchor is taken as this row's preview. Example: an anchor at
        // index 3 in a container of 4 children gives pos 4, which equals getChildCount, so a new
        // preview is built.
        final int pos = this.container.indexOfChild(this.anchor) + 1;
        RelativeLayout layout = null;
        if (pos < this.container.getChildCount()) {
            layout = (RelativeLayout) this.container.getChildAt(pos);
        }

        if (layout == null) {
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 0);
            layout = new RelativeLayout(this.activity);
            layout.setLayoutParams(layoutParams);

            // The board image is 100 raw pixels high, not dp. It has 50 dp side margins, a 3 dp
            // top margin and a 6 dp bottom margin.
            final RelativeLayout.LayoutParams layoutParamsImage = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 100);
            final int widthAdd = (int) DisplayUtils.dpToPx(50.0F, this.activity);
            final int heightAdd = (int) DisplayUtils.dpToPx(3.0F, this.activity);
            layoutParamsImage.setMargins(widthAdd, heightAdd, widthAdd, heightAdd * 2);
            final View customBoardImageView = this.boardViewFactory.createBoardView(this.activity);
            customBoardImageView.setContentDescription(this.gameManager.context.getString(R.string.term_button_board));
            customBoardImageView.setLayoutParams(layoutParamsImage);
            customBoardImageView.setOnClickListener(this.boardClick);
            layout.addView(customBoardImageView);

            // addView appends at the end, so the preview sits at pos only when the anchor was the
            // last child.
            this.container.addView(layout);

            // Buttons are 40 dp square, stacked in 40 dp steps on the left: analyze at 0, edit at
            // 40 dp, rename at 80 dp. Delete sits top right.
            final int buttonSize = (int) DisplayUtils.dpToPx(40.0F, this.activity);
            // Each overlay button appears only when its feature is on, but the others keep their
            // fixed slots. Without the analyze button, for example, the top slot stays empty.
            if (this.gameManager.pdnOpen) {
                final RelativeLayout.LayoutParams layoutParamsAnalyze = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
                layoutParamsAnalyze.setMargins(0, 0, 0, 0);
                final ImageButton analyzeButton = new ImageButton(this.activity);
                analyzeButton.setLayoutParams(layoutParamsAnalyze);
                analyzeButton.setBackgroundResource(R.drawable.btn_analyze_3);
                analyzeButton.setOnClickListener(this.analyzeClick);
                // The 0.8 alpha lets the board show faintly through each button.
                analyzeButton.setAlpha(0.8f);
                layout.addView(analyzeButton);
            }

            if (this.gameManager.positionEditEnabled) {
                final RelativeLayout.LayoutParams layoutParamsEdit = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
                layoutParamsEdit.setMargins(0, buttonSize, 0, 0);
                final ImageButton editButton = new ImageButton(this.activity);
                editButton.setLayoutParams(layoutParamsEdit);
                editButton.setBackgroundResource(R.drawable.btn_edit_3);
                editButton.setOnClickListener(this.editClick);
                editButton.setAlpha(0.8f);
                layout.addView(editButton);
            }

            // Rename and delete are added only when canModify is false.
            if (!this.canModify) {
                final RelativeLayout.LayoutParams layoutParamsLabel = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
                layoutParamsLabel.setMargins(0, 2 * buttonSize, 0, 0);
                final ImageButton relabelButton = new ImageButton(this.activity);
                relabelButton.setLayoutParams(layoutParamsLabel);
                relabelButton.setBackgroundResource(R.drawable.btn_rename_3);
                relabelButton.setOnClickListener(this.renameClick);
                relabelButton.setAlpha(0.8f);
                layout.addView(relabelButton);
            }

            if (!this.canModify) {
                final RelativeLayout.LayoutParams layoutParamsDelete = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
                layoutParamsDelete.setMargins(0, 0, 0, 0);
                layoutParamsDelete.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                final ImageButton deleteButton = new ImageButton(this.activity);
                deleteButton.setLayoutParams(layoutParamsDelete);
                deleteButton.setBackgroundResource(R.drawable.btn_delete_3);
                deleteButton.setOnClickListener(this.deleteClick);
                deleteButton.setAlpha(0.8f);
                layout.addView(deleteButton);
            }

            // LoadGameDialog.rootLayout tracks the open preview. Hiding it first keeps at most
            // one preview visible.
            if (LoadGameDialog.rootLayout != null) {
                LoadGameDialog.rootLayout.setVisibility(View.GONE);
            }
            LoadGameDialog.rootLayout = layout;
        } else if (layout.getVisibility() == View.VISIBLE) {
            layout.setVisibility(View.GONE);
        } else {
            if (LoadGameDialog.rootLayout != null) {
                LoadGameDialog.rootLayout.setVisibility(View.GONE);
            }
            LoadGameDialog.rootLayout = layout;
            layout.setVisibility(View.VISIBLE);
        }
    }
}
