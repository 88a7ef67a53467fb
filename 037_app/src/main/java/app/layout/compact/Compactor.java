/*
 * Tests whether a graph can be compacted and, when asked, breaks it into subgraph copies that each
 * fit the context's target bounds. compact only tests: it hides flagged direct edges and
 * port-kind-1 nodes, then requires each connected component to be a tree in one of the two edge
 * directions. compactAll takes the graph built by combine and calls compactOnce repeatedly for
 * each connected component. compactOnce arranges the component and records it whole when it fits;
 * otherwise it sizes subtrees bottom-up and cuts off chains with up to three strategies:
 * tryCompactAll, tryMerge with tryExtend, and a fallback on the largest subtree. Each cut-off
 * chain is copied into its own graph, appended to the shared results list and removed from the
 * working graph, and link nodes and edges are added in some cases. The nodeIndex field is set only
 * in compactAll, so the component routines need that call to run first.
 */
package app.layout.compact;

import app.base.BoolAttribute;
import app.base.Cursor2;
import app.base.Edge;
import app.base.EdgeAccessor;
import app.base.Node;
import app.base.NodeIterator;
import app.base.NodeList;
import app.base.NodeMap;
import app.geom.Bounds;
import app.geom.Margins;
import app.geom.Rect;
import app.util.Factory;
import app.util.MapFactory;
import app.util.Recorder;
import app.util.Scope;
import app.layout.stage.Attributes;
import app.layout.stage.GroupNode;
import app.layout.stage.PlainNode;
import app.layout.BoundsUtil;
import app.layout.Cleanup;
import app.layout.Element;
import app.layout.Graph;
import app.layout.support.Layouter;
import app.layout.support.Traversal;
import app.algo.Counter;
import app.algo.NodeOps;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Keeps per-run state in results and nodeIndex; compactAll overwrites both, and every helper it
 * reaches reads them through the fields.
 */
class Compactor {

    /** computed subgraph layouts */
    private ArrayList results;

    private final LayoutContext context;
    /**
     * Assigned only in compactAll; processFlaggedEdges, removeDuplicateEdges, tryCompactAll and
     * the margin helpers read it through this field, while compact reads the index from the
     * context itself.
     */
    private NodeIndex nodeIndex;

    /**
     * Spacing inserted by unionBounds between two rectangles that do not intersect, whether they
     * are placed side by side or stacked.
     */
    private final static double GAP = 30;

    Compactor(LayoutContext context) {
        this.context = context;
    }

    /**
     * Unwraps one Attributes wrapper to reach the core layouter; only PlainNode or GroupNode cores
     * pass, and compact returns false for any other layouter.
     */
    private boolean isSupported() {
        Element w = context.getLayouter();
        if (w instanceof Attributes) {
            w = ((Attributes) w).getCoreLayouter();
        }
        return w instanceof PlainNode || w instanceof GroupNode;
    }

    /**
     * Feasibility test only: its hiding goes through the Recorder and is restored on both exits,
     * and canCollapse flips back any edges it reverses.
     */
    boolean compact(Graph graph) {
        if (!isSupported()) return false;

        Recorder r = new Recorder(graph);
        // hide direct edges
        BoolAttribute direct = graph.getDataProvider(Attributes.DIRECT_EDGES);
        // Without a DIRECT_EDGES provider nothing is hidden here; with one, each edge whose flag
        // is true is excluded from the counts and tree tests.
        if (direct != null) {
            for (Cursor2 ec = graph.edges(); ec.ok(); ec.next()) {
                Edge e = ec.edge();
                if (direct.getBool(e)) {
                    r.hide(e);
                }
            }
        }
        // hide inner nodes
        NodeIndex index = this.context.getNodeIndex();
        for (NodeIterator nc = graph.nodes(); nc.ok(); nc.next()) {
            Node n = nc.node();
            // Nodes whose port kind is 1 are kept out of the counts and the component split below.
            if (index.getPort(n).getKind() == 1) {
                r.hide(n);
            }
        }
        // not more nodes than edges: the graph contains a cycle
        if (graph.nodeCount() <= graph.edgeCount()) {
            r.restore();
            return false;
        }

        // Holds the running verdict; the component loop stops at the first component that fails.
        boolean[] result = new boolean[] { true };

        // split graph into separate components and handle each separately
        NodeMap component = graph.createNodeMap();
        // Fills component with each node's component number, 0 to ncomp-1, which Scope uses to
        // expose one component at a time.
        int ncomp = Counter.connectedComponents(graph, component);
        if (ncomp == 1) {
            // graph is one component
            result[0] = canCollapse(graph);
        } else {
            // use each component as a subgraph of graph
            Scope cs = new Scope(graph, component);
            // Between begin and end only the selected component is visible, so canCollapse counts
            // nodes and edges per component; end runs before the map is disposed.
            cs.begin();
            for (int i = 0; i < ncomp && result[0]; i++) {
                cs.select(new Integer(i));
                result[0] = canCollapse(graph);
            }
            cs.end();
        }
        graph.disposeNodeMap(component);
        r.restore();
        return result[0];
    }

