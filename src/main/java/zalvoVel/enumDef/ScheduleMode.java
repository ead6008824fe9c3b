/*
 * Lists the modes a schedule can be set to.
 */
package zalvoVel.enumDef;

public enum ScheduleMode {
	Weekly, Interval,TEST;

}
