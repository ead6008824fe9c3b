package controlCenter.account;

/**
 * One account: its name, password and level.
 */
public class AccountItem {

	/** Level of getCurrentAccountLevel() while nobody is logged in. */
	public static final int	NOT_LOGIN	= 0;
	public static final int	READ_ONLY	= 1;
	public static final int	ADMIN		= 2;

	private final String	accountName;
	private final String	password;
	private final int		authLevel;

	public AccountItem(String accountName, String password, int authLevel) {
		this.accountName = accountName;
		this.password = password;
		this.authLevel = authLevel;
	}

	public String getAccountName() {
		return accountName;
	}

	public String getPassword() {
		return password;
	}

	public int getAuthLevel() {
		return authLevel;
	}
}
