/*
 * Shows a checkers opening on a view-only board and lets the user step through its moves, restart
 * it, or switch to the neighbouring opening in the game's list. The opening comes from the static
 * BoardGameActivity.pendingPosition, and the PuzzleGame in AppSettings.dialogCache supplies the
 * session replayer. Each handler sets the replayer's opening and moveIndex fields directly, calls
 * startReplay or steps the replayer, and then rebuilds the move text from toNotation. onCreate
 * must run first, because every handler relies on debutController and boardView. Play saves the
 * position reached so far as a composed game and closes the screen.
 */
package elmelio.ui.games;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import checkers.Move;
import checkers.Piece;
import checkers.PositionWithMoves;
import core.MoveKind;
import core.Position;
import app.game.MoveHistoryReplayer;
import app.game.PuzzleGame;
import app.game.ai.Opening;
import app.game.ai.StandardBoard;
import app.ads2.AppSettings;
import util.ActivityHelper;
import elmelio.icheckers.IChBoardView;
import elmelio.icheckers.R;

public class BoardGameDebutActivity extends Activity {
	
	public IChBoardView boardView = null;
	public Opening currentDebut = null;
	/**
	 * The game's session replayer. moveIndex is the index of the last applied move, and -1 means
	 * the board is at the opening's start.
	 */
	public MoveHistoryReplayer debutController = null;
	
	public void onClickCancel(View target)
	{
		this.finish();
	}	
	
	public void onClickPrevious(View target)
	{
		MoveHistoryReplayer replayer = this.debutController;
		PositionWithMoves opening = replayer.opening;
		
		// Stepping back needs the move list, so a replayer without an opening fails loudly instead
		// of doing nothing.
		if(opening == null)
			throw new RuntimeException("No opening");
		
		int index = replayer.moveIndex;
		// At -1 there is nothing to undo, so only the notation is refreshed. After two Next steps
		// the index is 1, and Previous undoes move 1 and leaves 0.
		if(index > -1)
		{
			try
			{
				Move move = (Move)opening.moves.get(index);
				MoveKind kind = move.kind;
				Position from = move.from;
				
				if(kind == MoveKind.BeatMove)
				{
					// puts the captured piece back on the board
					IChBoardView view = replayer.boardView;
					Piece captured = move.captured;
					Position capturedAt = move.via;
					view.putFigure(view.createDrawable(captured), capturedAt.x, capturedAt.y, true);
				}
				
				// The mover is animated back from move.to to move.from after any captured piece
				// has been restored at move.via.
				replayer.boardView.animateMove(move.to, from, null);
				// The index drops only when the undo finished. An exception from the view is
				// printed and leaves moveIndex unchanged.
				replayer.moveIndex--;
			}
			catch(Exception e){ e.printStackTrace(); }
		}
		
		TextView debutMoves = (TextView)this.findViewById(R.id.debutMoves);
		debutMoves.setText(Html.fromHtml(this.debutController.toNotation()));
	}
	
    // handles click on the Next button
	public void onClickNext(View target)
	{
		this.debutController.stepForward(true);
		TextView debutMoves = (TextView)this.findViewById(R.id.debutMoves);
		debutMoves.setText(Html.fromHtml(this.debutController.toNotation()));
	}
	
	public void onClickNextDebut(View target)
	{
		PuzzleGame game = AppSettings.dialogCache;
		
		if(game == null)
			return;
		
		Opening nextDebut = null;
		Opening current = BoardGameActivity.pendingPosition;
		if(current != null)
		{
			// If the current opening is not in the list, indexOf gives -1 and, for a non-empty
			// list, the first opening is chosen. At the last opening nothing changes.
			int index = game.getPositions().indexOf(current);
			if(index < game.getPositions().size() - 1)
			{
				nextDebut = game.getPositions().get(index + 1);
				BoardGameActivity.pendingPosition = nextDebut;
			}
		}
		
		if(nextDebut != null)
		{
			this.currentDebut = BoardGameActivity.pendingPosition;
			this.debutController.opening = (PositionWithMoves)this.currentDebut;
			// The index is reset to -1 before startReplay so the new opening is shown from its
			// start.
			this.debutController.moveIndex = -1;
			this.debutController.startReplay(this.boardView, true);

			TextView debutMoves = (TextView)this.findViewById(R.id.debutMoves);
			TextView debutTitle = (TextView)this.findViewById(R.id.debutTitle);
			debutMoves.setText(Html.fromHtml(this.debutController.toNotation()));
			debutTitle.setText(game.isRussian() ? this.currentDebut.getRussianTitle() :
				this.currentDebut.getEnglishTitle());
		}		
	}
	
