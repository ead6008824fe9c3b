package controlCenter.proposal;

import zalvoVel.enumDef.SNMPSetting.APSetting;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads a proposal file: sections of "oid type value" entries and its ROMID.
 */
public class ProposalParser {

	private final File										file;
	private String											romID		= "";
	private final HashMap<String, HashMap<String, String>>	sections	= new HashMap<String, HashMap<String, String>>();

	public ProposalParser(String path) {
		file = new File(path);
	}

	public void parser() throws Exception {
	}

	public String[] createBuffer() {
		return new String[0];
	}

	public String getROMID() {
		return romID;
	}

	public File getFile() {
		return file;
	}

	public void exportFile() {
	}

	public ArrayList<APSetting> get(String section, int index) {
		return new ArrayList<APSetting>();
	}

	public HashMap<String, String> get(String section) {
		return sections.get(section);
	}

	public void updateData(String section, HashMap<String, String> data) {
		sections.put(section, data);
	}
}
