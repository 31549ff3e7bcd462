package bandana.gameServer.adjudicator;

import bandana.gameServer.tools.StringHashMap;

import es.csic.iiia.fabregues.dip.board.Game;
import es.csic.iiia.fabregues.dip.board.Province;
import es.csic.iiia.fabregues.dip.board.Region;
import es.csic.iiia.fabregues.dip.orders.HLDOrder;
import es.csic.iiia.fabregues.dip.orders.MTOOrder;
import es.csic.iiia.fabregues.dip.orders.Order;
import es.csic.iiia.fabregues.dip.orders.SUPMTOOrder;
import es.csic.iiia.fabregues.dip.orders.SUPOrder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This adjudicator uses guessing to resolve order dependencies. It stops the search as soon as a solution is found.
 */
public class ServerAdjudicator
{
	/**
	 * state, resolution, orderNumber2order and dep_list get NUM_SUPPLY_CENTERS slots, so one
	 * resolution can number at most that many orders.
	 */
	private static final int NUM_FLEET_REGIONS = 64;
			private static final int NUM_ARMY_REGIONS = 57;
			private static final int NUM_REGIONS = NUM_ARMY_REGIONS+NUM_FLEET_REGIONS;
	private static final int NUM_SUPPLY_CENTERS = 34;
	private static final int NUM_PROVINCES = 75;
	
	public static enum OrderStatus
	{
		UNRESOLVED,
		GUESSING,
		RESOLVED
	}
	

	private ArrayList<Order> orders = new ArrayList<Order>();     // list of orders to be adjudicated
	
	// ** State arrays, indexed by order number
	// The state of an order can be: unresoled, guessing, or resolved
	private OrderStatus[] state = new OrderStatus[NUM_SUPPLY_CENTERS];
	// The resolution of an order can be: false (fail) or true (succeed)
	private boolean[] resolution = new boolean[NUM_SUPPLY_CENTERS];
	
	private Game game = null;
	
	private ArrayList<MTOOrder> moveOrders = new ArrayList<MTOOrder>(NUM_SUPPLY_CENTERS);	   // list of move orders
	private ArrayList<Order> nonMoveOrders = new ArrayList<Order>(NUM_SUPPLY_CENTERS);			   // list of all the other orders
	
	/**
	 * Each province of the game maps to the moves aimed at it; prepare puts an empty list in every
	 * province.
	 */
	private StringHashMap<Province, ArrayList<MTOOrder>> destination2moveOrders = new StringHashMap<Province, ArrayList<MTOOrder>>();
	private StringHashMap<Region, Integer> unit2orderNumber = new StringHashMap<Region, Integer>();
	private Order[] orderNumber2order = new Order[NUM_SUPPLY_CENTERS];
	private StringHashMap<Province, Order> province2Order = new StringHashMap<Province, Order>();
	private StringHashMap<Order, OrderInfo> orderInfos = new StringHashMap<Order, OrderInfo>();
	private OrderTable supports = new OrderTable(NUM_REGIONS);
	
	// mapping between two orders involved in a head to head battle
	private StringHashMap<MTOOrder, MTOOrder> head2headBattles = new StringHashMap<MTOOrder, MTOOrder>();
	
	// global variables used in resolve and adjudicate
	private int[] dep_list = new int[NUM_SUPPLY_CENTERS];
	/**
	 * Count of used entries in dep_list, which is used as a stack of orders that read a guessed
	 * result.
	 */
	private int nr_of_dep = 0;
	private int numUnits = 0;
	
	/**
	 * Resets all the state of the adjudicator.
	 */
	public void clear(){
		orders.clear();
		Arrays.fill(state, null);
		Arrays.fill(resolution, false);
		game = null;
		orderInfos.clear();
		moveOrders.clear();
		nonMoveOrders.clear();
		destination2moveOrders.clear();
		unit2orderNumber = new StringHashMap<Region, Integer>();
		Arrays.fill(orderNumber2order, null);
		province2Order.clear();
		supports.clear();
		head2headBattles.clear();
		
		Arrays.fill(dep_list, -1);
		nr_of_dep = 0;
		numUnits = 0;
	}
	
