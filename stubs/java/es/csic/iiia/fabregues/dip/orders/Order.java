// Stand-in for the board library es.csic.iiia.fabregues.dip, which no registry serves: written from
// this project's calls, with only the members that it and its start use.
package es.csic.iiia.fabregues.dip.orders;

import es.csic.iiia.fabregues.dip.board.Power;
import es.csic.iiia.fabregues.dip.board.Region;

/**
 * An order of a power's unit. Its text is built from the names of the power and the regions, and
 * two orders are equal when their texts are.
 */
public abstract class Order {
	private final Power power;
	private final Region location;

	protected Order(Power power, Region location) {
		this.power = power;
		this.location = location;
	}

	public Power getPower() {
		return power;
	}

	public Region getLocation() {
		return location;
	}

	public String toString() {
		return power + " " + location;
	}

	public boolean equals(Object obj) {
		return obj instanceof Order && obj.toString().equals(toString());
	}

	public int hashCode() {
		return toString().hashCode();
	}
}
