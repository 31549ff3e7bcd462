package bandana.gameServer;

import bandana.gameServer.adjudicator.ServerAdjudicator;
import bandana.gameServer.tools.StringHashMap;

import es.csic.iiia.fabregues.dip.board.Dislodgement;
import es.csic.iiia.fabregues.dip.board.Game;
import es.csic.iiia.fabregues.dip.board.Phase;
import es.csic.iiia.fabregues.dip.board.Power;
import es.csic.iiia.fabregues.dip.board.Province;
import es.csic.iiia.fabregues.dip.board.Region;
import es.csic.iiia.fabregues.dip.orders.HLDOrder;
import es.csic.iiia.fabregues.dip.orders.MTOOrder;
import es.csic.iiia.fabregues.dip.orders.Order;
import es.csic.iiia.fabregues.dip.orders.SUPMTOOrder;
import es.csic.iiia.fabregues.dip.orders.SUPOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Updates the game state after a move phase
 */
class Resolver {

	/**
	 * Must only be called in a SPR or FAL phase, otherwise it throws. It records dislodgements,
	 * rebuilds each power's control from the orders, then computes retreat options.
	 */
	static void updateAfterMovePhase(ServerAdjudicator adjudicator, List<Order> orders, Game game) {

		// ensures we are indeed called after a movement phase
		if (!(game.getPhase()==Phase.SPR || game.getPhase()==Phase.FAL)) {
			throw new RuntimeException("Resolver.resolveMovePhase() Error! "+game.getPhase());
		}
		
		// find out which MTO were successful
		List<MTOOrder> successfulMoves = new ArrayList<MTOOrder>();
		List<Order> ordersOfDislodgedUnits = new ArrayList<Order>();
		for (Order order : orders)
			if (order instanceof MTOOrder && adjudicator.getResult(order)) {
				successfulMoves.add((MTOOrder) order);
			}
		
		// handle retreats
		game.resetDislodgedRegions();
		// create a StringHashmap that contains the origin province of the dislodged unit's attacker
		StringHashMap<Region, Province> dislodgedUnit2attackerOrigin = new StringHashMap<Region, Province>();
		for (MTOOrder successfulMove : successfulMoves) {
			// if an order was successful, then some unit is being dislodged from this province
			Region destination = successfulMove.getDestination();
			Province prov = destination.getProvince();
			Power currentController = game.getController(prov);
			// No controller means no unit was there before the move, so nothing is dislodged.
			if (currentController==null)  // the 'successful' move might have been to a MDZ location
				continue;
			
			// find out the dislodged unit's order
			Order orderOfDislodgedUnit=null;
			// Takes the first order located in the attacked province; this relies on every unit
			// there having an order.
			for (Order order : orders)
				if (order.getLocation().getProvince().equals(prov)) {
					orderOfDislodgedUnit=order;
					break;
				}
			
			// find out whether unit was dislodged
			boolean isDislodged=false;
			// A unit that holds or supports in a successfully entered province is dislodged. A
			// moving unit is dislodged only if its own move failed.
			if (orderOfDislodgedUnit instanceof HLDOrder || orderOfDislodgedUnit instanceof SUPOrder || orderOfDislodgedUnit instanceof SUPMTOOrder) 
				isDislodged=true;
			else if (orderOfDislodgedUnit instanceof MTOOrder) {
				// MTO orders are failed either because the tried to move as well
				// or someone else supported them into the destination
				if (!adjudicator.getResult(orderOfDislodgedUnit))
					isDislodged=true;
			}
			else
				throw new RuntimeException("Resolver.resolve() Error! "+orderOfDislodgedUnit.getClass().getName());		
			
			if (isDislodged) {
				Region dislodgedUnit = orderOfDislodgedUnit.getLocation();
				Dislodgement dislodgement = new Dislodgement(currentController, dislodgedUnit);
				game.addDislodgedRegion(dislodgedUnit, dislodgement);
				// The attacker's origin province is kept so the dislodged unit cannot retreat into
				// it.
				dislodgedUnit2attackerOrigin.put(dislodgedUnit,successfulMove.getLocation().getProvince());
				ordersOfDislodgedUnits.add(orderOfDislodgedUnit);			
			}
		}
		
		// handle control
		for (Power power : game.getPowers()) {
			power.resetControl();
		}
		
		for (Order order : orders) {
			// Looked up by name so that the game's own Power object is updated.
			Power power = game.getPower(order.getPower().getName());
			if (order instanceof MTOOrder) {				
				// successfully moving orders are attributed to new location
				if (adjudicator.getResult(order)) {
					power.addControlledRegion(((MTOOrder) order).getDestination());
				// not successfully moving orders are attributed to the current location
				// but only if not dislodged
				} else {
					if (!ordersOfDislodgedUnits.contains(order)) {
						power.addControlledRegion(order.getLocation());
					}
				}
			}  else if (order instanceof HLDOrder || order instanceof SUPOrder || order instanceof SUPMTOOrder) {
				if (!ordersOfDislodgedUnits.contains(order)) {
					power.addControlledRegion(order.getLocation());
				}
			} else
				throw new RuntimeException("Resolver.resolve() Error! "+order.getClass().getName());
		}
		
		// find out which provinces have stand-off move orders
		// standoff move orders must be excluded from retreat options
		List<Province> standOffLocations = new ArrayList<Province>();
		// Runs after control is rebuilt. A move destination still without a controller means no
		// move into it succeeded, so it counts as a stand-off.
		for (Order order: orders)
			if (order instanceof MTOOrder) {
				MTOOrder moveOrder = (MTOOrder) order;
				Province destination = moveOrder.getDestination().getProvince();
				if (game.getController(destination)==null)
					standOffLocations.add(destination);
			}
		
		// determine the retreat options of the dislodged units
		for (Dislodgement dislodgement : game.getDislodgedRegions().values()) {
			Region dislodgedUnit = dislodgement.getRegion();
			Province attackerOrigin = dislodgedUnit2attackerOrigin.get(dislodgedUnit);
			// retreat to neighbor regions that are unoccupied and were not a stand-off or the attacker's origin 
			for (Region n : dislodgedUnit.getAdjacentRegions())
				if (game.getController(n.getProvince())==null  
						&& !n.getProvince().equals(attackerOrigin)
						&& !standOffLocations.contains(n.getProvince()))
					dislodgement.addRetreateToRegion(n);			
		}
			

	}

}
