/*
 * Runs the puzzle-solving screen. It loads BoardGameActivity.currentPuzzle and that puzzle's
 * listener as the controller, lets the controller build the board view, and shows the controller's
 * HTML status text. Next, Previous, Star, Play and Report Bug act on the current puzzle through
 * the PuzzleGame in AppSettings.dialogCache, which holds the puzzle lists and preferences. A
 * stopwatch started in onResume measures play time, and onPause adds it to a per-day total in
 * preferences, which the menu title also shows. The sound pool is built in onCreate and released
 * in onDestroy, and every shown puzzle's id is stored as the last puzzle.
 */
package elmelio.ui.games;

import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdRequest;
import ads.AdManager;
import ads.OpenedAdListener;
import app.board.BoardView;
import clock.AdClock;
import core.TextUtils2;
import app.game.PuzzleBoardGame;
import app.game.PuzzleGame;
import app.menu.ActionMenu;
import app.menu.ActionMenuListener;
import app.puzzle.Puzzle;
import app.puzzle.PuzzleCallbacks;
import app.puzzle.PuzzleController;
import app.ads2.AppSettings;
import app.ads2.Benchmark;
import app.ads2.Base64Serializer;
import app.ads2.MoveTiming;
import app.ads2.ResultCallback;
import util.ActivityHelper;
import app.ui.SoundPlayer;

import com.google.android.gms.ads.AdView;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import elmelio.icheckers.R;

public class BoardGamePuzzleActivity extends FragmentActivity {

	public static final int DEFAULT_VALUE = 0x00;
	
	/**
	 * Restarted from zero on each onResume, then read by onPause and by the menu title.
	 */
	public final Benchmark stopwatch = new Benchmark();
	public SoundPlayer soundPlayer = null;
	
	public BoardView boardView = null;
	public Puzzle puzzle = null;
	public PuzzleCallbacks controller = null;
	
	public void onClickGoBack(View target)
	{
		this.finish();
	}
	
	/**
	 * Reads the static currentPuzzle, not the argument. The controller is cast to PuzzleController
	 * and given a reference back to this activity.
	 */
	public final void loadPuzzle(BoardGameActivity game)
	{
		this.puzzle = BoardGameActivity.currentPuzzle;
		this.controller = this.puzzle.getListener();
		// asked a second time when the first call returned none
		if(this.controller == null)
			this.controller = this.puzzle.getListener();
		if(this.controller != null)
			((PuzzleController)this.controller).activity = this;
		// The rating change is reset to zero each time a puzzle is loaded.
		Puzzle.eloChange = 0.0F;
	}
	
	public void onClickMenu(View target)
	{
		ActionMenu menu = new ActionMenu(target.getContext());
		
		PuzzleGame game = AppSettings.dialogCache;
		
		if(game != null)
		{
			MoveTiming puzzleTotal = AppSettings.dialogCache.getPuzzleTime();
			MoveTiming puzzleTimeSoFar = this.stopwatch.elapsed();
			
			// The time of this session so far is added to the stored daily total before it is
			// shown.
			puzzleTotal.millis += puzzleTimeSoFar.millis;
			
			// Hours, minutes and seconds are taken from the milliseconds. 3,725,000 ms gives 1, 2
			// and 5, so the title reads "[01:02:05,N]", where N is the solved count.
			menu.setTitle("[" + 
				String.format("%02d:%02d:%02d", 
						(int)((puzzleTotal.millis / 3600000L) % 60L), 
						(int)((puzzleTotal.millis / 60000L) % 60L), 
						(int)((puzzleTotal.millis / 1000L) % 60L)) + "," + 
						AppSettings.dialogCache.getPuzzleSolvedCount() + "]");
		}

		menu.addItem(R.string.term_button_play, false, false);
		menu.addItem(R.string.term_button_report_bug, false, false);
		menu.setRating("★ ☆ ★", true);
		
		final View anchor = target;
		// Play and Report Bug are matched by action id, and any other selection in group 2 toggles
		// the star.
		menu.show(new ActionMenuListener() { 
			@Override
			public final void onItemSelected(int groupId, int actionId) {
				if(actionId == R.string.term_button_play)
					BoardGamePuzzleActivity.this.onClickPlay(anchor);
				else if(actionId == R.string.term_button_report_bug)
					BoardGamePuzzleActivity.this.onClickReportBug(anchor);
				else if(groupId == 2)
					BoardGamePuzzleActivity.this.onClickStar(anchor);
			}
		});
	}
	
