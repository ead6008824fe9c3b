package controlCenter.composite;

import controlCenter.proposal.ProposalParser;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TableItem;

public class CompositeProposalFunctionArea extends Composite {

	/**
	 * Row 0 the APW series, row 1 the APC series; columns 1 and 2 are ROM ids.
	 */
	public static String[][] ProductName_ROMID = new String[][] {};

	public ProposalParser proposalParser = null;
	public int properWidth = 200;

	public CompositeProposalFunctionArea(Composite parent, int style) {
		super(parent, style);
	}

	public void informLoadProposal(TableItem oldItem, TableItem loadItem) {
	}

	public void informProposalEdit(boolean isEdit) {
	}

	public void informButtonWillSave() {
	}

	public void informButtonWillSaveAs() {
	}

	public void informDeleteLoadedProposal(String filePath) {
	}

	public void informSelectedProductROMIDChanged(String productName, String romID) {
	}
}
