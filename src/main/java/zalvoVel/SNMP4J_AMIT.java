/*
 * Sends single GET and SET requests to one AP described by a BasicClass. The target type follows
 * that object's snmpVersion: a community target for v1/v2c, or a USM user target for v3. Get and
 * Set both build a PDU with createPDU and pass it to send. send opens a new UDP session, waits
 * synchronously for the reply and closes the session. No response, an error status or an
 * IOException inside send each surface as IllegalAccessError; Get lets it propagate, while Set
 * logs it to stderr and returns false.
 */
package zalvoVel;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.ScopedPDU;
import org.snmp4j.Snmp;
import org.snmp4j.Target;
import org.snmp4j.UserTarget;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.MPv3;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.security.SecurityLevel;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

import zalvoVel.enumDef.SNMPAuthAlgorithm;
import zalvoVel.enumDef.SNMPPrivacyAlgorithm;
import zalvoVel.enumDef.SNMPSetting.APSetting;
import zalvoVel.enumDef.SNMPVersion;

/**
 * 以SNMP4J對一台AP做GET與SET，使用BasicClass的位址、埠號、版本與v1/v2c的Community或v3的USM使用者
 */
public class SNMP4J_AMIT
{
	/** 預設逾時(毫秒) */
	public static final int DEFAULT_TIMEOUT = 3000;
	/** 預設重試次數 */
	public static final int DEFAULT_RETRIES = 1;
	
	/** AP的IP位址 */
	public String AgentIP;
	
	/**
	 * Kept by reference, so send reads the AP's current fields on every request.
	 */
	private BasicClass basicClass;
	private int timeout;
	private int retries;
	
	/**
	 * 使用預設的逾時與重試次數
	 * @param basicClass AP的設定
	 */
	public SNMP4J_AMIT(BasicClass basicClass)
	{
		this(basicClass, DEFAULT_TIMEOUT, DEFAULT_RETRIES);
	}
	
	/**
	 * @param basicClass AP的設定
	 * @param timeout 逾時(毫秒)
	 * @param retries 重試次數
	 */
	public SNMP4J_AMIT(BasicClass basicClass, int timeout, int retries)
	{
		this.basicClass = basicClass;
		this.timeout = timeout;
		this.retries = retries;
		// Captured once and used only in Set's log line; a later change to basicClass.address does
		// not update it.
		this.AgentIP = basicClass.address;
	}
	
	/**
	 * 讀取OID的值
	 * @param oids 要讀取的OID
	 * @return 回應的變數，依OID順序
	 * @throws IllegalAccessError AP沒有回應、回報錯誤或無法傳送
	 */
	public Vector<? extends VariableBinding> Get(String... oids)
	{
		PDU pdu = createPDU();
		pdu.setType(PDU.GET);
		for (String oid : oids)
			pdu.add(new VariableBinding(new OID(oid)));
		
		// The per-binding check is still needed, because an agent can answer noError while marking
		// a single OID noSuchObject, noSuchInstance or endOfMibView, which isException reports.
		PDU response = send(pdu, false);
		for (VariableBinding vb : response.getVariableBindings())
		{
			if (vb.isException())
				throw new IllegalAccessError(vb.getOid() + " " + vb.getVariable());
		}
		return response.getVariableBindings();
	}
	
	/**
	 * 設定OID的值。型態依APSetting的型態字母，未知的OID數字值用Integer32，其他用OctetString
	 * @param oid 要設定的OID
	 * @param value 值
	 * @return 成功=true，失敗=false
	 */
	public boolean Set(String oid, String value)
	{
		PDU pdu = createPDU();
		pdu.setType(PDU.SET);
		pdu.add(new VariableBinding(new OID(oid), toVariable(oid, value)));
		
		try
		{
			// write=true makes v1/v2c requests use writeCommunity; the reply is not inspected
			// beyond send's checks.
			send(pdu, true);
			return true;
		}
		catch (IllegalAccessError e)
		{
			System.err.println(DebugLog.getCurrentTimeString(true) + "SET " + oid + " failure (" + AgentIP + ") : " + e.getMessage());
			return false;
		}
	}
	
	private static Variable toVariable(String oid, String value)
	{
		// APSetting OIDs are stored with a leading dot, so one is added when missing before the
		// exact-match lookup.
		APSetting setting = APSetting.getAPSetting(oid.startsWith(".") ? oid : "." + oid);
		// For OIDs not in APSetting, the value's shape decides: "42" or "-5" becomes Integer32,
		// while "42a" or "" becomes OctetString. A non-numeric value for a known "i" setting, or
		// one past int range such as "3000000000", makes parseInt throw NumberFormatException,
		// which Set does not catch.
		String type = setting != null ? setting.getType() : (value.matches("-?\\d+") ? "i" : "s");
		if (type.equals("i"))
			return new Integer32(Integer.parseInt(value));
		return new OctetString(value.getBytes(StandardCharsets.UTF_8));
	}
	