	/**
	 *	Parameters: 	List<Order> _orders - Orders that will be resolved. For all provinces that doesn't have order
	 * 							          a HLDOrder will be created for each of those provinces.
	 *  					Game _game - Game where the orders are executed.
	 */
	public void resolve(Game _game, List<Order> _orders)
	{
		// prepare appends to the move lists and maps without resetting them, so all state is
		// cleared first.
		this.clear();

		// prepare a game with a given list of orders for adjudication
		prepare(_orders, _game);
		
		// start with all orders unresolved
		for (int i=0; i<orders.size(); i++)
		{
			state[i] = OrderStatus.UNRESOLVED;
			getInfo(i).status = OrderStatus.UNRESOLVED;
		}
		
		// resolve all orders
		for (int i=0; i<numUnits; i++){
			resolve(i);
		}
	}
	
	public boolean getResult(Order order){
		// The order is looked up by its location; an order that was not adjudicated has no number,
		// and unboxing the null throws NullPointerException.
		int nr = unit2orderNumber.get(order.getLocation());
		return resolution[nr];
	}
	
	/**
	 *  Parameters: 	List<Order> _orders - Orders that will be resolved. For all provinces that doesn't have order
	 * 							          a HLDOrder will be created for each of those provinces.
	 *  					Game _game - Game where the orders are executed.
	 */
	private void prepare(List<Order> _orders, Game game)
	{
		orders = new ArrayList<Order>();

		// assign local game object (for convenience)
		this.game = game;
		
		// An order equal to one already stored for its province is kept once in orders; a
		// different order for the same province throws.
		for (Order ord1 : _orders)
		{
			// divide orders, into moves and others
			if (ord1 instanceof MTOOrder) moveOrders.add((MTOOrder)ord1);
			else nonMoveOrders.add(ord1);
			// check that there aren't two different orders for the same province
			if (province2Order.get(ord1.getLocation().getProvince()) == null)
			{
				province2Order.put(ord1.getLocation().getProvince(), ord1);
				orders.add(ord1);
			}
			else if (!ord1.equals(province2Order.get(ord1.getLocation().getProvince())))
				{
					System.out.println("SimpleAdjudicator.prepare() orders: " + _orders);
					throw new IllegalArgumentException("SimpleAdjudicator.prepare() Error! _orders contains two different orders for province: " + ord1.getLocation().getProvince());
				}
		}
		
		// add extra HLD order for each province that is controlled by some power but doesn't have unit
		for (Province prov : game.getProvinces())
		{
			if (game.getController(prov) != null)
			{
				if (province2Order.get(prov) == null)
				{
					// The hold order is placed in the first region of the province that has a
					// controller.
					Region controlledRegion = null;
					for (Region reg : prov.getRegions())
					{
						if (game.getController(reg) != null)
						{
							controlledRegion = reg;
							break;
						}
					}
					HLDOrder newOrder = new HLDOrder(game.getController(prov), controlledRegion);
					orders.add(newOrder);
					province2Order.put(prov, newOrder);
				}
			}
		}
		// end of adding
		
		numUnits = orders.size();

		// =================
		// = Initializing local variables
		// =================
		int i=0;
		for (Order ord1 : orders)
		{
			// An order's number is its position in orders; state, resolution, orderNumber2order
			// and getInfo all use this same index.
			unit2orderNumber.put(ord1.getLocation(), i);
			orderNumber2order[i] = ord1;
			i++;
			orderInfos.put(ord1, new OrderInfo(ord1));

		}
		
		for (Order order : orders)
		{
			if (order instanceof SUPMTOOrder)
			{
				Order supportedOrder = ((SUPMTOOrder)order).getSupportedOrder();
				// Supports are filed under the supported order, so a lookup with a move or hold
				// order returns its supporters.
				supports.put(supportedOrder, order);
			}
			else if (order instanceof SUPOrder)
			{
				Order supportedOrder = ((SUPOrder)order).getSupportedOrder();
				supports.put(supportedOrder, order);
			}
		}
		
		for (Province prov : game.getProvinces())
		{
			destination2moveOrders.put(prov, new ArrayList<MTOOrder>());
		}
		for (MTOOrder ord1 : moveOrders)
		{
			Province p = ord1.getDestination().getProvince();
			destination2moveOrders.get(p).add(ord1);
		}

		// Each pair is visited in both orders, so both moves of a head to head battle map to each
		// other; this costs n squared comparisons.
		for (MTOOrder ord1 : moveOrders)
		{
			for (MTOOrder ord2 : moveOrders)
			{
				// Check if these orders are involved in a head to head battle
				if (ord1.getDestination().getProvince().equals(ord2.getLocation().getProvince()) &&
					ord2.getDestination().getProvince().equals(ord1.getLocation().getProvince()))
				{
					head2headBattles.put(ord1, ord2);
					orderInfos.get(ord1).isHead2Head = true;
				}
			}
		}
	}
	
