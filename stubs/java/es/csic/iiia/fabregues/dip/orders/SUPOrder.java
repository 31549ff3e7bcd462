// Stand-in for the board library es.csic.iiia.fabregues.dip, which no registry serves: written from
// this project's calls, with only the members that it and its start use.
package es.csic.iiia.fabregues.dip.orders;

import es.csic.iiia.fabregues.dip.board.Power;
import es.csic.iiia.fabregues.dip.board.Region;

public class SUPOrder extends Order {
	private final HLDOrder supportedOrder;

	public SUPOrder(Power power, Region location, HLDOrder supportedOrder) {
		super(power, location);
		this.supportedOrder = supportedOrder;
	}

	public HLDOrder getSupportedOrder() {
		return supportedOrder;
	}

	public String toString() {
		return super.toString() + " SUP " + supportedOrder;
	}
}
