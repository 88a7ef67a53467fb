/*
 * Resolves and caches the path segment for a mesh element, drawing graphs from the solver context.
 * Elements bound to a segment key share one segment per key. Unkeyed elements get a segment stored
 * by cacheSegment, or else a freshly built one, which is kept only if it is non-empty and its
 * consecutive half-edges chain together as canMerge and directionsCompatible check. Three element
 * maps and one key map hold this state, and getSegment and cacheSegment both keep key bindings in
 * step with the segment maps.
 */
package mesh.solver;

import java.util.HashMap;
import mesh.core.Element2;
import mesh.core.ElementMap;
import mesh.util.MapFactory;
import mesh.graph.ElementGraph;
import mesh.graph.HalfEdgeType;

public class PathResolver
{
    private final SolverContext context;
    /**
     * Maps an element to its SegmentKey. It is written by bindKey, cacheSegment and getSegment,
     * and getSegment consults it first.
     */
    private final ElementMap keyByElement;
    /**
     * Holds one segment per key, shared by every element bound to that key.
     */
    private final HashMap segmentsByKey;
    /**
     * Holds segments registered through cacheSegment; getSegment checks it before building any new
     * segment.
     */
    private final ElementMap segmentsByElement;
    /**
     * Holds built segments that passed canMerge, so later requests for the same unkeyed element
     * reuse them.
     */
    private final ElementMap pendingSegments;
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private boolean busy;
    
    public PathResolver(SolverContext context)
    {
        this.context = context;
        this.keyByElement = MapFactory.createMap();
        this.segmentsByKey = new HashMap();
        this.segmentsByElement = MapFactory.createMap();
        this.pendingSegments = MapFactory.createMap();
    }
    
    /**
     * Returns null when the element has no key and the graph skips it, or when a newly built
     * segment is empty or fails canMerge. A rejected segment is not remembered, so it is rebuilt
     * on the next call.
     */
    public Segment getSegment(Element2 el)
    {
        Segment path = null;
        final SegmentKey key = this.keyOf(el);
        final ElementFilter graph = this.context.getGraph();
        if (key != null) {
            path = (Segment)this.segmentsByKey.get(key);
            if (path == null) {
                // The first request for a key creates the shared segment from this element; later
                // elements bound to the same key get that same instance.
                this.segmentsByKey.put(key, path = new Segment(el, key, this.context));
            }
        }
        else {
            if (this.segmentsByElement.get(el) != null) {
                return (Segment)this.segmentsByElement.get(el);
            }
            if (!graph.isSkipped(el)) {
                path = (Segment)this.pendingSegments.get(el);
                if (path == null) {
                    final Segment p = new Segment(el, this.context);
                    // path is still null at this point, so a rejected segment yields null.
                    if (p.size() <= 0 || !canMerge(this.context.getFrozenGraph(), el, p)) {
                        return path;
                    }
                    path = p;
                    this.pendingSegments.set(el, path);
                    // A built segment that carries a key is added to the key maps, so the next
                    // call for this element takes the keyed branch.
                    if (path.key != null) {
                        this.keyByElement.set(el, path.key);
                        this.segmentsByKey.put(path.key, path);
                    }
                }
            }
        }
        return path;
    }
    
    // A segment of the expected size, or with at most one half-edge, is accepted as is;
    // otherwise every pair of consecutive half-edges has to connect.
    private static boolean canMerge(final ElementGraph m, final Element2 el, final Segment p) {
        final boolean out = Switches.enabled;
        // The expected size is the rank reported by the frozen graph plus one. For example, rank 3
        // accepts exactly four half-edges without checking how they link.
        int secondaryCount = m.getFlags(el).getRank() + 1;
        if (p.size() == secondaryCount || p.size() <= 1) {
            return true;
        }
        // Size is at least two here, so index 1 exists. The loop walks consecutive pairs by
        // following p.next from the second half-edge until it returns null.
        final HalfEdge second = p.get(1);
        for (HalfEdge next = p.get(0), current2 = second; current2 != null; current2 = p.next(current2)) {
            final boolean compatible = directionsCompatible(next, current2);
            if (out) {
                return compatible;
            }
            if (!compatible) {
                return false;
            }
            next = current2;
        }
        return true;
    }
    
