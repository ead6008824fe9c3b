package controlCenter.composite;

import controlCenter.proposal.ProposalParser;

import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Composite;

public class CompositeWirelessSettings extends ScrolledComposite {

	private ProposalParser proposalParser = null;

	public CompositeWirelessSettings(Composite parent, int style, CTabItem tabItem, boolean isProposal) {
		super(parent, style);
		tabItem.setControl(this);
	}

	/**
	 * True for an IPv4 address in dotted decimal, e.g. "192.168.1.1".
	 */
	public static boolean isAddress(String address) {
		String[] parts = address.split("\\.", -1);
		if (parts.length != 4) return false;
		for (String part : parts) {
			if (!part.matches("[0-9]{1,3}") || Integer.parseInt(part) > 255) return false;
		}
		return true;
	}

	public void clearUIValue() {
	}

	public void readProposal(ProposalParser proposalParser) {
	}

	public void setUIEnable(boolean enable) {
	}

	public void clearProposal() {
		proposalParser = null;
	}

	/**
	 * True while no proposal parser is attached.
	 */
	public boolean isInit() {
		return proposalParser == null;
	}

	public void updateProposalParser(ProposalParser proposalParser) {
		this.proposalParser = proposalParser;
	}
}
