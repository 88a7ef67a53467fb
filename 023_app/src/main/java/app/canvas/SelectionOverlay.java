/*
 * Paints selection highlighting for an AnnotationLayer in one of two modes, chosen by visible in
 * both getBounds and paint. One mode draws the mapped shape of the layer's selected point or
 * segment annotation. The other draws thin outlines of all annotations and then a thick outline of
 * the primary one. flattened and closed replace point or segment outlines by their bounding boxes,
 * depending on the type of the owner's selection. The cached bounds are computed only in the
 * constructor, so they reflect the annotations present at creation. The primary annotation and the
 * mapping context are set from outside through the static forward methods.
 */
package app.canvas;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import app.geom.BoundingBox;
import app.geom.Outline;
import app.geom.Vertex;
import app.model.Annotation;
import app.base.ItemIterator;

/*
 * This class takes care of painting to enhance the visibility
 * of selected annotations.
 */
class SelectionOverlay implements BoundedPaintable {

    /**
     * bounds of all selected annotations, widened by the thick stroke width
     */
    private Rectangle bounds;


    /**
     * the selected annotation
     */
    private Annotation primary;


    /**
     * Passed unchanged to the point and segment mappings when their shapes are computed; it is set
     * through forwardContext.
     */
    private Object context;


    /**
     * flag whether only the mapped shape of the selected point or segment is painted
     */
    private boolean visible;


    /**
     * flag that indicates whether outlines are drawn as their bounding box
     * while a point annotation is selected
     */
    private boolean flattened;


    /**
     * flag that indicates whether outlines are drawn as their bounding box
     * while a segment annotation is selected
     */
    private boolean closed;


    private final AnnotationLayer owner;

    /**
     * The 3-pixel stroke draws the primary annotation, and its width is also the margin that
     * computeBounds adds on every side.
     */
    private final BasicStroke thickStroke;
    /**
     * The 1-pixel stroke draws every selected annotation other than the primary one.
     */
    private final BasicStroke thinStroke;


    private SelectionOverlay( AnnotationLayer owner ) {
        this.owner = owner;
        this.thickStroke = new BasicStroke( 3f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER );
        this.thinStroke = new BasicStroke( 1f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER );
        // By default, outlines under a point selection are drawn as bounding boxes, while outlines
        // under a segment selection are drawn exactly.
        this.flattened = true;
        this.closed = false;
        computeBounds();
    }


    public Rectangle getBounds() {
        if( isVisible() ) {
            Outline outline;
            if( owner.selected instanceof PointAnnotation ) {
                outline = shapeOfPoint( owner.getPointAnnotation() );
            } else if( owner.selected instanceof SegmentAnnotation ) {
                outline = shapeOfSegment( owner.getSegmentAnnotation() );
            } else {
                // Visible mode without a point or segment selection returns a rectangle with
                // negative width and height, which java.awt.Rectangle treats as empty.
                return new Rectangle( 0, 0, -1, -1 );
            }
            // convert to int rectangle to satisfy painting interface
            return toRectangle( outline );
        }
        return bounds;
    }


    /**
     * Floors the origin and ceils the size separately. A box at x 1.5 with width 2.2 becomes x 1
     * with width 3.
     */
    private Rectangle toRectangle( Outline outline ) {
        BoundingBox box = outline.box();
        int x = (int)Math.floor( box.x() );
        int y = (int)Math.floor( box.y() );
        int width = (int)Math.ceil( box.width() );
        int height = (int)Math.ceil( box.height() );
        return new Rectangle( x, y, width, height );
    }


    /**
     * In visible mode, only the primary shape is painted unless Settings.SINGLE_PASS is set, in
     * which case the selection pass runs afterwards as well.
     */
    public void paint( Graphics2D g ) {
        if( isVisible() ) {
            paintPrimary( g );
            if( !Settings.SINGLE_PASS ) {
                return;
            }
        }
        paintSelection( g );
    }