    /** checks whether the graph is a tree, trying both edge directions */
    private static boolean canCollapse(Graph graph) {
        // A connected component with exactly one edge fewer than nodes is an undirected tree; e.g.
        // 6 nodes need 5 edges, and 6 nodes with 6 edges return false before any directed check.
        if (graph.getNodeCount() != graph.getEdgeCount() + 1) {
            // not an undirected tree
            return false;
        }

        // The edges are first tested as they point; only if that fails are all of them flipped to
        // test the opposite orientation.
        if (NodeOps.isTree(graph)) {
            // G is just a tree
            return true;
        }
        // reverse all edges
        for (Cursor2 c = graph.edges(); c.ok(); c.next()) {
            graph.reverseEdge(c.edge());
        }
        // The verdict is taken before the second pass, which flips every edge back so callers see
        // the original directions.
        boolean tree = NodeOps.isTree(graph);
        // restore the edge directions
        for (Cursor2 c = graph.edges(); c.ok(); c.next()) {
            graph.reverseEdge(c.edge());
        }
        // return true if the reversed G is a tree
        return tree;
    }

    /**
     * Compacts the given graph and all its connected components.
     */
    ArrayList compactAll(Graph graph) {
        // A fresh result list per call, so results from an earlier run are not carried over.
        results = new ArrayList();
        nodeIndex = this.context.getNodeIndex();
        // Replaces graph with the graph that combine builds from all its nodes through the copy
        // factory; everything below, including node removals, works on that returned graph.
        graph = this.combine(graph, graph.nodes(), true);
        // split graph into separate components and handle each separately
        NodeMap component = graph.createNodeMap();
        int ncomp = Counter.connectedComponents(graph, component);
        if (ncomp == 1) {
            // graph is one component
            this.compactComponent(graph);
        } else {
            // use each component as a subgraph of graph
            Scope cs = new Scope(graph, component);
            cs.begin();
            for (int i = 0; i < ncomp; i++) {
                cs.select(new Integer(i));
                this.compactComponent(graph);

            }
            cs.end();
        }
        graph.disposeNodeMap(component);
        // Results go to the context's handler when one exists and are returned in either case.
        if (this.context.hasResultHandler()) {
            this.context.handleResults(results);
        }
        return results;
    }

    /**
     * Reports whether the graph, with DIRECT_EDGES-flagged edges hidden, passes NodeOps.isTree;
     * the hidden edges are restored before returning. compactComponent passes this answer on as
     * the direction flag of every later step.
     */
    private static boolean isSingleNode(Graph g) {
        Recorder r = new Recorder(g);
        // hide direct edges
        BoolAttribute direct = g.getDataProvider(Attributes.DIRECT_EDGES);
        if (direct != null) {
            for (Cursor2 c = g.edges(); c.ok(); c.next()) {
                Edge e = c.edge();
                if (direct.getBool(e)) {
                    r.hide(e);
                }
            }
        }
        boolean singleNode = NodeOps.isTree(g);
        r.restore();

        return singleNode;
    }

    /**
     * The flag from isSingleNode becomes the reverse/direct argument everywhere below, so true
     * makes every chain helper walk predecessors and in-edges instead of successors and out-edges.
     */
    private void compactComponent(Graph graph) {
        boolean singleNode = isSingleNode(graph);
        BoolAttribute direct = graph.getDataProvider(Attributes.DIRECT_EDGES);
        if (direct != null) {
            // Flagged edges are rewritten before the first pass, so every pass sees the inserted
            // nodes in place of the flagged edge.
            this.processFlaggedEdges(graph, direct, singleNode);
        }
        // Incremental preparation runs once here for the component; the strategies prepare each
        // extracted copy separately.
        if (this.isIncremental()) {
            this.context.prepareIncremental(graph);
        }
        boolean result = this.compactOnce(graph, singleNode);
        // Repeats until compactOnce reports the component done: recorded whole because it fits or
        // has one node, or emptied by the strategies' removals.
        while (!result) {
            result = this.compactOnce(graph, singleNode);
        }
        // fix duplicated boundary edges
        if (direct != null) {
            // Runs only when flagged edges were rewritten, and scans every graph in results,
            // including those recorded for earlier components.
            this.removeDuplicateEdges();
        }
    }

