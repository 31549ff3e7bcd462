package bandana.gameServer;

import bandana.gameServer.daideProtocol.LanguageDictionary;
import bandana.gameServer.daideProtocol.Message;

import es.csic.iiia.fabregues.dip.board.Game;
import es.csic.iiia.fabregues.dip.board.Power;
import es.csic.iiia.fabregues.dip.board.Province;
import es.csic.iiia.fabregues.dip.board.Region;
import es.csic.iiia.fabregues.dip.orders.BLDOrder;
import es.csic.iiia.fabregues.dip.orders.DSBOrder;
import es.csic.iiia.fabregues.dip.orders.HLDOrder;
import es.csic.iiia.fabregues.dip.orders.MTOOrder;
import es.csic.iiia.fabregues.dip.orders.Order;
import es.csic.iiia.fabregues.dip.orders.REMOrder;
import es.csic.iiia.fabregues.dip.orders.RTOOrder;
import es.csic.iiia.fabregues.dip.orders.SUPMTOOrder;
import es.csic.iiia.fabregues.dip.orders.SUPOrder;
import es.csic.iiia.fabregues.dip.orders.WVEOrder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds Order objects from the text of a submitted orders message. Only three-letter upper-case
 * tokens are kept, so the bracket nesting is lost and each token's role is read from its position.
 */
class OrderBuilder {

	/**
	 * Splits the text into top-level bracket groups and converts each group into one Order, in
	 * submission order.
	 */
	static List<Order> convertToOrders(String submitted, Game game) {
		List<Order> orders = new ArrayList<Order>();
		int openingBrackets = 0;
		int closingBrackets = 0;
		ArrayList<String> orderStrings = new ArrayList<String>();
		String currentOrderString = "";
		// Starts at index 3, so the first three characters, which come before the first order
		// group, are never part of an order.
		for (int position = 3; position < submitted.length(); position++) {
			if (submitted.charAt(position) == '(') {
				openingBrackets++;
			} else if (submitted.charAt(position) == ')') {
				closingBrackets++;
			}
			currentOrderString += submitted.charAt(position);
			// A group ends as soon as the counts of '(' and ')' are equal. This happens after the
			// closing ')' of a top-level group, and after any single character read at depth zero.
			if (openingBrackets == closingBrackets) {
				orderStrings.add(currentOrderString);
				openingBrackets = 0;
				closingBrackets = 0;
				currentOrderString = "";
			}
		}
		for (String orderString : orderStrings) {
			orders.add(convertToOrder(orderString, game));
		}
		return orders;
	}

	/**
	 * Every run of three upper-case letters becomes one part. For example, "((ENG AMY LVP) MTO
	 * YOR)" gives [ENG, AMY, LVP, MTO, YOR].
	 */
	private static Order convertToOrder(String orderString, Game game) {
		String pattern = "([A-Z]{3})";
		Pattern compiledPattern = Pattern.compile(pattern);
		Matcher matcher = compiledPattern.matcher(orderString);
		List<String> orderParts = new ArrayList<String>();

		while (matcher.find()) {
			orderParts.add(matcher.group(0));
		}

		return createOrder(orderParts, game);
	}

