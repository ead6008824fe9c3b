package controlCenter.observer;

/**
 * Told by GraphDataManager when its list of APs or their clients change.
 */
public interface GraphDataObserver {

	public void graphData_APsUpdated();

	public void graphData_ClientUpdated();
}