	public void onClickPreviousDebut(View target)
	{
		PuzzleGame game = AppSettings.dialogCache;
		
		if(game == null)
			return;
		
		Opening nextDebut = null;
		Opening current = BoardGameActivity.pendingPosition;
		if(current != null)
		{
			int index = game.getPositions().indexOf(current);
			// At the first opening (index 0) nothing changes, so the list does not wrap.
			if(index > 0)
			{
				nextDebut = game.getPositions().get(index - 1);
				BoardGameActivity.pendingPosition = nextDebut;
			}
		}
		
		if(nextDebut != null)
		{
			this.currentDebut = BoardGameActivity.pendingPosition;
			this.debutController.opening = (PositionWithMoves)this.currentDebut;
			this.debutController.moveIndex = -1;
			this.debutController.startReplay(this.boardView, true);

			TextView debutMoves = (TextView)this.findViewById(R.id.debutMoves);
			TextView debutTitle = (TextView)this.findViewById(R.id.debutTitle);
			debutMoves.setText(Html.fromHtml(this.debutController.toNotation()));
			debutTitle.setText(game.isRussian() ? this.currentDebut.getRussianTitle() :
				this.currentDebut.getEnglishTitle());
		}		
	}	
	
	public void onClickStart(View target)
	{
		this.debutController.moveIndex = -1;
		this.debutController.startReplay(this.boardView, false);
		
		TextView debutMoves = (TextView)this.findViewById(R.id.debutMoves);
		debutMoves.setText(Html.fromHtml(this.debutController.toNotation()));
	}
	
	public void onClickPlay(View target)
	{
		MoveHistoryReplayer replayer = this.debutController;
		SavedBoardGame game = new SavedBoardGame();
		// The side to begin depends on the total number of moves in the opening, not on moveIndex.
		// With 4 moves whites begin, and with 5 they do not.
		game.BeginWhites = replayer.opening.moves.size() % 2 == 0;
		// The board is rebuilt by the replayer at its current step and encoded with toCode.
		game.BoardData = replayer.buildBoard().toCode();
		game.CustomData = "Opening";
		AppSettings.dialogCache.saveComposedGame(game);
		
		this.finish();
	}
	
    /**
     * Called when the activity is first created.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) 
    {
    	// Android needs window features requested before setContentView, so this comes first.
    	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);    	
		ActivityHelper.applyTheme(this);
		ActivityHelper.lockOrientation(this);
		
        super.onCreate(savedInstanceState);
        
        this.setContentView(R.layout.board_game_debut);
        
        PuzzleGame game = AppSettings.dialogCache;

		// Without a game there is no session replayer, so the screen closes before any view is
		// touched.
		if(game == null)
		{
			this.finish();
			return;
		}
		
		this.debutController = game.session;
		
		// board view showing a default board
		{
			this.debutController.boardView = new IChBoardView(this);
			this.debutController.boardView.viewOnly = true;
			
			try
			{
				// A standard starting board is drawn first. A drawing failure is printed and the
				// view is still added.
				StandardBoard board = new StandardBoard();
				this.debutController.boardView.redrawBoard(board);
			}
			catch(Exception e){ e.printStackTrace(); }			
		}		
		
		// The activity and the replayer share this one view instance.
		this.boardView = this.debutController.boardView;
		
		// The board is given 100 px of height, made square at its width, with a 30 px top margin.
		ViewGroup.MarginLayoutParams boardParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 100);
		boardParams.setMargins(0,30,0,0);
		this.boardView.setLayoutParams(boardParams); 
		
	    RelativeLayout boardContainer = (RelativeLayout)this.findViewById(R.id.boardContainer);
	    boardContainer.addView(this.boardView);  
	    
	    // pendingPosition must already hold the opening to show, and it is cast to
	    // PositionWithMoves for the replayer.
	    this.currentDebut = BoardGameActivity.pendingPosition;
	    this.debutController.opening = (PositionWithMoves)this.currentDebut;
	    this.debutController.startReplay(this.boardView, true);
	    
		TextView debutMoves = (TextView)this.findViewById(R.id.debutMoves);
		TextView debutTitle = (TextView)this.findViewById(R.id.debutTitle);
		debutMoves.setText(Html.fromHtml(this.debutController.toNotation()));
		debutTitle.setText(game.isRussian() ? this.currentDebut.getRussianTitle() :
			this.currentDebut.getEnglishTitle());
    }
}
