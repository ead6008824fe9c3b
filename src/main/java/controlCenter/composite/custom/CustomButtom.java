package controlCenter.composite.custom;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

/**
 * Button drawn on a canvas: an image centred in it, or a colour over the whole button when no
 * image is set. It shows the highlight image or colour while pressed and, with SWT.TOGGLE, while on.
 * Subclasses override touchUpInside and toggleValueChanged to react to clicks.
 */
public class CustomButtom extends Canvas {
	
	/**
	 * Names the view the button stands for.
	 */
	public String key = null;
	
	private final boolean isToggle;
	private boolean toggleValue = false;
	private boolean pressed = false;
	private Color normalColor = null;
	private Color highLightColor = null;
	private Image normalImage = null;
	private Image highLightImage = null;
	
	public CustomButtom(Composite parent, int style) {
		super(parent, SWT.DOUBLE_BUFFERED);
		isToggle = (style & SWT.TOGGLE) != 0;
		
		addPaintListener(new PaintListener() {
			@Override
			public void paintControl(PaintEvent e) {
				paintButton(e.gc);
			}
		});
		
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDown(MouseEvent e) {
				if (e.button != 1) return;
				pressed = true;
				redraw();
			}
			
			@Override
			public void mouseUp(MouseEvent e) {
				if (e.button != 1 || !pressed) return;
				pressed = false;
				redraw();
				// Only a release inside the button counts as a click.
				if (!getClientArea().contains(e.x, e.y)) return;
				if (isToggle) {
					toggleValue = !toggleValue;
					toggleValueChanged(e, toggleValue);
				}
				// The handlers may dispose the button.
				if (!isDisposed()) touchUpInside(e);
			}
		});
	}
	
	private void paintButton(GC gc) {
		boolean highLight = pressed || toggleValue;
		Image image = highLight ? highLightImage : normalImage;
		Color color = highLight ? highLightColor : normalColor;
		Rectangle area = getClientArea();
		if (image != null) {
			Rectangle bounds = image.getBounds();
			gc.drawImage(image, (area.width - bounds.width) / 2, (area.height - bounds.height) / 2);
		} else if (color != null) {
			gc.setBackground(color);
			gc.fillRectangle(area);
		}
	}
	
	/**
	 * Called when the left button is released inside the button.
	 */
	public void touchUpInside(MouseEvent event) {
		
	}
	
	/**
	 * Called when a user click turns a toggle button on or off; value is the new state.
	 */
	public void toggleValueChanged(MouseEvent event, boolean value) {
		
	}
	
	/**
	 * Flips the toggle state for code. Unlike a click it calls no handler.
	 */
	public void toggle() {
		toggleValue = !toggleValue;
		redraw();
	}
	
	public boolean getToggleValue() {
		return toggleValue;
	}
	
	public void setNormalColor(Color color) {
		normalColor = color;
		redraw();
	}
	
	public void setHighLightColor(Color color) {
		highLightColor = color;
		redraw();
	}
	
	public void setNormalImage(Image image) {
		normalImage = image;
		redraw();
	}
	
	public void setHighLighImage(Image image) {
		highLightImage = image;
		redraw();
	}
}