	public final void updateDescription()
	{
	    TextView description = (TextView)this.findViewById(R.id.puzzleDescription);
	    String desc = ((PuzzleController)this.controller).getStatusText();
	    description.setText(Html.fromHtml(desc));		
	}
	
	public void onClickRefresh(View target)
	{
		if(this.controller == null)
			return;
		// Re-attaches the current board view to the controller. Without a controller this does
		// nothing.
		this.controller.attachView(this.boardView);
	}	
	
	public void onClickPlay(View target)
	{
		PuzzleGame game = AppSettings.dialogCache;
		
		if(game != null)
		{
			SavedBoardGame gc = new SavedBoardGame();
			// Whites always begin, and the puzzle's description is used as the board data.
			gc.BeginWhites = true;
			gc.BoardData = this.puzzle.description;
			
			AppSettings.dialogCache.saveComposedGame(gc);
		}
		
		this.finish();
	}
	
	public void onClickNext(View target)
	{
		// The next puzzle is chosen only after the controller reports back, and by then the game
		// may be gone, so the callback checks it again.
		this.controller.requestNext(new ResultCallback() {
			@Override
			public final void onResult(Object result) {
				PuzzleGame game = AppSettings.dialogCache;
				
				if(game == null)
				{
					BoardGamePuzzleActivity.this.finish();
					return;
				}
				
				Puzzle nextPuzzle = game.getNextPuzzle();
				
				// If there is no next puzzle, the current one stays and the screen is left as it
				// is.
				if(nextPuzzle != null)
					BoardGameActivity.currentPuzzle = nextPuzzle;
				
				if(nextPuzzle != null)
				{
					BoardGamePuzzleActivity.this.loadPuzzle(game);
					PuzzleController puzzleController = (PuzzleController)BoardGamePuzzleActivity.this.controller;
					BoardView view = BoardGamePuzzleActivity.this.boardView;
					// The view's listener is pointed at the new controller so board input reaches
					// it, and then the board is attached and its highlights are cleared with null.
					view.listener = puzzleController;
					puzzleController.attachView(view);
					puzzleController.highlightMoves(view, null);

				    TextView description = (TextView)BoardGamePuzzleActivity.this.findViewById(R.id.puzzleDescription);
				    String desc = ((PuzzleController)BoardGamePuzzleActivity.this.controller).getStatusText();
				    description.setText(Html.fromHtml(desc));
				    
				    int lastID = BoardGamePuzzleActivity.this.puzzle.puzzleId;
				    // commit writes the preference synchronously, so the id is stored before the
				    // callback returns.
				    game.preferences.edit().putInt("LastPuzzleIDKey", lastID).commit();								
				}
			}
		});
	}
	
	public void onClickPrevious(View target)
	{
		PuzzleGame game = AppSettings.dialogCache;
		
		if(BoardGameActivity.currentPuzzle == null)
			return;
		
		// At the first puzzle (index 0), or when the puzzle is not in the list (-1), nothing
		// happens.
		int currentItem = game.getPuzzles().indexOf(BoardGameActivity.currentPuzzle);
		
		if(currentItem > 0)
		{
			Puzzle nextPuzzle = BoardGameActivity.currentPuzzle;
			if(nextPuzzle != null)
			{
				int index = game.getPuzzles().indexOf(nextPuzzle);
				if(index > 0)
					BoardGameActivity.currentPuzzle = game.getPuzzles().get(index - 1);
				else
					BoardGameActivity.currentPuzzle = game.getPuzzles().get(game.getPuzzles().size() - 1);
				
				nextPuzzle =  BoardGameActivity.currentPuzzle;
			}			
			
			if(nextPuzzle != null)
			{
				this.loadPuzzle(game);
				PuzzleController puzzleController = (PuzzleController)this.controller;
				BoardView view = this.boardView;
				view.listener = puzzleController;
				puzzleController.attachView(view);
				puzzleController.highlightMoves(view, null);

			    TextView description = (TextView)this.findViewById(R.id.puzzleDescription);
			    String desc = ((PuzzleController)this.controller).getStatusText();
			    description.setText(Html.fromHtml(desc));
			    
			    int lastID = this.puzzle.puzzleId;
			    game.preferences.edit().putInt("LastPuzzleIDKey", lastID).commit();								
			}
		}
	}
	
