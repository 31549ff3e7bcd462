// Stand-in for the board library es.csic.iiia.fabregues.dip, which no registry serves: written from
// this project's calls, with only the members that it and its start use.
package es.csic.iiia.fabregues.dip.orders;

import es.csic.iiia.fabregues.dip.board.Power;

/** A waived build: it has no location. */
public class WVEOrder extends Order {

	public WVEOrder(Power power) {
		super(power, null);
	}

	public String toString() {
		return getPower() + " WVE";
	}
}
