/*
 * Two TrafficListeners, one per direction, each append to their own list; every new value
 * schedules a redraw on the UI thread, and painting reads both lists under the same locks the
 * listeners write under. stop() ends both listeners.
 */
package controlCenter.action.graph;

import zalvoVel.BasicClass;
import zalvoVel.SNMP4J_AMIT;
import zalvoVel.TrafficListener;
import zalvoVel.enumDef.TrafficType;

import controlCenter.composite.CompositeGraphView;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;

/**
 * Draws the download (blue) and upload (red) traffic of the first interface of one AP, in KB per
 * second, read over SNMP every second. The last 60 values are shown.
 */
public class GraphView {

	private static final int				MAX_VALUES		= 60;

	private final Canvas					canvas;
	private final ArrayList<Double>			downloadValues	= new ArrayList<Double>();
	private final ArrayList<Double>			uploadValues	= new ArrayList<Double>();
	private final TrafficListener			downloadListener;
	private final TrafficListener			uploadListener;

	public GraphView(CompositeGraphView compositeGraphView, BasicClass device) {
		// The composite shows only the newest graph.
		for (int i = 0; i < compositeGraphView.getChildren().length; i++) {
			compositeGraphView.getChildren()[i].dispose();
		}
		canvas = new Canvas(compositeGraphView, SWT.NONE);
		canvas.addPaintListener(new PaintListener() {
			@Override
			public void paintControl(PaintEvent e) {
				drawGraph(e.gc);
			}
		});
		// Lays out the parent again so the new canvas is given its bounds.
		compositeGraphView.layout();

		// The ".1" suffix picks the first interface's instance of each traffic OID.
		downloadListener = createListener(device, TrafficType.Download.getOID() + ".1", downloadValues);
		uploadListener = createListener(device, TrafficType.Upload.getOID() + ".1", uploadValues);
	}

	private TrafficListener createListener(BasicClass device, String oid, final ArrayList<Double> values) {
		final TrafficListener listener = new TrafficListener(oid) {
			@Override
			public void onNowTraffic(String oid, double y, double x) {
				synchronized (values) {
					values.add(y);
					// Adding before trimming keeps at most 60 values: the 61st value pushes out
					// the oldest one at index 0.
					if (values.size() > MAX_VALUES) {
						values.remove(0);
					}
				}
				if (!canvas.isDisposed()) {
					canvas.getDisplay().asyncExec(new Runnable() {
						@Override
						public void run() {
							// Checked again here because the canvas can be disposed between the
							// asyncExec call and this run.
							if (!canvas.isDisposed()) {
								canvas.redraw();
							}
						}
					});
				}
			}
		};
		listener.snmp4j_AMIT = new SNMP4J_AMIT(device);
		listener.start();
		return listener;
	}

	private void drawGraph(GC gc) {
		final Rectangle area = canvas.getClientArea();
		// Starting at 1 keeps the divisor above zero and the scale at least 1 KB/s: with every
		// value at 0.4, the line sits 40% up the height.
		double max = 1;
		synchronized (downloadValues) {
			for (double value : downloadValues) {
				max = Math.max(max, value);
			}
		}
		synchronized (uploadValues) {
			for (double value : uploadValues) {
				max = Math.max(max, value);
			}
		}

		gc.drawString(String.format("%.1f KB/s", max), 2, 2, true);
		gc.setForeground(canvas.getDisplay().getSystemColor(SWT.COLOR_BLUE));
		drawLine(gc, area, downloadValues, max);
		gc.setForeground(canvas.getDisplay().getSystemColor(SWT.COLOR_RED));
		drawLine(gc, area, uploadValues, max);
	}

	private void drawLine(GC gc, Rectangle area, ArrayList<Double> values, double max) {
		synchronized (values) {
			final int[] points = new int[values.size() * 2];
			for (int i = 0; i < values.size(); i++) {
				// Integer arithmetic spaces points a sixtieth of the width apart: with width 600,
				// point 59 sits at x 590, and fewer than 60 values fill only the left part.
				points[i * 2] = area.x + area.width * i / MAX_VALUES;
				// Y is measured up from the bottom: with height 200 and max 100, a value of 50
				// lands at area.y + 100.
				points[i * 2 + 1] = area.y + area.height - (int) (area.height * values.get(i) / max);
			}
			gc.drawPolyline(points);
		}
	}

	/**
	 * Stops reading the AP; the graph stays as drawn.
	 */
	public void stop() {
		downloadListener.Stop();
		uploadListener.Stop();
	}
}
