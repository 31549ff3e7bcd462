// Stand-in for the board library es.csic.iiia.fabregues.dip, which no registry serves: written from
// this project's calls, with only the members that it and its start use.
package es.csic.iiia.fabregues.dip.orders;

import es.csic.iiia.fabregues.dip.board.Power;
import es.csic.iiia.fabregues.dip.board.Region;

public class SUPMTOOrder extends Order {
	private final MTOOrder supportedOrder;

	public SUPMTOOrder(Power power, Region location, MTOOrder supportedOrder) {
		super(power, location);
		this.supportedOrder = supportedOrder;
	}

	public MTOOrder getSupportedOrder() {
		return supportedOrder;
	}

	public String toString() {
		return super.toString() + " SUP " + supportedOrder;
	}
}
