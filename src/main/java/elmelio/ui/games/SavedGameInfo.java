/*
 * Serializable record of one finished game with its player, start and end times and the coins,
 * score, ELO and win points it added. Helpers format the end time and duration and total ELO or
 * results over a list.
 */
package elmelio.ui.games;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Random;

import clock.AdClock;

public class SavedGameInfo implements Serializable {

	private static final long	serialVersionUID	= 3685920403241195023L;
	public String				PlayerName;
	public float				PlayerELO;
	public String				PlayerAvatar;

	public long					StartTime			= ((Date) AdClock.now().value).getTime();
	public long					EndTime;

	public SavedBoardGame		savedGame			= null;

	// results
	public int					addedCoins;
	public int					addedScores;
	public float				addedELO;
	public int					addedWinPoints;

	// <editor-fold defaultstate="collapsed" desc="Public methods">
	// Public methods
	public String getEndTime() {
		Date time = new Date(EndTime);

		// Date's month is zero-based, hence the +1; nothing is zero-padded, so 9:05 shows as
		// "9:5".
		String ret = time.getMonth() + 1 + "/" + time.getDate();
		ret += " " + time.getHours() + ":" + time.getMinutes();

		return ret;
	}

	public String getDuration() {
		long duration = EndTime - StartTime;
		long secondsPassed = duration;

		// Days and hours are folded into minutes: 3,725,000 ms gives 5 seconds, 2 minutes and 1
		// hour, shown as "62:5".
		long seconds = (secondsPassed / (1000)) % 60;
		long minutes = (secondsPassed / (1000 * 60)) % 60;
		long hours = (secondsPassed / (1000 * 60 * 60)) % 24;
		long days = (secondsPassed / (1000 * 60 * 60 * 24));

		int allMinutes = (int) minutes + (int) hours * 60 + (int) days * 24 * 60;
		return "" + allMinutes + ":" + (int) seconds;
	}

	public int getPlayerELO() {
		return (int) PlayerELO;
	}

	public float getAddedELO() {
		float value = addedELO;

		// Truncates toward zero to two decimals: 1.239 becomes 1.23 and -1.239 becomes -1.23.
		value = (int) (value * 100);
		value = value / 100;

		return value;
	}

	public static float getTodayAddedELO(List<SavedGameInfo> entries) {
		Date today = (Date) AdClock.today().value;

		float totalAdded = 0;
		// Walks back from the list's end and stops at the first entry not ending today, so only
		// today's trailing entries count; an empty list gives 0.
		for (int i = entries.size() - 1; i >= 0; i--) {
			SavedGameInfo entry = entries.get(i);
			Date entryEndDay = new Date(entry.EndTime);
			boolean theSameDate = entryEndDay.getDate() == today.getDate() && entryEndDay.getMonth() + 1 == today.getMonth() + 1 && entryEndDay.getYear() == today.getYear();
			if (!theSameDate) {
				break;
			}
			// sum up the added elo
			totalAdded += entry.addedELO;
		}

		// Truncated toward zero to one decimal, e.g. 2.37 gives 2.3.
		float result = (int) (totalAdded * 10);
		result = result / 10;
		return result;
	}

	public static float getAddedELO(List<SavedGameInfo> entries) {
		float totalAdded = 0;
		for (int i = entries.size() - 1; i >= 0; i--) {
			SavedGameInfo entry = entries.get(i);
			totalAdded += entry.addedELO;
		}

		float result = (int) (totalAdded * 100);
		result = result / 100;
		return result;
	}

	/**
	 * Counts only today's trailing entries, by the same backward walk, whose win points equal the
	 * given value.
	 */
	public static int getTodayAddedGameResults(List<SavedGameInfo> entries, int resultVictoryPoints) {
		Date today = (Date) AdClock.today().value;

		int totalGames = 0;
		for (int i = entries.size() - 1; i >= 0; i--) {
			SavedGameInfo entry = entries.get(i);
			Date entryEndDay = new Date(entry.EndTime);
			boolean theSameDate = entryEndDay.getDate() == today.getDate() && entryEndDay.getMonth() + 1 == today.getMonth() + 1 && entryEndDay.getYear() == today.getYear();
			if (!theSameDate) {
				break;
			}
			// count the games with the given result
			if (resultVictoryPoints == entry.addedWinPoints) {
				totalGames++;
			}
		}

		return totalGames;
	}
	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="Test data">
	// Test data
	public static SavedGameInfo getTestGame() {
		SavedGameInfo gameInformation = new SavedGameInfo();
		gameInformation.PlayerName = "TestGamer" + new Random().nextInt(1000);
		// nextInt() % 100 lies between -99 and 99, so the ELO falls between 1501 and 1699.
		gameInformation.PlayerELO = new Random().nextInt() % 100 + 1600;
		gameInformation.StartTime = ((Date) AdClock.now().value).getTime();
		// Ends ten minutes after the start plus under ten seconds.
		gameInformation.EndTime = gameInformation.StartTime + 10 * 60 * 1000 + new Random().nextInt(10 * 1000);

		gameInformation.addedCoins = 1;
		gameInformation.addedScores = new Random().nextInt(60) - 30;
		// Yields an ELO change from -3.0 up to 2.999.
		gameInformation.addedELO = (new Random().nextInt(6 * 1000) - 3 * 1000) / 1000f;

		return gameInformation;
	}
	// </editor-fold>

}