    private void paintSelection( Graphics2D g ) {
        boolean skipLoop = Settings.SINGLE_PASS;

        // The stroke and color are saved and put back at the end, because drawOutline changes the
        // stroke on the caller's Graphics2D.
        Stroke store = g.getStroke();
        Color storeColor = g.getColor();

        // render selected elements
        g.setColor( AnnotationLayer.getSelectionColor() );
        if( owner.getAnnotations() != null ) {
            ItemIterator anns = owner.getAnnotations().iterator();
            while( anns.hasNext() ) {
                Annotation ann = (Annotation)anns.next();
                if( skipLoop ) {
                    break;
                }
                // The primary annotation is skipped in this loop and drawn last with the thick
                // stroke, so it ends up on top of the thin outlines.
                if( !ann.equals( primary ) ) {
                    drawOutline( g, ann, thinStroke );
                }
                anns.advance();
                if( skipLoop ) {
                    break;
                }
            }
        }

        // render currently selected element
        if( primary != null ) {
            drawOutline( g, primary, thickStroke );
        }

        g.setStroke( store );
        g.setColor( storeColor );
    }


    /**
     * Draws the outline as a closed polygon by joining each vertex to the one before it. A null
     * annotation draws nothing and leaves the stroke unchanged.
     */
    private void drawOutline( Graphics2D g, Annotation ann, Stroke s ) {
        boolean skipLoop = Settings.SINGLE_PASS;

        if( ann == null ) {
            return;
        }
        g.setStroke( s );

        // Reuses the scratch line from ScratchPool rather than allocating a line for each edge.
        Line2D.Double line = ScratchPool.get().line;
        Outline outline;
        // The bounding-box choice depends on the owner's selected type, not on ann's own type, so
        // every annotation in one pass follows the same rule.
        if( ( owner.selected instanceof PointAnnotation && isFlattened() )
            || ( owner.selected instanceof SegmentAnnotation && isClosed() ) ) {
            // truncate feature, so that only the bounding box remains
            BoundingBox box = ann.bounds();
            if( skipLoop ) {
                outline = ann.outline();
            } else {
                outline = new Outline( box );
            }
        } else {
            outline = ann.outline();
        }

        Vertex[] corners = Outline.verticesOf( outline );
        for( int i = 0; i < corners.length; i++ ) {
            // Vertex 0 is paired with the last vertex to close the shape. With four corners the
            // pairs are 0-3, 1-0, 2-1 and 3-2.
            int before = i == 0 ? corners.length - 1 : i - 1;
            line.setLine( corners[i].x(), corners[i].y(), corners[before].x(), corners[before].y() );
            g.draw( line );
            if( skipLoop ) {
                break;
            }
        }
    }


    /**
     * The segment selection is checked before the point selection. Without SINGLE_PASS, the method
     * returns after painting the segment.
     */
    private void paintPrimary( Graphics2D g ) {
        if( owner.selected instanceof SegmentAnnotation ) {
            SegmentAnnotation segAnn = owner.getSegmentAnnotation();
            Outline outline = shapeOfSegment( segAnn );
            strokePath( g, outline );
            if( !Settings.SINGLE_PASS ) {
                return;
            }
        }
        if( owner.selected instanceof PointAnnotation ) {
            PointAnnotation pointAnn = owner.getPointAnnotation();
            Outline outline = shapeOfPoint( pointAnn );
            strokePath( g, outline );
        }
    }


    /**
     * Uses the layer's segment mapping to turn the first element of the annotation's path, its
     * geometry and the geometry's start and end into an outline, passing context along.
     */
    private Outline shapeOfSegment( SegmentAnnotation segAnn ) {
        SegmentGeometry geometry = segAnn.geometry();
        return owner.getSegmentMapping().map(
                segAnn.getPath().first(), geometry, geometry.getStart(), geometry.getEnd(), context );
    }


    private Outline shapeOfPoint( PointAnnotation pointAnn ) {
        return owner.getPointMapping().map( pointAnn.getPath().first(), pointAnn.getPoint(), context );
    }


