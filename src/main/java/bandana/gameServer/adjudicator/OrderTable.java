/*
 * Maps each order to a growing list of related orders, such as its supporting orders; lookups
 * create an empty list on first use, so both put methods append and never replace.
 */
package bandana.gameServer.adjudicator;

import bandana.gameServer.tools.StringHashMap;

import es.csic.iiia.fabregues.dip.orders.Order;

import java.util.ArrayList;

class OrderTable
{
	StringHashMap<Order, ArrayList<Order>> list;
	
	OrderTable(int size)
	{
		list = new StringHashMap<Order, ArrayList<Order>>();
	}
	
	void put(Order order, ArrayList<Order> listOfOrders)
	{
		get(order).addAll(listOfOrders);
	}
	
	void put(Order order, Order order2)
	{
		get(order).add(order2);
	}
	
	ArrayList<Order> get (Order order)
	{
		// A missing key gets an empty list stored first, so callers never receive null.
		if (list.get(order) == null)
		{
			list.put(order, new ArrayList<Order>());
		}
		return list.get(order);
	}
	
	void clear()
	{
		list.clear();
	}
}
