// Stand-in for the board library es.csic.iiia.fabregues.dip, which no registry serves: written from
// this project's calls, with only the members that it and its start use.
package es.csic.iiia.fabregues.dip.board;

import java.util.ArrayList;
import java.util.List;

/** A dislodged unit and the regions it may retreat to. */
public class Dislodgement {
	private final Power power;
	private final Region region;
	private final List<Region> retreatTo = new ArrayList<Region>();

	public Dislodgement(Power power, Region region) {
		this.power = power;
		this.region = region;
	}

	public Power getPower() {
		return power;
	}

	public Region getRegion() {
		return region;
	}

	public void addRetreateToRegion(Region region) {
		retreatTo.add(region);
	}

	public List<Region> getRetreatTo() {
		return retreatTo;
	}
}
