// Stand-in for the board library es.csic.iiia.fabregues.dip, which no registry serves: written from
// this project's calls, with only the members that it and its start use.
package es.csic.iiia.fabregues.dip.board;

import java.util.ArrayList;
import java.util.List;

public class Power {
	private final String name;
	private final List<Region> controlledRegions = new ArrayList<Region>();

	public Power(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** A unit of this power now stands in the region. */
	public void addControlledRegion(Region region) {
		controlledRegions.add(region);
	}

	public void resetControl() {
		controlledRegions.clear();
	}

	public List<Region> getControlledRegions() {
		return controlledRegions;
	}

	public String toString() {
		return name;
	}
}
