// Stand-in for the board library es.csic.iiia.fabregues.dip, which no registry serves: written from
// this project's calls, with only the members that it and its start use.
package es.csic.iiia.fabregues.dip.orders;

import es.csic.iiia.fabregues.dip.board.Power;
import es.csic.iiia.fabregues.dip.board.Region;

public class BLDOrder extends Order {

	public BLDOrder(Power power, Region location) {
		super(power, location);
	}

	public String toString() {
		return super.toString() + " BLD";
	}
}
