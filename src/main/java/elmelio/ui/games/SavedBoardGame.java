/*
 * Serializable record of one saved game: title and description, opponent, durations per color,
 * which side the user plays and who begins, plus board, history and custom data as strings.
 * Created defaults to AdClock's current time.
 */
package elmelio.ui.games;

import java.io.Serializable;
import java.util.Date;

import clock.AdClock;

// <editor-fold defaultstate="collapsed" desc="Saved board game">
public class SavedBoardGame implements Serializable {

	public String	Title		= "";
	public String	Description	= "";

	public String	OpponentName	= "";
	public float	OpponentELO		= 0;

	public long		Created		= ((Date) AdClock.now().value).getTime();

	public long		WhitePlayerDuration	= 0;
	public long		BlackPlayerDuration	= 0;

	public boolean	IsSinglePlayer	= true;
	public boolean	MyColorIsWhite	= true;
	public boolean	BeginWhites		= true;

	public String	BoardData		= "";
	public String	History			= "";
	public String	CustomData		= "";
}
// </editor-fold>
