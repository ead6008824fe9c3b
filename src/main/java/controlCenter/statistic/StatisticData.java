package controlCenter.statistic;

import java.util.ArrayList;

/**
 * Named lines of values over time, one line per AP or VAP. The lines are shared: a line added
 * from another StatisticData is the same line, so its new values and its new name show in both.
 * Values come from StatisticDataManager's timer and are read by the Statistic view on the UI
 * thread.
 */
public class StatisticData {

	private final ArrayList<Line>	lines	= new ArrayList<Line>();

	public void addLine(String name) {
		lines.add(new Line(name));
	}

	/**
	 * Adds the lines of data (shared, not copied).
	 */
	public void addLine(StatisticData data) {
		lines.addAll(data.lines);
	}

	public void changeLineName(int index, String name) {
		lines.get(index).name = name;
	}

	public void addValue(int index, double value) {
		final Line line = lines.get(index);
		synchronized (line) {
			line.values.add(value);
		}
	}

	public int getLineCount() {
		return lines.size();
	}

	public String getLineName(int index) {
		return lines.get(index).name;
	}

	/**
	 * A copy of the line's values, oldest first.
	 */
	public double[] getValues(int index) {
		final Line line = lines.get(index);
		synchronized (line) {
			final double[] output = new double[line.values.size()];
			for (int i = 0; i < output.length; i++) {
				output[i] = line.values.get(i);
			}
			return output;
		}
	}

	private static class Line {

		private volatile String				name;
		private final ArrayList<Double>	values	= new ArrayList<Double>();

		private Line(String name) {
			this.name = name;
		}
	}
}
