/*
 * Shows the AP table from GraphDataManager on the left and, on the right, a mode combo, a chart
 * canvas and a legend of the lines in the current StatisticData. A selection or mode change goes
 * through updateData, which asks StatisticDataManager for new data, rebuilds the legend and
 * repaints; paintChart draws only the last POINTS samples of each line, scaled by scaleOf. A
 * self-rescheduling one-second timer refreshes the legend values and repaints. Observer callbacks
 * from both managers arrive through asyncExec, and the dispose listener unregisters the view.
 */
package controlCenter.composite;

import controlCenter.observer.GraphDataObserver;
import controlCenter.observer.StatisticDataObserver;
import controlCenter.statistic.GraphBasicClass;
import controlCenter.statistic.GraphDataManager;
import controlCenter.statistic.StatisticData;
import controlCenter.statistic.StatisticDataManager;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

import thirdParty.org.eclipse.wb.swt.SWTResourceManager;

/**
 * The "Statistic" view: the APs on the left, on the right a chart of their traffic in Mb/s and its
 * legend (each line's name and last value). The chart shows all APs, or for the AP selected its
 * total, its 2.4G VAPs or its 5G VAPs, as StatisticDataManager samples them; it is redrawn every
 * second, so new samples show as they come.
 */
public class CompositeStatisticView extends Composite implements GraphDataObserver, StatisticDataObserver {

	/**
	 * The order matters: updateData reads index 0 as all APs, and passes mode > 1 and mode == 3
	 * for the others.
	 */
	private static final String[]	MODES			= {"All APs", "Total", "2.4G VAPs", "5G VAPs"};
	/**
	 * Indexed by GraphDataManager.getAPsStatusData: 0 offline, 1 alive, 2 changing.
	 */
	private static final String[]	STATUS_IMAGES	= {"/images/circle_grey_24.png", "/images/circle_green_24.png", "/images/circle_yellow_24.png"};
	/**
	 * Line i uses COLORS[i % 8] in both the chart and the legend, so a ninth line is blue again.
	 */
	private static final int[]		COLORS			= {SWT.COLOR_BLUE, SWT.COLOR_RED, SWT.COLOR_DARK_GREEN, SWT.COLOR_MAGENTA, SWT.COLOR_DARK_YELLOW, SWT.COLOR_DARK_CYAN, SWT.COLOR_DARK_RED, SWT.COLOR_DARK_BLUE};
	/**
	 * Samples drawn at most, the newest at the right edge.
	 */
	private static final int		POINTS			= 40;

	private final Table				apTable;
	private final Combo				modeCombo;
	private final Canvas			chart;
	private final Table				legend;

	/**
	 * Kept across table refills; updateAPTable finds it again by MAC.
	 */
	private GraphBasicClass			selectedAP		= null;
	/**
	 * Starts empty, so the first paint has no lines.
	 */
	private StatisticData			data			= new StatisticData();

	/**
	 * Reschedules itself only while the view is alive, so disposal ends the timer chain.
	 */
	private final Runnable			redrawTask		= new Runnable() {
		@Override
		public void run() {
			if (!isDisposed()) {
				updateLegend();
				chart.redraw();
				getDisplay().timerExec(1000, this);
			}
		}
	};

