package controlCenter.account;

import zalvoVel.BasicClass;

import java.util.ArrayList;

/**
 * Gets the APs chosen in PopupAPsSelectorWindow.
 */
public interface APsSelectorListener {

	public void apsSelection(ArrayList<BasicClass> aps);
}
