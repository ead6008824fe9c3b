/*
 * Lists the states an access point can be reported in.
 */
package zalvoVel.enumDef;

public enum APStatus {
	Online,
	NoSNMP,
	Offline,
	Changing;
}