    /**
     * Replaces each flagged edge by two inserted nodes, one placed for its target and one for its
     * source, swaps their port sides, and wires them to the edge's endpoints through the edge
     * found by the anchor's key; reverse is handed to connect unchanged.
     */
    private void processFlaggedEdges(Graph graph, BoolAttribute flagged, boolean reverse) {
        // The loop walks the cursor of this accessor, built before any edge is removed inside the
        // loop.
        EdgeAccessor a = new EdgeAccessor(graph.edges());
        for (Cursor2 c = a.edges(); c.ok(); c.next()) {
            Edge e = c.edge();
            if (flagged.getBool(e)) {
                // exchange port sides of its incident nodes
                Node n1 = this.context.insertNode(graph, new EdgeAccessor(e), e.target());
                Node n2 = this.context.insertNode(graph, new EdgeAccessor(e), e.source());
                Port p1 = this.nodeIndex.getPort(n1);
                Port p2 = this.nodeIndex.getPort(n2);
                // The side of p1 is saved first because setSide overwrites it before p2 takes it.
                int side1 = p1.getSide();
                this.context.setSide(p1, p2.getSide());
                this.context.setSide(p2, side1);
                // connect the inserted nodes via the anchor's edge
                Anchor a1 = this.nodeIndex.getAnchor(e);
                Edge ePrime = this.nodeIndex.getEdge(a1.getKey());
                this.context.connect(graph, e.source(), n1, ePrime, reverse);
                this.context.connect(graph, e.target(), n2, ePrime, reverse);
                // remove edge
                graph.removeEdge(e);
            }
        }
    }

    /**
     * For every recorded result graph, finds edges whose anchor kind is 1 and whose anchor edge
     * starts at the edge's target or ends at its source, and flips both the edge and its stored
     * layout so they keep the same direction.
     */
    private void removeDuplicateEdges() {
        for (Iterator re = this.results.iterator(); re.hasNext();) {
            Graph result = (Graph) re.next();
            for (Cursor2 c = result.edges(); c.ok(); c.next()) {
                Edge e = c.edge();
                Anchor a = this.nodeIndex.getAnchor(e);
                // handle duplication of boundary edges
                if (a.getKind() == 1) {
                    Edge el = a.getEdge();
                    if (el.source() == e.target() || el.target() == e.source()) {
                        // duplicated edge: reverse it together with its layout
                        Cleanup.reverse(result.getLayout(e));
                        result.reverseEdge(e);
                    }
                }
            }
        }
    }

