/*
 * Static helpers for OS detection, font sizes reduced once on Windows, an Arial font factory and a
 * timestamped log prefix. They also map ROM-ID strings to model and series names, and those names
 * to custom model names. Unmatched inputs are logged to stderr and replaced by fallback strings.
 */
package controlCenter.tools;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Display;

public class AMITTools {
	public static boolean	isAMIT					= false;

	/**
	 * Defaults that setupProperFontSize lowers on Windows.
	 */
	public static int		FontSize_L				= 20;
	public static int		FontSize_M				= 16;
	public static int		FontSize_S				= 14;
	public static int		FontSize_SS				= 12;
	public static int		FontSize_Content		= 14;

	private static boolean	isfirstTime				= true;
	
	private static boolean	isFontLoaded			= false;


	// 0: windows, 1: mac, 2: linux/unix, 3: solaris, 4: other
	public static int getCurrentOSType() {
		// Tests run in order, so the first match wins; "Linux" matches "nux" and returns 2, and
		// only names failing all earlier tests reach the "sunos" check.
		String OS = System.getProperty("os.name").toLowerCase();
		if (OS.indexOf("win") >= 0) {
			return 0;
		} else if (OS.indexOf("mac") >= 0) {
			return 1;
		} else if (OS.indexOf("nix") >= 0 || OS.indexOf("nux") >= 0 || OS.indexOf("aix") >= 0) {
			return 2;
		} else if (OS.indexOf("sunos") >= 0) {
			return 3;
		} else {
			return 4;
		}
	}
	
	/*
	 *	Force to change font size setting (once, on Windows only)
	 */
	public static void setupProperFontSize() {
		if(getCurrentOSType() == 0) {
			// The flag makes the smaller sizes apply at most once, so later calls keep any values
			// set since then.
			if(isfirstTime) {
				isfirstTime = false;
				FontSize_L  = 12;
				FontSize_M  = 12;
				FontSize_S  = 8;
				FontSize_SS = 8;
				FontSize_Content = 8;
			}
		}
	}
	
	public static Font getProperFont(Display display , int height , int style) {
		if(!isFontLoaded) {
			isFontLoaded = true;
		}

		// Each call creates a new SWT Font, which the caller must dispose.
		return new Font(display, "Arial", height, style);
	}
	
	public static String getCurrentTimeString(boolean isError) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		String CurrentTime = dateFormat.format(date);
		// The result is the pattern yyyy-MM-dd HH:mm:ss followed by " [err]: " or " [out]: ".
		return CurrentTime + (isError ? " [err]" : " [out]") + ": ";
	}

	/**
	 * Each model name is reached from two accepted IDs. A null romID makes the String switch throw
	 * NullPointerException, and unknown IDs log an error and return "Unknown model".
	 */
	public static String getModelNameFromROMID(String romID) {
		String	modelName	= "Unknown model";
		boolean	noError		= true;

		switch (romID) {
			case "DDC6E3711001":
				modelName = "APC772AM_P01";
				break;
			case "DDC6E3710001":
				modelName = "APW771AM_P01";
				break;
			case "AAA6E3711001":
				modelName = "APC772AM_P01";
				break;
			case "AAA6E3710001":
				modelName = "APW771AM_P01";
				break;
			default:
				System.err.println(getCurrentTimeString(true) + "Error: unknown ROM-ID!!");
				noError = false;
				break;
		}

		return noError ? modelName : "Unknown model";
	}

	/**
	 * Uses the same IDs as getModelNameFromROMID; unknown IDs also yield "Unknown model" rather
	 * than a series name.
	 */
	public static String getSeriesNameFromROMID(String romID) {
		String	seriesName	= "Unknown model";
		boolean	noError		= true;

		switch (romID) {
			case "DDC6E3711001":
				seriesName = "APC Series";
				break;
			case "DDC6E3710001":
				seriesName = "APW Series";
				break;
			case "AAA6E3711001":
				seriesName = "APC Series";
				break;
			case "AAA6E3710001":
				seriesName = "APW Series";
				break;
			default:
				System.err.println(getCurrentTimeString(true) + "Error: unknown ROM-ID!!");
				noError = false;
				break;
		}

		return noError ? seriesName : "Unknown model";
	}

	/**
	 * Accepts the model names produced by getModelNameFromROMID; anything else, including "Unknown
	 * model", is logged and returns "--".
	 */
	public static String getCustomModelNameFromModel(String amitModel) {
		String	customModel	= null;
		boolean	noError		= true;

		switch (amitModel) {
			case "APW771AM_P01":
				customModel = "WAP-6150";
				break;
			case "APC772AM_P01":
				customModel = "WAP-6101";
				break;
			default:
				System.err.println(getCurrentTimeString(true) + "Error: unknown model name!! " + amitModel);
				noError = false;
				break;
		}

		return noError ? customModel : "--";
	}

	/**
	 * Works like getCustomModelNameFromModel but is keyed by the series names from
	 * getSeriesNameFromROMID, with the same "--" fallback.
	 */
	public static String getCustomModelNameFromSeries(String amitSeries) {
		String	customModel	= null;
		boolean	noError		= true;

		switch (amitSeries) {
			case "APW Series":
				customModel = "WAP-6150";
				break;
			case "APC Series":
				customModel = "WAP-6101";
				break;
			default:
				System.err.println(getCurrentTimeString(true) + "Error: unknown model series!!");
				noError = false;
		}

		return noError ? customModel : "--";
	}
}
