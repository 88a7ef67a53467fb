/*
 * Holds routing settings and forwards each change to a RouteEngine once one exists; init builds
 * the engine from the graph and layout and copies every stored setting into it, so settings made
 * earlier still apply. route runs the engine's graph through a LayoutExecutor with a
 * RoutingCallback, and computeBounds grows a rectangle over nodes, edges, bends and labels. Until
 * init has run, setters only store their values, and route, refresh, setScale and dispose do
 * nothing.
 */
package graph.view;

import app.geom.Box;
import app.geom.Coordinate;
import app.layout.EdgeLabelLayout;
import app.layout.EdgeLayout;
import app.layout.LayoutGraph;
import app.layout.NodeLabelLayout;
import app.layout.NodeLayout;
import app.layouter.LayoutExecutor;
import app.layouter.Layouters;
import app.lookup.ElementSet;

import java.awt.geom.Rectangle2D;

public class RoutingOptions implements app.layouter.Layouter
{
    /**
     * Leaves the engine unset, so routing does nothing until routeAll or init supplies a graph and
     * layout.
     */
    public RoutingOptions()
    {
    }

    public RoutingOptions(Graph g, LayoutGraph bm)
    {
        init(g, bm);
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean b)
    {
        // The value is stored first so that a later init copies it, and it reaches the engine at
        // once only when one exists.
        this.enabled = b;
        if (engine != null) engine.setEnabled(b);
    }


    public long getTimeout()
    {
        return timeout;
    }

    public void setTimeout(long timeout)
    {
        this.timeout = timeout;
        if (engine != null) engine.setTimeout(timeout);
    }

    public app.lookup.GridSpec getGridSpec()
    {
        return gridSpec;
    }

    public void setGridSpec(app.lookup.GridSpec gridSpec)
    {
        this.gridSpec = gridSpec;
        if (engine != null) engine.setGridSpec(gridSpec);
    }

    public boolean isAutoRoute()
    {
        return autoRoute;
    }

    public void setAutoRoute(boolean b)
    {
        this.autoRoute = b;
        if (engine != null) engine.setAutoRoute(b);
    }

    public void refresh()
    {
        if (engine != null) engine.refresh();
    }

    /**
     * Grows initialBounds in place to cover each node box and its label placements, then each
     * edge's end points, bend points and label placements, and returns that same rectangle.
     */
    protected Rectangle2D computeBounds(ElementSet mob, LayoutGraph bm, Rectangle2D initialBounds)
    {
        app.lookup.NodeCursor grc = mob.nodes();
        while (grc.hasNext()) {
            NodeLayout g = bm.getNodeLayout(grc.node());
            // A negative width marks the rectangle as empty, e.g. a start of (0,0,-1,-1); the
            // first node's frame replaces it so that the unused origin (0,0) is not pulled into
            // the result by add.
            if (initialBounds.getWidth() < 0.0) {
                initialBounds.setFrame(g.getX(), g.getY(), g.getWidth(), g.getHeight());
            }
            initialBounds.add(g.getX(), g.getY());
            initialBounds.add(g.getX()+g.getWidth(), g.getY()+g.getHeight());
            NodeLabelLayout[] el2 = bm.getNodeLabels(grc.node());
            if (el2 != null) {
                for (int i = 0, c = el2.length; i < c; i++) {
                    // Each label box comes from its label model, placing the label's size against
                    // the node layout with the label's own parameter.
                    Box op = el2[i].getModel().getPlacement(el2[i].getBox().getSize(), g, el2[i].getParameter()).getBounds();
                    initialBounds.add(op.x, op.y);
                    initialBounds.add(op.x+op.width, op.y+op.height);
                    if (Flags.halted) break;
                }
            }
            // Flags.halted ends the label loop and then the node loop, leaving the rectangle as
            // far as it has grown.
            if (Flags.halted) break;
            grc.advance();
        }

        app.lookup.EdgeCursor erc = mob.edges();
        while (erc.hasNext()) {
            EdgeLabelLayout[] el = bm.getEdgeLabels(erc.edge());
            EdgeLayout epl = bm.getEdgeLayout(erc.edge());
            NodeLayout src = bm.getNodeLayout(erc.edge().source());
            NodeLayout snk = bm.getNodeLayout(erc.edge().target());

            // End points are offsets from node centres: a source node at (10,20) sized 40x30 with
            // source point (5,0) adds (10+20+5, 20+15+0) = (35,35).
            initialBounds.add(src.getX()+src.getWidth()*0.5+epl.getSourcePoint().x,
                              src.getY()+src.getHeight()*0.5+epl.getSourcePoint().y);
            if (Flags.halted) break;
            initialBounds.add(snk.getX()+snk.getWidth()*0.5+epl.getTargetPoint().x,
                              snk.getY()+snk.getHeight()*0.5+epl.getTargetPoint().y);

            // Bend points are added as they are stored, with no node offset applied.
            for (int i = 0; i < epl.pointCount(); i++) {
                Coordinate b = epl.getPoint(i);
                initialBounds.add(b.x, b.y);
                if (Flags.halted) break;
            }
            if (el != null) {
                for (int i = 0, c = el.length; i < c; i++) {
                    // Edge labels are placed against the edge layout and the layouts of both end
                    // nodes.
                    Box op = el[i].getModel().getPlacement(el[i].getBox().getSize(), epl, src, snk, el[i].getParameter()).getBounds();
                    initialBounds.add(op.x, op.y);
                    initialBounds.add(op.x+op.width, op.y+op.height);
                    if (Flags.halted) break;
                }
            }
            if (Flags.halted) break;
            erc.advance();
        }

        return initialBounds;
    }

