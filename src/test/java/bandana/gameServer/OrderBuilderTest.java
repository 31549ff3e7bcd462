/*
 * Tests how SUB text becomes order objects, by comparing the orders' texts, and how a submitted
 * move is found again.
 */
package bandana.gameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import es.csic.iiia.fabregues.dip.orders.MTOOrder;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class OrderBuilderTest {

	private static String texts(String sub) {
		return new Submission(sub).orders.toString();
	}

	@Test
	public void convertsMovementOrders() {
		// A coast may come bracketed or not, since (STP SCS) and SPA NCS each give one region; a
		// support naming no move becomes support of a hold, and the fleet from MAR gets SPASCS
		// though the message names only SPA.
		assertEquals("[ENG LVPAMY HLD, ENG YORAMY MTO EDIAMY, ENG NTHFLT MTO NWYFLT, FRA SPANCS MTO MAOFLT,"
				+ " RUS GOBFLT MTO STPSCS, ENG LONFLT SUP ENG LVPAMY HLD, FRA GOLFLT SUP FRA MARFLT MTO SPASCS]",
				texts("SUB ((ENG AMY LVP) HLD) ((ENG AMY YOR) MTO EDI) ((ENG FLT NTH) MTO NWY)"
						+ " ((FRA FLT SPA NCS) MTO MAO) ((RUS FLT GOB) MTO (STP SCS)) ((ENG FLT LON) SUP (ENG AMY LVP))"
						+ " ((FRA FLT GOL) SUP (FRA FLT MAR) MTO SPA)"));
	}

	@Test
	public void refusesConvoyAndUnknownOrderTypes() {
		assertThrows(RuntimeException.class,
				() -> texts("SUB ((ENG FLT NTH) CVY (ENG AMY YOR) CTO NWY)"));
		RuntimeException unknown = assertThrows(RuntimeException.class,
				() -> texts("SUB ((ENG AMY YOR) VIA NWY)"));
		// The message is matched word for word, so changing its text breaks this test.
		assertEquals("MessageHandler.createOrderType() Error! unkown order type: VIA", unknown.getMessage());
	}

	@Test
	public void convertsRetreatAndAdjustmentOrders() {
		// WVE carries only the power, with no unit, so its text is just the power and WVE.
		assertEquals("[FRA MAOFLT RTO SPANCS, GER MUNAMY RTO BOHAMY, GER KIEAMY DSB, ENG LONFLT BLD, RUS WARAMY REM, ITA WVE]",
				texts("SUB ((FRA FLT MAO) RTO (SPA NCS)) ((GER AMY MUN) RTO BOH) ((GER AMY KIE) DSB)"
						+ " ((ENG FLT LON) BLD) ((RUS AMY WAR) REM) (ITA WVE)"));
	}

	@Test
	public void findsSubmittedMove() {
		Submission submission = new Submission("SUB ((FRA FLT MAO) MTO (SPA NCS)) ((FRA AMY BUR) MTO MUN)");
		List<MTOOrder> moves = Arrays.asList((MTOOrder) submission.orders.get(0), (MTOOrder) submission.orders.get(1));
		// The destination is matched by province, so SPA finds the move to SPANCS and the same
		// instance comes back, while another power's name gives null.
		assertSame(moves.get(0), OrderBuilder.getMatchingOrder("FRA", "MAOFLT", "SPA", moves));
		assertNull(OrderBuilder.getMatchingOrder("GER", "BURAMY", "MUN", moves));
	}
}
