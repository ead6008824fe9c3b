/*
 * Lists the SNMP operations offered; getV1Commm omits GETBULK, which SNMPv1 lacks.
 */
package zalvoVel.enumDef;

public enum SNMPCommands {
	GET,GETBULK,GETNEXT,GETWALK,GETSUBTREE,SET;
	public static SNMPCommands[] getV1Commm() {
		return new SNMPCommands[]{GET,GETNEXT,GETWALK,GETSUBTREE,SET};
	}
}
