package controlCenter.account;

import java.util.ArrayList;

/**
 * Keeps the accounts, the one logged in and the observers told of logins, logouts and changes.
 */
public class AccountManager {

	private static AccountManager						defaultManager	= null;

	private final ArrayList<AccountItem>				accountList		= new ArrayList<AccountItem>();
	private final ArrayList<AccountManagerObserver>		observerList	= new ArrayList<AccountManagerObserver>();
	private AccountItem									currentAccount	= null;

	private AccountManager() {
		accountList.add(new AccountItem("admin", "admin", AccountItem.ADMIN));
	}

	public static AccountManager getDefault() {
		if (defaultManager == null) {
			defaultManager = new AccountManager();
		}

		return defaultManager;
	}

	public static void Close() {
		if (defaultManager != null) {
			defaultManager.observerList.clear();
			defaultManager = null;
		}
	}

	/**
	 * Null while nobody is logged in.
	 */
	public AccountItem getCurrentAccount() {
		return currentAccount;
	}

	public int getCurrentAccountLevel() {
		return currentAccount == null ? AccountItem.NOT_LOGIN : currentAccount.getAuthLevel();
	}

	public boolean login(String name, String password) {
		for (int i = 0; i < accountList.size(); i++) {
			final AccountItem account = accountList.get(i);
			if (account.getAccountName().equals(name) && account.getPassword().equals(password)) {
				currentAccount = account;
				for (int j = 0; j < observerList.size(); j++) {
					observerList.get(j).didLogin(account);
				}
				return true;
			}
		}

		return false;
	}

	public void logout() {
		final AccountItem account = currentAccount;
		currentAccount = null;
		for (int i = 0; i < observerList.size(); i++) {
			observerList.get(i).didLogout(account);
		}
	}

	public void addObserver(AccountManagerObserver observer) {
		if (observerList.indexOf(observer) == -1) {
			observerList.add(observer);
		}
	}

	public void removeObserver(AccountManagerObserver observer) {
		observerList.remove(observer);
	}
}