	/**
	 * Expects parts[0] to be the power, parts[1] the unit type and parts[2] the province. Next
	 * comes either the order type, or a coast followed by the order type. Fewer than three parts
	 * always yields a WVEOrder.
	 */
	static Order createOrder(List<String> parts, Game game) {
		Map<String, String> orderTypes = LanguageDictionary
				.getCategory((byte) 67);

		Power power = game.getPower(parts.get(0));
		// TODO assume WVE to save trouble
		if (parts.size() < 3)
			return new WVEOrder(power);

		// find where order type would be
		int indexOfOrderType;
		// The order type sits at index 3, or at index 4 when a coast token follows the province.
		if (orderTypes.containsValue(parts.get(3)))
			indexOfOrderType = 3;
		else if (orderTypes.containsValue(parts.get(4)))
			indexOfOrderType = 4;
		else
			throw new RuntimeException(
					"MessageHandler.createOrderType() Error! " + parts);

		String regionName;
		String provinceName;

		// handles coasts
		if (indexOfOrderType == 3) {
			// Without a coast, the region name is province plus unit type, e.g. "LVP" + "AMY" =
			// "LVPAMY". With a coast, it is province plus coast token.
			regionName = parts.get(2) + parts.get(1);
			provinceName = parts.get(2);
		} else {
			regionName = parts.get(2) + parts.get(3);
			provinceName = parts.get(2);
		}

		Region region = getRegion(regionName, provinceName, game);
		if (region == null)
			throw new RuntimeException("OrderBuilder.createOrder() c Error! "+ parts+" "+regionName+" "+provinceName);
			
		Order order = null;
		switch (parts.get(indexOfOrderType)) {
		// Convoy orders only print a warning. The order stays null, so the null check below
		// throws.
		case "CTO":
			System.out
					.println("MessageHandler.createOrderType() WARNING client is submitting Convoy orders. These are not supported in BANDANA");
			break;
		case "CVY":
			System.out
					.println("MessageHandler.createOrderType() WARNING client is submitting Convoy orders. These are not supported in BANDANA");
			break;
		case "MTO":
			order = createMTOOrder(parts, indexOfOrderType, game, power, region);
			break;
		case "SUP":
			// TODO must determine whether this belongs into our
			// Holds-Move-Support type hierarchy
			int counter = indexOfOrderType + 1;
			// A SUP that has an MTO anywhere after it becomes a support-to-move; otherwise it
			// becomes a support-to-hold.
			boolean SUPMTO = false;
			while ((counter < parts.size()) && (!SUPMTO)) {
				if (parts.get(counter).compareTo("MTO") == 0) {
					SUPMTO = true;
				} else {
					counter++;
				}
			}
			if (SUPMTO) {
				order = createSUPMTOOrder(parts, game, power, region);
			}
			else {
				order = createSUPOrder(parts, indexOfOrderType, game, power, region);
			}
			break;
		case "HLD":
			order = createHLDOrder(power, region);
			break;
		case "BLD":
			order = createBLDOrder(power, region);
			break;
		case "REM":
			order = createREMOrder(power, region);
			break;
		case "DSB":
			order = createDSBOrder(power, region);
			break;
		case "RTO":
			order = createRTOOrder(parts, indexOfOrderType, game, power, region);
			break;
		default:
			throw new RuntimeException(
					"MessageHandler.createOrderType() Error! unkown order type: "+parts.get(indexOfOrderType));		
		}
		
		// Reached by convoy orders and by builders that return null.
		if (order == null)
			throw new RuntimeException(
					"OrderBuilder.createOrder() a Error! "+ parts);
		
		if (order.getLocation() == null)
			throw new RuntimeException(
					"OrderBuilder.createOrder() b Error! "+ parts);
		
		return order;
	}

	/**
	 * Parses the message's string form, so the same three-character prefix is skipped.
	 */
	static List<Order> convertToOrders(Message message, Game game) {
		return OrderBuilder.convertToOrders(message.toString(), game);
	}

	private static HLDOrder createHLDOrder(Power power, Region fromRegion) {
		return new HLDOrder(power, fromRegion);
	}

	/**
	 * With only a destination province after MTO, the destination suffix is copied from the unit's
	 * own region. If the unit's region ends in a coast, the suffix is FLT. With two trailing
	 * tokens, they are the destination province and its coast, e.g. "SPA" + "SCS".
	 */
	private static MTOOrder createMTOOrder(List<String> parts, int typePos, Game game, Power power, Region region) {
		Region dest = null;
		String destName = "";
		String province = "";
		if (region == null)
			return null;
		
		if (parts.size() - typePos == 2) { // order did not specify unit type of destination
			destName = "";
			
			// region is named after the unit type: reuse it for the destination
			if ((region.getName().substring(3).compareTo("AMY") == 0) || (region.getName().substring(3).compareTo("FLT") == 0)) {
				// Region "LVPAMY" moving to YOR gives "YORAMY".
				destName = parts.get(parts.size() -1) + region.getName().substring(3);
				province = parts.get(parts.size()-1);
			}
			// region is a coast, so the unit is a fleet
			else { 
				destName = parts.get(parts.size() -1) + "FLT";
				province = parts.get(parts.size()-1);
			}
			dest = game.getRegion(destName);
		}
		else {
			destName = parts.get(parts.size() -2) + parts.get(parts.size() -1);
			province = parts.get(parts.size() -2);
			dest = game.getRegion(destName);
		}
		
		// A destination missing from the map is built as a new Region attached to the named
		// province.
		if (dest==null) { // Region is not known to the static map
			dest = new Region(destName);
			dest.setProvince(game.getProvince(province));
		}
		
		return new MTOOrder(power, region, dest);
		
	}
	
