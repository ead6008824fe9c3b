package controlCenter.composite.custom;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;

/**
 * Menu button that also shows the number of connected users at its right edge.
 */
public class CustomButtonUser extends CustomButtom {
	
	private int userCount = 0;
	
	public CustomButtonUser(Composite parent, int style) {
		super(parent, style);
		
		addPaintListener(new PaintListener() {
			@Override
			public void paintControl(PaintEvent e) {
				Rectangle area = getClientArea();
				String count = String.valueOf(userCount);
				Point size = e.gc.textExtent(count);
				e.gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_DARK_BLUE));
				e.gc.drawText(count, area.width - size.x - 4, (area.height - size.y) / 2, true);
			}
		});
	}
	
	/**
	 * May be called from any thread; the button is redrawn on the UI thread.
	 */
	public void setUserCount(int count) {
		userCount = count;
		if (isDisposed()) return;
		getDisplay().asyncExec(new Runnable() {
			@Override
			public void run() {
				if (!isDisposed()) redraw();
			}
		});
	}
}
