package bandana.gameServer;

import java.util.List;

/**
 * Data Structure for information regarding one tournaments
 */
class TournamentInfo {
	/**
	 * Per-tournament counters; numGamesPlayed starts at zero.
	 */
	int numGamesToPlay;
	int numGamesPlayed = 0;
	boolean egalitarian;
	GameInfo infoCurrentGame;	
	GameInfo bluePrintGameInfo;	
	List<GameInfo> finishedGames;	
}
