/*
 * A single static TrafficListener slot, null until some code assigns it.
 */
package controlCenter.action.query;

import zalvoVel.TrafficListener;

public class SNMPQuery {

	public static TrafficListener	ifPageThread	= null;
}
