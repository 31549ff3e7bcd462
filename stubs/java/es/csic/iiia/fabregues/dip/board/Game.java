// Stand-in for the board library es.csic.iiia.fabregues.dip, which no registry serves: written from
// this project's calls, with only the members that it and its start use.
package es.csic.iiia.fabregues.dip.board;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The standard board: its powers, provinces and regions, read from board.txt, and where the units
 * of each power stand.
 */
public class Game {
	private final Map<String, Power> powers = new LinkedHashMap<String, Power>();
	private final Map<String, Province> provinces = new LinkedHashMap<String, Province>();
	private final Map<String, Region> regions = new LinkedHashMap<String, Region>();
	private final Map<Region, Dislodgement> dislodgedRegions = new LinkedHashMap<Region, Dislodgement>();
	private Phase phase;

	public Game() {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				Game.class.getResourceAsStream("board.txt"), StandardCharsets.US_ASCII))) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.startsWith("#"))
					continue;
				String[] names = line.split(" ");
				// the first line lists the powers, each later one a region and its neighbours
				if (powers.isEmpty()) {
					for (String name : names)
						powers.put(name, new Power(name));
					continue;
				}
				Region region = addRegion(names[0]);
				for (int i = 1; i < names.length; i++) {
					Region adjacent = addRegion(names[i]);
					region.getAdjacentRegions().add(adjacent);
					adjacent.getAdjacentRegions().add(region);
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The region of that name, made with its province on first use. */
	private Region addRegion(String name) {
		Region region = regions.get(name);
		if (region == null) {
			Province province = provinces.computeIfAbsent(name.substring(0, 3), Province::new);
			region = new Region(name);
			region.setProvince(province);
			province.getRegions().add(region);
			regions.put(name, region);
		}
		return region;
	}

	public Power getPower(String name) {
		return powers.get(name);
	}

	public Province getProvince(String name) {
		return provinces.get(name);
	}

	public Region getRegion(String name) {
		return regions.get(name);
	}

	public List<Power> getPowers() {
		return new ArrayList<Power>(powers.values());
	}

	public List<Province> getProvinces() {
		return new ArrayList<Province>(provinces.values());
	}

	/** The power whose unit stands in the province, or null. */
	public Power getController(Province province) {
		for (Power power : powers.values())
			for (Region region : power.getControlledRegions())
				if (region.getProvince().equals(province))
					return power;
		return null;
	}

	/** The power whose unit stands in the region, or null. */
	public Power getController(Region region) {
		for (Power power : powers.values())
			if (power.getControlledRegions().contains(region))
				return power;
		return null;
	}

	public Phase getPhase() {
		return phase;
	}

	public void setPhase(Phase phase) {
		this.phase = phase;
	}

	public void resetDislodgedRegions() {
		dislodgedRegions.clear();
	}

	public void addDislodgedRegion(Region region, Dislodgement dislodgement) {
		dislodgedRegions.put(region, dislodgement);
	}

	public Map<Region, Dislodgement> getDislodgedRegions() {
		return dislodgedRegions;
	}
}
