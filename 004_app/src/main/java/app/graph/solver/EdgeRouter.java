/*
 * Builds and queries a spatial partition of the routing area for a RoutingContext. Callers
 * register obstacle bounds for each object, and only obstacles registered before layout are passed
 * to partition.init. layout stores the context, caches the maximum edge weight, subscribes to the
 * partition's cell events when it supports them, initialises lifecycle listeners, and then
 * initialises the partition with padded bounds. Cell events are forwarded to the registered
 * listeners from last to first, and onCreated first attaches a CellData built from the cached
 * weight and the grid. clear undoes the subscription, drops all registered obstacles and discards
 * the context.
 */
package app.graph.solver;

import app.geom.Rectangle;
import app.graph.BoundsCalculator;
import app.graph.Fringe;
import app.graph.LayoutGraph;
import app.reflect.DataProvider;
import app.reflect.Edge;
import app.reflect.EdgeCursor;
import app.reflect.EdgeList;
import app.reflect.Node;
import app.reflect.NodeCursor;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EdgeRouter implements
    HD, ListenerRegistrar, CellListener
{
    public EdgeRouter(Partition graph)
    {
        partition = graph;
        wrapperList = new ArrayList();
        listeners = new ArrayList();
        wrappers = new HashMap();
    }

    protected Partition getGraph()
    {
        return partition;
    }

    @Override
    public void addListener(CellListener listener)
    {
        listeners.add(listener);
    }

    @Override
    public void removeListener(CellListener listener)
    {
        listeners.remove(listener);
    }

    public void layout(RoutingContext context)
    {
        // The context must be stored first, because maxEdgeWeight, computeBounds and
        // computePadding all read it.
        this.context = context;

        // cache the maximum edge weight for the data of new cells
        maxWeight = maxEdgeWeight();

        // The router subscribes before partition.init, so any cell events the partition raises
        // from then on reach onCreated and the listeners.
        if(partition instanceof ListenerRegistrar)
            ((ListenerRegistrar)partition).addListener(this);
        for(int i=0; i<listeners.size(); i++)
        {
            if(listeners.get(i)
                instanceof LifecycleListener)
                    ((LifecycleListener)listeners.get(i))
                        .init(context, this);
        }

        Rectangle thisBBox = computeBounds(context.getGraph(), wrapperList);
        partition.init(wrapperList, thisBBox);
    }

    Rectangle computeBounds(LayoutGraph graph,
        List nodes)
    {
        var edgeSet = new EdgeList();
        context.getRoutingModel();
        EdgeSelection selection =
            context.getSelection();
        for(EdgeCursor it =
            graph.edges(); it.ok(); it.next())
        {
            Edge edge = it.edge();
            // Only unselected edges contribute to the starting bounds; selected edges affect only
            // the padding.
            if(!selection.isSelected(edge))
                edgeSet.add(edge);
        }

        Rectangle2D oldBBox =
            BoundsCalculator.getBounds(graph,
            graph.nodes(), edgeSet.edges());

        // Each obstacle's bounds are merged into oldBBox in place through the three-argument
        // union.
        for(Obstacle wrapper : (List<Obstacle>)nodes)
        {
            Rectangle bbox = wrapper.getBounds();
            Rectangle2D thisBBox =
                new Rectangle2D.Double(
                    bbox.getX(), bbox.getY(), bbox.getWidth(), bbox.getHeight());
            Rectangle2D.union(
                oldBBox, thisBBox, oldBBox);
        }

        // The padding is added on every side: with padding 120, a box at (0, 0, 500, 300) becomes
        // (-120, -120, 740, 540).
        double margin = computePadding();
        return new Rectangle(
            oldBBox.getX()-margin, oldBBox.getY()-margin,
            oldBBox.getWidth()+2*margin,
            oldBBox.getHeight()+2*margin);
    }

    /**
     * Takes the largest of the model's minimum distance, the source and target margins of the
     * selected edges, and every side of each node's Fringe, then adds DEFAULT_PADDING. For
     * example, minimum 10, margins 15 and fringe 20 give 120.
     */
    double computePadding()
    {
        LayoutGraph graph = context.getGraph();
        RoutingModel layeredGraph =
            context.getRoutingModel();

        double fringe = layeredGraph.getMinimumDistance();
        EdgeSelection selection =
            context.getSelection();
        for(EdgeCursor it =
            graph.edges(); it.ok(); it.next())
        {
            Edge edge = it.edge();
            // we consider only the selected edges
            if(selection.isSelected(edge))
            {
                EdgeInfo edgeInfo =
                    layeredGraph.getEdgeInfo(edge);
                fringe = Math.max(fringe, edgeInfo.getSourceMargin());
                fringe = Math.max(fringe, edgeInfo.getTargetMargin());
            }
        }

        DataProvider edgeFringe =
            graph.getDataProvider(Fringe.KEY);
        if(edgeFringe!=null)
        {
            for(NodeCursor it =
                graph.nodes(); it.ok();
                it.next())
            {
                Fringe e =
                    (Fringe)edgeFringe.get(it.node());
                if(e!=null)
                {
                    fringe = Math.max(fringe, e.top);
                    fringe = Math.max(fringe, e.left);
                    fringe = Math.max(fringe, e.bottom);
                    fringe = Math.max(fringe, e.right);
                }
            }
        }
        return fringe + DEFAULT_PADDING;
    }

    public List getNeighbors(Cell hnode)
    {
        return partition.getNeighbors(hnode);
    }

    public List getTargetNodes(Cell hnode)
    {
        List obstacles = partition.getObstacles(hnode);

        var nodes = new ArrayList();
        // A null or empty obstacle list yields a new empty list. Otherwise only obstacles whose
        // data is a Node are returned.
        if(obstacles==null ||obstacles.isEmpty()) return nodes;
        for(Obstacle obstacle : (List<Obstacle>)obstacles)
        {
            if(obstacle.getData()
                instanceof Node)
            {
                nodes.add(obstacle.getData());
            }
        }
        return nodes;
    }

    public List getObstacles(Cell segment)
    {
        return partition.getObstacles(segment);
    }

    public List getEdgesOf(Node node)
    {
        Obstacle wrapper =
            (Obstacle)wrappers.get(node);
        // Only objects passed to register are known; any other key throws.
        if(wrapper==null)
        {
            throw new IllegalArgumentException(
                "Unknown node");
        }
        return partition.getCells(wrapper);
    }

    public List getEdgesIn(Rectangle bbox)
    {
        return partition.getCells(bbox);
    }

    public Rectangle getBounds()
    {
        return partition.getBounds();
    }

    public void clear()
    {
        for(int i=0; i<listeners.size(); i++)
        {
            if(listeners.get(i)
                instanceof LifecycleListener)
                    ((LifecycleListener)listeners.get(i)).dispose();
        }

        if(partition instanceof ListenerRegistrar)
            ((ListenerRegistrar)partition).removeListener(this);
        // After this the context is null, so layout must run again before onCreated or
        // computePadding is used.
        context.getSelection().reset();
        context = null;

        wrappers.clear();
        wrapperList.clear();
        partition.clear();
    }

    public void onSubdivided(Cell hnode, List owner)
    {
        for(int i=listeners.size()-1; i>=0; i--)
        {
            ((CellListener)listeners.get(i))
                .onSubdivided(hnode, owner);
        }
    }

    public void onFinalized(Cell hnode)
    {
        for(int i=listeners.size()-1; i>=0; i--)
        {
            ((CellListener)listeners.get(i))
                .onFinalized(hnode);
        }
    }

    public void onRemoved(Cell hnode)
    {
        for(int i=listeners.size()-1; i>=0; i--)
        {
            ((CellListener)listeners.get(i))
                .onRemoved(hnode);
        }
    }

    public void onCreated(Cell hnode)
    {
        // The CellData is attached before the listeners are notified, so they can read it from the
        // cell.
        hnode.setData(new CellData(
            hnode, maxWeight,
            context.getRoutingModel().getGrid()));
        for(int i=listeners.size()-1; i>=0; i--)
        {
            ((CellListener)listeners.get(i))
                .onCreated(hnode);
        }
    }

    private double maxEdgeWeight()
    {
        // Starts at 0, so the result is 0 when there are no edges or when every weight is
        // negative.
        double maxWeight = 0.0;
        RoutingModel layeredGraph =
            context.getRoutingModel();
        for(EdgeCursor it =
            context.getGraph().getEdgeList().edges(); it.ok(); it.next())
        {
            maxWeight = Math.max(maxWeight,
                layeredGraph.getEdgeInfo(it.edge())
                    .getWeight());
        }
        return maxWeight;
    }

    public Obstacle register(Rectangle bounds, Object edge)
    {
        Obstacle wrapper =
            new Obstacle(bounds, edge);
        // Registering the same key twice replaces the map entry, but both wrappers stay in
        // wrapperList and are both passed to partition.init.
        wrappers.put(edge, wrapper);
        wrapperList.add(wrapper);
        return wrapper;
    }

    public Obstacle lookup(Object edge)
    {
        return (Obstacle)wrappers.get(edge);
    }

    private static final double DEFAULT_PADDING = 100;

    private final Partition partition;

    private final ArrayList wrapperList;
    private final List listeners;
    private final HashMap wrappers;

    private RoutingContext context;
    private double maxWeight;
}
