/*
 * Adds online and offline AP counts to a CustomButtom, right-aligned 4 pixels from its right edge:
 * online in dark green just above the vertical middle, offline in red just below it. The setters
 * store a count and redraw at once.
 */
package controlCenter.composite.custom;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;

/**
 * Menu button that also shows how many APs are online (green, upper) and offline (red, lower) at its
 * right edge.
 */
public class CustomButtonAP extends CustomButtom {
	
	private int onlineCount = 0;
	private int offlineCount = 0;
	
	public CustomButtonAP(Composite parent, int style) {
		super(parent, style);
		
		addPaintListener(new PaintListener() {
			@Override
			public void paintControl(PaintEvent e) {
				Rectangle area = getClientArea();
				String online = String.valueOf(onlineCount);
				String offline = String.valueOf(offlineCount);
				Point onlineSize = e.gc.textExtent(online);
				Point offlineSize = e.gc.textExtent(offline);
				e.gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_DARK_GREEN));
				// With an area of 120 by 40 and text 15 wide and 14 high, x = 101 and y = 6, so
				// the online text's bottom meets the middle line at 20, where the offline text
				// starts.
				e.gc.drawText(online, area.width - onlineSize.x - 4, area.height / 2 - onlineSize.y, true);
				e.gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_RED));
				e.gc.drawText(offline, area.width - offlineSize.x - 4, area.height / 2, true);
			}
		});
	}
	
	public void setOnlineCount(int count) {
		onlineCount = count;
		redraw();
	}
	
	public void setOfflineCount(int count) {
		offlineCount = count;
		redraw();
	}
}
