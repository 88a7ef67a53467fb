/*
 * Panel that renders frames from the subclass's drawFrame either straight onto the screen graphics
 * or into an offscreen BufferedImage that is then drawn in one step, with renderMode choosing the
 * path and, in offscreen modes, the image type. paint rebuilds the buffer when the mode or panel
 * size requires it, gets a context from prepareGraphics carrying the hints, background, paint fill
 * and alpha composite, draws, and can sample the frame rate into statusText. An AnimatedComponent
 * subclass is told of resizes and updates before each frame. print reuses the same drawing, scaled
 * to fit the page.
 */
package com.intellij.ui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.JPanel;
import javax.swing.RepaintManager;

/**
 * Base class for panels that render frames, either directly or
 * through an offscreen image.
 * Inheriting from this class provides a variety of configuration
 * combos that can be used for performance measurement.
 */

public abstract class OffscreenPanel extends JPanel
    implements Printable
{
    // Rendering hints.
    public Object antialiasingHint = RenderingHints.VALUE_ANTIALIAS_ON;
    public Object renderQualityHint = RenderingHints.VALUE_RENDER_SPEED;

    // Alpha level
    public AlphaComposite composite;

    // G2D Paint object
    public Paint paint;

	/**
	 * Last frame-time or frame-rate report built by updateFps.
	 */
	public String statusText;
	public BufferedImage offscreenImage;
	public int renderMode;
	public String demoName;

    // Whether or not to clear the offscreen image before each render
    public boolean clearBackground = true;

    public boolean flag;
    public AnimatedComponent animator;

	// Frame delay, in milliseconds.
    protected long frameDelay = 50;

    // Millisecond timer.
    private long startTime;
    private long lastTime;

    // Number of frames counted for the fps display.
    private long frameCount;

    private Toolkit toolkit;
    private boolean printFps;
    private boolean logFps;
    /**
     * Size the current buffer was created for; paint compares it with the panel size to detect a
     * resize.
     */
    private int imageWidth;
    private int imageHeight;
    /**
     * Set when a new buffer is made so prepareGraphics clears it once even when clearBackground is
     * off.
     */
    private boolean clearPending;

	    // These are the palettes for the 1,2 and 4 bit indexed BufferedImage
    	// types.
    	static byte[] bwPalette = { (byte)0x0, (byte)0xff };
    	static byte[] fourColorPalette = { (byte)0x0, (byte)0x55, (byte)0xaa,
    	    			      (byte)0xff };
    	static byte[] sixteenColorPalette = { (byte)0x0, (byte)0x11, (byte)0x22,
    		(byte)0x33, (byte)0x44, (byte)0x55,
    		(byte)0x66, (byte)0x77, (byte)0x88,
    		(byte)0x99, (byte)0xaa, (byte)0xbb,
    		(byte)0xcc, (byte)0xdd, (byte)0xee,
    		(byte)0xff };

    /**
     * Number of frames between frame-rate samples in updateFps.
     */
    private static final int FRAMES_PER_SAMPLE = 30;

    public OffscreenPanel() {

		// Only animated subclasses use Swing double buffering; others either render offscreen
		// themselves or, in immediate mode, draw straight to the screen through paintImmediately.
		setDoubleBuffered(this instanceof AnimatedComponent);

		toolkit = getToolkit();
		demoName = getClass().getName();
		// Drops the leading package segments: the first dot at or after index 7 ends the cut, so
		// com.intellij.ui.Foo becomes ui.Foo.
		demoName = demoName.substring(demoName.indexOf(".", "com.xyz".length()) + 1);

		setRenderMode(0);

		// Frame-rate printing and logging switch on when the java2demo.perf system property is
		// set; an exception while reading it, such as a SecurityException, leaves both off.
		try {
	    	if (System.getProperty("java2demo.perf") != null)
				logFps = printFps = true;
		} catch (Exception e) { }

		if (this instanceof AnimatedComponent)
		    animator = (AnimatedComponent)this;
    }

    public int getRenderMode() {
    	return renderMode;
    }

    public void setRenderMode(int renderMode) {
		// Mode 0 means automatic: animated subclasses get mode 2, an offscreen buffer compatible
		// with the component, others mode 1, immediate drawing; higher modes select offscreen
		// image type renderMode - 2.
		if (renderMode == 0) {
		    if (this instanceof AnimatedComponent)
		    	this.renderMode = 2;
		    else
		    	this.renderMode = 1;
		} else {
	    	this.renderMode = renderMode;
		}

		// Dropping the buffer makes the next paint recreate it for the new mode.
		offscreenImage = null;
    }

    public void setAntialiasing(boolean antialiasingState) {
		antialiasingHint =
		    antialiasingState ?
			 RenderingHints.VALUE_ANTIALIAS_ON :
			 RenderingHints.VALUE_ANTIALIAS_OFF;
    }

    public void setRenderQuality(boolean quality) {
		renderQualityHint =
		    quality ?
			 RenderingHints.VALUE_RENDER_QUALITY :
			 RenderingHints.VALUE_RENDER_SPEED;
    }

    public void setPaint(Object paint) {

        // Any GradientPaint is replaced by a white-to-green gradient spanning twice the panel's
        // current width, so the given gradient's own points and colors are not kept.
        if(paint instanceof GradientPaint) {
	        this.paint = new GradientPaint(0.0f, 0.0f, Color.white,
	                  getSize().width*2, 0.0f, Color.green);
        } else {
            this.paint = (Paint)paint;
        }
    }

    public void setAlphaEnabled(boolean isAlphaEnabled) {
		if (isAlphaEnabled) {
	    	// Half-transparent source-over, installed by prepareGraphics after the background fill
	    	// so it affects only what drawFrame draws.
	    	composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f);
		} else {
	    	composite = null;
		}
    }

    public void setPrintFps(boolean printFps) {
		this.printFps = printFps;
    }

    public void setFrameDelay(long wait) {
    	frameDelay = wait;
    }

    public long getFrameDelay() {
    	return frameDelay;
    }

    public BufferedImage createBuffer(int width, int height,
    	    	    	    	      int imageType)
    {
    	BufferedImage imageBuffer = null;

        // Type 0 gives an image compatible with this component, 1 to 13 go to BufferedImage as its
        // type constants, 14 and 15 build 2-bit and 4-bit indexed images; any other type returns
        // null, and paint then draws to the screen graphics.
        if (imageType == 0) {
        	// image compatible with this component
        	imageBuffer = (BufferedImage)createImage(width, height);
        } else if (imageType > 0 && imageType < 14) {
    	    imageBuffer = new BufferedImage(width, height, imageType);
        } else if (imageType == 14) {
	    imageBuffer = createIndexedImage(width, height, 2);
        } else if (imageType == 15) {
	    imageBuffer = createIndexedImage(width, height, 4);
        }

		// Remembered so paint can tell when the panel has been resized since this buffer was made.
		imageWidth = width;
		imageHeight = height;

		return imageBuffer;
    }

    private BufferedImage createIndexedImage(int width, int height, int bpp) {

    	int[] data = new int[width * height];
	    // Rows are padded to whole bytes: width 10 at 2 bits is 20 bits, 2 whole bytes plus 1 for
	    // the leftover 4 bits, so 3 bytes per row.
	    int bytesUsed = (width * bpp) / 8;
    	byte[] grayPixelData;
    	IndexColorModel icm = null;
        WritableRaster rasterBuffer;
        BufferedImage imageBuffer;

        if ((width * bpp) % 8 != 0) {
        	bytesUsed++;
        }
        grayPixelData = new byte[bytesUsed * height];

        // The same palette fills red, green and blue, so every indexed color is a gray level.
        switch (bpp) {
        	case 1:
				icm = new IndexColorModel(bpp, bwPalette.length,
										  bwPalette, bwPalette, bwPalette);
				break;

           	case 2:
				icm = new IndexColorModel(bpp, fourColorPalette.length,
										  fourColorPalette, fourColorPalette,
										  fourColorPalette);
				break;

		case 4:
				icm = new IndexColorModel(bpp, sixteenColorPalette.length,
				    sixteenColorPalette, sixteenColorPalette,
				    sixteenColorPalette);
				break;

		default:
				(new Exception("Invalid # of bit per pixel")).printStackTrace();
        }

        // The packed raster stores bpp bits per pixel in the byte buffer, matching the row padding
        // computed above.
        rasterBuffer =
                Raster.createPackedRaster(
                    new DataBufferByte(grayPixelData, grayPixelData.length),
                    width, height, bpp, null);
        imageBuffer = new BufferedImage(icm, rasterBuffer, false, null);

        return imageBuffer;
    }

    public Graphics2D prepareGraphics(int width, int height,
    	    	    	    	      BufferedImage offscreenImage,
				      Graphics graphics)
    {
    	Graphics2D g2d = null;

        // With a buffer, drawing goes to a new context on the image; without one, the caller's
        // context is used directly and receives the same settings.
        if (offscreenImage != null) {
            g2d = offscreenImage.createGraphics();
        } else {
            g2d = (Graphics2D)graphics;
        }
        g2d.setBackground(getBackground());
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
			     antialiasingHint);
	g2d.setRenderingHint(RenderingHints.KEY_RENDERING,
			     renderQualityHint);

        // Clears on every frame when clearBackground is on, otherwise only once after a new buffer
        // is created.
        if (clearBackground || clearPending) {
    	    g2d.clearRect(0, 0, width, height);
    	    clearPending = false;
        }

        // The background paint is laid down with plain SrcOver; the optional alpha composite is
        // installed only afterwards, so it applies to drawFrame's output.
        if (paint != null) {
    	    g2d.setComposite(AlphaComposite.SrcOver);
    	    g2d.setPaint(paint);
    	    g2d.fillRect(0,0,width,height);
        }

    	if (composite != null) {
            g2d.setComposite(composite);
    	}

        return g2d;
	}

    /**
     * Render the scene to this graphics context.
     *
     * @param width width of the drawing area
     * @param height height of the drawing area
     * @param g graphics context
     */

    public abstract void drawFrame(int width, int height, Graphics2D g);

  public void paintImmediately( int x, int y, int w, int h ) {
    RepaintManager mgr = null;
    boolean dbuf = true;

    // For panels that are not double-buffered, Swing's global double buffering is switched off for
    // just this paint and its previous state restored afterwards, so immediate mode really draws
    // to the screen.
    if( !isDoubleBuffered() ) {
      mgr = RepaintManager.currentManager(this);
      dbuf = mgr.isDoubleBufferingEnabled();
      mgr.setDoubleBufferingEnabled(false);
    }

    super.paintImmediately( x, y, w, h );
    if( mgr != null ) {
      mgr.setDoubleBufferingEnabled(dbuf);
    }
  }

  public void paint(Graphics graphics)
    {
	Dimension d = getSize();
	Graphics2D g2d;

	// If this is immediate mode delete the offscreen image
	// and reset the time counters.
	//
	if (renderMode == 1) {
	    offscreenImage = null;
	    resetTimer();
	} else
	if (offscreenImage == null||
	    imageWidth != d.width || imageHeight != d.height) {

            // The animator hears of a resize only when the size differs from the last buffer's,
            // not when setRenderMode merely dropped the buffer.
            if (animator != null &&
	    	(imageWidth != d.width || imageHeight != d.height)) {
    	    animator.resize(d.width, d.height);
            }

	    // Mode 2 maps to image type 0, mode 16 to type 14, and so on; resetting the timer below
	    // restarts the frame-rate measurement for the new buffer.
	    offscreenImage = createBuffer(d.width, d.height, renderMode - 2);
		clearPending = true;

	    resetTimer();
	}

        // Animation state advances only while the animator's thread is set.
        if (animator != null && animator.thread != null)
    	    animator.update(d.width, d.height);

        g2d = prepareGraphics(d.width, d.height, offscreenImage, graphics);
	    drawFrame(d.width, d.height, g2d);
        g2d.dispose();
        if (offscreenImage != null) {
            graphics.drawImage(offscreenImage, 0, 0, null);
            // Flushes queued drawing to the display so each frame appears promptly.
            toolkit.sync();
        }
	if (printFps)
    	    updateFps();
	}

    /**
     * Render the scene to PageFormat.
     */
    public int print(Graphics graphics, PageFormat pf, int pageIndex)
	    throws PrinterException
	{
		// The whole panel fits on one page, so only page index 0 exists.
		if (pageIndex >= 1)
			return Printable.NO_SUCH_PAGE;

		Graphics2D  g2d = (Graphics2D)graphics;
		g2d.translate(pf.getImageableX(), pf.getImageableY());

		// translate origin to center and scale panel
		g2d.translate((pf.getImageableWidth()/2D), (pf.getImageableHeight()/2D));

		Dimension pageSize = getSize();

		// The scale fits the panel inside the imageable area around its center and only ever
		// shrinks: a 1000-pixel-wide panel on a 500-point-wide area gives 0.5, while a smaller
		// panel keeps scale 1.
		double sx = pf.getImageableWidth()/pageSize.width;
		double sy = pf.getImageableHeight()/pageSize.height;

		double scale = Math.min(sx, sy);

		if (scale < 1D) {
			g2d.scale(scale, scale);
		}

		g2d.translate(-pageSize.width/2D, -pageSize.height/2D);

		// Without a buffer the frame is drawn afresh into the printer context; otherwise the last
		// rendered buffer is printed as it is.
		if (offscreenImage == null) {
    		Graphics2D p = prepareGraphics(pageSize.width, pageSize.height, null, g2d);
			drawFrame(pageSize.width, pageSize.height, p);
            p.dispose();
		} else {
    		g2d.drawImage(offscreenImage,0,0,this);
		}
		return PAGE_EXISTS;
	}



	private void resetTimer() {
		startTime = System.currentTimeMillis();
		lastTime = startTime;
	}

    private void updateFps() {
    	// Samples once every 30 frames: the very first frame reports elapsed milliseconds, later
    	// samples report 30 frames over the time since the previous sample, e.g. 600 ms gives 50.0
    	// fps.
    	if ((frameCount % FRAMES_PER_SAMPLE) == 0) {
    	    long time = System.currentTimeMillis();
    	    long last = time - lastTime;

    	    if (frameCount == 0) {
    	    	statusText = demoName + " " + last + " ms";
    	        // For a still panel the counter is set to -1 so the increment below returns it to
    	        // 0, and each repaint reports its time again.
    	        if (animator == null || animator.thread == null) {
    	            frameCount = -1;
    	        }
    	    } else {
    	    	String s = Float.toString ((float)FRAMES_PER_SAMPLE/((float)last/1000.0f));
		// Keeps at most four characters of the rate, e.g. 33.333332 becomes 33.3.
		if (s.length() < 4) {
		   s = s.substring(0, s.length());
		} else {
		   s = s.substring(0, 4);
		}
				statusText = demoName + " " + s + " fps";
			}

			if (logFps) {
				System.out.println(statusText);
            }
            // The sample start moves here, so the next sample measures only the following 30
            // frames.
            lastTime = time;
	    }
	    frameCount++;
    }

}
