// Stand-in for the board library es.csic.iiia.fabregues.dip, which no registry serves: written from
// this project's calls, with only the members that it and its start use.
package es.csic.iiia.fabregues.dip.board;

/** The seasons of a game year, by their DAIDE tokens. */
public enum Phase {
	SPR, SUM, FAL, AUT, WIN
}
