package controlCenter.proposal;

import static org.junit.jupiter.api.Assertions.*;
import static zalvoVel.enumDef.SNMPSetting.APSetting.*;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A proposal written to its file reads back the same: ROMID, sections, and the settings of a
 * section in APSetting order, values with spaces or empty included.
 */
class ProposalParserTest {

	@Test
	void exportedProposalReadsBack(@TempDir Path dir) throws Exception {
		ProposalParser written = new ProposalParser(dir.resolve("new/office.txt").toString());
		HashMap<String, String> wifi = new HashMap<String, String>();
		wifi.put("12823.3.3.9.5.4.3.0", "12823.3.3.9.5.4.3.0 s ");
		wifi.put("12823.3.3.9.5.4.2.0", "12823.3.3.9.5.4.2.0 i 3");
		wifi.put("12823.3.3.9.5.4.1.0", "12823.3.3.9.5.4.1.0 s My Office");
		written.setROMID("AAA6E3710001");
		written.updateData("WiFi", wifi);
		written.exportFile();

		ProposalParser read = new ProposalParser(written.getFile().getPath());
		read.parser();
		assertEquals("AAA6E3710001", read.getROMID());
		assertEquals(wifi, read.get("WiFi"));
		assertNull(read.get("LAN"));
		assertEquals(List.of(AP1SSID, AP1SecurityMode, AP1WEPKey), read.get("WiFi", 0));
		assertEquals("My Office", AP1SSID.getValue());
		assertEquals("3", AP1SecurityMode.getValue());
		assertEquals("", AP1WEPKey.getValue());
		assertTrue(read.get("LAN", 0).isEmpty());
	}
}
