// Stand-in for the board library es.csic.iiia.fabregues.dip, which no registry serves: written from
// this project's calls, with only the members that it and its start use.
package es.csic.iiia.fabregues.dip.board;

import java.util.ArrayList;
import java.util.List;

/** A place a unit can stand: a province for an army, for a fleet, or one of its coasts. */
public class Region {
	private final String name;
	private Province province;
	private final List<Region> adjacentRegions = new ArrayList<Region>();

	public Region(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setProvince(Province province) {
		this.province = province;
	}

	public Province getProvince() {
		return province;
	}

	public List<Region> getAdjacentRegions() {
		return adjacentRegions;
	}

	public String toString() {
		return name;
	}
}