	public void onClickStar(View target)
	{
		PuzzleGame game = AppSettings.dialogCache;
		
		if(game == null)
			return;
		
		this.loadPuzzle(game);
		this.puzzle.marked = !this.puzzle.marked;
		
		int id = this.puzzle.puzzleId;
		
		List<Integer> starredPuzzles = game.getStarredPuzzles();
		// Toggles the id in the starred list. Integer.valueOf makes Java pick remove(Object), so
		// the id is removed by value, not by position.
		if(!starredPuzzles.contains(id))
			starredPuzzles.add(id);
		else
			starredPuzzles.remove(Integer.valueOf(id));
		
		// The list is stored only when the game's field is set, as a Base64 string under
		// StarredPuzzlesKey. A serialization failure is printed and skipped.
		if(game.starredPuzzles != null)
		{
			try
			{
				String starredData = Base64Serializer.serialize((Serializable)game.starredPuzzles);
				game.preferences.edit().putString("StarredPuzzlesKey", starredData).commit();
			}
			catch(Exception e){ e.printStackTrace(); }
		}
		
	    TextView description = (TextView)this.findViewById(R.id.puzzleDescription);
	    String desc = ((PuzzleController)this.controller).getStatusText();
	    description.setText(Html.fromHtml(desc));
	}
	
	public void onClickReportBug(View target)
	{
		PuzzleGame game = AppSettings.dialogCache;
		
		// The body holds the app's store link and the puzzle's index, difficulty and board,
		// followed by a prompt for the user's own text.
		String text = "" + game.resources.getString(R.string.term_text_try_app);
        text = text + "\n\nhttps://play.google.com/store/apps/details?id=" + this.getPackageName() + "\n\n";

        text = TextUtils2.concat(text, "\nPuzzle: #").append(this.puzzle.index).toString();       	
        text = TextUtils2.concat(text, "\nLevel: ").append(this.puzzle.difficulty).toString();        	
        text = TextUtils2.concat(text, "\nBoard: ").append(this.puzzle.description).toString();      	
        text = androidx.activity.result.c_2.c(text, "\nProposed solution/issue: \n"); 
    	
        // A plain-text ACTION_SEND intent goes through a chooser, so the user picks the mail app.
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Puzzle issue");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"puzzle.feedback@mail.example"});
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
        this.startActivity(Intent.createChooser(emailIntent, "Puzzle issue"));
	}
	