	/**
	* Algorithm; resolve the given order
	* @param order - The order that will be resolved.
	* @return boolean  whether or not the order executed successful
	**/
	private boolean resolve(Order order)
	{
		int nr = this.unit2orderNumber.get(order.getLocation());
		return resolve(nr);
	}
	
	/**
	 * Guess-and-check resolution: guess failure first. If no guessed order was consulted, the
	 * result is final. If the cycle belongs to an outer guess, the result stays provisional. If it
	 * is our own cycle, retry with success and compare the two results.
	 */
	private boolean resolve(int nr)
	{
		// ****** local variables *********

		// result of first adjudication rule, the guess result
		boolean first_result;

		// result of second adjudication rule, the correction result
		boolean second_result;

		// length of 'dep_list' before first and second adjudication rule
		int old_nr_of_dep;

		// ***** Algorithm contd. *****

		// if resolved
		if ((state[nr] == OrderStatus.RESOLVED))
		{
			return resolution[nr];
		}
		// if guessing
		else if (state[nr] == OrderStatus.GUESSING) 
		{
			// record that 'nr' depends on some unresolved orders
			// Check if nr exists in dep_list
			int i = 0;
			boolean success = false;
			while(i < nr_of_dep && !success){
				// Linear scan keeps each order number at most once on dep_list.
				if(dep_list[i++] == nr){
					success = true;
				}
			}
			
			if(!success){
				dep_list[nr_of_dep++] = nr;
			}
			
			return resolution[nr];
		}
		else 
		{
			// start guessing
			
			// remember where on the 'dep_list' we are now
			old_nr_of_dep = nr_of_dep;

			// first call of calculateResult
			resolution[nr] = false;
			state[nr] = OrderStatus.GUESSING;
			getInfo(nr).status = OrderStatus.GUESSING;
			first_result = adjudicate(nr);
			
			// check if first result is correct
			if (nr_of_dep == old_nr_of_dep)
			{
				// not dependent of other guesses
				if (state[nr] != OrderStatus.RESOLVED)
				{
					// the order may have been resolved on the way
					resolution[nr] = first_result;
					state[nr]= OrderStatus.RESOLVED;
					getInfo(nr).status = OrderStatus.RESOLVED;
				}
				return first_result;
			}
			else if (dep_list[old_nr_of_dep] != nr)
			{
				// depending on the other guess order, not ours
				dep_list[nr_of_dep++] = nr;
				resolution[nr] = first_result;
				return first_result;
			}
			else
			{
				// dependent on our own order
				// restart resolution
				while (nr_of_dep > old_nr_of_dep)
				{
					// Orders that depended on the false guess go back to UNRESOLVED so the second
					// pass recomputes them under the true guess.
					state[dep_list[--nr_of_dep]] = OrderStatus.UNRESOLVED;
					getInfo(dep_list[nr_of_dep]).status = OrderStatus.UNRESOLVED;
				}
			
				// supposing that the solution is 'true'
				resolution[nr] = true;
				state[nr] = OrderStatus.GUESSING;
				getInfo(nr).status = OrderStatus.GUESSING;

				// calculate the result
				second_result = adjudicate(nr);

				// Both guesses give the same outcome, so the outcome does not depend on the guess
				// and can be fixed.
				if (first_result == second_result)
				{
					// independent of initial guess
					while (nr_of_dep > old_nr_of_dep)
					{
						state[dep_list[--nr_of_dep]] = OrderStatus.UNRESOLVED;
						getInfo(dep_list[nr_of_dep]).status = OrderStatus.UNRESOLVED;
					}
					resolution[nr] = first_result;
					state[nr] = OrderStatus.RESOLVED;
					getInfo(nr).status = OrderStatus.RESOLVED;
					return first_result;
				}
				else
				{
					// Simulate the 1st adjudication rule again and then resolve the order offering this time another solution
					backup_rule(old_nr_of_dep);
					// When backup_rule has marked the cycle resolved, this call returns the stored
					// result at once.
					return resolve(nr);
				}
			}
		}
	}
	
