/*
 * Draws an optional lengthened line plus a cross mark at each added point, handing every segment
 * to a LineVisitor so that paint and getBounds share one geometry. paint sends the segments to a
 * LinePainter, using the fill color and a default stroke. getBounds sends them to a
 * BoundsCollector and pads the result. The four-argument constructor sets the line's ends and
 * turns the marks along it; the no-argument form draws upright marks only.
 */
package app.routing.config;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import t.geom.DirectionVector;
import t.geom.Point;

class ArrowGlyph implements Drawable {

    private static final double ARROW_LENGTH = 10.0;
    private static final double ARROW_SPREAD = 6.0;

    private final double startX;
    private final double startY;
    private final double endX;
    private final double endY;
    private final List parts;
    private FillStyle fillStyle;
    private boolean directed;

    ArrowGlyph(double startX, double startY, double endX, double endY) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        this.parts = new ArrayList(3);
        this.directed = true;
    }

    ArrowGlyph() {
        this.startX = 0.0;
        this.startY = 0.0;
        this.endX = 0.0;
        this.endY = 0.0;
        this.parts = new ArrayList(1);
        this.directed = false;
    }

    /**
     * Saves the color and stroke before drawing and puts both back afterwards, so the caller's
     * Graphics2D state is left as it was.
     */
    public void paint(Graphics2D graphics2D) {
        Color previousColor = graphics2D.getColor();
        Stroke previousStroke = graphics2D.getStroke();
        graphics2D.setColor(this.getFillColor());
        graphics2D.setStroke(new BasicStroke());
        drawArrow(new LinePainter(this, graphics2D));
        graphics2D.setColor(previousColor);
        graphics2D.setStroke(previousStroke);
    }

    public Rectangle getBounds() {
        // A negative width and height mark the frame as empty until segments are collected; if the
        // visitor adds none, the padding below is skipped.
        Rectangle2D rectangle2D = new Rectangle2D.Double(0.0, 0.0, -1.0, -1.0);
        drawArrow(new BoundsCollector(this, rectangle2D));
        if (rectangle2D.getWidth() >= 0.0 && rectangle2D.getHeight() >= 0.0) {
            // Grows the box by 2 on every side, so a frame at (10,20) sized 6x6 becomes (8,18)
            // sized 10x10.
            rectangle2D.setFrame(rectangle2D.getX() - 2.0, rectangle2D.getY() - 2.0, rectangle2D.getWidth() + 4.0, rectangle2D.getHeight() + 4.0);
        }
        return rectangle2D.getBounds();
    }

    void addPart(Point aPoint) {
        this.parts.add(aPoint);
    }

    void setFillStyle(FillStyle fillStyle) {
        this.fillStyle = fillStyle;
    }

    Color getFillColor() {
        // With no FillStyle set, the glyph paints light gray.
        if (this.fillStyle == null) {
            return Color.LIGHT_GRAY;
        }
        return this.fillStyle.getColor();
    }

    void drawArrow(LineVisitor visitor) {
        boolean bool = BaseRealizer.singlePass;
        Line2D.Double line = new Line2D.Double();
        DirectionVector direction = null;
        if (this.directed) {
            // The line is lengthened by 10 past both ends along the normalized direction. If
            // normalize yields (0.6, 0.8) for start (0,0) and end (3,4), the offsets are (6,8) and
            // the line runs from (-6,-8) to (9,12).
            direction = new DirectionVector(this.endX - this.startX, this.endY - this.startY);
            direction.normalize();
            double offsetX = 10.0 * direction.dx();
            double offsetY = 10.0 * direction.dy();
            line.setLine(this.startX - offsetX, this.startY - offsetY, this.endX + offsetX, this.endY + offsetY);
            visitor.visit(line);
            if (bool) {
                direction = new DirectionVector(0.0, -1.0);
            }
        } else {
            // Undirected glyphs use the vector (0,-1), which keeps their marks upright.
            direction = new DirectionVector(0.0, -1.0);
        }
        double cosv = direction.dx();
        double sinv = direction.dy();
        // each part is marked by two crossing strokes turned along the direction
        if (!this.parts.isEmpty()) {
            for (Iterator iterator = this.parts.iterator(); iterator.hasNext(); ) {
                Point point = (Point) iterator.next();
                // The four corners x/y, x2/y2, x3/y3 and x4/y4 form a 6-by-6 square centered on
                // the point and turned by cosv and sinv. The two diagonals are drawn: with (0,-1),
                // a point (px,py) gets strokes from (px-3,py+3) to (px+3,py-3) and from
                // (px-3,py-3) to (px+3,py+3).
                double x = point.x() - 3.0 * (cosv - sinv);
                double y = point.y() - 3.0 * (cosv + sinv);
                double x2 = x + cosv * 6.0;
                double y2 = y + sinv * 6.0;
                double x3 = x + cosv * 6.0 - sinv * 6.0;
                double y3 = y + sinv * 6.0 + cosv * 6.0;
                double x4 = x - sinv * 6.0;
                double y4 = y + cosv * 6.0;
                line.setLine(x, y, x3, y3);
                visitor.visit(line);
                line.setLine(x2, y2, x4, y4);
                visitor.visit(line);
                if (bool) {
                    break;
                }
            }
        }
    }
}
