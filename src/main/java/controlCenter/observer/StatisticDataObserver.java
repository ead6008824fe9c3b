package controlCenter.observer;

/**
 * Told by StatisticDataManager when the number of APs it keeps data for changes.
 */
public interface StatisticDataObserver {

	public void statisticAPsDataCountChanged();
}
