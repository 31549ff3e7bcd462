// Stand-in for the board library es.csic.iiia.fabregues.dip, which no registry serves: written from
// this project's calls, with only the members that it and its start use.
package es.csic.iiia.fabregues.dip.orders;

import es.csic.iiia.fabregues.dip.board.Power;
import es.csic.iiia.fabregues.dip.board.Region;

public class DSBOrder extends Order {

	public DSBOrder(Region location, Power power) {
		super(power, location);
	}

	public String toString() {
		return super.toString() + " DSB";
	}
}
