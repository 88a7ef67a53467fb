/*
 * Draws a circular magnifier over a host view by painting an enlarged copy of the view's content
 * inside a circle and outlining it. Drawing takes two paint calls: the first removes and re-adds
 * the lens among the view's drawables, and the next one draws. Each draw takes a snapshot of the
 * host, points the shared LensSurface at it with the lens size, zoom and center, and paints. With
 * double buffering it paints into a reusable image and clears the corners; without it, it paints
 * straight through an elliptical clip. The other drawables are taken off the surface for the paint
 * and put back afterwards.
 */
package app.magnifier;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Iterator;

class MagnifierLens implements ViewComponent
{
	private static final int WHITE = 16777215;
	private final ViewHost host;
	/**
	 * Lens radius in device pixels; lensBounds divides it by the view zoom.
	 */
	private int radius;
	/**
	 * Extra magnification on top of the view zoom; at 1.0 only the outline is drawn.
	 */
	private double zoom;
	private app.geom.Position center;
	private LensSurface surface;
	/**
	 * Drawables taken off the surface by hideOthers and waiting for restoreOthers.
	 */
	app.util.ItemList hiddenComponents;
	/**
	 * Off-screen image reused across paints and replaced only when it is smaller than the lens
	 * diameter.
	 */
	private BufferedImage buffer;
	/**
	 * Alternates on every paint call, so content is drawn on every second call.
	 */
	private boolean paintPending;
	
	MagnifierLens(ViewHost host, LensSurface surface)
	{
		this.host = host;
		this.paintPending = true;
		this.hiddenComponents = new app.util.ItemList();
		this.zoom = 2.0D;
		this.radius = 100;
		this.center = app.geom.Position.ORIGIN;
		this.surface = surface;
	}

	public void paint(Graphics2D graphics)
	{
		// Pending pass: remove and re-add this lens in the view's drawables, then return without
		// drawing.
		if (this.paintPending)
		{
			this.host.view.removeDrawable(this);
			
			this.host.view.addDrawable(this);
			
			this.paintPending = false;
		}
		else
		{
			this.paintPending = true;
			graphics = (Graphics2D)graphics.create();

			Rectangle2D bounds = lensBounds();
			Ellipse2D.Double clip = new Ellipse2D.Double();
			clip.setFrame(bounds);
			double viewZoom = this.host.view.getZoom();
			// Maps device pixels to view units, e.g. radius 100 at view zoom 2 gives a 200-pixel
			// buffer drawn at 0.5 scale, filling the 100-unit lensBounds.
			double scale = 1.0D / viewZoom;
			if (this.zoom != 1.0D)
			{
				Shape oldClip = graphics.getClip();
				AffineTransform oldTransform = graphics.getTransform();
				// The buffer path is used unless the view has this client property set, in which
				// case drawLens paints directly through the clip.
				if (this.host.view.getClientProperty("MagnifierViewMode.noDoubleBuffering") == null)
				{
					graphics.translate(bounds.getX(), bounds.getY());
					int size = 2 * this.radius;
					if ((this.buffer == null) || (this.buffer.getWidth() < size) || (this.buffer.getHeight() < size))
					{
						this.buffer = createBuffer(graphics, size, size);
					}
					Graphics2D bg = this.buffer.createGraphics();
					bg.addRenderingHints(graphics.getRenderingHints());
					bg.setClip(0, 0, size, size);
					// Other drawables must be off the surface before painting and restored right
					// after; hideOthers and restoreOthers always run as a pair.
					hideOthers();
					ViewSnapshot canvas = this.host.getSnapshot();
					this.surface.setSnapshot(canvas);
					this.surface.setSize(size, size);
					// The buffer is in device pixels, so the surface zoom includes the view zoom
					// as well as the lens zoom.
					this.surface.setZoom(this.zoom * viewZoom);
					this.surface.setCenter(this.center.x, this.center.y);
					this.surface.paintContent(bg);
					canvas.removeView(this.surface);
					
					restoreOthers();
					
					bg.dispose();
					int r2 = this.radius * this.radius;
					// blank out the pixels outside the lens circle, skipping over the inner part of each column
					for (int x = 0; x < size; x++)
					{
						for (int y = 0; y < size; y++) {
							if ((x - this.radius) * (x - this.radius) + (y - this.radius) * (y - this.radius) > r2)
							{
								this.buffer.setRGB(x, y, 16777215);
							}
							else
							{
								y = Math.max(y, size - y);
							}
						}
					}
					
					// Shrinks the device-pixel buffer back into view units so it matches
					// lensBounds.
					graphics.scale(scale, scale);
					graphics.drawImage(this.buffer, 0, 0, size, size, 0, 0, size, size, null);
				}
				else
				{
					graphics.clip(clip);
					graphics.translate(bounds.getX(), bounds.getY());
					drawLens(graphics);
				}

				graphics.setTransform(oldTransform);
				graphics.setClip(oldClip);
			}

			graphics.setColor(Color.BLACK);
			// Stroke width is 1.5 divided by the view zoom, e.g. 0.75 at zoom 2.
			graphics.setStroke(new BasicStroke((float)(1.5D * scale)));
			graphics.draw(clip);

			graphics.dispose();
		}
	}

