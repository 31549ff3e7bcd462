/*
 * Maps each token code of a DAIDE category to its name, with the maps built once when the class
 * loads.
 */
package bandana.gameServer.daideProtocol;

import java.util.HashMap;
import java.util.Map;

/**
 * The DAIDE token dictionary: each category maps the codes of its tokens to their names.
 */
public class LanguageDictionary {
	private static final Map<Byte, Map<String, String>> categories = new HashMap<Byte, Map<String, String>>();

	static {
		// category 0x43: the order tokens
		Map<String, String> orders = new HashMap<String, String>();
		// Keys are four-digit strings that begin with the category's own digits, 43, so a lookup
		// key must be written the same way to match.
		orders.put("4320", "CTO");
		orders.put("4321", "CVY");
		orders.put("4322", "HLD");
		orders.put("4323", "MTO");
		orders.put("4324", "SUP");
		orders.put("4325", "VIA");
		orders.put("4340", "DSB");
		orders.put("4341", "RTO");
		orders.put("4380", "BLD");
		orders.put("4381", "REM");
		orders.put("4382", "WVE");
		categories.put((byte) 0x43, orders);
	}

	/** The tokens of a category by code, or null for a category it does not hold. */
	public static Map<String, String> getCategory(byte category) {
		// Returns the stored map itself, so a change made by a caller is seen by every later
		// lookup.
		return categories.get(category);
	}
}
