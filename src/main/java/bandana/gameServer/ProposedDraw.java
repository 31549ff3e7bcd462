/*
 * Holds a set of power names as an order-independent value: names are copied and sorted, and
 * equality compares the concatenated sorted names, so the same powers listed in any order match.
 */
package bandana.gameServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class ProposedDraw {
	private ArrayList<String> includedPowers;
	int hashcode;

	public ProposedDraw(List<String> powersList) {
		// ensure a canonical ordering
		this.includedPowers = new ArrayList<String>(powersList);
		Collections.sort(this.includedPowers);
		this.hashcode = 0;
		for (String powerName : this.includedPowers) {
			// Folds the sorted names like String.hashCode: for ["B","A"], sorting gives A,B, so
			// the hash is hash("A")*31 + hash("B").
			this.hashcode*=31;
			this.hashcode+=powerName.hashCode();
		}
	}

	public List<String> getIncludedPowers() {
		return Collections.unmodifiableList(includedPowers);
	}

	public String toString() {
		String powerList = "";
		for (String power : includedPowers) {
			powerList += power;
		}
		return powerList;
	}

	public boolean equals(Object obj) {
		if (obj instanceof ProposedDraw)
			if (obj.toString().equals(this.toString()))
				return true;

		return false;
	}

	public int hashCode() {
		return hashcode;
	}

}
