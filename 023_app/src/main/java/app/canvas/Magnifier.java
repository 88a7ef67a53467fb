package app.canvas;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Collection;
import app.geom.Vertex;
import app.base.ObjectStack;

/**
 * Magnifier Implementation
 *
 */
class Magnifier implements BoundedPaintable {

    /**
     * Alpha is zero, so in the alpha-carrying buffer these pixels are fully transparent.
     */
    private static final int WHITE_RGB = 0x00FFFFFF;

    private final Magnifier2 owner;

    private Canvas canvas;
    private BufferedImage buffer;

    private boolean pendingSetup;


    /**
     * Overlays hidden for the current render; restoreOverlays pops them back.
     */
    ObjectStack hiddenOverlays;

    private double scale;
    private int radius;

    private Vertex center;


    Magnifier( Magnifier2 owner, Canvas view ) {

        this.owner = owner;
        this.pendingSetup = true;
        this.hiddenOverlays = new ObjectStack();

        // Defaults: double magnification, radius 100, centered on the origin.
        this.scale = 2.0;
        this.radius = 100;
        this.center = Vertex.ORIGIN;

        this.canvas = view;
    }


    // Rendering of the MagnifierOverlay

    public void paint( Graphics2D givenG ) {
        if( pendingSetup ) {
            // every other call only re-registers this overlay instead of painting
            owner.view.addOverlay( this );
            owner.view.removeOverlay( this );
            pendingSetup = false;
            return;
        } else {
            pendingSetup = true;
        }

        // A copy keeps transform, clip, color and stroke changes from reaching the caller; it is
        // disposed at the end.
        Graphics2D g = (Graphics2D)givenG.create();

        Rectangle2D frame = computeFrame();
        // clip in circular opening
        Ellipse2D.Double circle = new Ellipse2D.Double();
        circle.setFrame( frame );

        // retrieve the scale to create a 1:1 scale on the canvas
        double zoom = owner.view.getZoom();
        // E.g. zoom 2 gives 0.5, so the frame stroke is 1.5 * 0.5 = 0.75.
        double naturalScaling = 1.0 / zoom;

        // With a scale of exactly 1.0 nothing is rendered inside; only the frame circle is drawn.
        if( scale != 1.0 ) {
            Shape preservedClip = g.getClip();
            AffineTransform oldTransform = g.getTransform();

            // Any value for this client property switches to direct clipped rendering without the
            // offscreen buffer.
            if( owner.view.getClientProperty( "MagnifierViewMode.noDoubleBuffering" ) == null ) {
                g.translate( frame.getX(), frame.getY() );

                // re-create buffer if necessary (if view resized, for example)
                int dim = 2 * radius;
                // The buffer only grows; a larger one left from a bigger radius is reused. Radius
                // 100 needs 200 by 200.
                if( buffer == null || buffer.getWidth() < dim || buffer.getHeight() < dim ) {
                    buffer = createBuffer( g, dim, dim );
                }

                // use another graphics for the offscreen buffer
                Graphics2D bufG = buffer.createGraphics();
                // let buffer receive known styles
                bufG.addRenderingHints( g.getRenderingHints() );
                // set the clip area to save a little time
                bufG.setClip( 0, 0, dim, dim );

                hideOtherOverlays();
                RenderContext ctx = owner.createRenderContext();

                canvas.setRenderContext( ctx );
                canvas.setSize( dim, dim );

                // Combined with the zoom because the image is later scaled by 1/zoom; e.g. scale 2
                // at zoom 1.5 renders at 3.
                double localScale = this.scale * zoom;

                canvas.setScale( localScale );
                canvas.setCenter( center.x, center.y );
                canvas.render( bufG );
                ctx.setCanvas( canvas );
                restoreOverlays();

                // paint all pixel positions outside the circular area white
                bufG.dispose();
                int rSq = radius * radius;
                // Radius 100: pixel (0,0) has 100*100 + 100*100 = 20000 > 10000 and turns
                // transparent. Once a column reaches an inside pixel, y jumps to its mirror row,
                // so only the two outer runs of each column are visited.
                for( int x = 0, num = dim; x < num; x++ ) {
                    for( int y = 0; y < dim; y++ ) {
                        int dx = x - radius;
                        int dy = y - radius;
                        if( ( dx * dx + dy * dy ) > rSq ) {
                            buffer.setRGB( x, y, WHITE_RGB );
                        } else {
                            // the circle is symmetric, so skip to the mirrored position
                            y = Math.max( y, dim - y );
                        }
                    }
                }

                // scale image instead of dealing with canvas
                g.scale( naturalScaling, naturalScaling );
                // Only the top-left dim by dim region is drawn, which matters when the buffer is
                // larger.
                g.drawImage( buffer, 0, 0, dim, dim, 0, 0, dim, dim, null );
            } else {
                // clip in circular opening
                g.clip( circle );
                g.translate( frame.getX(), frame.getY() );
                renderContent( g );
            }

            // restore effects of modified graphics context
            g.setTransform( oldTransform );
            g.setClip( preservedClip );
        }

        // Draw frame
        g.setColor( Color.BLACK );
        g.setStroke( new BasicStroke( (float)( 1.5 * naturalScaling ) ) );
        g.draw( circle );

        g.dispose();
    }