    /**
     * Called when the activity is first created. 
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) 
    {
    	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);    	
		ActivityHelper.applyTheme(this);
		ActivityHelper.lockOrientation(this);
		
        super.onCreate(savedInstanceState);
        
        this.setContentView(R.layout.board_game_puzzle);
        
        PuzzleGame game = AppSettings.dialogCache;

		if(game == null)
		{
			this.finish();
			return;
		}

		// Sounds are on unless the PlaySounds preference has been turned off.
		boolean playSounds = game.preferences.getBoolean("PlaySounds", true);
		SoundPlayer player = new SoundPlayer();
		player.context = this;
		player.enabled = playSounds;
		AudioAttributes attributes = new AudioAttributes.Builder()
				.setUsage(AudioAttributes.USAGE_GAME)
				.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
				.build();
		// At most two sounds play at the same time.
		player.soundPool = new SoundPool.Builder().setAudioAttributes(attributes).setMaxStreams(2).build();
		player.sounds = new HashMap<>();
		player.audioManager = (AudioManager)this.getSystemService(Context.AUDIO_SERVICE);
		player.load(R.raw.sound_slice);
		player.load(R.raw.sound_break);
		player.load(R.raw.sound_wooden_figure);
		player.load(R.raw.sound_wooden_figure_2);
		this.soundPlayer = player;
		
		this.loadPuzzle(game);
		
		// Without a controller there is no board, and the screen stays without one.
		if(this.controller == null)
			return;
		
		PuzzleController puzzleController = (PuzzleController)this.controller;
		// The controller and the activity share the same board view, and the puzzle is reset after
		// the view exists.
		this.boardView = puzzleController.boardView = puzzleController.createBoardView(this);
		((PuzzleBoardGame)this.controller).resetPuzzle();
				
		if(this.boardView == null)
			return;
		
		// The board is given 100 px of height, made square at its width, with no margins.
		ViewGroup.MarginLayoutParams boardParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 100);
		boardParams.setMargins(0,0,0,0);
		this.boardView.setLayoutParams(boardParams); 
		
	    RelativeLayout boardContainer = (RelativeLayout)this.findViewById(R.id.boardContainer);
	    boardContainer.addView(this.boardView);
	    
	    this.updateDescription();
	    
	    int lastID = this.puzzle.puzzleId;
	    game.preferences.edit().putInt("LastPuzzleIDKey", lastID).commit();
	    
	    {
	    	RelativeLayout puzzlesParent = (RelativeLayout)this.findViewById(R.id.puzzlesParent);
	    	AdManager adManager = AdManager.instance;
	    	// A banner is added only while the settings are not unlocked.
	    	if(!adManager.settings.isUnlocked())
	    	{
	    		Context context = boardContainer.getContext();
	    		AdView adView = new AdView(context);
	    		adView.setAdSize(adManager.adSize());
	    		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
	    		adManager.attachBanner(boardContainer, adView);
	    		
	    		try
	    		{
	    			AdRequest.Builder builder = new AdRequest.Builder();
	    			AdRequest request = new AdRequest(builder);
	    			adView.setAdListener(new OpenedAdListener(adManager));
	    			adView.loadAd(request);
	    		}
	    		catch(Exception e){ /* the puzzle screen works without the ad */ }
	    	}
	    }	    
    }

    // stores the time spent on puzzles today
    @Override
    public final void onPause()
    {
    	super.onPause();
    	
    	PuzzleGame game = AppSettings.dialogCache;

		if(game == null)
			return;
		
    	// Time since the stopwatch was last started in onResume.
    	MoveTiming puzzlePlayed = this.stopwatch.elapsed();
    	
		// A missing key gives 0, the epoch. After truncation to midnight it differs from today, so
		// the first pause takes the reset branch.
		long puzzleTimeSpentTimestamp = game.preferences.getLong(
				"PuzzleSpentDateKey", 0L);
		Date timestamp = new Date(puzzleTimeSpentTimestamp);
		// Drops the time of day so only the calendar day of the stored timestamp is compared.
		timestamp = new Date(timestamp.getYear(), timestamp.getMonth(), timestamp.getDate());

		// The stored day is compared with midnight today by millisecond time.
		if(timestamp.getTime() != AdClock.today().value.getTime())
		{
			// another day: reset the counter and store only this session's duration
			game.resetPuzzleStats();
			game.preferences.edit().putLong("PuzzleSpentTimeKey", 
					puzzlePlayed.millis).commit();
		}
		else
		{
			// just save puzzle play duration to the preferences, i.e. update total playing time value
			MoveTiming puzzleTotal = game.getPuzzleTime();
			puzzleTotal.millis += puzzlePlayed.millis;
			game.preferences.edit().putLong("PuzzleSpentTimeKey", 
					puzzleTotal.millis).commit();
		}
    }    
    
    @Override
    public final void onResume()
    {
    	super.onResume();
    	
    	// Starting from zero on every resume means each pause adds only the time since the last
    	// resume.
    	this.stopwatch.start(0L);
    }

    // The sound pool is made in onCreate, so it is released here.
    @Override
    public final void onDestroy()
    {
    	super.onDestroy();
    	// The player is null when onCreate returned early, so there is nothing to release.
    	if(this.soundPlayer != null)
    		this.soundPlayer.soundPool.release();
    }
}
