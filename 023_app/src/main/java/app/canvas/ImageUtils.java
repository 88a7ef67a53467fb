/*
 * Static helpers for off-screen painting. They allocate translucent images compatible with the
 * screen, paint a Paintable into one using the canvas's rendering hints, wrap the image with its
 * bounds in a PaintCache, and run a convolution filter with a plain-copy fallback. The row and
 * column visitors walk the nodes of the settings' graph and hand each node's view from the render
 * context to the visitor. The class cannot be instantiated and holds only constants.
 */
package app.canvas;

import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ConvolveOp;
import java.awt.image.ImagingOpException;

import app.factory.DefaultFactory;
import app.graph.NodeCursor;

final class ImageUtils
  {
    private ImageUtils () { }
    
    
    static final DefaultFactory defaultFactory = new DefaultFactoryImpl();
    
    static final double unitScale = 1;
    
    
    static BufferedImage filterImage (ConvolveOp filter, BufferedImage src, BufferedImage dest) {
         // An ImagingOpException is swallowed so that callers still get an image. The unfiltered
         // pixels are copied into dest, or into a new image built from src's color model when dest
         // is null.
         try { return filter.filter(src, dest); } catch (ImagingOpException e) { }
        
        // the filter failed: fall back to a plain copy
        if (dest == null) {
            ColorModel colorModel = src.getColorModel();
            dest = new BufferedImage (
                colorModel, colorModel.createCompatibleWritableRaster (
                    src.getWidth(), src.getHeight()
                ),
                colorModel.isAlphaPremultiplied(), null
            );
        }
    
        Graphics2D g = dest.createGraphics();
        try { g.drawImage (src, 0, 0, null); } finally { g.dispose(); }
        return dest;
    }
    
    
    private static void forEachRow (Settings settings, RowColumnVisitor todo) {
        // When Settings.debugFlag is true, the loop returns after the first node, so only one row
        // is visited; forEachCol behaves the same way.
        final boolean __f = Settings.debugFlag;
        
        RenderContext context = settings.getRenderContext();
        for (NodeCursor nit = settings.getGraph().nodes(); nit.isValid(); ) {
            todo.visitRow (context.viewOf (nit.current()));
            nit.next(); if (__f) return;
        }
    }
    
    
    private static void forEachCol (Settings settings, RowColumnVisitor todo) {
        final boolean __f = Settings.debugFlag;
        
        RenderContext context = settings.getRenderContext();
        for (NodeCursor nit = settings.getGraph().nodes(); nit.isValid(); ) {
            todo.visitColumn (context.viewOf (nit.current()));
            nit.next(); if (__f) return;
        }
    }
    
    
    /**
     * The caller's Rectangle is scaled in place before use. With unitScale 1, a 200 by 100
     * rectangle stays 200 by 100.
     */
    static BufferedImage createScreenImage (Rectangle bounds) {
        bounds.width  *= unitScale;
        bounds.height *= unitScale;
    
        return GraphicsEnvironment.getLocalGraphicsEnvironment().
        getDefaultScreenDevice().getDefaultConfiguration().
        createCompatibleImage (
           bounds.width, bounds.height,
           Transparency.TRANSLUCENT
        );
    }
    
    
    static BufferedImage paintToImage (
        Paintable paintable,
        Rectangle     bounds,
        Canvas   canvas
    ) {
        BufferedImage image = createScreenImage (bounds);
        Graphics2D painter = image.createGraphics();
        try {
            // With a canvas, antialiasing is switched on only if the canvas asks for it, and the
            // canvas's own hints are added afterwards so they override these. Without a canvas,
            // both kinds of antialiasing are switched on.
            if (canvas != null) {
                if (canvas.isAntialiased()) {
                    painter.setRenderingHint (
                        RenderingHints.KEY_TEXT_ANTIALIASING,
                        RenderingHints.VALUE_TEXT_ANTIALIAS_ON
                    );
                    painter.setRenderingHint (
                        RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_ON
                    );
                }
                painter.addRenderingHints (canvas.getRenderingHints());
            } else {
                painter.setRenderingHint (
                    RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_ON
                );
                painter.setRenderingHint (
                    RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON
                );
            }
            // Translating by the negated origin puts bounds.x, bounds.y at pixel 0,0. For bounds
            // at 50,30, a shape drawn at 60,40 lands at 10,10 in the image.
            painter.scale (unitScale, unitScale);
            painter.translate (-bounds.x, -bounds.y);
            paintable.paint (painter);
        } finally {
             painter.dispose();
        }
        return image;
    }
    
    
    static PaintCache newPaintCache (
        Paintable p, Rectangle bounds
    ) {
        return new PaintCache (
            p, ImageUtils.createScreenImage (bounds),
            bounds
        );
    }
    
    
    static PaintCache paintToCache (
        Paintable paintable,
        Rectangle     bounds,
        Canvas   canvas
    ) {
        return new PaintCache (paintable, paintToImage (paintable, bounds, canvas), bounds);
    }
    
    
    /**
     * Returns the object itself when it is already a Paintable; otherwise it is wrapped in a
     * PaintableAdapter.
     */
    static Paintable asPaintable (
        BoundedPaintable p
    ) {
        return (
            p instanceof Paintable ?
            (Paintable) p :
            new PaintableAdapter (p)
        );
    }
    
    
    static void visitRows (Settings settings, RowColumnVisitor todo) { forEachRow (settings, todo); }
    
    static void visitCols (Settings settings, RowColumnVisitor todo) { forEachCol (settings, todo); }
  }
