/*
 * Lists the days of the week for weekly schedules, Sunday first.
 */
package zalvoVel.enumDef;

public enum ScheduleWeekly {
	Sunday, Monday, Tuesday, Wednesday, Thursday, Friday, Saturday;

}
