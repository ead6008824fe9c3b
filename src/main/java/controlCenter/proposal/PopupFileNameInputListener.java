/*
 * Callback from the proposal name dialogs; returning true closes them.
 */
package controlCenter.proposal;

public interface PopupFileNameInputListener {
	public boolean userEnterFileName(String fileName, int serialIndex);
}