    /**
     * The size is set twice; the first applies while scale and center are set, the final one adds
     * 20/zoom to the height. Radius 100 at zoom 2 ends at 100 by 110.
     */
    private void renderContent( Graphics2D g ) {
        hideOtherOverlays();
        RenderContext ctx = owner.createRenderContext();

        canvas.setRenderContext( ctx );
        double radialMargin = 20.0 / owner.view.getZoom();
        canvas.setSize( (int)( 2 * radius / owner.view.getZoom() ),
                (int)( 2 * radius / owner.view.getZoom() ) );
        canvas.setScale( scale );
        canvas.setCenter( center.x, center.y );
        canvas.setSize( (int)( 2 * radius / owner.view.getZoom() ),
                (int)( 2 * radius / owner.view.getZoom() + radialMargin ) );
        canvas.render( g );
        ctx.setCanvas( canvas );
        restoreOverlays();
    }


    /**
     * A square of side 2*radius/zoom around the center; radius 100 at zoom 2 around (50,50) spans
     * 0 to 100.
     */
    public Rectangle2D computeFrame() {
        Rectangle2D.Double frame = new Rectangle2D.Double();
        double rad = radius / owner.view.getZoom();
        frame.setFrame( center.x - rad, center.y - rad, 2 * rad, 2 * rad );
        return frame;
    }


    /**
     * Hides all overlays of the view except the owner's own one from the
     * magnifier canvas and remembers them.
     */
    public void hideOtherOverlays() {
        boolean skipLoop = Settings.SINGLE_PASS;

        // The owner's own overlay stays visible; every other one is pushed so it can be shown
        // again.
        for( BoundedPaintable next : (Collection<BoundedPaintable>)owner.view.getOverlays() ) {
            if( next == Magnifier2.overlayOf( owner ) ) {
                continue;
            }
            hiddenOverlays.push( next );
            canvas.hideOverlay( next );
            if( skipLoop ) {
                break;
            }
        }
    }


    /**
     * Restores all overlays that were hidden by {@link #hideOtherOverlays()}
     */
    public void restoreOverlays() {
        boolean skipLoop = Settings.SINGLE_PASS;

        // Overlays are shown again in reverse order of hiding.
        while( !hiddenOverlays.isEmpty() ) {
            BoundedPaintable op = (BoundedPaintable)hiddenOverlays.pop();
            canvas.showOverlay( op );
            if( skipLoop ) {
                break;
            }
        }
    }


    public Rectangle getBounds() {
        Rectangle rect = new Rectangle();
        // Rectangle.setFrame yields the smallest integer rectangle enclosing the double frame.
        rect.setFrame( computeFrame() );
        return rect;
    }


    /**
     * Returns the center of the view to magnify.
     *
     * @return the center of the magnified area
     */
    public Vertex getCenter() {
        return center;
    }


    /**
     * Sets the center of the view to magnify.
     *
     * @param newCenter is the new center of the magnified area
     */
    public void setCenter( Vertex newCenter ) {
        center = newCenter;
    }


    /**
     * Returns the radius of the magnifier's view.
     *
     * @return the radius of the magnifier
     */
    public int getRadius() {
        return radius;
    }


    /**
     * Sets the radius of the magnifier's view.
     *
     * @param radius is the new radius of the magnifier's view
     */
    public void setRadius( int radius ) {
        this.radius = radius;
    }


    /**
     * Returns the scale factor for the magnifier.
     *
     * @return a factor greater than 1.0 for a magnified view, lower than 1.0
     * for a diminishing view or equal to 1.0 for a copy of the original view
     */
    public double getScale() {
        return scale;
    }


    /**
     * Accepts the given scale factor for the magnifier.
     *
     * @param newScale is a factor greater than 1.0 for a magnified view, lower
     * than 1.0 for a diminishing view or equal to 1.0 for a copy of
     * the original view
     */
    public void setScale( double newScale ) {
        scale = newScale;
    }


    /**
     * Both branches return an image with alpha, so the outside pixels can be transparent.
     */
    private BufferedImage createBuffer( Graphics2D g, int w, int h ) {
        GraphicsConfiguration gc = g.getDeviceConfiguration();
        if( gc != null ) {
            return gc.createCompatibleImage( w, h, Transparency.TRANSLUCENT );
        } else {
            return new BufferedImage( w, h, BufferedImage.TYPE_INT_ARGB );
        }
    }
}