    /**
     * Performs one compaction step on the given graph. Subgraphs that fit
     * the target are collected as results and removed from the graph.
     * Returns true when the graph is done.
     */
    private boolean compactOnce(Graph graph, boolean direct) {
        // Arranges the current graph first so the fits check measures its present layout.
        this.context.arrange(graph);
        // if the subgraph already fits inside the target do nothing
        if (this.context.fits(graph) || graph.nodeCount() == 1) {
            this.results.add(graph);
            return true;
        }
        // we (greedily) merge all subgraphs of the current component into
        // rectangles and try to increase the size of each greedily
        NodeList depth = collectNodes(graph, direct);
        NodeList subgraphs = new NodeList();
        // Maps a node to the rectangle of its subtree plus margins; oversized nodes get null, and
        // skipped nodes get no entry.
        NodeMap bounds = MapFactory.createNodeMap();
        Node largest = null;
        // Passed to sumMetrics and collectNeighbours for their walks, and disposed at the end of
        // the pass.
        Traversal visitor = new Traversal(graph);
        for (NodeIterator dc = depth.nodes(); dc.ok(); dc.next()) {
            Node n = dc.node();
            if (visitor.isMarked(n)) continue;
            Rect metrics = BoundsUtil.getBounds(graph, n);
            // add the bounds of all child subgraphs
            NodeIterator nc = edgeIterator(n, direct);
            boolean merged = true;
            while (nc.ok()) {
                Rect child = (Rect) bounds.get(nc.node());
                // A child without a rectangle stops the merge and the parent gets no entry either,
                // so none of an oversized node's ancestors is sized or listed. E.g. in a→b→c with
                // c too large, c goes into subgraphs while b and a are skipped.
                if (child == null) {
                    merged = false;
                    break;
                }
                metrics = mergeRects(metrics, child);
                nc.next();
            }
            if (!merged) continue;

            // skip this subgraph if it does not fit the size limit
            Margins m = sumMetrics(n, visitor, null);
            // Worked case in incremental mode with a 600x400 target: a 580x390 subtree with
            // margins of 10 on every side becomes 600x410, is too tall, and its node is listed
            // with a null rectangle.
            if (!fitsWithin(shiftRect(metrics, m))) {
                // does not fit inside target
                subgraphs.add(n);
                bounds.set(n, null);
                continue;
            }
            // we take metrics of neighbour nodes on the path into account
            Set neighbours = collectNeighbours(nextNode(n, direct), visitor);
            Margins before = neighbours.isEmpty() ? m : sumMetrics(n, visitor, neighbours);
            Rect after = shiftRect(metrics, before);
            // assign area to this node
            bounds.set(n, after);
            // largest starts as the first sized node and is replaced only by a node with degree
            // above zero and a strictly larger area, so a degree-zero node is chosen only when it
            // came first.
            if (largest == null) {
                largest = n; // the first candidate
            } else if (degree(n, direct) > 0 &&
                       getArea((Rect) bounds.get(largest)) < getArea(after)) {

                largest = n;
            }
        }
        boolean result = false;
        // first try: compact the chains of the subgraphs that did not fit
        if (this.context.getPathLength() == 0) {
            result = tryCompactAll(graph, subgraphs, bounds, direct);
        }
        // second try: can we compact subgraphs together?
        if (!result || this.context.getPathLength() > 0) {
            result = tryMerge(graph, subgraphs, bounds, direct);
        }
        // third try: fall back on the chain of the largest subgraph
        if (!result && largest != null) {
            boolean starts = false;
            NodeList chain = buildChain(largest, direct);
            // When largest has degree zero but continues, the cut moves one node further and
            // starts shortens the walked tail by one.
            if (degree(largest, direct) == 0 && hasOutgoing(largest, direct)) {
                largest = nextNode(largest, direct);
                chain.add(largest);
                starts = true;
            }
            // ends marks a leaf hanging from exactly one parent; such a node is removed with the
            // chain and gets no back link.
            boolean ends = !hasOutgoing(largest, direct) && degree(largest, direct) == 1;
            boolean connect = this.context.isConnecting() && !ends;
            NodeList tail = walk(largest, starts ? this.context.getPathLength()-1: this.context.getPathLength(), direct);
            Graph sub = this.combine(graph, chain, tail, false);
            Node l = NodeOps.findRoot(sub);
            Node s = l;
            NodeIterator tc = tail.nodes();
            // s starts at the root of sub and advances one step in the chosen direction after each
            // link, so each tail node is linked from one node further along.
            for (; tc.ok(); tc.next()) {
                this.context.link(s, tc.node());
                s = edgeIterator(s, direct).node();
            }
            // A non-empty tail leaves nodes to trim if the copy does not fit; with an empty tail
            // result stays false unless the short-chain connect branch sets it.
            result = !tail.isEmpty();
            Node link = null;
            if (connect) {
                // Chains of at most two nodes get their link node and edge inside sub; longer ones
                // get them in graph, and link is kept so it can be replaced if the copy is
                // rebuilt.
                if (chain.size() <= 2) {
                    Port prt = this.nodeIndex.getPort(largest);
                    if (prt.getKind() == 0) {
                        this.context.assignPort(s, prt);
                        this.context.link(largest, s);
                    }
                    this.addEdge(sub, this.context.createLinkNode(sub, largest), s, largest, direct);
                    result = true;
                } else {
                    this.context.link(s, largest);
                    link = this.context.createLinkNode(graph, s);
                    this.addEdge(graph, link, largest, s, direct);
                }
            } else if (!ends) {
                 this.context.link(s, largest);
            }
            if (this.isIncremental()) {
                this.context.prepareIncremental(sub);
            }
            if (result) {
                this.context.arrange(sub);
                s = l;
                // Copies with fewer than 20 edges are re-arranged by the context after each
                // removal; larger ones use applyLayout, which does nothing outside incremental
                // mode.
                boolean interactive = sub.edgeCount() < 20;
                // Removes nodes from the front of the copy, starting at its root, until it fits.
                // E.g. tail size 3 allows at most three removals, with a fits check before each.
                for (int i = 0, mx = tail.size(); i < mx && !(result = this.context.fits(sub)); ++i) {
                    Node successor = edgeIterator(s, direct).node();
                    sub.removeNode(s);
                    s = successor;
                    if (interactive) {
                        this.context.arrange(sub);
                    } else {
                        this.applyLayout(sub);
                    }
                }
                result = this.context.fits(sub);
                // If trimming did not help, the copy is rebuilt from chain alone and a graph-level
                // link node is replaced by one rooted at the new copy; with connect set and a
                // chain of at most two nodes, link is null and the trimmed copy is kept.
                if (!result && (!connect || link != null)) {
                    sub = this.combine(graph, chain, false);
                    if (link != null) {
                        graph.removeNode(link);
                        Node root = NodeOps.findRoot(sub);
                        this.context.link(root, largest);
                        link = this.context.createLinkNode(graph, root);
                        this.addEdge(graph, link, largest, root, direct);
                    }
                    this.context.prepareIncremental(sub);
                    this.applyLayout(sub);
                }
            } else {
                this.applyLayout(sub);
            }
            // collect computed layout
            results.add(sub);
            // The copy is recorded and registered whether or not the final fits check passed.
            this.context.registerResult(sub);

            NodeIterator c;
            for (c = chain.nodes(); c.ok(); c.next()) {
                Node n = c.node();
                // do not remove leaf node
                if (ends || n != largest) {
                    // largest stays in graph unless ends, so a back link can attach to it; the
                    // other chain nodes leave the graph.
                    graph.removeNode(n);
                }
            }
        }
        this.context.finish(graph);
        visitor.dispose();
        // Reports done only once the strategies have emptied the graph; otherwise compactComponent
        // calls again on what remains.
        return graph.nodeCount() == 0;
    }

