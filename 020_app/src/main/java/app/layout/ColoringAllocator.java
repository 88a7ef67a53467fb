/*
 * Lays out entries of a LayoutGraph that are held in a BlockList and described through a
 * NodeLookup. indexLanes must run before color: it ranks the distinct lanes found in the blocks
 * and sets the colored flag, and without that flag color does nothing. color turns those ranks
 * into a per-entry order, fills gaps through group nodes and re-sorts any block whose order drops.
 * The static methods build small constraint graphs between grid columns and blocks, either to
 * regroup entries (assignGroups) or to give each block a column (assignSlots), and propagate
 * pushes cell columns up a grouping tree. Most loops break early when the Flags.STOP value read at
 * the start of the call is set.
 */
package app.layout;

import app.algo.Cycles;
import app.algo.TopologicalSort;
import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeIterator;
import app.graph.EdgeList;
import app.graph.EdgeMap;
import app.graph.Graph;
import app.graph.ListCell;
import app.layout.LayoutGraph;
import app.layout.grid.CellId;
import app.layout.grid.Column;
import app.layout.grid.Grid;
import app.layout.grouping.Grouping;
import app.layout.grouping.GroupingKeys;
import app.util.EdgeListConsumer;
import app.util.EdgeMaps;
import app.util.Sorting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class ColoringAllocator
{
    /**
     * Set to true only by indexLanes, and only once it has found at least one lane; color returns
     * at once while it is false.
     */
    private boolean                colored = false;
    /**
     * Distinct lanes in rank order, so nodes[k] is the lane whose index is k; stays null until
     * indexLanes finds a lane.
     */
    private ComparableLayoutItem[] nodes   = null;

    public ColoringAllocator()
    {
    }

    boolean isColored()
    {
        return this.colored;
    }

    /**
     * Builds nodeOrder, the lane rank of each entry keyed by Edge.index() with -1 for an entry
     * without a lane. linkConflicts then fills ranks through group nodes, and each block whose
     * known ranks decrease is reordered by ConflictOrder, which is built over the same nodeOrder
     * array.
     */
    public void color(LayoutGraph procedure, BlockList blocks, NodeLookup nodeLookup)
    {
        boolean stop = Flags.STOP;
        if (!this.colored)
        {
            return;
        }
        // Sized by procedure.edgeCount(), so the index() of every entry in the blocks must be
        // below that count.
        final int[] nodeOrder = new int[procedure.edgeCount()];
        ConflictOrder order = new ConflictOrder(this, nodeOrder);
        for (EdgeIterator ei = procedure.edges(); ei.ok(); ei.next())
        {
            Edge y = ei.current();
            ComparableLayoutItem node = nodeLookup.getInfo(y).getLane();
            nodeOrder[y.index()] = (node == null ? -1 : node.getIndex());
            if (stop) break;
        }
        // Scratch buffer shared by all blocks; it is only replaced when a block is larger, so only
        // its first i slots are valid after a fill.
        Edge[] ops = null;

        // Runs after the lane fill because it reads known ranks, and before the sorted check so
        // that ranks it fills are checked too.
        linkConflicts(blocks, nodeLookup, nodeOrder);
        for (int bi = 0; bi < blocks.size(); ++bi)
        {
            Block block = blocks.getBlock(bi);
            boolean sorted = true;
            int last = -1;
            // a block is sorted if its known lane indices never decrease
            for (ListCell j = block.getEdges().firstCell(); j != null; j = j.next())
            {
                int no = nodeOrder[((Edge) j.getValue()).index()];
                if (stop) break;
                if (no >= 0)
                {
                    if (no < last)
                    {
                        sorted = false;
                        break;
                    }
                    last = no;
                }
            }
            if (!sorted)
            {
                last = -1;

                if (ops == null || ops.length < block.getEdges().size())
                {
                    ops = new Edge[block.getEdges().size()];
                }
                int i = 0;
                for (ListCell j = block.getEdges().firstCell(); j != null; j = j.next())
                {
                    Edge y = (Edge) j.getValue();
                    int nodeIdx = y.index();
                    int no = nodeOrder[nodeIdx];
                    NodeInfo2 ni = nodeLookup.getInfo(y);
                    if (stop) break;
                    // entries without a lane inherit the lane index seen last
                    if (no < 0)
                    {
                        nodeOrder[nodeIdx] = last;
                    }
                    else if (ni.getType() == 12)
                    {
                        // A type-12 entry resets last to its own rank even when that rank is
                        // lower; other entries keep the running maximum.
                        last = no;
                    }
                    else
                    {
                        // Example: ranks 0, -1, 2, 1 are unsorted; last becomes 0, the -1 entry
                        // takes 0, last becomes 2, and the entry ranked 1 leaves last at 2, or
                        // sets it to 1 if its type is 12. Entries without a rank before any ranked
                        // one stay -1.
                        last = Math.max(last, no);
                    }
                    ops[i++] = y;
                }
                // Only the i entries collected from this block are sorted.
                Sorting.sort(ops, 0, i, order);
                int first = 0;
                // Writes the sorted edges back into the existing cells, so the list keeps its
                // cells and length.
                for (ListCell j = block.getEdges().firstCell(); j != null; ++first, j = j
                    .next())
                {
                    j.setValue(ops[first]);
                    if (stop) break;
                }
                // Hands the rewritten list back to the block.
                block.setEdges(block.getEdges());
            }
            if (stop) break;
        }
    }

    /**
     * Collects entries of types 12 and 13 without a rank into one ColorNode per group node and
     * records which ranks bound them, then gives nodeOrder to each ColorNode.
     */
    private void linkConflicts(BlockList blocks, NodeLookup nodeLookup, int[] nodeOrder)
    {
        boolean stop = Flags.STOP;
        // Keyed by group node and shared across all blocks, so one group gets one ColorNode even
        // when its entries lie in several blocks.
        HashMap nodes = new HashMap();
        for (int i = 0; i < blocks.size(); ++i)
        {
            Block block = blocks.getBlock(i);
            // Roots of unranked type-13 entries wait here for the next ranked entry; the lists are
            // made per block, so roots still waiting when a block ends get no merge.
            EdgeList start = new EdgeList();
            EdgeList end = new EdgeList();
            // last is the latest rank seen in this block and checkEnd the rank of the latest
            // ranked type-12 or 13 entry; both are -1 until such an entry is seen.
            int checkEnd = -1;
            int last = -1;
            for (ListCell j = block.getEdges().firstCell(); j != null; j = j
                .next())
            {
                Edge y = (Edge) j.getValue();
                NodeInfo2 ni = nodeLookup.getInfo(y);
                int no = nodeOrder[y.index()];
                byte action = ni.getType();
                if (no >= 0)
                {
                    last = nodeOrder[y.index()];
                    // Every waiting root merges this rank as its start, and clearing the list
                    // makes each root merge only once.
                    setStart(start, nodes, last);
                    start.clear();
                    // A ranked entry of type 12 or 13 also closes the waiting end ranges.
                    if (action == 12 || action == 13)
                    {
                        checkEnd = last;
                        setEnd(end, nodes, checkEnd);
                        end.clear();
                    }
                }
                else if (action == 12 || action == 13)
                {
                    Edge root = ni.getGroupNode();
                    ColorNode traffic = nodeFor(root, nodes);
                    traffic.addNode(y);
                    // An unranked type-12 entry takes its bounds from what came before: the
                    // minimum is last, the maximum is checkEnd.
                    if (action == 12)
                    {
                        traffic.setMinIndex(last);
                        traffic.setMaxIndex(checkEnd);
                    }
                    else
                    {
                        start.add(root);
                        end.add(root);
                    }
                }
                if (stop) break;
            }
        }
        // Runs only after all blocks are scanned, so each ColorNode sees every entry and bound of
        // its group.
        Iterator i = nodes.values().iterator();
        while (i.hasNext())
        {
            ColorNode n = (ColorNode) i.next();
            n.assign(nodeOrder);
            if (stop) break;
        }
    }

    /**
     * Returns the ColorNode for a group node, creating and storing one on first use; roots reach
     * start or end only after passing through here, so setStart and setEnd find a node for each.
     */
    private static ColorNode nodeFor(Edge edge, Map nodes)
    {
        ColorNode n = (ColorNode) nodes.get(edge);
        if (n != null)
        {
            return n;
        }
        n = new ColorNode(null);
        nodes.put(edge, n);
        return n;
    }

    /**
     * Number of distinct lanes once indexLanes has ranked them, 0 before.
     */
    int nodeCount()
    {
        return (this.nodes != null ? this.nodes.length : 0);
    }

    private static void setStart(EdgeList start, Map nodes, int no)
    {
        boolean stop = Flags.STOP;
        for (EdgeIterator js = start.edges(); js.ok(); js.next())
        {
            ColorNode n = (ColorNode) nodes.get(js.current());
            n.mergeStart(no);
            if (stop) break;
        }
    }

    private static void setEnd(EdgeList end, Map nodes, int no)
    {
        boolean stop = Flags.STOP;
        for (EdgeIterator js = end.edges(); js.ok(); js.next())
        {
            ColorNode n = (ColorNode) nodes.get(js.current());
            n.mergeEnd(no);
            if (stop) break;
        }
    }

    /**
     * Gathers the lane of each entry in all blocks, keeping repeats, sorts them and gives equal
     * lanes one dense index.
     */
    public void indexLanes(BlockList blocks, NodeLookup nodeLookup)
    {
        boolean stop = Flags.STOP;
        List ns = new ArrayList();
        for (int i = 0; i < blocks.size(); ++i)
        {
            Block block = blocks.getBlock(i);
            if (stop)
            {
                return;
            }
            for (ListCell j = block.getEdges().firstCell(); j != null; j = j
                .next())
            {
                ComparableLayoutItem node = nodeLookup.getInfo((Edge) j.getValue())
                    .getLane();
                if (stop) break;
                if (node != null)
                {
                    ns.add(node);
                }
            }
        }
        // With no lanes, colored stays false and nodes stays null, so color does nothing.
        if (ns.size() <= 0)
        {
            return;
        }
        int count, i;

        ComparableLayoutItem[] distinct = new ComparableLayoutItem[ns.size()];
        // Set before ranking, so color runs even when STOP cuts the ranking loop short.
        this.colored = true;
        Sorting.sort(ns, null);
        // equal lanes share one index
        ComparableLayoutItem prev = (ComparableLayoutItem) ns.get(0);
        distinct[i = 0] = prev;
        prev.setIndex(i);
        for (count = 1; count < ns.size(); )
        {
            ComparableLayoutItem n = (ComparableLayoutItem) ns.get(count);
            if (stop)
            {
                break;
            }
            // Example: sorted lanes A, A, B, C, C get indices 0, 0, 1, 2, 2, and distinct holds A,
            // B, C.
            if (n.compareTo(prev) > 0)
            {
                distinct[++i] = n;
            }
            n.setIndex(i);
            prev = n;
            count = count + 1;
        }
        // Trims distinct to the i + 1 slots actually filled.
        this.nodes = new ComparableLayoutItem[i + 1];
        System.arraycopy(distinct, 0, this.nodes, 0, this.nodes.length);
    }

    /**
     * Returns null for a negative index, an index past the last rank, or before any lanes were
     * ranked.
     */
    ComparableLayoutItem lookup(int id)
    {
        if (this.nodes == null)
        {
            return null;
        }
        if (id < 0 || id >= this.nodes.length)
        {
            return null;
        }
        return this.nodes[id];
    }

    /**
     * Returns null for null input, and the input unchanged when any of the START, END or USES
     * providers is absent. Otherwise it runs LiveAnalysis in a fixed order: init, then compute and
     * store for each edge it yields, then finish, then result.
     */
    DataProvider liveSetFor(LayoutGraph procedure, DataProvider in)
    {
        boolean stop = Flags.STOP;
        if (in == null)
        {
            return null;
        }
        DataProvider start = procedure.getDataProvider(GroupingKeys.START_KEY);
        DataProvider end = procedure.getDataProvider(GroupingKeys.END_KEY);
        DataProvider uses = procedure.getDataProvider(GroupingKeys.USES_KEY);
        if (start == null || end == null || uses == null)
        {
            return in;
        }
        LiveAnalysis analysis = new LiveAnalysis(procedure, in, uses, null);
        analysis.init(procedure, start, end);
        EdgeIterator edges = analysis.edges();
        while (edges.ok())
        {
            analysis.store(edges.current(), analysis.compute(edges.current()));
            edges.next();
            if (stop) break;
        }
        analysis.finish(procedure);
        return LiveAnalysis.result(analysis);
    }

    /**
     * Rebuilds the blocks by regrouping every entry of the procedure, but only when a constraint
     * graph that keeps both block order and column spans has no cycle.
     */
    static void assignGroups(LayoutGraph procedure, BlockList blocks)
    {
        boolean stop = Flags.STOP;
        if (!Grid.hasGrid(procedure))
        {
            return;
        }
        Grid calling_convention = Grid.getGrid(procedure);
        Graph sb = new Graph();
        // One node per column plus one after the last, chained in column order, so an entry ending
        // at the last column still has an end + 1 node.
        Edge[] edges = new Edge[calling_convention.getColumns()
            .size() + 1];
        int i = 0;
        while (i < edges.length)
        {
            edges[i] = sb.createNode();
            if (stop) break;
            if (i > 0)
            {
                sb.createEdge(edges[(i - 1)], edges[i]);
            }
            i = i + 1;
        }
        // Block nodes are chained in their current order, so that order is a constraint as well.
        Edge[] block_ids = new Edge[blocks.size()];
        i = 0;
        while (i < block_ids.length)
        {
            block_ids[i] = sb.createNode();
            if (i > 0)
            {
                sb.createEdge(block_ids[(i - 1)], block_ids[i]);
            }
            i++;
            if (stop) break;
        }
        DataProvider reads = procedure.getDataProvider(Grid.CELL_KEY);
        EdgeMap id_mapping = EdgeMaps.create();
        // mean start column of the cell-bound entries per block; a block without any keeps the previous mean
        int[] weights = new int[blocks.size()];
        int weight = 0;

        for (i = 0; i < blocks.size(); ++i)
        {
            int weight_sum = 0;
            int weight_count = 0;
            Block block = blocks.getBlock(i);
            for (EdgeIterator js = block.getEdges().edges(); js.ok(); js.next())
            {
                Edge y = js.current();
                Location location = Location.of(y, procedure);
                // Puts the block after the entry's start column and before the column after its
                // end; start and end must be valid column indices.
                sb.createEdge(edges[location.getStart()], block_ids[i]);
                sb.createEdge(block_ids[i], edges[(location.getEnd() + 1)]);
                id_mapping.setInt(y, i);
                if (stop) break;
                // Only entries that have a cell count toward the weight.
                if (reads.get(y) != null)
                {
                    weight_sum += location.getStart();
                    ++weight_count;
                }
            }
            if (weight_count > 0)
            {
                // Integer mean: cell starts 1 and 4 give (1 + 4) / 2 = 2.
                weight = weight_sum / weight_count;
            }
            weights[i] = weight;
            if (stop) break;
        }
        // Example: block 0 holding an entry on column 2 and block 1 holding one on column 0 give
        // col2 -> b0 -> b1 -> col1 -> col2, a cycle; blocks are then left as they were.
        if (Cycles.hasCycle(sb))
        {
            return;
        }
        // Blocks are removed only after the cycle check has passed.
        while (blocks.size() > 0)
        {
            blocks.remove(0);
            if (stop) break;
        }
        // Sorts all entries of the procedure and opens a new block each time the comparator sees
        // two neighbours differ; blocks get type 0 and successive positions.
        Edge[] node_ids = procedure.getEdgeArray();
        NodeComparator comparator = new NodeComparator(reads, id_mapping,
            weights);
        Sorting.sort(node_ids, comparator);
        int first = 0;
        Block block = blocks.insert((byte) 0, first);
        for (i = 0; i < node_ids.length; ++i)
        {
            Edge y = node_ids[i];
            if (i > 0 && comparator.compare(node_ids[(i - 1)], y) != 0)
            {
                block = blocks.insert((byte) 0, ++first);
            }
            block.add(y);
            if (stop) break;
        }
    }

    /**
     * Gives each block the column of the last slot node visited before it in a topological order
     * of a constraint graph over the blocks and the columns.
     */
    static void assignSlots(LayoutGraph procedure, BlockList blocks)
    {
        boolean stop = Flags.STOP;
        Grid calling_convention = Grid.getGrid(procedure);
        if (calling_convention == null)
        {
            return;
        }
        Graph sb = new Graph();
        EdgeMap edgeMapping = EdgeMaps.create();
        Edge[] blockNodes = new Edge[blocks.size()];
        int i = 0;
        while (i < blockNodes.length)
        {
            blockNodes[i] = sb.createNode();
            edgeMapping.set(blockNodes[i], new BlockEntry(blocks.getBlock(i),
                null));
            if (stop) break;
            if (i > 0)
            {
                sb.createEdge(blockNodes[(i - 1)], blockNodes[i]);
            }
            i++;
        }
        // Columns are placed by getIndex(), so their indices must be distinct and lie in 0 to size
        // - 1.
        Column[] slots = new Column[calling_convention.getColumns()
            .size()];
        Iterator edges = calling_convention.getColumns().iterator();
        while (edges.hasNext())
        {
            Column slot = (Column) edges.next();
            if (stop) break;
            slots[slot.getIndex()] = slot;
        }
        // The extra node after the last column maps to a SlotEntry with a null column.
        Edge[] slot_ids = new Edge[slots.length + 1];
        i = 0;
        while (i < slot_ids.length)
        {
            slot_ids[i] = sb.createNode();
            if (stop) break;
            Column slot = i < slots.length ? slots[i] : null;
            edgeMapping.set(slot_ids[i], new SlotEntry(slot, null));
            if (i > 0)
            {
                sb.createEdge(slot_ids[(i - 1)], slot_ids[i]);
            }
            i++;
        }
        // each block lies between the first and the last slot its entries cover
        for (i = 0; i < blocks.size(); ++i)
        {
            EdgeList entries = blocks.getBlock(i).getEdges();
            for (EdgeIterator js = entries.edges(); js.ok(); js.next())
            {
                Location location = Location.of(js.current(), procedure);
                sb.createEdge(slot_ids[location.getStart()], blockNodes[i]);
                sb.createEdge(blockNodes[i], slot_ids[(location.getEnd() + 1)]);
                if (stop) break;
            }
        }
        EdgeList reachability = TopologicalSort.sort(sb);
        Column slot = null;
        // Example: a block covering columns 1 to 2 lies after slot 1 and before slot 3, so it gets
        // column 1 or 2, whichever slot node the order visits last before it.
        for (EdgeIterator js = reachability.edges(); js.ok(); js.next())
        {
            GridEntry info = (GridEntry) edgeMapping.get(js
                .current());
            if (info.isSlot())
            {
                slot = info.getSlot();
            }
            else
            {
                info.setSlot(slot);
            }
            if (stop) break;
        }
    }

    /**
     * Walks every group under the grouping root and tries to give it the single column its
     * children use. Groups whose children disagree are marked changed, their children flagged in
     * affected and the groups sent to block_updates; other groups get their child cell in
     * blockSlots.
     */
    static void propagate(LayoutGraph context, Grid calling_convention, EdgeListConsumer block_updates, EdgeMap affected, EdgeMap blockSlots)
    {
        boolean stop = Flags.STOP;
        if (calling_convention == null)
        {
            return;
        }
        if (!Grouping.isGrouped(context))
        {
            return;
        }
        Grouping visitor = new Grouping(context);
        EdgeList unprocessed = new EdgeList();
        EdgeMap locallyChanged = EdgeMaps.create();
        EdgeList closure = closure(visitor);
        DataProvider reads = context.getDataProvider(Grid.CELL_KEY);
        for (EdgeIterator edges = closure.edges(); edges.ok(); edges.next())
        {
            Edge x = edges.current();
            CellId mustSlot = null;
            for (EdgeIterator js = visitor.getChildren(x).edges(); js.ok(); js.next())
            {
                Edge y = js.current();
                // A value already in blockSlots takes precedence over the cell read from the
                // graph.
                CellId candidate = (CellId) (blockSlots.get(y) != null ? blockSlots.get(y)
                    : reads.get(y));
                // A child group's flag counts only if that child was handled earlier in the
                // closure order.
                if (locallyChanged.getBool(y))
                {
                    locallyChanged.setBool(x, true);
                    break;
                }
                if (candidate != null)
                {
                    if (mustSlot == null)
                    {
                        mustSlot = candidate;
                    }
                    else if (mustSlot.getColumn() != candidate.getColumn())
                    {
                        locallyChanged.setBool(x, true);
                        break;
                    }
                }
            }
            // A changed group gets no entry in blockSlots.
            if (locallyChanged.getBool(x))
            {
                for (EdgeIterator js2 = visitor.getChildren(x).edges(); js2.ok(); js2.next())
                {
                    affected.setBool(js2.current(), true);
                }
                unprocessed.add(x);
                if (stop)
                    break;
                continue;
            }
            // mustSlot is null when no child has a cell.
            blockSlots.set(x, mustSlot);
            for (EdgeIterator js = visitor.getChildren(x).edges(); js.ok(); js.next())
            {
                Edge y = js.current();
                CellId slot = (CellId) reads.get(y);
                // Each spanning child cell is replaced by a new cell at the same column and row.
                if (slot != null && slot.isSpanning())
                {
                    blockSlots.set(y, calling_convention.createCell(slot
                        .getColumn(), slot.getRow()));
                }
            }
            if (stop)
                break;
        }
        // The unprocessed list is handed over once, even when empty, and the grouping is disposed
        // only afterwards.
        block_updates.accept(unprocessed);
        visitor.dispose();
    }

    /**
     * Collects every group reachable from the root through group children; children that are not
     * groups are dropped without looking below them, and the root itself is only included if it
     * appears as a child.
     */
    private static EdgeList closure(Grouping visitor)
    {
        boolean stop = Flags.STOP;
        EdgeList closure = new EdgeList();
        EdgeList pending = visitor.getChildren(visitor.getRoot());
        while (!pending.isEmpty())
        {
            Edge y = pending.pop();
            if (!visitor.isGroup(y))
            {
                continue;
            }
            closure.push(y);
            pending.addAll(visitor.getChildren(y));
            if (stop) break;
        }
        return closure;
    }
}
