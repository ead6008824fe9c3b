package controlCenter.composite.custom;

import controlCenter.SNMP_Main;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

/**
 * Square busy indicator: a ring of dots whose bright dot turns round while the supervisor reports
 * work, and nothing while it is idle. It registers itself with SNMP_Main.supervisor, which starts
 * and stops it through setLoading.
 */
public class CustomLoadingImage extends Canvas {
	
	/**
	 * Side of the square in pixels.
	 */
	public int propoerWidth = 24;
	
	private static final int DOTS = 8;
	private static final int FRAME_TIME = 100;
	private boolean loading = false;
	private int frame = 0;
	
	private final Runnable animation = new Runnable() {
		@Override
		public void run() {
			if (isDisposed() || !loading) return;
			frame = (frame + 1) % DOTS;
			redraw();
			getDisplay().timerExec(FRAME_TIME, this);
		}
	};
	
	public CustomLoadingImage(Composite parent, int style) {
		super(parent, style | SWT.DOUBLE_BUFFERED);
		
		addPaintListener(new PaintListener() {
			@Override
			public void paintControl(PaintEvent e) {
				if (!loading) return;
				Rectangle area = getClientArea();
				int dot = Math.max(area.width / 5, 2);
				int radius = (Math.min(area.width, area.height) - dot) / 2;
				e.gc.setAntialias(SWT.ON);
				for (int i = 0; i < DOTS; i++) {
					double angle = 2 * Math.PI * i / DOTS;
					int x = area.width / 2 + (int) Math.round(radius * Math.cos(angle)) - dot / 2;
					int y = area.height / 2 + (int) Math.round(radius * Math.sin(angle)) - dot / 2;
					e.gc.setBackground(getDisplay().getSystemColor(i == frame ? SWT.COLOR_WHITE : SWT.COLOR_DARK_GRAY));
					e.gc.fillOval(x, y, dot, dot);
				}
			}
		});
		
		SNMP_Main.supervisor.addControl(this);
	}
	
	/**
	 * Starts or stops the animation. Must run on the UI thread.
	 */
	public void setLoading(boolean loading) {
		if (this.loading == loading) return;
		this.loading = loading;
		redraw();
		if (loading) getDisplay().timerExec(FRAME_TIME, animation);
	}
}
