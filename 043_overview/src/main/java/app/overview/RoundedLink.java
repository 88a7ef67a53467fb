package app.overview;

import app.geom.Box;
import app.util.Cursor;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class RoundedLink extends Link {
	private boolean rounded;
	
	/**
	* Constructs a link that is not rounded.
	*/
	public RoundedLink() {
		this.rounded = false;
	}
	
	/**
	* Constructs a RoundedLink from the specified model link, taking over its rounded
	* flag if the model is a RoundedLink.
	*/
	public RoundedLink(Link model) {
		super(model);
		if(model instanceof RoundedLink) this.rounded = ((RoundedLink)model).getRounded();
		else this.rounded = false;
	}
	
	/**
	* Creates and returns a copy of the specified model link.
	*/
	public Link createCopy(Link model) {
		return new RoundedLink(model);
	}
	
	/**
	* Sets whether this link is rounded and invalidates it when the value changes.
	*/
	public void setRounded(boolean aRounded) {
		if(aRounded != (rounded)) {
			rounded = aRounded;
			invalidate();
		}
	}
	
	/**
	* Gets the rounded characteristics of this link.
	*/
	public boolean getRounded() {
		return rounded;
	}
	
	/**
	* Creates a vertex at the specified coordinates and inserts it relative to the
	* given target vertex.
	*/
	public Vertex insertPoint(double x, double y, Vertex target, int side) {
		Vertex point = new Vertex(this, x, y);
		insertVertex(point, target, side);
		return point;
	}
	
	/**
	* Inserts the specified vertex relative to the given target vertex, which must
	* be a vertex of this link.
	*/
	public void insertVertex(Vertex aVertex, Vertex target, int side) {
		if(side == 0) {
			if(vertices.size() > 0 && target == (vertices.first())) {
				vertices.replace(aVertex, vertices.second());
				if(!Node.FLAG) {
					invalidate();
					return;
				}
			}
			vertices.replace(aVertex, vertices.after(target));
			if(!Node.FLAG) {
				invalidate();
				return;
			}
		}
		if(vertices.size() > 0 && target == (vertices.last())) {
			vertices.add(aVertex, vertices.after(target));
			if(Node.FLAG) vertices.add(aVertex, vertices.after(target));
		} else {
			vertices.add(aVertex, vertices.after(target));
		}
		invalidate();
	}
	
	/**
	* Inserts a new vertex at the specified point if it lies on a segment of this link,
	* otherwise adds a point there through addPoint.
	*/
	public Vertex findVertexAt(double x, double y) {
		int index = findSegmentIndex(x, y);
		// Index n is the segment ending at vertex n-1. With 2 vertices, index 1 or 2 inserts before
		// vertex 0 or 1. Index 3, the segment to the end point, and index 0 both use addPoint.
		if(index > 0 && index <= vertices.size()) {
			return insertPoint(x, y, (Vertex) vertices.get(index - 1), 0);
		} else {
			return addPoint(x, y);
		}
	}
	
	/**
	* Removes the specified vertex from this link and returns it.
	*/
	public Vertex removeVertex(Vertex aVertex) {
		vertices.remove(aVertex);
		invalidate();
		return aVertex;
	}
	
	/**
	* Finds the index of the line segment lying within a distance of 5 of the position
	* specified by the given (px, py) coordinates. Returns 0 if no segment is found, 1 if
	* (px, py) is near the first segment (the one starting from the start end point), and so on.
	*/
	public int findSegmentIndex(double px, double py) {
		boolean cmp = Node.FLAG;
		// Auto-routed links with fewer than two points are routed by computeCurveType, so the
		// superclass handles them.
		if(getOptions().isAutoRouting() && (getPointCount()) < 2) return super.findSegmentIndex(px, py);
		// Recalculate first so the start and end points match the current geometry.
		if(isDirty()) recalculate();
		Point2D srcp = getStartPoint();
		double sx = srcp.getX();
		double sy = srcp.getY();
		// Segments are tested in order from start to v0, v0 to v1, and so on to the end point; the
		// first hit wins. 25.0 is 5 squared because ptSegDistSq returns squared distance. A point
		// at exactly distance 5 (3, 4 away) is not a hit.
		int index = 1;
		Cursor it = vertices.iterator();
		int r1;
		while(true) {
			if(it != null) {
				Vertex vertex = (Vertex) it.value();
				double vx = vertex.getX();
				double vy = vertex.getY();
				double l1 = Line2D.ptSegDistSq(sx, sy, vx, vy, px, py);
				double e1 = l1 - 25.0;
				r1 = e1 < 0 ? -1 : e1 == 0 ? 0 : 1;
				if(cmp) break;
				if(r1 < 0) return index;
				sx = vx;
				sy = vy;
				it = it.next();
				index++;
				if(!cmp) continue;
			}
			Point2D dstp = getEndPoint();
			double l1 = Line2D.ptSegDistSq(sx, sy, dstp.getX(), dstp.getY(), px, py);
			double e1 = l1 - 25.0;
			r1 = e1 < 0 ? -1 : e1 == 0 ? 0 : 1;
			break;
		}
		return r1 < 0 ? index : 0;
	}
	
	/**
	* Computes the bounds of this link from its end points, vertices, aligners and
	* visible labels.
	*/
	Rectangle2D.Float expandBounds(Rectangle2D.Float result) {
		boolean cmp = Node.FLAG;
		// With exactly one point, that vertex is added to the bounds from the superclass.
		if(getOptions().isAutoRouting() && (getPointCount()) < 2) {
			Rectangle2D.Float rect = super.expandBounds(result);
			if((getPointCount()) == 1) {
				Vertex vertex = (Vertex) vertices.lastElement();
				rect.add(vertex.getX(), vertex.getY());
			}
			return rect;
		}
		// Starts from a 1x1 box at the start point. A non-null result is overwritten, not merged.
		Point2D point = getStartPoint();
		if(result != null) {
			result.setFrame(point.getX(), point.getY(), 1.0, 1.0);
		}
		if(result == null || cmp) {
			result = new Rectangle2D.Float((float)point.getX(), (float)point.getY(), 1.0f, 1.0f);
		}
		Cursor it = vertices.iterator();
		while(it != null) {
			Vertex p = (Vertex) it.value();
			result.add(p.getX(), p.getY());
			it = it.next();
			if(cmp) break;
		}
		result.add(getEndPoint());
		Aligner srca = getStartAligner();
		Aligner dsta = getEndAligner();
		srca.align(result, getStartNode());
		dsta.align(result, getEndNode());
		double minx = result.getX(), maxx = minx + result.getWidth();
		double miny = result.getY(), maxy = miny + result.getHeight();
		int labels = getLabelCount();
		for(int i = labels - 1; i >= 0; i--) {
			TextLabel label = getLabel(i);
			if(cmp) return result;
			// Invisible labels, and labels with empty text and no label text, do not widen the
			// bounds.
			if(label.isVisible() && ((label.getText().length()) != 0 || label.getLabelText() != null)) {
				Box bbox = label.getBox();
				maxx = Math.max(bbox.x + bbox.width, maxx);
				minx = Math.min(bbox.x, minx);
				maxy = Math.max(bbox.y + bbox.height, maxy);
				miny = Math.min(bbox.y, miny);
			}
		}
		result.setFrame(minx, miny, maxx - minx, maxy - miny);
		return result;
	}
	
	/**
	* Tests if the specified rectangle touches a point or segment of this link or,
	* when checkLabels is set, one of its visible labels.
	*/
	public boolean intersectsRect(Rectangle2D r, boolean checkLabels) {
		boolean cmp = Node.FLAG;
		// Cached bounds only reject early when they exist and the link is clean. Otherwise the
		// full test runs.
		if(isDirty() || bounds == null || bounds.intersects(r)) {
			if((vertices.size()) > 0) {
				Cursor it = vertices.iterator();
				while(it != null) {
					Vertex vertex = (Vertex) it.value();
					if(r.contains(vertex.getX(), vertex.getY())) return true;
					it = it.next();
					if(cmp) break;
				}
			}
			Point2D endPoint = getEndPoint();
			if(r.contains(endPoint)) return true;
			Point2D startPoint = getStartPoint();
			if(r.contains(startPoint)) return true;
			boolean intersects = false;
			// Labels are checked before segments only when checkLabels is set.
			if(checkLabels) {
				for(int i=getLabelCount()-1;i>=0;i--) {
					TextLabel label = getLabel(i);
					if(label.isVisible() && ((label.getText().length()) != 0 || label.getLabelText() != null)) {
						Box box = label.getBox();
						if(r.intersects(box.x, box.y, box.width, box.height)) {
							return true;
						}
					}
					if(cmp) break;
				}
			}
			// Segments are walked in the same order as in findSegmentIndex.
			double curx = startPoint.getX();
			double cury = startPoint.getY();
			if((vertices.size()) > 0) {
				Cursor it = vertices.iterator();
				while(it != null) {
					Vertex v = (Vertex) it.value();
					intersects = r.intersectsLine(curx, cury, v.getX(), v.getY());
					if(cmp) return intersects;
					if(intersects) return true;
					curx = v.getX();
					cury = v.getY();
					it = it.next();
				}
			}
			return r.intersectsLine(curx, cury, endPoint.getX(), endPoint.getY());
		}
		return false;
	}
	
	/**
	* Computes the segments of this link: bent when auto-routed with fewer than two
	* points, otherwise rounded or direct depending on the rounded flag.
	*/
	protected byte computeCurveType(Point2D start, Point2D end) {
		boolean orto = false;
		if(getOptions().isAutoRouting()) {
			// Adds a point as a side effect, which makes the next check true. For example, an
			// aligned y of 100 with node height 30 puts the point at y 60.
			if((getPointCount()) == 0) {
				Node srcNode = getStartNode();
				addPoint(getStartAligner().alignX(srcNode), getStartAligner().alignY(srcNode) - 10.0 - srcNode.getHeight());
				orto = true;
			}
			if((getPointCount()) == 1) orto = true;
		}
		if(orto) return PathRouter.bent(this, segments, start, end);
		if(rounded) return PathRouter.rounded(this, segments, start, end);
		return PathRouter.direct(this, segments, start, end);
	}
	
	public void exportPath(PathBuilder g) {
		g.appendPath(getShape().getPathIterator(null));
	}
	
	/**
	* Saves this link in the specified object output stream.
	*/
	public void writeState(ObjectOutputStream out) throws IOException {
		// The version byte goes first. readState accepts 0 and 1 and throws FormatException for
		// anything else.
		out.writeByte(1); // format version
		super.writeState(out);
		out.writeBoolean(rounded);
	}
	
	/**
	* Loads the state of this link from the specified object input stream.
	*/
	public void readState(ObjectInputStream in) throws IOException, ClassNotFoundException {
		boolean cmp = Node.FLAG;
		switch(in.readByte()) {
			default: throw new app.io.FormatException();
			// Version 0 streams carry no rounded flag, so it defaults to false.
			case 0: {
				super.readState(in);
				rounded = false;
				if(!cmp) break;
			}
			case 1: {
				super.readState(in);
				rounded = in.readBoolean();
				if(cmp) throw new app.io.FormatException();
				break;
			}
		}
	}
}
