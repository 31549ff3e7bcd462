// Stand-in for the board library es.csic.iiia.fabregues.dip, which no registry serves: written from
// this project's calls, with only the members that it and its start use.
package es.csic.iiia.fabregues.dip.orders;

import es.csic.iiia.fabregues.dip.board.Power;
import es.csic.iiia.fabregues.dip.board.Region;

public class MTOOrder extends Order {
	private final Region destination;

	public MTOOrder(Power power, Region location, Region destination) {
		super(power, location);
		this.destination = destination;
	}

	public Region getDestination() {
		return destination;
	}

	public String toString() {
		return super.toString() + " MTO " + destination;
	}
}
