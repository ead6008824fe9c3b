package zalvoVel;

import java.nio.charset.StandardCharsets;

import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

/**
 * SNMP變數轉成字串
 */
public class SyntaxToString
{
	/**
	 * 變數的值
	 * @param variable SNMP變數
	 * @return OctetString為UTF-8文字，其他為SNMP4J的字串表示
	 */
	public static String VariableTransform(Variable variable)
	{
		if (variable instanceof OctetString)
			return new String(((OctetString) variable).getValue(), StandardCharsets.UTF_8);
		return variable.toString();
	}
	
	/**
	 * 變數的型態名稱
	 * @param variableBinding SNMP變數
	 * @return 型態名稱(如OCTET STRING、Integer32)
	 */
	public static String TypeTransform(VariableBinding variableBinding)
	{
		return variableBinding.getVariable().getSyntaxString();
	}
}
