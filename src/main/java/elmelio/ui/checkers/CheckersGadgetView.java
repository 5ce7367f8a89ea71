/*
 * Draws a strip that either shows each side's remaining pieces as rows of small figures or, in
 * timer mode, shows two countdown clocks with a play, pause or flag symbol and each side's
 * material lead. In figure mode, loadFigures creates the drawables and layoutFigures positions
 * them; layoutFigures runs again on every size change and after a style change. updateFigureAlpha
 * then shows or hides each drawable from two Evaluator counts, and onDraw paints them.
 * startTimedGame switches to timer mode, starts the first mover's GameClock and a repeating ticker
 * that refreshes clockText and reports a timeout once. It also installs a touch handler that
 * pauses or resumes the clocks, and setTurn must be called after each move to swap the clocks and
 * add the increment. The flags active and running gate every clock call.
 */
package elmelio.ui.checkers;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import display.DisplayUtils;

import app.game.ai.GameController;
import core.Color2;
import engine.Evaluator;
import elmelio.icheckers.R;
import app.board.Settings2;
import app.ads2.ResultCallback;
import java.util.Date;
import gadget.GameClock;
import common.ResumeCallback;
import app.util.Ticker;

import java.util.ArrayList;
import java.util.List;

/**
 * Strip that shows the figures of both players or, in timer mode, the game clocks.
 */
public class CheckersGadgetView extends View {
    public enum GameMode {
        Checkers,
        GameTimer
    }

    /**
     * Chooses what onDraw paints; reset sets it back to Checkers and startTimedGame sets
     * GameTimer.
     */
    public GameMode mode = GameMode.Checkers;

    public boolean showText = false;
    public String text = "";

    public Drawable toolbarDrawable;

    /**
     * Defaults to 54dp and can be overridden by the maxHeight attribute; it drives sizeLimit, both
     * text sizes and the text baselines in onDraw.
     */
    public int maxHeight = 0;
    public int figureCount = 12;

    /**
     * Set by setShowText and used by computeFigureSize, which caps a figure at half of it so two
     * rows fit.
     */
    public int sizeLimit = 0;

    /**
     * Front lists hold figureCount men drawables per side and back lists hold figureCount/2 king
     * drawables, so 12 gives 12 front and 6 back slots.
     */
    public List<Drawable> frontWhiteFigures = new ArrayList<>();
    public List<Drawable> backWhiteFigures = new ArrayList<>();
    public List<Drawable> frontBlackFigures = new ArrayList<>();
    public List<Drawable> backBlackFigures = new ArrayList<>();

    public Paint notesPaint;

    public int boardWidth = 0;
    public int boardLeft = 0;

    /**
     * running means a clock is ticking rather than paused; active means a timed game is in
     * progress and has not timed out or been stopped; whiteTurn picks the clock that startClocks
     * resumes.
     */
    public boolean running = false;
    public boolean whiteTurn = true;
    public boolean active = false;
    public int increment = 0;

    public GameClock whiteClock = new GameClock();
    public GameClock blackClock = new GameClock();

    public String clockText = "";
    public Paint clockPaint;

    public ResumeCallback resumeListener;
    public ResultCallback timeoutListener;

    /**
     * Splits whole seconds into zero-padded minutes and seconds, so 125 gives "02:05"; minutes are
     * not capped, so 6000 gives "100:00".
     */
    public final String formatTime(long value) {
        long remainder = value % 60;
        long minutes = value / 60;

        return (minutes > 9 ? "" : "0") + minutes + ":" + (remainder > 9 ? "" : "0") + remainder;
    }

    /**
     * Times are whole seconds, truncated. When the game is over or expired the flag is shown; when
     * running the pause symbol is shown steadily; when paused the play symbol is shown, with the
     * times blinking on even wall-clock seconds.
     */
    private String getClockText() {
        long whiteTime = whiteClock.getTimeLeft().millis / 1000;
        long blackTime = blackClock.getTimeLeft().millis / 1000;

        // On odd seconds only the symbol is shown, so the times blink.
        if (!active || whiteClock.isExpired() || blackClock.isExpired()) {
            return new Date().getSeconds() % 2 == 0 ? (formatTime(whiteTime) + " | ⚑" + " | " +
                    formatTime(blackTime)) : " | ⚑ | ";
        }

        if (running) { // pause button
            return formatTime(whiteTime) + " | ⏸" + " | " +
                    formatTime(blackTime);
        }

        return new Date().getSeconds() % 2 == 0 ? (formatTime(whiteTime) + " | ▶" + " | " +
                formatTime(blackTime)) : " | ▶ | ";
    }