    // Tells whether half-edge h2 can follow h1, based on both types and their shared endpoints.
    private static boolean directionsCompatible(final HalfEdge h1, final HalfEdge h2) {
        // The exit point of h1 is its edge end for FORWARD types and its edge start for REVERSE
        // types. The entry point of h2 is its edge start for FORWARD types and its edge end for
        // REVERSE types. When both are on the same side (both LEFT or both RIGHT), they need the
        // same element and h1's exit must equal h2's entry. When the sides differ, h1's element
        // must be h2's entry and h2's element must be h1's exit.
        final HalfEdgeType t1 = h1.getType();
        final HalfEdgeType t2 = h2.getType();
        if (t1 == HalfEdgeType.REVERSE_LEFT) {
            if (t2 == HalfEdgeType.REVERSE_LEFT) {
                return h1.getElement() == h2.getElement() && h1.getEdge().getStart() == h2.getEdge().getEnd();
            }
            if (t2 == HalfEdgeType.FORWARD_RIGHT) {
                return h1.getElement() == h2.getEdge().getStart() && h2.getElement() == h1.getEdge().getStart();
            }
            if (t2 == HalfEdgeType.FORWARD_LEFT) {
                return h1.getElement() == h2.getElement() && h1.getEdge().getStart() == h2.getEdge().getStart();
            }
            if (t2 == HalfEdgeType.REVERSE_RIGHT) {
                return h1.getElement() == h2.getEdge().getEnd() && h2.getElement() == h1.getEdge().getStart();
            }
        }
        else if (t1 == HalfEdgeType.FORWARD_LEFT) {
            if (t2 == HalfEdgeType.REVERSE_LEFT) {
                return h1.getElement() == h2.getElement() && h1.getEdge().getEnd() == h2.getEdge().getEnd();
            }
            if (t2 == HalfEdgeType.FORWARD_RIGHT) {
                return h1.getElement() == h2.getEdge().getStart() && h2.getElement() == h1.getEdge().getEnd();
            }
            if (t2 == HalfEdgeType.FORWARD_LEFT) {
                return h1.getElement() == h2.getElement() && h1.getEdge().getEnd() == h2.getEdge().getStart();
            }
            if (t2 == HalfEdgeType.REVERSE_RIGHT) {
                return h1.getElement() == h2.getEdge().getEnd() && h2.getElement() == h1.getEdge().getEnd();
            }
        }
        else if (t1 == HalfEdgeType.FORWARD_RIGHT) {
            if (t2 == HalfEdgeType.REVERSE_LEFT) {
                return h1.getElement() == h2.getEdge().getEnd() && h2.getElement() == h1.getEdge().getEnd();
            }
            if (t2 == HalfEdgeType.FORWARD_RIGHT) {
                return h1.getElement() == h2.getElement() && h1.getEdge().getEnd() == h2.getEdge().getStart();
            }
            if (t2 == HalfEdgeType.FORWARD_LEFT) {
                return h1.getElement() == h2.getEdge().getStart() && h2.getElement() == h1.getEdge().getEnd();
            }
            if (t2 == HalfEdgeType.REVERSE_RIGHT) {
                return h1.getElement() == h2.getElement() && h1.getEdge().getEnd() == h2.getEdge().getEnd();
            }
        }
        else if (t1 == HalfEdgeType.REVERSE_RIGHT) {
            if (t2 == HalfEdgeType.REVERSE_LEFT) {
                return h1.getElement() == h2.getEdge().getEnd() && h2.getElement() == h1.getEdge().getStart();
            }
            if (t2 == HalfEdgeType.FORWARD_RIGHT) {
                return h1.getElement() == h2.getElement() && h1.getEdge().getStart() == h2.getEdge().getStart();
            }
            if (t2 == HalfEdgeType.FORWARD_LEFT) {
                return h1.getElement() == h2.getEdge().getStart() && h2.getElement() == h1.getEdge().getStart();
            }
            if (t2 == HalfEdgeType.REVERSE_RIGHT) {
                return h1.getElement() == h2.getElement() && h1.getEdge().getStart() == h2.getEdge().getEnd();
            }
        }
        // Reached when either half-edge has a type other than the four handled, including null.
        throw new IllegalStateException("Illegal Segment Direction!");
    }
    
    /**
     * Once a key is bound, getSegment uses the per-key segment for this element from then on.
     */
    public void bindKey(final Element2 element, final SegmentKey key) {
        this.keyByElement.set(element, key);
    }
    
    public SegmentKey keyOf(final Element2 element) {
        return (SegmentKey)this.keyByElement.get(element);
    }
    
    /**
     * Registering under the element makes getSegment return s for that element while it has no
     * key. If s has a key, the element is also bound to it, and s replaces any segment already
     * stored for that key.
     */
    void cacheSegment(final Element2 el, final Segment s) {
        this.segmentsByElement.set(el, s);
        final SegmentKey key = s.key;
        if (key != null) {
            this.segmentsByKey.put(key, s);
            this.keyByElement.set(el, key);
        }
    }
    
    boolean isBusy() {
        return this.busy;
    }
    
    void setBusy(final boolean busy) {
        this.busy = busy;
    }
}
