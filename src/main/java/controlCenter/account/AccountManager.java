package controlCenter.account;

import zalvoVel.XML.XMLBasic;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Keeps the accounts in ./config/Accounts.xml, the account logged in and the observers told of
 * logins, logouts and changes to the accounts.
 */
public class AccountManager {

	private static final String						ACCOUNT_LIST	= "AccountList";
	private static final String						ACCOUNT			= "Account";
	private static final String						ACCOUNT_NAME	= "name";
	private static final String						PASSWORD		= "Password";
	private static final String						LEVEL			= "Level";

	private static AccountManager					defaultManager	= null;

	private final XMLBasic							xml				= new XMLBasic();
	private final ArrayList<AccountItem>			accountList		= new ArrayList<AccountItem>();
	private final ArrayList<AccountManagerObserver>	observerList	= new ArrayList<AccountManagerObserver>();
	private AccountItem								currentAccount	= null;

	/**
	 * Reads the accounts file, or creates it. With no account in it, the admin account "admin"
	 * with the password "admin" is added.
	 */
	private AccountManager() {
		xml.Structure = new String[][] { { ACCOUNT_LIST }, { ACCOUNT + "," + ACCOUNT_LIST, ACCOUNT_NAME }, { PASSWORD + "," + ACCOUNT }, { LEVEL + "," + ACCOUNT } };

		final File file = new File("./config/Accounts.xml");
		boolean loaded = false;
		if (file.exists()) {
			try {
				xml.LoadFile(file);
				loaded = true;
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (!loaded) {
			xml.setFile(file);
			try {
				xml.Create();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			}
		}

		loadAccounts();
		if (accountList.isEmpty()) {
			add("admin", "admin", AccountItem.ADMIN);
		}
	}

	/**
	 * Rows come in file order: an Account row (its name) before its Password and Level rows. An
	 * empty password has no value in its row.
	 */
	private void loadAccounts() {
		accountList.clear();
		String name = null;
		String password = "";
		int level = AccountItem.READ_ONLY;
		for (ArrayList<String> row : xml.loadXML()) {
			if (row.get(0).equals(ACCOUNT)) {
				if (name != null) {
					accountList.add(new AccountItem(name, password, level));
				}
				name = row.size() > 1 ? row.get(1) : "";
				password = "";
				level = AccountItem.READ_ONLY;
			} else if (row.get(0).equals(PASSWORD) && row.size() > 1) {
				password = row.get(1);
			} else if (row.get(0).equals(LEVEL) && row.size() > 1) {
				level = Integer.parseInt(row.get(1).trim());
			}
		}
		if (name != null) {
			accountList.add(new AccountItem(name, password, level));
		}
	}

	public static AccountManager getDefault() {
		if (defaultManager == null) {
			defaultManager = new AccountManager();
		}

		return defaultManager;
	}

	/**
	 * Drops the manager with its observers and login; the next getDefault() reads the file again.
	 */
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

	/**
	 * True when the name and password match an account: it becomes the current account and the
	 * observers are told with didLogin.
	 */
	public boolean login(String name, String password) {
		for (int i = 0; i < accountList.size(); i++) {
			final AccountItem account = accountList.get(i);
			if (account.getAccountName().equals(name) && account.getPassword().equals(password)) {
				currentAccount = account;
				final ArrayList<AccountManagerObserver> observers = new ArrayList<AccountManagerObserver>(observerList);
				for (int j = 0; j < observers.size(); j++) {
					observers.get(j).didLogin(account);
				}
				return true;
			}
		}

		return false;
	}

	public void logout() {
		final AccountItem account = currentAccount;
		currentAccount = null;
		final ArrayList<AccountManagerObserver> observers = new ArrayList<AccountManagerObserver>(observerList);
		for (int i = 0; i < observers.size(); i++) {
			observers.get(i).didLogout(account);
		}
	}

	/**
	 * A copy: changes go through add and delete.
	 */
	public ArrayList<AccountItem> getAccountList() {
		return new ArrayList<AccountItem>(accountList);
	}

	/**
	 * Adds and saves an account. An empty name, or the name of an account already there, is
	 * refused with false.
	 */
	public boolean add(String name, String password, int level) {
		if (name == null || name.length() == 0 || findAccount(name) != null) {
			return false;
		}

		if (!xml.add(new String[] { ACCOUNT, name }, new String[] { PASSWORD, password }, new String[] { LEVEL, String.valueOf(level) })) {
			return false;
		}
		accountList.add(new AccountItem(name, password, level));
		informAccountListUpdated();
		return true;
	}

	/**
	 * Removes and saves the account with this name; false when there is none.
	 */
	public boolean delete(String name) {
		final AccountItem account = findAccount(name);
		final Node node = xml.findFirstNode(new String[] { ACCOUNT, name });
		if (account == null || node == null || !xml.remove(node)) {
			return false;
		}

		accountList.remove(account);
		informAccountListUpdated();
		return true;
	}

	private AccountItem findAccount(String name) {
		for (int i = 0; i < accountList.size(); i++) {
			if (accountList.get(i).getAccountName().equals(name)) {
				return accountList.get(i);
			}
		}

		return null;
	}

	private void informAccountListUpdated() {
		final ArrayList<AccountManagerObserver> observers = new ArrayList<AccountManagerObserver>(observerList);
		for (int i = 0; i < observers.size(); i++) {
			observers.get(i).accountListUpdated();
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
