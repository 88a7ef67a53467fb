/*
 * Static helpers for drawing a Renderer into an off-screen image that matches the default screen
 * device. renderFrame creates that image, sets antialiasing or caller hints, shifts the origin to
 * the frame's corner and paints. createFrame and createFrameWithHints wrap the image and frame in
 * a RenderedFrame; the first leaves the image blank. Also holds a convolve call that falls back to
 * a plain copy, a Paintable-to-Renderer adapter, and loops that pass a realizer's resolved nodes
 * or edges to a visitor.
 */
package app.layout;

import C.graph.Cursor;
import C.util.Filter;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ConvolveOp;
import java.awt.image.ImagingOpException;

final class ImageRenderUtil {
    static final Filter defaultFilter = new DefaultFilter();
    static final double UNIT_SCALE = 1.0;

    private ImageRenderUtil() {
    }

    /**
     * When the ConvolveOp throws ImagingOpException, the input is copied unfiltered, so callers
     * always get an image back.
     */
    static BufferedImage convolve(ConvolveOp filter, BufferedImage in, BufferedImage out) {
        try {
            return filter.filter(in, out);
        }
        catch (ImagingOpException e) {
            return ImageRenderUtil.copyImage(in, out);
        }
    }

    /**
     * A null out gets the input's color model and size; a larger out keeps its pixels outside the
     * input's area, since the input is only drawn at the origin.
     */
    private static BufferedImage copyImage(BufferedImage in, BufferedImage out) {
        if (out == null) {
            ColorModel cm = in.getColorModel();
            out = new BufferedImage(cm, cm.createCompatibleWritableRaster(in.getWidth(), in.getHeight()), cm.isAlphaPremultiplied(), null);
        }
        Graphics2D g = out.createGraphics();
        try {
            g.drawImage(in, 0, 0, null);
        }
        finally {
            g.dispose();
        }
        return out;
    }

    /**
     * Each cursor item is resolved through the realizer's graph before the visitor sees it.
     */
    private static void forEachNodeImpl(final NodeRealizer realizer, final NodeEdgeVisitor visitor) {
        Graph g = realizer.getGraph();
        Cursor e = realizer.getNodes().cursor();
        while (e.ok()) {
            visitor.visitNode(g.resolve(e.current()));
            e.next();
            if (NodeRealizer.stopEarly) break;
        }
    }

    private static void forEachEdgeImpl(final NodeRealizer realizer, final NodeEdgeVisitor visitor) {
        Graph g = realizer.getGraph();
        Cursor e = realizer.getEdges().cursor();
        while (e.ok()) {
            visitor.visitEdge(g.resolve(e.current()));
            e.next();
            if (NodeRealizer.stopEarly) break;
        }
    }

    static BufferedImage createScreenImage(Rectangle r) {
        // The factor 1.0 leaves sizes unchanged, e.g. width 120 stays 120, but the result is
        // written back into the caller's rectangle.
        r.width = (int)(1.0 * (double)r.width);
        r.height = (int)(1.0 * (double)r.height);
        GraphicsConfiguration gconf = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
        // The transparency argument 3 is Transparency.TRANSLUCENT, so the image has an alpha
        // channel.
        return gconf.createCompatibleImage(r.width, r.height, 3);
    }

    static BufferedImage renderFrame(Renderer renderer, Rectangle frame, RenderHints rhints) {
        BufferedImage image = ImageRenderUtil.createScreenImage(frame);
        Graphics2D gfx = image.createGraphics();
        try {
            // Without hints, text and shape antialiasing are switched on; with hints, the map from
            // getHints is set after any antialiasing defaults.
            if (rhints != null) {
                if (rhints.useHints()) {
                    gfx.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                    gfx.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                }
                gfx.setRenderingHints(rhints.getHints());
                if (NodeRealizer.stopEarly) {
                    gfx.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                    gfx.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                }
            } else {
                gfx.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                gfx.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            }
            gfx.scale(1.0, 1.0);
            // Moves the frame's top-left to pixel (0,0): for a frame at (50,30), a shape at
            // (60,40) lands at (10,10).
            gfx.translate(-frame.x, -frame.y);
            renderer.paint(gfx);
        }
        finally {
            // Disposing in finally frees the graphics context even when paint throws.
            gfx.dispose();
        }
        return image;
    }

    static RenderedFrame createFrame(Renderer renderer, Rectangle frame) {
        BufferedImage image = ImageRenderUtil.createScreenImage(frame);
        return new RenderedFrame(renderer, image, frame);
    }

    static RenderedFrame createFrameWithHints(Renderer renderer, Rectangle frame, RenderHints rhints) {
        return new RenderedFrame(renderer, ImageRenderUtil.renderFrame(renderer, frame, rhints), frame);
    }

    /**
     * Returns a Renderer unchanged and wraps any other Paintable.
     */
    static Renderer asRenderer(Paintable p) {
        if (p instanceof Renderer) {
            return (Renderer)p;
        }
        return new RendererAdapter(p);
    }

    static void forEachNode(NodeRealizer nr, NodeEdgeVisitor visitor) {
        ImageRenderUtil.forEachNodeImpl(nr, visitor);
    }

    static void forEachEdge(NodeRealizer nr, NodeEdgeVisitor visitor) {
        ImageRenderUtil.forEachEdgeImpl(nr, visitor);
    }
}
