package zalvoVel;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 記錄用的時間字串
 */
public class DebugLog
{
	/**
	 * 記錄行的開頭
	 * @param isError 錯誤訊息=true
	 * @return "yyyy-MM-dd HH:mm:ss [err]: "或"yyyy-MM-dd HH:mm:ss [out]: "
	 */
	public static String getCurrentTimeString(boolean isError)
	{
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return dateFormat.format(new Date()) + (isError ? " [err]" : " [out]") + ": ";
	}
}
