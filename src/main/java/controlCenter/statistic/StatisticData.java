package controlCenter.statistic;

import java.util.ArrayList;

/**
 * Named lines of values over time, one line per AP or VAP.
 */
public class StatisticData {

	private final ArrayList<String>				lineNames	= new ArrayList<String>();
	private final ArrayList<ArrayList<Double>>	lineValues	= new ArrayList<ArrayList<Double>>();

	public void addLine(String name) {
		lineNames.add(name);
		lineValues.add(new ArrayList<Double>());
	}

	/**
	 * The lines of data are shared, not copied: values added there show here too.
	 */
	public void addLine(StatisticData data) {
		lineNames.addAll(data.lineNames);
		lineValues.addAll(data.lineValues);
	}

	public void changeLineName(int index, String name) {
		lineNames.set(index, name);
	}

	public void addValue(int index, double value) {
		lineValues.get(index).add(value);
	}
}