	/**
	 * Generate a support move order
	 * This method expects parts.get(parts.indexOf("SUP")+1) to be the supported power's name
	 * and parts.get(parts.indexOf("MTO")+1) to be the movement order's destination province
	 */
	private static SUPMTOOrder createSUPMTOOrder(List<String> parts, Game game, Power supportingPower, Region supportingUnit) {
		
		// retrieve supported orders data
		int supIndex = parts.indexOf("SUP");
		// indexOf finds the first "SUP". Power, unit and province tokens before it are other
		// three-letter codes.
		Power supportedPower = game.getPower(parts.get(supIndex + 1));		
		Region supportedUnit = getSupportedUnit(parts, game);												
		Region supportedDestination = getSupportedDestination(parts, game, supportedUnit);
		
		MTOOrder supportedOrder = new MTOOrder(supportedPower, supportedUnit, supportedDestination);
		
		return new SUPMTOOrder(supportingPower, supportingUnit, supportedOrder);
	}

	/**
	 * Reconstruct the Region of the unit whose move was supported
	 * 
	 * @param parts
	 * @param game
	 * @return the supported unit's location
	 */
	private static Region getSupportedUnit(List<String> parts, Game game) {
		// Expected layout after SUP: power, unit type, province, optional coast, then MTO. Without
		// a coast the region is province plus unit type; with one it is province plus coast.
		int supIndex = parts.indexOf("SUP"); 
		String supportedUnitType = parts.get(supIndex+2);
		String supportedProvinceName = parts.get(supIndex+3);
		
		String supportedRegionName;
		// does SUP indicate which coast of the province to move out of?
		if (parts.get(supIndex+4).equals("MTO")) {
			supportedRegionName = supportedProvinceName + supportedUnitType;
		} else if (parts.get(supIndex+5).equals("MTO")){
			String supportedCoastName = parts.get(supIndex+4);
			supportedRegionName = supportedProvinceName + supportedCoastName;
		} else {
			throw new RuntimeException("MessageHandler.getSupportedUnit() Error! "+parts);
		}
		
		return getRegion(supportedRegionName, supportedProvinceName, game);
	}

	/**
	 * Reconstruct the Region into which the unit's move was supported
	 * 
	 * @param parts
	 * @param game
	 * @return destination Region
	 */
	private static Region getSupportedDestination(List<String> parts, Game game, Region supportedUnit) {
		// Only the province right after MTO is used; any destination coast token is ignored.
		int mtoIndex = parts.indexOf("MTO");
		String destinationProvinceName = parts.get(mtoIndex+1);
		
		// if the supported move is an army move, it is easy to get the destination Region
		int supIndex = parts.indexOf("SUP");
		boolean army = parts.get(supIndex+2).equals("AMY");
		if (army) {
			String destinationName = destinationProvinceName + "AMY";
			return getRegion(destinationName, destinationProvinceName, game);
		}
		else { // hard job: if a navy is moving, we do not know the coast and have to search among possible destinations
			// Takes the first adjacent region lying in the destination province. If several coasts
			// qualify, the iteration order of getAdjacentRegions decides.
			List<Region> potentialDestinations = supportedUnit.getAdjacentRegions();
			for (Region region : potentialDestinations) {
				if (region.getProvince().getName().equals(destinationProvinceName))
					return region;
			}
			// if we did not find it among potential destinations, we do not know it's coast and need to create a new Region
			String destinationName = destinationProvinceName + "FLT";
			return getRegion(destinationName, destinationProvinceName, game);
		}
		
	}