    /**
     * The scale is not stored, so a value set before init never reaches a later engine.
     */
    public void setScale(double current)
    {
        if (engine != null) engine.setScale(current);
    }


    public void dispose()
    {
        if (engine != null) {
            engine.dispose();
            // Clearing the engine makes route, refresh, setScale and the setters' forwarding do
            // nothing until init runs again.
            engine = null;
        }
    }

    /**
     * When enabled, the wrapped layouter runs first and routing ends there unless Flags.halted is
     * then set, in which case this object runs directly as a second pass; when disabled, only the
     * direct run happens.
     */
    public void route()
    {
        if (engine != null) {
            Graph g = engine.graph;
            GraphView view = engine.view;
            LayoutExecutor t = new LayoutExecutor();
            t.setGraph(g);
            t.setCallback(new RoutingCallback(this, view));
            if (enabled) {
                t.run(Layouters.wrap(this));
                if (!Flags.halted) return;
            }
            t.run(this);
        }
    }

    public void routeAll(Graph g, LayoutGraph bm)
    {
        // A new engine is built on each call, replacing any earlier one.
        init(g, bm);
        route();
    }

    protected void init(Graph g, LayoutGraph bm)
    {
        // Every stored setting is copied into the fresh engine so values chosen before it existed
        // take effect.
        engine = new RouteEngine(g, bm, this);
        engine.setAvoidCollisions(isAvoidCollisions());
        engine.setGridSpec(getGridSpec());
        engine.setEnabled(isEnabled());
        engine.setTimeout(getTimeout());
        engine.setAutoRoute(isAutoRoute());
        engine.setSmoothing(isSmoothing());
        engine.setSnapToGrid(isSnapToGrid());
    }

    public boolean isAvoidCollisions()
    {
        return avoidCollisions;
    }

    public void setAvoidCollisions(boolean b)
    {
        this.avoidCollisions = b;
        if (engine != null) engine.setAvoidCollisions(b);
    }

    public boolean isSmoothing()
    {
        return smoothing;
    }

    public void setSmoothing(boolean b)
    {
        this.smoothing = b;
        RouteEngine re = engine;
        if (re != null) {
            re.setSmoothing(b);
        }
    }

    public boolean isSnapToGrid()
    {
        return snapToGrid;
    }

    public void setSnapToGrid(boolean b)
    {
        this.snapToGrid = b;
        RouteEngine re = engine;
        if (re != null) re.setSnapToGrid(b);
    }

    private static final boolean DEFAULT_ENABLED  = true;
    private static final boolean DEFAULT_VISIBLE  = true;
    private static final long DEFAULT_TIMEOUT = 300;

    private long timeout = DEFAULT_TIMEOUT;
    private boolean enabled = DEFAULT_ENABLED;

    private boolean snapToGrid = true;
    private boolean smoothing = true;
    private boolean autoRoute;
    private app.lookup.GridSpec gridSpec;
    private boolean avoidCollisions;
    /**
     * Null until init and again after dispose; every setter and operation checks it before
     * forwarding.
     */
    private RouteEngine engine;
}
