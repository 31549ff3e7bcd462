/*
 * Builds a fresh board per instance, converts a SUB message in SPR and places each order's unit,
 * then adjudicates on request.
 */
package bandana.gameServer;

import bandana.gameServer.adjudicator.ServerAdjudicator;
import bandana.gameServer.daideProtocol.Message;

import es.csic.iiia.fabregues.dip.board.Game;
import es.csic.iiia.fabregues.dip.board.Phase;
import es.csic.iiia.fabregues.dip.orders.Order;

import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: the orders of a SUB message on the standard board in SPR, each order's unit placed
 * for its power, as the start does.
 */
public class Submission {
	public final Game game = new Game();
	public final ServerAdjudicator adjudicator = new ServerAdjudicator();
	public final List<Order> orders;

	public Submission(String sub) {
		game.setPhase(Phase.SPR);
		orders = OrderBuilder.convertToOrders(new Message(sub), game);
		// Only ordered units are placed, so a test wanting a unit without an order adds it to its
		// power by hand.
		for (Order order : orders)
			order.getPower().addControlledRegion(order.getLocation());
	}

	/** Adjudicates the orders and gives each one's result, in submission order. */
	public List<Boolean> results() {
		// Results are read in the orders' own order, so index i matches the i-th order of the
		// message.
		adjudicator.resolve(game, orders);
		List<Boolean> results = new ArrayList<Boolean>();
		for (Order order : orders)
			results.add(adjudicator.getResult(order));
		return results;
	}
}
