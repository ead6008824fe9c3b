/*
 * Three AP list groups whose names are stored in BasicClass.group.
 */
package zalvoVel.enumDef;

/**
 * AP清單的群組，名稱存於BasicClass.group
 */
public enum APListGroup {
	Trusted,
	Known,
	Rogue;
}