    private boolean isIncremental() {
        // Any layout mode other than 0 counts as incremental.
        return this.context.getLayoutMode() != 0;
    }

    private void applyLayout(Graph graph) {
        // Outside incremental mode the graph is left untouched.
        if (!this.isIncremental()) return;
        // use incremental layout
        new Layouter(Layouter.INCREMENTAL).doLayout(graph);
    }

    /**
     * Neighbours of targ in the chosen direction, ordered by BoundsComparator over values; callers
     * pass the bounds map here.
     */
    private static NodeIterator sortedEdges(Node targ, BoolAttribute values, boolean reverse) {
        NodeList c = new NodeList(edgeIterator(targ, reverse));
        c.sort(new BoundsComparator(values));
        return c.nodes();
    }

    /**
     * Tries to extend each subgraph by those neighbouring subgraphs that still fit.
     */
    private boolean tryMerge(Graph graph, NodeList depth, NodeMap bounds, boolean direct) {
        boolean result = false;
        Traversal id = new Traversal(graph);
        for (NodeIterator dc = depth.nodes(); dc.ok(); dc.next()) {
            Node n1 = dc.node();
            Margins m = sumMetrics(n1, id, null);
            Rect metrics = null;
            // Greedily gathers neighbours in comparator order whose combined rectangle plus n1's
            // margins still fits; one that would overflow is skipped and later ones are still
            // tried.
            NodeList paths = new NodeList();
            for (NodeIterator nc = sortedEdges(n1, bounds, direct); nc.ok(); nc.next()) {
                Node n2 = nc.node();
                Rect res = unionBounds(metrics, (Rect) bounds.get(n2));
                if (fitsWithin(shiftRect(res, m))) {
                    paths.add(n2);
                    metrics = res;
                }
            }
            // now we check if we can compact this subgraph together
            if (!paths.isEmpty() && !result) {
                // Only the first successful extension counts; once result is true, later nodes
                // still gather paths but tryExtend is not called again.
                result = this.tryExtend(graph, n1, paths, direct);
                // reset handled nodes
                paths.clearNodes();
            }
        }
        id.dispose();

        return result;
    }

    /**
     * Try an extension of the subgraph defined by root to the given
     * paths.
     */
    private boolean tryExtend(Graph graph, Node root, NodeList paths, boolean direct) {
        // Copies root, the chosen neighbours, all their descendants and up to getPathLength nodes
        // beyond root, then trims the copy from its root until it fits.
        boolean result = false;
        boolean ends = !hasOutgoing(root, direct) && degree(root, direct) == 1;
        boolean connect = this.context.isConnecting() && !ends;
        NodeList chain = extendChain(root, paths, direct);
        // Rejects root alone, and under connect also root plus a single node; e.g. with connect,
        // root and one leaf neighbour give size 2 and return false.
        if ((connect && chain.size() == 2) ||  chain.size() < 2) {
            return false;
        }
        NodeList tail =  walk(root, this.context.getPathLength(), direct);
        Graph sub = this.combine(graph, chain, tail, false);
        Node l = NodeOps.findRoot(sub);
        Node s = l;
        NodeIterator tc = tail.nodes();
        for (; tc.ok(); tc.next()) {
            this.context.link(s, tc.node());
            s = edgeIterator(s, direct).node();
        }
        if (!ends) {
            this.context.link(s, root);
        }
        if (this.isIncremental()) {
            // if we lay out incrementally: prepare the incremental layout
            this.context.prepareIncremental(sub);
        }
        this.context.arrange(sub);
        boolean relax = true;
        // At most tail.size nodes are removed from the front of the copy; fits is checked again
        // after the loop to cover the last removal.
        for (int i = 0; i < tail.size() &&
                 !(relax = this.context.fits(sub)); ++i) {
            Node head = edgeIterator(l, direct).node();
            sub.removeNode(l);
            l = head;
        }
        relax = this.context.fits(sub);
        // On failure nothing is recorded and graph stays as it was.
        if (relax) {
            // collect computed layout
            this.results.add(sub);
            this.context.registerResult(sub);
            result = true;
            // remove result:
            for (NodeIterator c = chain.nodes(); c.ok(); c.next()) {
                Node n = c.node();
                // do not remove leaf node
                if (ends || n != root) {
                    graph.removeNode(n);
                }
            }
            // connect already equals isConnecting && !ends, so with the test below the link is
            // added exactly when isConnecting is true and root is not an ending leaf.
            connect = connect || this.context.isConnecting();
            // add back links to former sibling components
            if (connect && !ends) {
                Node p = this.context.createLinkNode(graph, s);
                // The link node is placed at root's center in graph.
                graph.setCenter(p, graph.getCenter(root));
                this.addEdge(graph, p, root, s, direct);
            }
        }
        // otherwise ignore result
        return result;
    }

