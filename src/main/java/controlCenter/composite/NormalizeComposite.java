package controlCenter.composite;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.SWT;

/**
 * Composite whose background a subclass draws: on every resize drawBackgroundWhenResize paints an
 * image of the new size, which becomes the background image.
 */
public abstract class NormalizeComposite extends Composite {
	
	private Image backgroundImage = null;
	
	public NormalizeComposite(Composite parent, int style) {
		super(parent, style);
		
		addListener(SWT.Resize, new Listener() {
			@Override
			public void handleEvent(Event event) {
				Rectangle bounds = getBounds();
				if (bounds.width <= 0 || bounds.height <= 0) return;
				Image oldImage = backgroundImage;
				backgroundImage = new Image(getDisplay(), bounds.width, bounds.height);
				GC gc = new GC(backgroundImage);
				drawBackgroundWhenResize(gc, NormalizeComposite.this);
				gc.dispose();
				setBackgroundImage(backgroundImage);
				if (oldImage != null) oldImage.dispose();
			}
		});
		addListener(SWT.Dispose, new Listener() {
			@Override
			public void handleEvent(Event event) {
				if (backgroundImage != null) backgroundImage.dispose();
			}
		});
	}
	
	/**
	 * Paints the background of composite, at its current bounds, with gc.
	 */
	public abstract void drawBackgroundWhenResize(GC gc, Composite composite);
}
