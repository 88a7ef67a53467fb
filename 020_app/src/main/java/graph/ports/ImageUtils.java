package graph.ports;

import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ConvolveOp;
import java.awt.image.ImagingOpException;

/**
 * Helper methods for rendering {@link RenderableNode renderable} nodes into images.
 */
final class ImageUtils {
    /** An instance of the default {@link graph.render.Handler render handler}. */
    static final graph.render.Handler defaultHandler = new DefaultFactory();
    /** Scale factor applied when rendering into images. */
    static final double SCALE = 1.0;

    private ImageUtils() {
    }

    /**
     * Applies <code>op</code> to <code>image</code>. If the operation fails with an
     * {@link ImagingOpException}, the image is copied unfiltered instead.
     * @param op The convolve operation to apply.
     * @param image The source image.
     * @param dest The destination image, or <code>null</code> to create a new one.
     * @return The filtered image.
     */
    static BufferedImage convolve(final ConvolveOp op, final BufferedImage image, final BufferedImage dest) {
        try {
            // When dest is non-null, both the filter and the fallback write into it.
            return op.filter(image, dest);
        } catch (ImagingOpException e) {
            // The caller gets an unfiltered copy instead of an exception.
            return copyImage(image, dest);
        }
    }
    
    /**
     * Draws <code>src</code> into <code>dest</code>. If <code>dest</code> is <code>null</code>,
     * a new image with the color model and size of <code>src</code> is created.
     * @param src The source image.
     * @param dest The destination image, may be <code>null</code>.
     * @return The destination image.
     */
    private static BufferedImage copyImage(final BufferedImage src, BufferedImage dest) {
        if(dest == null) {
            ColorModel cm = src.getColorModel();
            // A raster compatible with the source's color model keeps the pixels unconverted. No
            // image properties are attached.
            dest = new BufferedImage(cm, cm.createCompatibleWritableRaster(src.getWidth(), src.getHeight()), cm.isAlphaPremultiplied(), null);
        }
        final Graphics2D g = dest.createGraphics();
        // Disposing in finally releases the graphics context even when drawing throws.
        try {
            g.drawImage(src, 0, 0, null);
        } finally {
            g.dispose();
        }
        return dest;
    }
    
    private static void fillFirst(final DebugFlags flags, final RenderSink sink) {
        // Read once per call. When set, only the first node is routed. An empty graph puts
        // nothing.
        final boolean onePass = DebugFlags.ONE_PASS;
        final RouteModel controller = flags.getRouteModel();
        final graph.base.NodeIterator iter = flags.getGraph().nodeIterator();
        while(iter.hasMore()) {
            // Each node is routed before advancing, so the current node is always the one put.
            sink.putFirst(controller.routeFor(iter.getNode()));
            iter.advance();
            if(onePass) {
                 break;
            }
        }
    }
    
    private static void fillSecond(final DebugFlags flags, final RenderSink sink) {
        final boolean onePass = DebugFlags.ONE_PASS;
        final RouteModel controller = flags.getRouteModel();
        final graph.base.NodeIterator iter = flags.getGraph().nodeIterator();
        while(iter.hasMore()) {
            sink.putSecond(controller.routeFor(iter.getNode()));
            iter.advance();
            if(onePass) {
                break;
            }
        }
    }

    /**
     * Scales the specified {@link Rectangle dimensions} by {@link #SCALE} and returns a
     * translucent image compatible with the default screen device of that size.
     * @param targetSize The image size; it is modified in place.
     * @return The created image.
     */
    static BufferedImage createScreenImage(final Rectangle targetSize) {
        // The compound assignment casts the double product back to int and truncates it: width 101
        // with SCALE 1.5 gives 151. The caller's rectangle is changed, but x and y are left
        // unscaled.
        targetSize.width *= SCALE;
        targetSize.height *= SCALE;
        return GraphicsEnvironment.
                getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration().
                createCompatibleImage(
                        targetSize.width,
                        targetSize.height,
                        BufferedImage.TRANSLUCENT);
    }
    
    static RenderableNode asRenderable(final Renderable renderable) {
        // A RenderableNode is returned as is. Anything else gets a new adapter on every call.
        if(renderable instanceof RenderableNode) {
            return (RenderableNode)renderable;
        }
        return new RenderableAdapter(renderable);
    }
    
    static BufferedImage renderToImage(final RenderableNode model, final Rectangle clip, final RenderHints hints) {
        final BufferedImage result = createScreenImage(clip);
        final Graphics2D g = result.createGraphics();
        try {
            if(hints != null) {
                if(hints.isAntialiased()) {
                    g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                }
                g.addRenderingHints(hints.getHints());
                // These overwrite the antialiasing values just taken from the hints map.
                if(DebugFlags.ONE_PASS) {
                    g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                }
            } else {
                // Without hints, text and shape antialiasing are both turned on.
                g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            }
            // Scaling before translating keeps the translation in unscaled units, so the clip
            // origin lands at the image's top-left. With SCALE 2 and clip.x 10, point 10 maps to
            // pixel 0.
            g.scale(SCALE, SCALE);
            g.translate(-clip.x, -clip.y);
            model.paint(g);
        } finally {
            g.dispose();
        }
        return result;
    }

    static RenderResult newRenderResult(final RenderableNode node, final Rectangle clip) {
        // The image is left blank. The clip passed on already holds the scaled size.
        return new RenderResult(node, createScreenImage(clip), clip);
    }
    
    static RenderResult renderWithHints(final RenderableNode node, final Rectangle clip, final RenderHints hints) {
        // The clip is scaled in place by renderToImage before RenderResult receives it.
        return new RenderResult(node, renderToImage(node, clip, hints), clip);
    }

    static void fillFirstAlt(final DebugFlags flags, final RenderSink sink) {
        fillFirst(flags, sink);
    }

    static void fillSecondAlt(final DebugFlags flags, final RenderSink sink) {
        fillSecond(flags, sink);
    }
}
