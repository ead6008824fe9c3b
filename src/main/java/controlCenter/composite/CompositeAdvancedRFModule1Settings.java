package controlCenter.composite;

import controlCenter.proposal.ProposalParser;

import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Composite;

public class CompositeAdvancedRFModule1Settings extends ScrolledComposite {

	private ProposalParser proposalParser = null;

	public CompositeAdvancedRFModule1Settings(Composite parent, int style, CTabItem tabItem, boolean isProposal) {
		super(parent, style);
		tabItem.setControl(this);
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