    /**
     * Creates the edge through the context; unless reverse is set it is flipped when needed so p
     * ends up as the source, while with reverse set it keeps the direction the context gave.
     */
    private Edge addEdge(Graph g, Node p, Node q, Node r, boolean reverse) {
        Edge result = this.context.createEdge(g, p, q, r);
        if (!reverse && result.source() != p) {
            g.reverseEdge(result);
        }
        return result;
    }

    /**
     * Tries to combine the chain behind each given node into a separate subgraph.
     */
    private boolean tryCompactAll(Graph graph, NodeList depth, NodeMap bounds, boolean direct) {
        boolean result = false;
        Traversal id = new Traversal(graph);
        for (NodeIterator dc = depth.nodes(); dc.ok(); dc.next()) {
            // Only the first neighbour in comparator order is tried for each oversized node; a
            // node without neighbours is skipped.
            Node n0 = sortedEdges(dc.node(), bounds, direct).node();
            if (n0 == null) {
                continue;
            }
            NodeList chain = buildChain(n0, direct);
            // A chain of n0 alone is left in place; n0 needs at least one descendant to form a
            // separate subgraph.
            if (chain.size() > 1) {
                Graph sub = this.combine(graph, chain, false);
                Node l = NodeOps.findRoot(sub);
                // connect two boundary nodes of this subgraph
                Edge out = outEdge(n0, direct);
                Anchor a = nodeIndex.getAnchor(out);
                Edge anchor = nodeIndex.getEdge(a.getKey());
                Node target = nextNode(n0, direct);
                Node q = this.context.insertNode(sub, new EdgeAccessor(out), target);
                this.context.connect(sub, q, l, anchor, direct);
                if (this.isIncremental()) {
                    // if we lay out incrementally: prepare the incremental layout
                    this.context.prepareIncremental(sub);
                }
                this.context.arrange(sub);
                // A copy that does not fit is discarded, leaving graph unchanged for this node.
                if (this.context.fits(sub)) {
                    // collect computed layout
                    this.results.add(sub);
                    this.context.registerResult(sub);
                    result = true;
                    // compaction has succeeded: reconnect and remove the chain
                    Node edge = this.context.insertNode(graph, new EdgeAccessor(out), n0);
                    this.context.connect(graph, edge, target, anchor, !direct);
                    // exchange port sides
                    Port p1 = nodeIndex.getPort(edge);
                    Port p2 = nodeIndex.getPort(q);
                    int side2 = p2.getSide();
                    this.context.setSide(p2, p1.getSide());
                    this.context.setSide(p1, side2);
                    // Every chain node, n0 included, is removed from graph.
                    for (NodeIterator c = chain.nodes(); c.ok(); c.next()) {
                        Node n = c.node();
                        graph.removeNode(n);
                    }
                }
            }
        }
        id.dispose();

        return result;
    }

    /**
     * Follows the first edge in the chosen direction at most pathLength times and returns the
     * nodes stepped onto, without the start. E.g. a→b→c with pathLength 5 gives [b, c]; pathLength
     * 0 gives an empty list.
     */
    private static NodeList walk(Node n, int pathLength, boolean reverse) {
        NodeList result = new NodeList();
        Node curr = n;
        for (int i = 0; i < pathLength; ++i) {
            if (!hasOutgoing(curr, reverse)) break;
            curr = nextNode(curr, reverse);
            result.append(curr);
        }
        return result;
    }

    // -------------------------------------------------------------------------
    // path/chain queries

