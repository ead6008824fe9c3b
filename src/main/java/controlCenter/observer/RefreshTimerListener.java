package controlCenter.observer;

/**
 * Told by GraphDataManager each time its data timer fires.
 */
public interface RefreshTimerListener {

	public void timerTrigger();
}
