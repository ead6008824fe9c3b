/*
 * Stand-in for the vendored copy of WindowBuilder's SWTResourceManager (not served by any
 * registry): a small cache of colours and class-path images, written from its callers.
 */
package thirdParty.org.eclipse.wb.swt;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

public class SWTResourceManager {
	private static final Map<RGB, Color> colors = new HashMap<RGB, Color>();
	private static final Map<String, Image> images = new HashMap<String, Image>();

	/**
	 * System colour for an SWT.COLOR_* id.
	 */
	public static Color getColor(int systemColorID) {
		return Display.getCurrent().getSystemColor(systemColorID);
	}

	public static Color getColor(int r, int g, int b) {
		RGB rgb = new RGB(r, g, b);
		Color color = colors.get(rgb);
		if (color == null) {
			color = new Color(Display.getCurrent(), rgb);
			colors.put(rgb, color);
		}
		return color;
	}

	/**
	 * Image read from the class path of the given class, or null when it cannot be read.
	 */
	public static Image getImage(Class<?> clazz, String path) {
		String key = clazz.getName() + '|' + path;
		Image image = images.get(key);
		if (image == null) {
			try (InputStream stream = clazz.getResourceAsStream(path)) {
				if (stream == null)
					return null;
				image = new Image(Display.getCurrent(), stream);
				images.put(key, image);
			} catch (Exception e) {
				return null;
			}
		}
		return image;
	}
}