	private boolean adjudicate(int nr)
	{
		boolean succes = false;
		Order order = orders.get(nr);
		
		// Orders of any other type adjudicate as failed.
		if (order instanceof MTOOrder)
		{
			succes = adjudicateMove((MTOOrder)order);
		}
		if (order instanceof SUPOrder || order instanceof SUPMTOOrder)
		{
			succes = adjudicateSupport(order);
		}
		if (order instanceof HLDOrder)
		{
			succes = adjudicateHold((HLDOrder)order);
		}
		
		return succes;
	}
	
	/**
	 * Check if a move is successful or not
	 * 
	 * @param order order to check
	 * @return boolean whether the move is allowed or not.
	 */
	private boolean adjudicateMove(MTOOrder order){
		//retrieve the competition - other moveorders that attack the same location
		Province destination = order.getDestination().getProvince();

		// Calculate attack strength
		int attackStrength = getAttackStrength(order);
		
		// Check if competitors can beat us
		ArrayList<MTOOrder> competition = destination2moveOrders.get(destination);
		// The competition list includes this move itself, so it is skipped by location.
		for (MTOOrder ord: competition){
			// skip our own attack
			if (ord.getLocation().equals(order.getLocation())) continue;
			// a competitor that is at least as strong prevents this move
			int preventStrength = getPreventStrength(ord);
			// A tie bounces the move: attack 2 against prevent 2 fails.
			if (preventStrength >= attackStrength) {
					return false;
			}
		}
		
		//check for a head to head battle
		if (this.orderInfos.get(order).isHead2Head) {
			// In a head to head battle the move must beat the opposing move's defend strength
			// instead of a hold strength, and it must be strictly greater.
			int defendStrength = this.getDefendStrength(head2headBattles.get(order));
			if (attackStrength > defendStrength) return true;
		}
		else {
			int holdStrength = this.calculateHoldStrength(game, orders, destination);
			if (attackStrength > holdStrength) return true;
		}
		return false;
	}
	
	
	/**
	 * Check if a support is success or not
	 * 
	 * @param supportOrder Order to check
	 * @return boolean Whether or not the support is successful
	 */
	private boolean adjudicateSupport(Order supportOrder)
	{
		Province moveDestination = null;
		if (supportOrder instanceof SUPMTOOrder){
			moveDestination = ((SUPMTOOrder)supportOrder).getSupportedOrder().getDestination().getProvince();
		}
		boolean applyDislodgementRule = false;
		// Moves into the supporter's province. Attacks by the supporter's own power never cut it.
		// An attack from the province a supported move targets cuts only by dislodging it. Any
		// other foreign attack cuts at once, and so does every foreign attack on a plain support.
		ArrayList<MTOOrder> attacks = destination2moveOrders.get(supportOrder.getLocation().getProvince());
		
		// Check if the support can be given, see if there's an attack from somewhere else
		for (MTOOrder attack: attacks){
			if (!attack.getPower().equals(supportOrder.getPower())){
				if (moveDestination != null && moveDestination == attack.getLocation().getProvince()){
					applyDislodgementRule = true;
				}
				else{
					return false;
				}
			}
		}
		// Only attacks from the province the support is directed at: the support is cut only if the unit is dislodged
		return !applyDislodgementRule || !isDislodged(supportOrder);
	}
	
	/**
	* Calculates resolution of a hold order
	*
	* @param order The hold order
	* @return boolean representing result of the order
	**/
	
