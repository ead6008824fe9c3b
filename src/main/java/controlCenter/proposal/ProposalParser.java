package controlCenter.proposal;

import zalvoVel.enumDef.SNMPSetting.APSetting;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A proposal: its ROMID and sections ("LAN", "WiFi", "WiFiAdvanced") of entries. An entry is the
 * line "oid type value", keyed by its oid, which drops the ".1.3.6.1.4.1." prefix (as
 * CompositeGeneralSettings.ExportHashMap writes it); the value is the rest of the line and may be
 * empty. The file holds the line "ROMID=id", then each section as a "[name]" line followed by its
 * entry lines.
 */
public class ProposalParser {

	/**
	 * The prefix that entry keys drop.
	 */
	public static final String	OID_PREFIX	= ".1.3.6.1.4.1.";

	private static final String	ROMID		= "ROMID=";
	/**
	 * The most bytes of one string set on the Buffer OID (an SNMP DisplayString).
	 */
	private static final int	BUFFER_SIZE	= 255;

	private final File										file;
	private String											romID		= "";
	private final LinkedHashMap<String, HashMap<String, String>>	sections	= new LinkedHashMap<String, HashMap<String, String>>();

	public ProposalParser(String path) {
		file = new File(path);
	}

	/**
	 * Reads the file, replacing what this parser held.
	 */
	public void parser() throws IOException {
		List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
		HashMap<String, String> section = null;
		
		romID = "";
		sections.clear();
		for (String line : lines) {
			if (line.startsWith(ROMID)) {
				romID = line.substring(ROMID.length());
			} else if (line.startsWith("[") && line.endsWith("]")) {
				section = new HashMap<String, String>();
				sections.put(line.substring(1, line.length() - 1), section);
			} else if (section != null && line.length() > 0) {
				// The key is the first word: the oid.
				section.put(line.split(" ", 2)[0], line);
			}
		}
	}

	/**
	 * The entries of all sections as lines "oid type value\n" (sections in file order, entries
	 * sorted by key), cut into strings for the AP's Buffer OID: each holds whole lines and at most
	 * BUFFER_SIZE bytes, unless one line alone is longer. The AP appends the strings and applies
	 * the lines when Execution is set.
	 */
	public String[] createBuffer() {
		ArrayList<String> buffers = new ArrayList<String>();
		StringBuilder buffer = new StringBuilder();
		
		for (HashMap<String, String> section : sections.values()) {
			for (String entry : new TreeMap<String, String>(section).values()) {
				String line = entry + "\n";
				if (buffer.length() > 0 && (buffer + line).getBytes(StandardCharsets.UTF_8).length > BUFFER_SIZE) {
					buffers.add(buffer.toString());
					buffer.setLength(0);
				}
				buffer.append(line);
			}
		}
		if (buffer.length() > 0)
			buffers.add(buffer.toString());
		return buffers.toArray(new String[0]);
	}

	public String getROMID() {
		return romID;
	}

	public void setROMID(String romID) {
		this.romID = romID;
	}

	public File getFile() {
		return file;
	}

	/**
	 * Writes this parser to its file.
	 */
	public void exportFile() {
		exportFile(file.getPath());
	}

	/**
	 * Writes this parser to the file at path, creating the folder; the entries of a section are
	 * sorted by key. The parser's own file stays. An error is printed.
	 */
	public void exportFile(String path) {
		File file = new File(path);
		ArrayList<String> lines = new ArrayList<String>();
		
		lines.add(ROMID + romID);
		for (Map.Entry<String, HashMap<String, String>> section : sections.entrySet()) {
			lines.add("[" + section.getKey() + "]");
			lines.addAll(new TreeMap<String, String>(section.getValue()).values());
		}
		try {
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The settings of a section whose OID instance (the last number) is index, in APSetting
	 * order, each set to its entry's value: index 0 gives the scalar settings. Entries of no
	 * APSetting are left out; an unknown section gives an empty list.
	 */
	public ArrayList<APSetting> get(String section, int index) {
		ArrayList<APSetting> settings = new ArrayList<APSetting>();
		HashMap<String, String> entries = sections.get(section);
		
		if (entries == null)
			return settings;
		for (APSetting setting : APSetting.values()) {
			if (setting.getOID() == null || !setting.getOID().endsWith("." + index))
				continue;
			String entry = entries.get(setting.getOID().substring(OID_PREFIX.length()));
			if (entry != null) {
				String[] value = entry.split(" ", 3);
				settings.add(setting.setValue(value.length == 3 ? value[2] : ""));
			}
		}
		return settings;
	}

	/**
	 * The entries of a section keyed by oid, null for an unknown section. This is the parser's own
	 * map.
	 */
	public HashMap<String, String> get(String section) {
		return sections.get(section);
	}

	/**
	 * Replaces the entries of a section, adding the section when it is new.
	 */
	public void updateData(String section, HashMap<String, String> data) {
		sections.put(section, data);
	}
}