    private static Node nextNode(Node n, boolean reverse) {
        // Only the first edge is followed, so other branches of n are ignored; null means no edge
        // in that direction.
        if (reverse) {
            return n.inDegree() > 0 ? n.firstInEdge().source() : null;
        } else {
            return n.outDegree() > 0 ? n.firstOutEdge().target() : null;
        }
    }

    /**
     * Matches nextNode: the returned edge leads from n to nextNode(n, reverse).
     */
    private static Edge outEdge(Node n, boolean reverse) {
        return reverse ? n.firstInEdge() : n.firstOutEdge();
    }

    private static boolean hasOutgoing(Node n, boolean reverse) {
        return (reverse ? n.inDegree() : n.outDegree()) > 0;
    }

    /**
     * Counts edges arriving at n on the walk, the opposite side from hasOutgoing; zero marks a
     * node with no parent in the chosen direction.
     */
    private static int degree(Node n, boolean reverse) {
        return reverse ? n.outDegree() : n.inDegree();
    }

    /**
     * Every chain and path helper steps through this, so one flag flips the whole traversal.
     */
    private static NodeIterator edgeIterator(Node n, boolean reverse) {
        return reverse ? n.predecessors() : n.successors();
    }

    /**
     * Enlarges the rectangle by the given margins.
     */
    private static Rect shiftRect(Rect rect, Margins margin) {
        // Example: a rect at (10,10) sized 100x50 with margins left 5, right 5, top 2, bottom 3
        // becomes (5,8) sized 110x55.
        return new Rect(rect.getX() - margin.left,
                               rect.getY() - margin.top,
                               rect.getWidth() + margin.left + margin.right,
                               rect.getHeight() + margin.top + margin.bottom);
    }

    /**
     * Compares width and height only; position is ignored and equal sizes fit.
     */
    private boolean fitsWithin(Rect rect) {
        Bounds b = this.context.getTargetBounds();
        return rect.getWidth() <= b.getWidth() && rect.getHeight() <= b.getHeight();
    }

    /**
     * Returns an empty set outside incremental mode or for a null start. Each node after start in
     * the traversal contributes its owner's boundary node, or its port's node when there is none.
     */
    private Set collectNeighbours(Node start, Traversal id) {
        HashSet neighbours = new HashSet();
        if (start != null && this.isIncremental()) {
            Object obj;
            for (Node n2 = id.getNext(start); n2 != null; n2 = id.getNext(n2)) {
                obj = this.nodeIndex.getOwner(n2);
                if ((obj = this.nodeIndex.getBoundaryNode(obj)) == null) {
                    obj = this.nodeIndex.getPort(n2).getNode();
                }
                neighbours.add(obj);
            }
        }
        return neighbours;
    }

    /**
     * Sums the margins of the nodes following root in the traversal,
     * skipping those whose boundary node is in the given set.
     */
    private Margins sumMetrics(Node root, Traversal id, Set neighbours) {
        // Adds top into w, bottom into e, left into n and right into s, then hands them to Margins
        // in the order w, n, e, s; outside incremental mode all four stay zero and shiftRect keeps
        // sizes unchanged.
        double w = 0,e = 0,n = 0,s = 0;
        if (this.isIncremental()) {
            for (Node n2 = id.getNext(root); n2 != null; n2 = id.getNext(n2)) {
                Object obj = this.nodeIndex.getOwner(n2);
                // use the boundary node, or else the node of the port
                Node boundary = this.nodeIndex.getBoundaryNode(obj);
                if (boundary == null) {
                    boundary = this.nodeIndex.getPort(n2).getNode();
                }
                // A null set counts every boundary node; the margins are looked up for the owner
                // of the boundary node, not of n2.
                if (neighbours == null || !neighbours.contains(boundary)) {
                    // metrics of neighbours are skipped
                    Margins m = this.context.getMargins(this.nodeIndex.getOwner(boundary));
                    w = w + m.top;
                    e = e + m.bottom;
                    n = n + m.left;
                    s = s + m.right;
                }
            }
        }
        return new Margins(w, n, e, s);
    }

