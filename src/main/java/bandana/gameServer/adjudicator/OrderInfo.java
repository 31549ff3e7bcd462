/*
 * Holds the working values the adjudicator keeps beside one order while resolving. The fields are
 * package-private so the adjudicator reads and writes them directly, and a fresh instance starts
 * uncomputed and UNRESOLVED.
 */
package bandana.gameServer.adjudicator;

import es.csic.iiia.fabregues.dip.orders.Order;

/**
 * This class contains some temporary order information. Made to make the order strength calculations easier.
 * The OrderInfo objects are linked with orders to store auxiliary information.
 *
 */
class OrderInfo
{
	/**
	 * Strength fields use -1 to mean not yet computed; the getters also recompute while status is
	 * not RESOLVED.
	 */
	int holdStrength = -1;
	int attackStrength = -1;
	int defendStrength = -1;
	int preventStrength = -1;
	boolean succesfulPath = false;
	boolean pathChecked = false;
	boolean isDislodged = false;
	boolean isHead2Head = false;
	/**
	 * Kept equal to the adjudicator's state entry for this order, since the strength caches read
	 * this copy.
	 */
	ServerAdjudicator.OrderStatus status = ServerAdjudicator.OrderStatus.UNRESOLVED;
	/**
	 * The order these values belong to, taken as given without a null check.
	 */
	Order order;
	
	OrderInfo(Order order)
	{
		this.order = order;
	}
}