	private boolean isV3()
	{
		return SNMPVersion.v3.toString().equals(basicClass.snmpVersion);
	}
	
	private PDU createPDU()
	{
		if (isV3())
		{
			ScopedPDU pdu = new ScopedPDU();
			// A null or empty contextName leaves the ScopedPDU's context unset.
			if (basicClass.contextName != null && basicClass.contextName.length() > 0)
				pdu.setContextName(new OctetString(basicClass.contextName));
			return pdu;
		}
		return new PDU();
	}
	
	/**
	 * 傳送並等待回應
	 * @param write SET使用寫入Community
	 * @return 無錯誤的回應
	 */
	private PDU send(PDU pdu, boolean write)
	{
		Snmp snmp = null;
		try
		{
			// A fresh transport per request means no session state is shared between calls; the
			// finally block closes it.
			snmp = new Snmp(new DefaultUdpTransportMapping());
			Target target;
			if (isV3())
			{
				OctetString user = new OctetString(basicClass.usmUser);
				int level = securityLevel(basicClass.securityLevel);
				// The auth OID is resolved only for authNoPriv and authPriv, and the priv OID only
				// for authPriv. Otherwise null protocols and null passwords go into UsmUser.
				OID auth = level >= SecurityLevel.AUTH_NOPRIV ? SNMPAuthAlgorithm.transOid(basicClass.authAlgorithm) : null;
				OID priv = level == SecurityLevel.AUTH_PRIV ? SNMPPrivacyAlgorithm.transOid(basicClass.privacyAlgorithm) : null;
				// This registers on the process-wide SecurityProtocols singleton, so every v3
				// request registers the same default protocols again.
				SecurityProtocols.getInstance().addDefaultProtocols();
				// A new local engine ID and a new USM with engine boots 0 are created for each
				// request.
				USM usm = new USM(SecurityProtocols.getInstance(), new OctetString(MPv3.createLocalEngineID()), 0);
				usm.addUser(user, new UsmUser(user,
						auth, auth != null ? new OctetString(basicClass.authPassword) : null,
						priv, priv != null ? new OctetString(basicClass.privacyPassword) : null));
				// The default MPv3 is replaced by one bound to this USM so that v3 messages are
				// handled with the user just added.
				snmp.getMessageDispatcher().removeMessageProcessingModel(
						snmp.getMessageDispatcher().getMessageProcessingModel(MPv3.ID));
				snmp.getMessageDispatcher().addMessageProcessingModel(new MPv3(usm));
				
				UserTarget userTarget = new UserTarget();
				userTarget.setSecurityName(user);
				userTarget.setSecurityLevel(level);
				userTarget.setVersion(SnmpConstants.version3);
				target = userTarget;
			}
			else
			{
				CommunityTarget communityTarget = new CommunityTarget();
				communityTarget.setCommunity(new OctetString(write ? basicClass.writeCommunity : basicClass.readCommunity));
				communityTarget.setVersion(SNMPVersion.getVersion(basicClass.snmpVersion));
				target = communityTarget;
			}
			// An address A and port "161" give "udp:A/161".
			target.setAddress(GenericAddress.parse("udp:" + basicClass.address + "/" + basicClass.port));
			target.setTimeout(timeout);
			target.setRetries(retries);
			
			// listen must come before send so the transport can receive the reply.
			snmp.listen();
			// Blocks until the reply arrives or every attempt times out: with 3000 ms and 1 retry
			// that is about 6 s before a null response.
			ResponseEvent event = snmp.send(pdu, target);
			PDU response = event.getResponse();
			if (response == null)
				throw new IllegalAccessError("No response");
			if (response.getErrorStatus() != PDU.noError)
				throw new IllegalAccessError(response.getErrorStatusText());
			return response;
		}
		catch (IOException e)
		{
			throw new IllegalAccessError(e.getMessage());
		}
		finally
		{
			if (snmp != null)
			{
				try
				{
					// A close failure is ignored so it cannot replace the result or the exception
					// already thrown.
					snmp.close();
				}
				catch (IOException e)
				{
				}
			}
		}
	}
	
	/**
	 * @param securityLevel noAuthNoPriv、authNoPriv或authPriv
	 * @return SNMP4J的SecurityLevel值
	 */
	private static int securityLevel(String securityLevel)
	{
		// Anything other than the two exact names maps to authPriv, including null or "authnopriv"
		// in the wrong case.
		if ("noAuthNoPriv".equals(securityLevel))
			return SecurityLevel.NOAUTH_NOPRIV;
		if ("authNoPriv".equals(securityLevel))
			return SecurityLevel.AUTH_NOPRIV;
		return SecurityLevel.AUTH_PRIV;
	}
}