    public final void updateClockText() {
        clockText = getClockText();
    }

    /**
     * Scheduled with 1000 as its period. Clearing active right after the callback means
     * timeoutListener gets onResult(null) only on the first tick that sees an expired clock.
     * postInvalidate is used because it may be called from any thread.
     */
    public Ticker ticker = new Ticker(new Runnable() {
        @Override
        public void run() {
            refreshClocks(CheckersGadgetView.this);

            if (whiteClock.isExpired() || blackClock.isExpired()) {
                if (active && timeoutListener != null) {
                    timeoutListener.onResult(null);
                }

                active = false;
            }

            postInvalidate();
        }
    }, 1000);

    public static void refreshClocks(final CheckersGadgetView view) {
        view.updateClockText();
    }

    public CheckersGadgetView(Context context) {
        super(context);

        initView(context, null);
    }

    public CheckersGadgetView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context, attrs);
    }

    public CheckersGadgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(context, attrs);
    }

    public CheckersGadgetView(Context context, boolean showText) {
        super(context);

        initView(context, null);

        setShowText(showText);
    }

    /**
     * Reads the Evaluator fields stored by updateFigureAlpha. With 8 pieces against 5 and one king
     * it gives "+3 +♕"; with equal pieces and no kings it gives an empty string.
     */
    private String getClockLeftExtraText() {
        int diff = playerOne.pieces - playerTwo.pieces;

        return (diff > 0 ? "+"+diff : "") + (playerOne.kings > 0 ? " +♕" : "");
    }

    private String getClockRightExtraText() {
        int diff = playerTwo.pieces - playerOne.pieces;

        return (diff > 0 ? "+"+diff : "") + (playerTwo.kings > 0 ? " +♕" : "");
    }

    private int getClockSize() {
        return maxHeight / 2;
    }

    private int getNotesTextSize() {
        return maxHeight / 4;
    }

    /**
     * Takes the smaller of a height limit and a width limit. For example, sizeLimit 54, maxWidth
     * 400 and 12 figures give min(27-2, 398/12-2) = min(25, 31) = 25.
     */
    public int computeFigureSize(int maxWidth) {
        return Math.min(
                sizeLimit / 2 - 2,
                (maxWidth - 2) /
                        (figureCount + 0) - 2
        );
    }

    /**
     * Stops the ticker and returns to figure mode without touching the clocks or the touch handler
     * installed by startTimedGame.
     */
    public void reset() {
        active = false;
        ticker.setRunning(false);

        mode = GameMode.Checkers;
        postInvalidate();
    }

    public void startGame(
            int whiteFigureId,
            int blackFigureId,
            int whiteFigureBackId,
            int blackFigureBackId) {
        // Loads the drawables and then places and shows them, so a strip that is already sized
        // displays the new set at once.
        loadFigures(
                figureCount,
                whiteFigureId,
                blackFigureId,
                whiteFigureBackId,
                blackFigureBackId
        );

        layoutFigures();

        if (playerOne != null && playerTwo != null) {
            updateFigureAlpha(playerOne, playerTwo);
        }
    }

    /**
     * Each drawable is mutated so it keeps its own bounds, alpha and tint. Back (king) drawables
     * start hidden with alpha 0, while front ones keep their default alpha until updateFigureAlpha
     * runs. Black drawables get the current figureTint, so the tint must be set before this is
     * called.
     */
    public void loadFigures(
            int figureCount,
            int frontWhiteFigureId,
            int frontBlackFigureId,
            int backWhiteFigureId,
            int backBlackFigureId) {
        this.figureCount = figureCount;

        frontWhiteFigures.clear();
        backWhiteFigures.clear();
        frontBlackFigures.clear();
        backBlackFigures.clear();

        // Assign drawables to checkers.
        for (int i = 0; i < figureCount / 2; ++i) {
            Drawable whiteBack = getResources().getDrawable(backWhiteFigureId).mutate();
            backWhiteFigures.add(whiteBack);
            whiteBack.setAlpha(0);

            Drawable blackBack = getResources().getDrawable(backBlackFigureId).mutate();
            backBlackFigures.add(blackBack);

            tintFigure(blackBack);

            blackBack.setAlpha(0);
        }

        for (int i = 0; i < figureCount; ++i) {
            frontWhiteFigures.add(getResources().getDrawable(frontWhiteFigureId).mutate());

            Drawable blackFront = getResources().getDrawable(frontBlackFigureId).mutate();
            tintFigure(blackFront);

            frontBlackFigures.add(blackFront);
        }
    }

    /**
     * Does nothing when both times are zero. Each budget starts with one increment included, so
     * 300 seconds with a 5 second increment gives 305000 for each side. Only the first mover's
     * clock is started; the other is reset to its budget.
     */
    public void startTimedGame(int whiteTimeInSeconds, int blackTimeInSeconds, int incrementInSeconds, boolean whiteFirst) {
        if (whiteTimeInSeconds + blackTimeInSeconds == 0) return;

        running = true;

        increment = incrementInSeconds;
        whiteTurn = whiteFirst;

        long incrementInMiliseconds = increment * 1000;
        long whiteTimeInMiliseconds = whiteTimeInSeconds * 1000 + incrementInMiliseconds;
        long blackTimeInMiliseconds = blackTimeInSeconds * 1000 + incrementInMiliseconds;

        if (whiteFirst) {
            whiteClock.start(0, whiteTimeInMiliseconds);
            blackClock.reset(blackTimeInMiliseconds);
        } else {
            whiteClock.reset(whiteTimeInMiliseconds);
            blackClock.start(0, blackTimeInMiliseconds);
        }

        updateClockText();

        ticker.setRunning(true);

        mode = GameMode.GameTimer;

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The tap zone is a central square as wide as the strip is high; width 400 and
                    // height 54 give x from 173 to 227, using integer division before conversion
                    // to float.
                    float leftBound = (getWidth() - getHeight()) / 2;
                    float rightBound = (getWidth() + getHeight()) / 2;

                    if (new RectF(leftBound, 0, rightBound, getHeight()).contains(event.getX(), event.getY())) {
                        if (active) {
                            if (running) {
                                pause();
                            } else {
                                startClocks();
                            }
                        }
                    }
                }

                // Every event is consumed, so taps outside the zone and non-up actions also go no
                // further.
                return true;
            }
        });

        // Set last, after the clocks, ticker and touch handler are ready.
        active = true;
        postInvalidate();
    }

    public void startGameWithIncrement(int seconds, int incrementInSeconds, boolean whiteFirst) {
        startTimedGame(seconds, seconds, incrementInSeconds, whiteFirst);
    }

    /**
     * maxHeight must be final before setShowText runs, because sizeLimit is derived from it. Both
     * paints are white at alpha 221 and centred, so drawText x values are midpoints.
     */
    public final void initView(Context context, AttributeSet attrs) {
        maxHeight = (int) DisplayUtils.dpToPx(54, context);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(
                    attrs, R.styleable.elmelio_ui_checkers_CheckersGadgetView);

            showText = a.getBoolean(R.styleable.elmelio_ui_checkers_CheckersGadgetView_showText, false);
            maxHeight = (int) a.getDimension(R.styleable.elmelio_ui_checkers_CheckersGadgetView_maxHeight,
                    DisplayUtils.dpToPx(54, context));

            a.recycle();
        }

        setShowText(showText);

        toolbarDrawable = getResources().getDrawable(R.drawable.reversed_wooden_toolbar).mutate();

        notesPaint = new Paint();
        notesPaint.setColor(Color.WHITE);
        notesPaint.setAlpha(221);
        notesPaint.setTextAlign(Paint.Align.CENTER);

        clockPaint = new Paint();
        clockPaint.setColor(Color.WHITE);
        clockPaint.setAlpha(221);
        clockPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void drawFigures(Canvas canvas, List<Drawable> figures) {
        for (Drawable owc : figures) {
            if (owc == null) continue;

            owc.draw(canvas);
        }
    }

    /**
     * The filter is applied only when figureTint is positive as an int; the default 0 leaves
     * figures untinted, and 0x22FFFFFF is positive, so applyStyle's tint applies.
     */
    public void tintFigure(Drawable drawable) {
        if (figureTint > 0) {
            drawable.setColorFilter(figureTint, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Left-side slots run from x = 2 in steps of size + 2. The right-side block is right-aligned:
     * width 400, size 25 and 12 figures give a block start of 400 - 326 + 2 = 76, so slot 11 spans
     * 373 to 398. Row 0 starts at y = 1 and row 1 at y = 27.
     */
    public void placeFigure(
            Drawable drawable,
            int slotIndex,
            int rowIndex,
            boolean right) {
        int figureSize = getFigureSize();
        int figureSpacing = figureSize + 2;
        int figureVerticalSpacing = figureSize + 1;

        Rect figureRect = new Rect();
        int left;

        if (right) {
            left = getWidth() - ((figureCount + 0) * figureSpacing + 2) + 2 + slotIndex * figureSpacing;
        } else {
            left = 2 + slotIndex * figureSpacing;
        }

        int top = 1 + rowIndex * figureVerticalSpacing;

        figureRect.set(left, top, left + figureSize, top + figureSize);

        drawable.setBounds(figureRect);
    }

    public int figureTint = 0;

    public void updateCounts(Evaluator playerOne, Evaluator playerTwo) {
        updateFigureAlpha(playerOne, playerTwo);
    }

    public void applyStyle(Settings2 style, int figureCount) {
        // Set before loadFigures because tintFigure reads it while the black drawables are
        // created.
        this.figureTint = Color.parseColor("#22FFFFFF");

        loadFigures(
                figureCount,
                style.b,
                style.c,
                style.d,
                style.e
        );

        // A strip already laid out gets no new size, so the new figures are placed and counted here.
        layoutFigures();

        if (playerOne != null && playerTwo != null) {
            updateFigureAlpha(playerOne, playerTwo);
        }
    }

    /**
     * Back figures fill right-side slots from the last one downward, so the first king sits at the
     * right edge and more kings extend leftward; front figures fill left-side slots from 0. White
     * uses row 0 and black row 1.
     */
    public final void layoutFigures() {
        // place back figures
        int left = figureCount + 0 - 1;
        for (Drawable drawable : backWhiteFigures) {
            placeFigure(drawable, left--, 0, true);
        }

        left = figureCount + 0 - 1;
        for (Drawable drawable : backBlackFigures) {
            placeFigure(drawable, left--, 1, true);
        }

        // place front figures
        left = 0;
        for (Drawable drawable : frontWhiteFigures) {
            placeFigure(drawable, left++, 0, false);
        }

        left = 0;
        for (Drawable drawable : frontBlackFigures) {
            placeFigure(drawable, left++, 1, false);
        }

        notesPaint.setTextSize(getNotesTextSize());
        clockPaint.setTextSize(getClockSize());

        // The toolbar covers a centred area four times the height wide; height 54 and width 400
        // give boardWidth 216 and boardLeft 92.
        int boardWidth = 4 * getHeight();

        this.boardWidth = boardWidth;
        this.boardLeft = (getWidth() - boardWidth) / 2;

        toolbarDrawable.setBounds(
                boardLeft,
                0,
                getWidth() - boardLeft,
                getHeight()
        );
    }

    /**
     * Shows the first N drawables of each list and hides the rest: N is the king count for the
     * back lists and pieces minus kings for the front lists. With 10 pieces and 2 kings, two back
     * and eight front white drawables are shown; counts above the list size show all, and counts
     * of zero or below show none.
     */
    public void updateFigureAlpha(Evaluator playerOne, Evaluator playerTwo) {
        this.playerOne = playerOne;
        this.playerTwo = playerTwo;

        int i = playerOne.kings;
        for (Drawable drawable : backWhiteFigures) {
            i--;

            if (i >= 0) {
                drawable.setAlpha(255);
            } else {
                drawable.setAlpha(0);
            }
        }

        i = playerTwo.kings;
        for (Drawable drawable : backBlackFigures) {
            i--;

            if (i >= 0) {
                drawable.setAlpha(255);
            } else {
                drawable.setAlpha(0);
            }
        }

        i = playerOne.pieces - playerOne.kings;
        for (Drawable drawable : frontWhiteFigures) {
            i--;

            if (i >= 0) {
                drawable.setAlpha(255);
            } else {
                drawable.setAlpha(0);
            }
        }

        i = playerTwo.pieces - playerTwo.kings;
        for (Drawable drawable : frontBlackFigures) {
            i--;

            if (i >= 0) {
                drawable.setAlpha(255);
            } else {
                drawable.setAlpha(0);
            }
        }

        postInvalidate();
    }

    public Evaluator playerOne;
    public Evaluator playerTwo;

    /**
     * For example, maxHeight 54 gives sizeLimit 40 with text shown, leaving room under the figures
     * for the text line.
     */
    public void setShowText(boolean value) {
        showText = value;

        if (showText) {
            sizeLimit = maxHeight * 3 / 4;
        } else {
            sizeLimit = maxHeight;
        }
    }

    /**
     * The ticker keeps running, so the text switches to the blinking play symbol.
     */
    public void pause() {
        if (!active) return;

        whiteClock.pause();
        blackClock.pause();

        running = false;
        updateClockText();
        postInvalidate();
    }

    /**
     * Leaves running unchanged and does not stop the ticker; since active becomes false, the clock
     * text shows the blinking flag and taps are ignored.
     */
    public void stopClocks() {
        active = false;

        whiteClock.pause();
        blackClock.pause();
        postInvalidate();
    }

    /**
     * Ignored while paused or inactive. The increment goes to the side that just moved: when it
     * becomes white's turn, black's limit grows by increment seconds.
     */
    public void setTurn(boolean forWhite) {
        if (!active || !running) {
            return;
        }

        if (forWhite) {
            whiteClock.resume();
            blackClock.pause();

            if (increment > 0) {
                blackClock.limit.millis += increment * 1000;
            }
        } else {
            whiteClock.pause();
            blackClock.resume();

            if (increment > 0) {
                whiteClock.limit.millis += increment * 1000;
            }
        }

        whiteTurn = forWhite;

        updateClockText();
        postInvalidate();
    }

    /**
     * Ignored when inactive. With a resume listener, the side to move comes from that listener's
     * screen game; otherwise the stored whiteTurn decides which single clock resumes.
     */
    public void startClocks() {
        if (!active) return;

        running = true;

        if (resumeListener != null) {
            // The side to move is read from the screen's game. If the game or its active side is
            // null, whiteTurn becomes false and black's clock is resumed.
            GameController game = ((ResumeCallback) resumeListener)
                    .screen
                    .gameState;
            whiteTurn = game != null
                    && game.currentPlayer != null
                    && game.currentPlayer.side == Color2.WHITE;
        }

        (whiteTurn ? whiteClock : blackClock).resume();

        updateClockText();
        postInvalidate();
    }

    /**
     * Returns truncated whole seconds, or 0 once the game is no longer active.
     */
    public int getClockLeftTimeForWhite() {
        long result = whiteClock.getTimeLeft().millis / 1000;

        return active ? (int) result : 0;
    }

    public int getClockLeftTimeForBlack() {
        long result = blackClock.getTimeLeft().millis / 1000;

        return active ? (int) result : 0;
    }

    public int getFigureSize() {
        return computeFigureSize(getWidth());
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mode == GameMode.GameTimer) {
            toolbarDrawable.draw(canvas);

            canvas.drawText(clockText, getWidth() / 2, maxHeight / 2, clockPaint);

            canvas.drawText(getClockLeftExtraText(), boardLeft + boardWidth / 4, maxHeight * 9 / 10, notesPaint);

            canvas.drawText(getClockRightExtraText(), boardLeft + boardWidth * 3 / 4, maxHeight * 9 / 10, notesPaint);
        } else {
            drawFigures(canvas, backWhiteFigures);
            drawFigures(canvas, backBlackFigures);
            drawFigures(canvas, frontWhiteFigures);
            drawFigures(canvas, frontBlackFigures);

            if (showText) {
                canvas.drawText(text, getWidth() / 2, maxHeight - 1, notesPaint);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Two figure rows plus one pixel above, between and below them; a figure size of 25 gives
        // 53. The larger of this and the spec size is used whatever the spec mode.
        int height = computeFigureSize(width) * 2 + 3;

        setMeasuredDimension(width, Math.max(MeasureSpec.getSize(heightMeasureSpec), height));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Positions depend on the width and height, so the figures and the toolbar are placed
        // again on every size change.
        layoutFigures();
    }

    public void setOnResumeEvent(ResumeCallback listener) {
        resumeListener = listener;
    }

    public void setOnTimeoutEvent(ResultCallback listener) {
        timeoutListener = listener;
    }

    public void setText(String text) {
        // Does not invalidate, so the new text appears on the next draw.
        this.text = text;
    }
}