	private boolean adjudicateHold(HLDOrder order)
	{
		// a unit can't hold when it's dislodged either
		
		if (isDislodged(order)) return false;
		return true;
	}

	/**
	* Back-up rule
	*
	* @param old_nr_of_dep Top of the stack
	* @return boolean always true
	**/
	private boolean backup_rule(int old_nr_of_dep)
	{
		// If every order in this cycle segment is a move, it is treated as circular movement and
		// all of them succeed. Otherwise a message is printed and the states are left as they are.
		// The return value is always true.
		boolean ringBattle = true;
		// test to see if there is a ring battle 
		for(int i=old_nr_of_dep;i < nr_of_dep;i++)
		{
			if(!(orders.get(dep_list[i]) instanceof MTOOrder)) 
			{
				ringBattle = false;
			}
		}
		
		if(ringBattle)
		{
			// all are now set to be 'resolved' and set to succeed
			for (int i = old_nr_of_dep; i<nr_of_dep; i++) 
			{
				state[dep_list[i]] = OrderStatus.RESOLVED;
				getInfo(dep_list[i]).status = OrderStatus.RESOLVED;
				resolution[dep_list[i]] = true;
			}
			
			//reset dep_list
			nr_of_dep = old_nr_of_dep;
		}
		else
		{
			System.out.println("DaveAdjudicator.backup_rule() back_up rule doesn't suffice. ");
		}
		return true;
	}
	
	/**
	* Returns the order information of the ith order
	*
	* @param i
	* @return OrderInfo
	**/
	
	private OrderInfo getInfo(int i)
	{
		return this.orderInfos.get(this.orders.get(i));
	}

	
	/**
	* Checks whether order is dislodged or not
	*
	* @param order The order to check
	*/
	private boolean isDislodged(Order order){
		// A unit whose own move succeeds has left the province and cannot be dislodged; otherwise
		// any successful move into its province dislodges it.
		if (order instanceof MTOOrder && resolve(order)) return false;
		Province location = order.getLocation().getProvince();
		ArrayList<MTOOrder> movesToHere = destination2moveOrders.get(location);
		for (MTOOrder ord: movesToHere){
			if (resolve(ord)) return true;
		}
		return false;
	}
	
	/**
	 * Retrieve attack strength of an MTOOrder
	 * @param moveOrder Order of whose attack strength we want to know
	 * @return the attack strenght of moveOrder 
	**/
	private int getAttackStrength(MTOOrder moveOrder)
	{
		OrderInfo moveOrderInfo = orderInfos.get(moveOrder);
		// The cached value is reused only after the order is resolved, because while it is
		// unresolved or guessed its supports may still change.
		if ((moveOrderInfo.attackStrength == -1) || (moveOrderInfo.status != OrderStatus.RESOLVED))
		{
			moveOrderInfo.attackStrength = calculateAttackStrength(game, moveOrderInfo, moveOrder);
		}
		return moveOrderInfo.attackStrength;
	}
	
	/**
	*	Calculate the attack strength of an MTOOrder.
	*	@param game Game currently being played
	* @param info OrderInfo of the order being evaluated
	*	@param order Order being evaluated
	* @return int
	**/
	private int calculateAttackStrength(Game game, OrderInfo info, MTOOrder order)
	{
		int attackStrength = 0;
		Province destination = order.getDestination().getProvince();

		// the destination stays occupied: head to head battle, no move, or a failed move
		if (game.getController(destination) != null && (info.isHead2Head || !(province2Order.get(destination) instanceof MTOOrder) || !resolve(province2Order.get(destination))))
		{
			if (game.getController(order.getLocation()) == null) throw new IllegalArgumentException("SimpleAdjudicator.calculateAttackStrength() Error! controller of the location of the order is null... Order: " + order);
			
			// A move against a unit of the same power has attack strength 0.
			if (game.getController(destination).equals(game.getController(order.getLocation()))) return 0;
			
			//calculate base strength
			attackStrength = 1;
			ArrayList<Order> supportingOrders = supports.get(order);
			for (Order supOrder: supportingOrders){
				// supports from the power occupying the destination don't count
				if (!supOrder.getPower().equals(game.getController(destination)) && resolve(supOrder)) {
						attackStrength += 1;
				}
			}
			
			return attackStrength;
		}
		else {
			attackStrength = 1;
			ArrayList<Order> supportingOrders = supports.get(order);
			for (Order ord1: supportingOrders){
				if (resolve(ord1)) attackStrength += 1;
			}
			return attackStrength;
		}
	}