    /**
     * Strokes a thick outline along the given path and with the
     * current selection color.
     *
     * @param g is the Graphics2D to use for the outline
     * @param outline is the outline to stroke
     */
    private void strokePath( Graphics2D g, Outline outline ) {
        boolean skipLoop = Settings.SINGLE_PASS;

        Color store = g.getColor();
        Stroke storeStroke = g.getStroke();
        g.setColor( AnnotationLayer.getSelectionColor() );
        // A new stroke with the same width, cap and join as thickStroke is created on every call.
        g.setStroke( new BasicStroke( 3f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER ) );

        Line2D.Double line = ScratchPool.get().line;
        Outline f;
        // Unlike drawOutline, the box replacement here uses the box of the already mapped outline
        // rather than the annotation's own bounds.
        if( ( owner.selected instanceof PointAnnotation && isFlattened() )
            || ( owner.selected instanceof SegmentAnnotation && isClosed() ) ) {
            // truncate feature, so that only the bounding box remains
            if( skipLoop ) {
                f = outline;
            } else {
                f = new Outline( outline.box() );
            }
        } else {
            f = outline;
        }

        // Traced as a closed polygon, with the same vertex pairing as in drawOutline.
        Vertex[] corners = Outline.verticesOf( f );
        for( int i = 0; i < corners.length; i++ ) {
            int before = i == 0 ? corners.length - 1 : i - 1;
            line.setLine( corners[i].x(), corners[i].y(), corners[before].x(), corners[before].y() );
            g.draw( line );
            if( skipLoop ) {
                break;
            }
        }

        // Restores the caller's color and stroke, so painting the primary shape leaves the
        // Graphics2D as it was.
        g.setColor( store );
        g.setStroke( storeStroke );
    }


    private void setContext( Object context ) {
        this.context = context;
    }


    private void setPrimary( Annotation ann ) {
        this.primary = ann;
    }


    /**
     * Computes the bounds of all selected annotations, widened by the
     * width of the thick stroke.
     */
    private void computeBounds() {
        boolean skipLoop = Settings.SINGLE_PASS;

        // A null or empty annotation collection gives an empty rectangle with negative width and
        // height.
        if( owner.getAnnotations() == null || owner.getAnnotations().isEmpty() ) {
            bounds = new Rectangle( 0, 0, -1, -1 );
            if( !skipLoop ) {
                return;
            }
        }

        double minx, miny, maxx, maxy;
        // The minimums start at MAX_VALUE and the maximums at -MAX_VALUE, so the first box sets
        // all four values.
        minx = miny = Double.MAX_VALUE;
        maxx = maxy = -( Double.MAX_VALUE );

        for( ItemIterator anns = owner.getAnnotations().iterator(); anns.hasNext(); ) {
            Annotation ann = (Annotation)anns.next();
            BoundingBox annBox = ann.bounds();
            minx = Math.min( minx, annBox.x() );
            miny = Math.min( miny, annBox.y() );
            maxx = Math.max( maxx, annBox.x() + annBox.width() );
            maxy = Math.max( maxy, annBox.y() + annBox.height() );
            anns.advance();
            if( skipLoop ) {
                break;
            }
        }

        // extend a little bit beyond the bounds
        double space = thickStroke.getLineWidth();
        // Worked example: one box at (10, 20) sized 30x40 with a margin of 3 yields Rectangle(7,
        // 17, 36, 46).
        bounds = new Rectangle( (int)Math.floor( minx - space ),
                                (int)Math.floor( miny - space ),
                                (int)Math.ceil( maxx - minx + 2.0 * space ),
                                (int)Math.ceil( maxy - miny + 2.0 * space ) );
    }


    public boolean isVisible() {
        return visible;
    }


    public void setVisible( boolean visible ) {
        this.visible = visible;
    }


    public boolean isFlattened() {
        return flattened;
    }


    public void setFlattened( boolean flattened ) {
        this.flattened = flattened;
    }


    public boolean isClosed() {
        return closed;
    }


    public void setClosed( boolean closed ) {
        this.closed = closed;
    }


    /**
     * Package-level entry point that delegates to the private constructor. The key is not read; it
     * only appears in the signature.
     */
    SelectionOverlay( AnnotationLayer owner, ConstructorKey key ) {
        this( owner );
    }

    /**
     * Static route to the private setPrimary for package code that holds an overlay.
     */
    static void forwardPrimary(SelectionOverlay overlay, Annotation ann) {
        overlay.setPrimary(ann);
    }

    /**
     * Static route to the private setContext. The value is used only by later shape mappings.
     */
    static void forwardContext(SelectionOverlay overlay, Object value) {
        overlay.setContext(value);
    }
}
