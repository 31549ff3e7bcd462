/*
 * Adjudicates one movement phase from the command line: the first argument names the phase and
 * standard input holds a DAIDE SUB message. Units are placed from the orders, the adjudicator
 * resolves and prints each result, and the resolver then moves units and records dislodgements
 * before the board is printed.
 */
package bandana.gameServer;

import bandana.gameServer.adjudicator.ServerAdjudicator;
import bandana.gameServer.daideProtocol.Message;

import es.csic.iiia.fabregues.dip.board.Dislodgement;
import es.csic.iiia.fabregues.dip.board.Game;
import es.csic.iiia.fabregues.dip.board.Phase;
import es.csic.iiia.fabregues.dip.board.Power;
import es.csic.iiia.fabregues.dip.orders.Order;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Runs one movement phase on the standard board: the phase (SPR or FAL) is the argument, the SUB
 * message with every unit's order comes on standard input. Prints each order's result, then each
 * power's units and each dislodged unit with its retreat options.
 */
public class MovePhase {

	public static void main(String[] args) throws IOException {
		Game game = new Game();
		// Phase.valueOf needs the exact constant name, such as SPR, and with no argument args[0]
		// throws.
		game.setPhase(Phase.valueOf(args[0]));
		Message message = new Message(new String(System.in.readAllBytes(), StandardCharsets.US_ASCII));
		List<Order> orders = OrderBuilder.convertToOrders(message, game);
		// the message gives every unit with its order
		for (Order order : orders)
			order.getPower().addControlledRegion(order.getLocation());

		ServerAdjudicator adjudicator = new ServerAdjudicator();
		adjudicator.resolve(game, orders);
		adjudicator.printResults();

		// Moves units by the resolved results, so it must come after resolve.
		Resolver.updateAfterMovePhase(adjudicator, orders, game);
		for (Power power : game.getPowers())
			System.out.println(power + " units: " + power.getControlledRegions());
		for (Dislodgement dislodgement : game.getDislodgedRegions().values())
			System.out.println(dislodgement.getPower() + " " + dislodgement.getRegion()
					+ " dislodged, retreats to " + dislodgement.getRetreatTo());
	}
}
