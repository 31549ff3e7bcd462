// Stand-in for the board library es.csic.iiia.fabregues.dip, which no registry serves: written from
// this project's calls, with only the members that it and its start use.
package es.csic.iiia.fabregues.dip.board;

import java.util.ArrayList;
import java.util.List;

public class Province {
	private final String name;
	private final List<Region> regions = new ArrayList<Region>();

	public Province(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<Region> getRegions() {
		return regions;
	}

	public String toString() {
		return name;
	}
}