	private void drawLens(Graphics2D graphics)
	{
		hideOthers();


		ViewSnapshot canvas = this.host.getSnapshot();
		this.surface.setSnapshot(canvas);

		// Extra height in view units, e.g. 10 at view zoom 2.
		double clipopt = 20.0D / this.host.view.getZoom();
		this.surface.setSize((int)(this.radius * 2 / this.host.view.getZoom()), (int)(this.radius * 2 / this.host.view.getZoom()));
		this.surface.setZoom(this.zoom);
		this.surface.setCenter(this.center.x, this.center.y);
		// The later size wins: radius 100 at view zoom 2 gives 100 wide and 110 high.
		this.surface.setSize((int)(this.radius * 2 / this.host.view.getZoom()), (int)(this.radius * 2 / this.host.view.getZoom() + clipopt));
		this.surface.paintContent(graphics);
		
		canvas.removeView(this.surface);
		
		restoreOthers();
	}

	public Rectangle2D lensBounds()
	{
		Rectangle2D.Double bounds = new Rectangle2D.Double();

		// Converts the pixel radius to view units, e.g. radius 100 at view zoom 4 gives a 50 by 50
		// square around the center.
		double r = this.radius / this.host.view.getZoom();
		bounds.setFrame(this.center.x - r, this.center.y - r, 2.0D * r, 2.0D * r);
		return bounds;
	}

	public void hideOthers()
	{
		Iterator iter = this.host.view.getDrawables().iterator();
		while (iter.hasNext())
		{
			ViewComponent c = (ViewComponent)iter.next();
			// The lens returned by getLens stays on the surface; every other drawable is recorded
			// and removed.
			if (c == ViewHost.getLens(this.host)) continue;
			this.hiddenComponents.add(c);

			this.surface.removeDrawable(c);
		}
	}

	public void restoreOthers()
	{
		// Pops until empty, so the list is cleared for the next hideOthers call.
		while (!this.hiddenComponents.isEmpty())
		{
			ViewComponent c = (ViewComponent)this.hiddenComponents.pop();

			this.surface.addDrawable(c);
		}
	}

	public Rectangle getBounds()
	{
		Rectangle bounds = new Rectangle();
		// Rectangle.setFrame produces the smallest integer rectangle enclosing the double bounds.
		bounds.setFrame(lensBounds());
		return bounds;
	}

	public void setCenter(app.geom.Position center)
	{
		this.center = center;
	}

	public app.geom.Position getCenter()
	{
		return this.center;
	}

	public int getRadius()
	{
		return this.radius;
	}

	public void setRadius(int radius)
	{
		this.radius = radius;
	}

	public double getZoom()
	{
		return this.zoom;
	}

	public void setZoom(double zoom)
	{
		this.zoom = zoom;
	}

	private BufferedImage createBuffer(Graphics2D g, int width, int height)
	{
		GraphicsConfiguration gc = g.getDeviceConfiguration();
		if (gc != null)
		{
			// Compatible translucent image for the device; without a device configuration an ARGB
			// BufferedImage is used.
			return gc.createCompatibleImage(width, height, 3);
		}
		return new BufferedImage(width, height, 2);
	}
}