	public CompositeStatisticView(Composite parent, int style) {
		super(parent, style);
		setLayout(new GridLayout(2, false));

		apTable = new Table(this, SWT.BORDER | SWT.FULL_SELECTION | SWT.SINGLE);
		apTable.setHeaderVisible(true);
		apTable.setLinesVisible(true);
		GridData tableData = new GridData(SWT.FILL, SWT.FILL, false, true);
		tableData.widthHint = 420;
		apTable.setLayoutData(tableData);
		for (String title : new String[] {"Name", "MAC", "IP", "Model"}) {
			TableColumn column = new TableColumn(apTable, SWT.NONE);
			column.setText(title);
			column.setWidth(title.equals("Name") ? 130 : 100);
		}
		// Selecting an AP shows its lines; from "All APs" it goes to the AP's total.
		apTable.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event event) {
				int index = apTable.getSelectionIndex();
				// This assumes the table rows are in the order of GraphDataManager's AP list.
				selectedAP = index >= 0 ? GraphDataManager.getDefault().getGraphBasicClass(index) : null;
				// "All APs" ignores the selection, so the view switches to "Total" to show the
				// chosen AP.
				if (modeCombo.getSelectionIndex() == 0) {
					modeCombo.select(1);
				}
				updateData();
			}
		});

		Composite graphComposite = new Composite(this, SWT.NONE);
		graphComposite.setLayout(new GridLayout(2, false));
		graphComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		Label modeLabel = new Label(graphComposite, SWT.NONE);
		modeLabel.setText("Traffic of:");
		modeCombo = new Combo(graphComposite, SWT.READ_ONLY);
		modeCombo.setItems(MODES);
		modeCombo.select(0);
		modeCombo.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event event) {
				updateData();
			}
		});

		// Painting into an off-screen buffer keeps the redraw every second from flickering.
		chart = new Canvas(graphComposite, SWT.BORDER | SWT.DOUBLE_BUFFERED);
		chart.setBackground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
		chart.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		chart.addPaintListener(new PaintListener() {
			@Override
			public void paintControl(PaintEvent e) {
				paintChart(e.gc);
			}
		});

		legend = new Table(graphComposite, SWT.BORDER);
		legend.setHeaderVisible(true);
		GridData legendData = new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1);
		legendData.heightHint = 150;
		legend.setLayoutData(legendData);
		TableColumn lineColumn = new TableColumn(legend, SWT.NONE);
		lineColumn.setText("Line");
		lineColumn.setWidth(200);
		TableColumn valueColumn = new TableColumn(legend, SWT.NONE);
		valueColumn.setText("Mb/s");
		valueColumn.setWidth(100);

		// Undone in the dispose listener; the isDisposed checks also cover callbacks that are
		// already queued.
		GraphDataManager.getDefault().addToObserverList(this);
		StatisticDataManager.getDafault().addToDataObserver(this);
		addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent e) {
				GraphDataManager.RemoveFromGraphDataObserver(CompositeStatisticView.this);
				StatisticDataManager.RemoveFromObserverList(CompositeStatisticView.this);
			}
		});

		updateAPTable();
		updateData();
		getDisplay().timerExec(1000, redrawTask);
	}

	/**
	 * Fills the AP table again, keeping the AP selected if it is still there.
	 */
	private void updateAPTable() {
		// This also clears the selection, which is why it is restored below by matching the MAC.
		apTable.removeAll();
		final String[][] rows = GraphDataManager.getDefault().getAPsLeftTableData();
		final int[] states = GraphDataManager.getDefault().getAPsStatusData();
		GraphBasicClass ap = null;
		if (rows != null) {
			for (int i = 0; i < rows.length; i++) {
				TableItem item = new TableItem(apTable, SWT.NONE);
				item.setText(rows[i]);
				// states[i] must lie between 0 and 2, and there must be at least as many states as
				// rows.
				item.setImage(0, SWTResourceManager.getImage(TableItem.class, STATUS_IMAGES[states[i]]));
				// Column 1 of a row is the MAC, following the Name, MAC, IP, Model headers.
				if (selectedAP != null && selectedAP.mac.equals(rows[i][1])) {
					apTable.setSelection(i);
					ap = GraphDataManager.getDefault().getGraphBasicClass(i);
				}
			}
		}
		// If the AP has gone, the selection becomes null, and modes 1 to 3 then show an empty
		// chart.
		selectedAP = ap;
	}

	/**
	 * Takes the lines the mode and the AP selected call for.
	 */
	private void updateData() {
		final int mode = modeCombo.getSelectionIndex();
		if (mode == 0) {
			data = StatisticDataManager.getDafault().createAllAPsStatisticData();
		} else if (selectedAP != null) {
			// Mode 1 passes (false, false), mode 2 passes (true, false) and mode 3 passes (true,
			// true).
			data = StatisticDataManager.getDafault().createSingleAPGraph(selectedAP, mode > 1, mode == 3);
		} else {
			data = new StatisticData();
		}
		// updateLegend never removes rows, so clearing here drops stale rows and lets new rows get
		// their colour.
		legend.removeAll();
		updateLegend();
		chart.redraw();
	}

	private void updateLegend() {
		for (int i = 0; i < data.getLineCount(); i++) {
			TableItem item;
			// Existing rows are reused and keep the colour they were given when created; only
			// their text changes.
			if (i < legend.getItemCount()) {
				item = legend.getItem(i);
			} else {
				item = new TableItem(legend, SWT.NONE);
				item.setForeground(getDisplay().getSystemColor(COLORS[i % COLORS.length]));
			}
			final double[] values = data.getValues(i);
			final String name = data.getLineName(i);
			// The last element is the newest sample, shown with two decimals; a line with no
			// samples shows blank.
			final String value = values.length > 0 ? String.format("%.2f", values[values.length - 1]) : "";
			// Text is set only when it changes, so the per-second refresh does not rewrite
			// unchanged cells.
			if (!name.equals(item.getText(0))) {
				item.setText(0, name);
			}
			if (!value.equals(item.getText(1))) {
				item.setText(1, value);
			}
		}
	}

	private void paintChart(GC gc) {
		final Rectangle area = chart.getClientArea();
		// The margins leave room for the axis labels: 60 on the left, 25 above and below, 20 on
		// the right.
		final int left = 60;
		final int top = 25;
		final int right = area.width - 20;
		final int bottom = area.height - 25;
		// An area too small for the plot draws nothing.
		if (right <= left || bottom <= top) {
			return;
		}

		double max = 0;
		for (int i = 0; i < data.getLineCount(); i++) {
			final double[] values = data.getValues(i);
			// The maximum is taken over the same window of at most 40 samples that gets drawn.
			for (int j = Math.max(0, values.length - POINTS); j < values.length; j++) {
				max = Math.max(max, values[j]);
			}
		}
		final double scale = scaleOf(max);

		gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_BLACK));
		gc.drawText("Mb/s", 5, 3, true);
		// Five grid lines run from 0 to the scale; with a scale of 2 they are labelled 0.00, 0.50,
		// 1.00, 1.50 and 2.00.
		for (int i = 0; i <= 4; i++) {
			final int y = bottom - (bottom - top) * i / 4;
			final String text = String.format("%.2f", scale * i / 4);
			final Point size = gc.textExtent(text);
			gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_GRAY));
			gc.drawLine(left, y, right, y);
			gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_BLACK));
			gc.drawText(text, left - size.x - 5, y - size.y / 2, true);
		}
		gc.drawLine(left, top, left, bottom);
		// The span covers 39 intervals of the refresh time; a refresh time of 3 gives "-117 s".
		gc.drawText("-" + (POINTS - 1) * GraphDataManager.getDefault().getRefreshTime() + " s", left, bottom + 4, true);
		gc.drawText("now", right - gc.textExtent("now").x, bottom + 4, true);

		if (data.getLineCount() == 0) {
			gc.drawText(modeCombo.getSelectionIndex() == 0 ? "No AP." : "Select an AP in the table.", left + 10, top + 10, true);
			return;
		}

		gc.setLineWidth(2);
		for (int i = 0; i < data.getLineCount(); i++) {
			final double[] values = data.getValues(i);
			final int first = Math.max(0, values.length - POINTS);
			final int[] points = new int[(values.length - first) * 2];
			for (int j = first; j < values.length; j++) {
				// The newest sample sits at right, and each older one steps (right - left)/39 to
				// the left; with 40 samples the oldest lands on left.
				points[(j - first) * 2] = right - (right - left) * (values.length - 1 - j) / (POINTS - 1);
				// A value equal to the scale reaches top, and 0 reaches bottom.
				points[(j - first) * 2 + 1] = bottom - (int) Math.round((bottom - top) * values[j] / scale);
			}
			gc.setForeground(getDisplay().getSystemColor(COLORS[i % COLORS.length]));
			// A polyline needs at least two points (four ints); a single sample is drawn as a
			// 4-pixel circle instead.
			if (points.length > 2) {
				gc.drawPolyline(points);
			} else if (points.length == 2) {
				gc.drawOval(points[0] - 2, points[1] - 2, 4, 4);
			}
		}
		gc.setLineWidth(1);
	}

	/**
	 * The top of the chart: 1, 2 or 5 times a power of ten, at least max; 1 for no traffic.
	 */
	private static double scaleOf(double max) {
		// Also keeps the division in the y formula from being by zero.
		if (max <= 0) {
			return 1;
		}
		// For max 3.7 the step is 1, and 1 and 2 fall short, so 5 is returned; for max 0.23 the
		// step is 0.1 and the result is 0.5.
		final double step = Math.pow(10, Math.floor(Math.log10(max)));
		for (int m : new int[] {1, 2, 5}) {
			if (m * step >= max) {
				return m * step;
			}
		}
		// Reached when max lies above 5 steps, for example max 7 gives 10.
		return 10 * step;
	}

	// ///////////////////////Observer//////////////////////////////
	@Override
	public void graphData_APsUpdated() {
		// The manager may call from another thread, so the work is posted to the UI thread, and
		// the view may be disposed before it runs.
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				if (!isDisposed()) {
					updateAPTable();
					updateData();
				}
			}
		});
	}

	/**
	 * Client changes do not affect this view.
	 */
	@Override
	public void graphData_ClientUpdated() {
	}

	@Override
	public void statisticAPsDataCountChanged() {
		// A change in the number of sampled APs needs a new set of lines.
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				if (!isDisposed()) {
					updateData();
				}
			}
		});
	}
}
