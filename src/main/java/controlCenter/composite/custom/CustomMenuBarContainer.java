package controlCenter.composite.custom;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Holds the menu buttons in one row of equal sub-containers. Each sub-container has a FormLayout,
 * so a button in it places itself with FormData.
 */
public class CustomMenuBarContainer extends Composite {
	
	/**
	 * Narrowest width that a sub-container is given when a new width is suggested.
	 */
	private static final int SUB_CONTAINER_MIN_WIDTH = 100;
	private int properWidth = 500;
	
	/**
	 * style is not passed on: for a Composite, SWT.CENTER has the value of SWT.EMBEDDED.
	 */
	public CustomMenuBarContainer(Composite parent, int style) {
		super(parent, SWT.NONE);
		setLayout(new FillLayout(SWT.HORIZONTAL));
	}
	
	/**
	 * Adds a sub-container at the right end of the row and returns it as the parent for one
	 * button.
	 */
	public Composite createSubContainer() {
		Composite subContainer = new Composite(this, SWT.NONE);
		subContainer.setLayout(new FormLayout());
		layout();
		return subContainer;
	}
	
	public int getContainerProperWidth() {
		return properWidth;
	}
	
	/**
	 * Takes width as the new proper width unless it is the current one or too narrow for the
	 * sub-containers. Returns true when it was taken.
	 */
	public boolean suggestProperWidth(int width) {
		if (width == properWidth || width < getChildren().length * SUB_CONTAINER_MIN_WIDTH) return false;
		properWidth = width;
		return true;
	}
}