    /**
     * Union of two rectangles. Intersecting rectangles are merged, otherwise
     * they are placed side by side or stacked with a gap.
     */
    private static Rect unionBounds(Rect lhs, Rect rhs) {
        // A null lhs returns rhs, which lets tryMerge start its union from null.
        if (lhs == null) return rhs;

        if (Rect.intersects(lhs, rhs)) {
            return mergeRects(lhs, rhs);
        }

        double x = lhs.getX();
        double y = lhs.getY();
        double width,height;

        // True when the two do not overlap horizontally. Example: lhs 100x50 and rhs 80x70 side by
        // side give 210x70, or 100x150 when preferUniformGrowth stacks them; the result keeps
        // lhs's position.
        boolean sameX = lhs.getX() + lhs.getWidth() <= rhs.getX() ||
            rhs.getX() + rhs.getWidth() <= lhs.getX();

        if (sameX) {
            // side by side
            width = lhs.getWidth() + rhs.getWidth() + GAP;
            height = Math.max(lhs.getHeight(), rhs.getHeight());
            if (LayoutContext.preferUniformGrowth) {
                // stacked instead
                width = Math.max(lhs.getWidth(), rhs.getWidth());
                height = lhs.getHeight() + rhs.getHeight() + GAP;
            }
        } else {
            // stacked
            width = Math.max(lhs.getWidth(), rhs.getWidth());
            height = lhs.getHeight() + rhs.getHeight() + GAP;
        }
        return new Rect(x, y, width, height);
    }

    static double getArea(Rect metrics) {
        return area(metrics);
    }

    private static double area(Rect rect) {
        return rect.getWidth() * rect.getHeight();
    }

    /**
     * Collect all nodes reachable from root.
     */
    private NodeList collectNodes(Graph graph, boolean direct) {
        // Ignored nodes are hidden during the walk, so they and anything reachable only through
        // them are left out; they are restored before returning.
        Recorder r = new Recorder(graph);
        this.context.hideIgnored(graph, r);
        Node root = NodeOps.findRoot(graph);
        NodeList todo = new NodeList();
        todo.add(root);

        NodeList result = new NodeList();

        while (!todo.isEmpty()) {
            Node n = todo.pop();
            // prepend, so that children come before their parents
            NodeList front = new NodeList(n);
            front.addAll(result);
            result = front;
            todo.appendAll(edgeIterator(n, direct));
        }
        r.restore();

        return result;
    }

    /**
     * root followed by every node reachable from it in the chosen direction.
     */
    private static NodeList buildChain(Node root, boolean direct) {
        return extendChain(root, null, direct);
    }

    /**
     * A null side returns the other. E.g. (0,0,10,10) and (20,5,10,10) give (0,0,30,15).
     */
    private static Rect mergeRects(Rect r1, Rect r2) {
        if (r1 == null) return r2;
        if (r2 == null) return r1;
        double xmin = Math.min(r1.getX(), r2.getX());
        double xmax = Math.max(r1.getX() + r1.getWidth(), r2.getX() + r2.getWidth());
        double ymin = Math.min(r1.getY(), r2.getY());
        double ymax = Math.max(r1.getY() + r1.getHeight(), r2.getY() + r2.getHeight());

        return new Rect(xmin, ymin, xmax - xmin, ymax - ymin);
    }

    /**
     * Starts from targets when given, otherwise from root's neighbours, and adds every node
     * reachable from them after root.
     */
    private static NodeList extendChain(Node root, NodeList targets, boolean reverse) {
        NodeList result = new NodeList(root);
        NodeList todo = targets == null
            ? new NodeList(edgeIterator(root, reverse))
            : new NodeList(targets);

        while (!todo.isEmpty()) {
            Node n = todo.pop();
            result.add(n);
            todo.appendAll(edgeIterator(n, reverse));
        }

        return result;
    }

    /**
     * Copies the chain and target nodes into a separate graph.
     */
    private Graph combine(Graph graph, NodeList chain, NodeList targets, boolean direct) {
        // Chain nodes come first, then targets; rebuild later drops any that a fresh Traversal
        // reports as marked.
        NodeList todo = new NodeList(chain);
        todo.addAll(targets);
        return combine(graph, todo, direct);
    }

    private Graph combine(Graph graph, NodeList targets, boolean direct) {
        return combine(graph, targets.nodes(), direct);
    }

    /** combine nodes in cursor into a separate graph */
    private Graph combine(Graph graph, NodeIterator targets, boolean direct) {
        // The copy factory is chosen by the direct flag, and only the nodes kept by rebuild are
        // passed to copy.
        Factory f = new Factory(this.context.getCopyFactory(direct));
        NodeList merged = this.rebuild(graph, targets);
        return (Graph) f.copy(graph, merged.nodes());
    }

    /** collects the nodes of the cursor that are not marked */
    private NodeList rebuild(Graph graph, NodeIterator cursor) {
        // Keeps the cursor's order and consumes the cursor; the Traversal is disposed before
        // returning.
        Traversal visitor = new Traversal(graph);
        NodeList result = new NodeList();
        while (cursor.ok()) {
            Node b = cursor.node();
            if (!visitor.isMarked(b)) {
                result.add(b);
            }
            cursor.next();
        }
        visitor.dispose();
        return result;
    }
}