	/**
	 * Never returns null. A name unknown to the game yields a fresh Region, and a fresh Province
	 * as well if the game has none by that name.
	 */
	public static Region getRegion(String regionName, String provinceName, Game game) {
		Region region = game.getRegion(regionName);
		
		if (region==null) {
			region = new Region(regionName);
			Province province = game.getProvince(provinceName);
			if (province == null)
				province = new Province(provinceName);
			region.setProvince(province);
		}
		return region;
	}

	/**
	 * Matches on power name, exact unit region name and destination province only, so any coast of
	 * that province matches. Returns the first match, or null.
	 */
	static MTOOrder getMatchingOrder(String power, String unit, String destinationProvince,
			List<MTOOrder> moveOrders) {
		for (MTOOrder mtoOrder : moveOrders) {
			if (mtoOrder.getPower().getName().equals(power))
				if (mtoOrder.getLocation().getName().equals(unit))
					if (mtoOrder.getDestination().getProvince().getName().equals(destinationProvince))
						return mtoOrder;
		}
		return null;
	}

	/**
	 * Layout after SUP: power, unit type, province, optional coast. The supported unit is wrapped
	 * in an HLDOrder.
	 */
	private static SUPOrder createSUPOrder(List<String> parts, int typePos, Game game, Power power, Region region) {
		Power supportedPower = game.getPower(parts.get(typePos+ 1));
		String supportedUnitType = parts.get(typePos + 2);
		Province supportedProvince = game.getProvince(parts.get(typePos + 3));
		String supportedCoast = "";
		// Any token at typePos+4 is taken as a coast and overrides the unit type in the region
		// name.
		if (typePos + 4 < parts.size())
			supportedCoast = parts.get(typePos + 4);
		
		// create location from supported unit's parts
		String supportedRegionName = supportedProvince.getName();
		if (supportedCoast.length() > 0)
			supportedRegionName += supportedCoast;
		else
			supportedRegionName += supportedUnitType;
		
		Region supportedRegion = game.getRegion(supportedRegionName);
		
		if (supportedRegion==null) { // Region is not known to the static map
			supportedRegion = new Region(supportedRegionName);
			supportedRegion.setProvince(supportedProvince);
		}
		
		HLDOrder supportedOrder = new HLDOrder(supportedPower, supportedRegion);
		return new SUPOrder(power, region, supportedOrder);
	}

	// ({name}{coast}(srcprov){src / unitType}RTO({dstprov}...){dst})
	private static RTOOrder createRTOOrder(List<String> parts, int typePos, Game game,
			Power power, Region region) {
		String destName = "";
		Province province = null;
		String unitType="";
		// The unit type is the last AMY or FLT token, except that the token two after RTO replaces
		// it unless an AMY/FLT follows. For [ENG, FLT, NTH, RTO, LON] the destination is "LONFLT".
		for (int i = 1; i< parts.size(); i++) {
			String thisPart = parts.get(i);
			if (thisPart.equals("AMY") || thisPart.equals("FLT")) {
				unitType = thisPart;
			}
			if (i==(typePos+1)) {
				province = game.getProvince(thisPart);
				if (province == null)
					province = new Province(thisPart);
			}
			if (i==typePos+2)
				unitType=thisPart;
		}
		
		Region dest = game.getRegion(province.getName() + unitType);
		
		if (dest==null) { // Region is not known to the static map
			dest = new Region(province.getName() + unitType);
			dest.setProvince(province);
		}
		
		// RTOOrder and DSBOrder take the region before the power, unlike the other order
		// constructors.
		return new RTOOrder(region, power, dest);
	}

	private static DSBOrder createDSBOrder(Power power, Region fromRegion) {
		return new DSBOrder(fromRegion, power);
	}

	private static BLDOrder createBLDOrder(Power power, Region fromRegion) {
		//TODO: determine from Message whether it is an AMY or FLT build order
		return new BLDOrder(power, fromRegion);
	}

	private static REMOrder createREMOrder(Power power, Region fromRegion) {
		return new REMOrder(power, fromRegion);
	}
}