	/**
	* Returns the defend strength of an order
	*
	* @param moveOrder The order
	* @return int defend strength of the order
	**/
	private int getDefendStrength(MTOOrder moveOrder)
	{
		OrderInfo moveOrderInfo = orderInfos.get(moveOrder);

		if ((moveOrderInfo.defendStrength == -1) || (moveOrderInfo.status != OrderStatus.RESOLVED)) 
		{
			moveOrderInfo.defendStrength = calculateDefendStrength(moveOrder);
		}
		return moveOrderInfo.defendStrength;
	}
	
	/**
	* Calculates the defend strength of an order
	*
	* @param order The order
	* @return int defend strength
	**/
	private int calculateDefendStrength(MTOOrder order)
	{
		int defendStrength = 1;
		ArrayList<Order> supportingOrders = supports.get(order);
		
		for (Order ord: supportingOrders){
			if (resolve(ord)) defendStrength += 1;
		}
				
		return defendStrength;
	}

	/**
	* Returns prevent strength of an order
	*
	* @param moveOrder The order
	* @return int
	**/ 
	private int getPreventStrength(MTOOrder moveOrder)
	{
		OrderInfo moveOrderInfo = orderInfos.get(moveOrder);

		if ((moveOrderInfo.preventStrength == -1) || (moveOrderInfo.status != OrderStatus.RESOLVED)) 
		{
			moveOrderInfo.preventStrength = calculatePreventStrength(moveOrderInfo, moveOrder);
		}
		return moveOrderInfo.preventStrength;
	}
	
	/**
	* Calculates prevent strength of an order
	*
	* @param info Info of the order
	* @param order The order
	* @return int
	**/
	private int calculatePreventStrength(OrderInfo info, MTOOrder order)
	{
		int preventStrength = 0;

		// A head to head loser whose opponent's move succeeds prevents nothing.
		if (info.isHead2Head && resolve(head2headBattles.get(order))) return 0;

		preventStrength = 1;
		
		ArrayList<Order> supportingOrders = supports.get(order);
		
		for (Order ord: supportingOrders){
			if (resolve(ord)) {
			//if succesful support
			preventStrength += 1;
			}
		}
		
		return preventStrength;
	}


	/**
	* Calculate hold strength of an order
	*
	* @param game Game to get controllers
	* @param orders Orders in the game
	* @param destination Destination of the order
	* @return int 
	**/
	private int calculateHoldStrength(Game game, List<Order> orders, Province destination)
	{
		int holdStrength = 0;

		// empty province
		if (game.getController(destination) == null)
		{
			return 0;	// there's no holdstrength, you can just walk through
		}

		// A controlled province always has an order in orders, because prepare adds hold orders,
		// so this scan ends before running out of orders.
		int destinationOrder = 0;
		while (!orders.get(destinationOrder).getLocation().getProvince().equals(destination)) destinationOrder++;
		
		// direct move
		if (orders.get(destinationOrder) instanceof MTOOrder)
		{
			// A unit that moves away gives hold strength 0 if its move succeeds and 1 if it fails,
			// and supports are ignored.
			if (resolve(destinationOrder)) return 0;
			else return 1;
		}
		
		// holding unit
		holdStrength = 1;
		
		ArrayList<Order> supps2 = supports.get(orders.get(destinationOrder));
		for (Order ord: supps2){
			if (resolve(ord)) holdStrength += 1;
		}
		
		return holdStrength;
	}


	/** Print the results of the adjudication procedure   */
	public void printResults()
	{

		Order order;
		boolean res;
		String string;
		for (int i=0; i<orders.size(); i++){
			// orderNumber2order is indexed like orders, so i matches resolution[i].
			order = orderNumber2order[i];
			res = resolution[i];
			string = order.toString();
			if (res) string += " succeeded";
			else string += " failed";
			System.out.println(string);
		}
	}
}
