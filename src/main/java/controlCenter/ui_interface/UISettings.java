package controlCenter.ui_interface;

import zalvoVel.enumDef.SNMPSetting.APSetting;

import controlCenter.proposal.ProposalParser;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A settings view that shows APSettings and reads and writes them through a proposal.
 */
public interface UISettings {

	public ArrayList<APSetting> getUIValues();

	public void setUIEnable(boolean enable);

	public void setUIValue(ArrayList<APSetting> settings);

	public void clearUIValue();

	public void readProposal(ProposalParser parser);

	public HashMap<String, String> ExportHashMap();

	public void clearProposal();
}
