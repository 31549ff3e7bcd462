package bandana.gameServer;

/**
 * Data Structure for information regarding one game
 */
class GameInfo {
}
