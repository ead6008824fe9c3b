package controlCenter.account;

/**
 * Told by AccountManager when an account logs in or out and when the account list changes.
 */
public interface AccountManagerObserver {

	public void accountListUpdated();

	public void didLogin(AccountItem account);

	public void didLogout(AccountItem account);
}
