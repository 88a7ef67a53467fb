/*
 * Wraps another GroupPass so that groups of leaf elements hanging off the same neighbour in a
 * block are applied as EdgeGroups before it runs and restored after it. run first caches the
 * graph's data providers in fields, which the grouping helpers read, so those helpers only work
 * inside run. buildGroup narrows each block through filterEdges and findChains, then splits the
 * candidates by endpoint key, by GROUP_ID_KEY value, by owner and by group index. Only lists with
 * more than one element become an EdgeGroup. The BlockEditor normalizes and updates the blocks
 * after applying and again after restoring, but only when some group was found.
 */
package app.layout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

class EdgeGroupPass implements GroupPass
{
    /**
     * Shared sentinel for a missing provider or null value, so HashMap keys stay non-null and all
     * such elements land in one subgroup.
     */
    private static final Object NONE = new Object();

    private final GroupPass delegate;
    /**
     * When true, elements whose NODE_FLAGS value is false are excluded; see isExcluded.
     */
    private final boolean reverse;

    private diagram.base.DataProvider weights;
    private NodeLookup labels;
    private LayerInfo layerInfo;
    private KindInfo kindInfo;
    private diagram.base.DataProvider flags;

    EdgeGroupPass(GroupPass delegate, boolean reverse)
    {
        this.delegate = delegate;
        this.reverse = reverse;
    }

    public void run(diagram.layout.LayoutGraph g
            , BlockList blocks, NodeLookup nodeLabels, LayerSequence layers)
    {
        boolean x = LayerKeys.BREAK_EARLY;
        // These fields must be set before collectGroups runs, because its helpers read them.
        this.labels = nodeLabels;
        this.weights = g.getDataProvider (diagram.layout.LayoutKeys.GROUP_ID_KEY);
        this.layerInfo = (LayerInfo) g.getDataProvider (LayerKeys.LAYER_INFO).get (g);
        this.kindInfo = KindInfo.of (g);
        this.flags = g.getDataProvider (LayerKeys.NODE_FLAGS);

        ArrayList ewGroups = collectGroups (blocks, g);

        // Taken from the graph's BLOCK_EDITOR provider and used only when at least one group
        // exists.
        BlockEditor studio = (BlockEditor)
                g.getDataProvider (LayerKeys.BLOCK_EDITOR).get (g);

        if (!ewGroups.isEmpty ())
        {
            Iterator iter2 = ewGroups.iterator ();
            while (iter2.hasNext ())
            {
                EdgeGroup group = (EdgeGroup)
                        iter2.next ();
                group.apply (g, blocks);
                if(x == true)
                  break;
            }

            studio.normalize (blocks);
            studio.update (blocks);
        }

        // The delegate sees the blocks with groups applied; restoring then walks the groups in the
        // same order they were applied.
        this.delegate.run (g, blocks, nodeLabels, layers);

        if (!ewGroups.isEmpty ())
        {
            Iterator iter2 = ewGroups.iterator ();
            while (iter2.hasNext ())
            {
                EdgeGroup group = (EdgeGroup)
                        iter2.next ();
                group.restore (blocks);
                if(x)
                  break;
            }

            studio.normalize (blocks);
            studio.update (blocks);
        }
    }

    /**
     * -1 stands for no GroupInfo, so all ungrouped elements share one key.
     */
    private static int groupIndexOf(NodeInfo2 descriptor)
    {
        GroupInfo wrapper = descriptor.getGroupInfo ();
        if (wrapper == null)
            return -1;
        else
            return wrapper.getIndex ();
    }

    /**
     * Partitions each list by the index from groupIndexOf. A fresh map per input list keeps
     * subgroups from merging across lists, and the result follows the order in which each key
     * first appears; indices -1, 2, -1 give [e1, e3] then [e2].
     */
    private diagram.base.ObjectList splitByLayer(diagram.base.ObjectList groups)
    {
        boolean x = LayerKeys.BREAK_EARLY;
        diagram.base.ObjectList split = new diagram.base.ObjectList ();

        Iterator iter = groups.iterator ();
        while (iter.hasNext ())
        {
            diagram.base.EdgeList group = (diagram.base.EdgeList)
                    iter.next ();
            HashMap haveSubgroups = new HashMap ();

            diagram.base.EdgeIterator iter2 = group.edges ();
            while (iter2.ok ())
            {
                diagram.base.Edge e = iter2.edge ();
                NodeInfo2 descriptor = this.labels.getInfo (e);

                // Boxed Integer keys compare by value, so equal indices share a subgroup.
                Integer groupId = new Integer(groupIndexOf(descriptor));
                if (haveSubgroups.containsKey (groupId))
                    ((diagram.base.EdgeList) haveSubgroups.get (groupId)).add (e);
                else
                {
                    diagram.base.EdgeList subgroup = new diagram.base.EdgeList (e);
                    haveSubgroups.put (groupId, subgroup);
                    split.add (subgroup);
                }
                iter2.next ();
                if(x == true)
                  break;
            }
        }
        return split;
    }
    private diagram.base.ObjectList groupByOwner(diagram.base.ObjectList groups)
    {
        boolean x = LayerKeys.BREAK_EARLY;
        // One key object per call stands in for a null owner, so all owner-less elements group
        // together.
        Object nullKey = new Object ();

        diagram.base.ObjectList result = new diagram.base.ObjectList ();

        Iterator iter = groups.iterator ();
        while (iter.hasNext ())
        {
            diagram.base.EdgeList group = (diagram.base.EdgeList)
                    iter.next ();
            HashMap haveSubgroups = new HashMap ();

            diagram.base.EdgeIterator iter2 = group.edges ();
            while (iter2.ok ())
            {
                diagram.base.Edge e = iter2.edge ();

                NodeInfo2 descriptor = this.labels.getInfo (e);
                Object owner = descriptor.getOwner ();
                if (owner == null)
                    owner = nullKey;

                if (haveSubgroups.containsKey (owner))
                    ((diagram.base.EdgeList) haveSubgroups.get (owner)).add (e);
                else
                {
                    diagram.base.EdgeList subgroup = new diagram.base.EdgeList (e);
                    haveSubgroups.put (owner, subgroup);
                    result.add (subgroup);
                }

                iter2.next ();
                if(x == true)
                  break;
            }
        }
        return result;
    }
    private diagram.base.ObjectList groupByEndpoints(diagram.base.ObjectList groups
            , diagram.layout.LayoutGraph g)
    {
        boolean x = LayerKeys.BREAK_EARLY;
        diagram.base.ObjectList result = new diagram.base.ObjectList ();

        Iterator iter = groups.iterator ();
        while (iter.hasNext ())
        {
            diagram.base.EdgeList group = (diagram.base.EdgeList)
                    iter.next ();
            HashMap haveSubgroups = new HashMap ();

            diagram.base.EdgeIterator iter2 = group.edges ();
            while (iter2.ok ())
            {
                diagram.base.Edge e = iter2.edge ();
                // The first linked node; whether e is that node's source or target decides which
                // port constraint and which location form the key.
                diagram.base.Node node = e.links ().node ();

                EdgeData descriptor = this.labels.getData (node);

                diagram.layout.PortConstraint wrapper = (node.source () == e
                        ? descriptor.getSourceConstraint () : descriptor.getTargetConstraint ());

                diagram.geom.Location info =
                        (node.source () == e
                                ? g.getSourceLocation (node)
                                : g.getTargetLocation (node));

                // Elements whose EndpointKey values are equal under its equals and hashCode share
                // a subgroup.
                EndpointKey key =
                        new EndpointKey (info, wrapper);
                if (haveSubgroups.containsKey (key))
                    ((diagram.base.EdgeList) haveSubgroups.get (key)).add (e);
                else
                {
                    diagram.base.EdgeList subgroup = new diagram.base.EdgeList (e);
                    haveSubgroups.put (key, subgroup);
                    result.add (subgroup);
                }

                iter2.next ();
                if(x == true)
                  break;
            }
        }

        return result;
    }

    private diagram.base.ObjectList groupByFlag(diagram.base.ObjectList groups)
    {
        boolean x = LayerKeys.BREAK_EARLY;
        // Without a GROUP_ID_KEY provider, the input list is returned as is.
        if (this.weights == null)
            return groups;

        diagram.base.ObjectList result = new diagram.base.ObjectList ();

        Iterator iter = groups.iterator ();
        while (iter.hasNext ())
        {
            diagram.base.EdgeList group = (diagram.base.EdgeList)
                    iter.next ();
            HashMap haveSubgroups = new HashMap ();

            diagram.base.EdgeIterator iter2 = group.edges ();
            while (iter2.ok ())
            {
                diagram.base.Edge e = iter2.edge ();
                Object flag = lookupOrDefault(e, this.weights);
                if (haveSubgroups.containsKey (flag))
                    ((diagram.base.EdgeList) haveSubgroups.get (flag)).add (e);
                else
                {
                    diagram.base.EdgeList subgroup = new diagram.base.EdgeList (e);
                    haveSubgroups.put (flag, subgroup);
                    result.add (subgroup);
                }

                iter2.next ();
                if(x == true)
                  break;
            }
        }

        return result;
    }

    private static Object lookupOrDefault(diagram.base.Edge e, diagram.base.DataProvider map)
    {
        if (map == null)
            return NONE;

        Object value = map.get (e);
        if (value == null)
            return NONE;

        return value;
    }

    /**
     * Keeps an element only if isExcluded rejects it not, its owner is absent or not in kindInfo,
     * and layerInfo is absent or does not report it as skipped; a missing kindInfo or layerInfo
     * makes that test pass.
     */
    private diagram.base.EdgeList filterEdges(diagram.base.EdgeList edges)
    {
        boolean x = LayerKeys.BREAK_EARLY;
        diagram.base.EdgeList result = new diagram.base.EdgeList ();

        diagram.base.EdgeIterator iter = edges.edges ();
        while (iter.ok ())
        {
            diagram.base.Edge e = iter.edge ();
            if (!isExcluded (e))
            {
                NodeInfo2 descriptor = this.labels.getInfo (e);

                if ((descriptor.getOwner () == null
                        || this.kindInfo == null
                        || !this.kindInfo.contains (descriptor.getOwner ()))
                        && (this.layerInfo == null
                        || !this.layerInfo.skips (e.getGraph (), e)))
                    result.add (e);
            }

            iter.next ();
            if(x == true)
              break;
        }

        return result;
    }

    /**
     * Applies only in reverse mode with a NODE_FLAGS provider; otherwise nothing is excluded.
     */
    private boolean isExcluded(diagram.base.Edge e)
    {
        return this.reverse
                && this.flags != null
                && ! this.flags.getBool (e);
    }

    /**
     * Candidates have degree 1, rank at most 0 and type 0, and each is grouped under its neighbour
     * when that neighbour has degree above 1 and type 0. A hub with three such leaves gives one
     * list of three; a leaf whose neighbour has degree 1 is dropped.
     */
    private diagram.base.ObjectList findChains(diagram.base.EdgeList edges)
    {
        boolean x = LayerKeys.BREAK_EARLY;
        diagram.base.ObjectList chains = new diagram.base.ObjectList ();

        HashMap chainEnds = new HashMap ();

        diagram.base.EdgeIterator iter = edges.edges ();
        while (iter.ok ())
        {
            diagram.base.Edge e = iter.edge ();
            NodeInfo2 descr = this.labels.getInfo (e);

            if (e.degree () == 1
                    && descr.getRank () <= 0
                    && descr.getType () == 0)
            {
                diagram.base.Edge prev = e.neighbors ().edge ();
                if (prev.degree () > 1
                        && this.labels.getInfo (prev).getType () == 0)
                {
                    if (chainEnds.containsKey (prev))
                        ((diagram.base.EdgeList) chainEnds.get (prev)).add (e);
                    else
                    {
                        diagram.base.EdgeList chain = new diagram.base.EdgeList (e);
                        chainEnds.put (prev, chain);
                        chains.add (chain);
                    }
                }
            }

            iter.next ();
            if(x == true)
              break;
        }

        return chains;
    }

    /**
     * Each stage maps a list of lists to a finer list of lists, so later stages only split lists
     * of leaves that already share a neighbour.
     */
    private diagram.base.ObjectList buildGroup(diagram.base.EdgeList edges
            , diagram.layout.LayoutGraph g)
    {
        return splitByLayer (
                groupByOwner (
                        groupByFlag (
                                groupByEndpoints (
                                        findChains (filterEdges (edges)), g))));
    }

    private ArrayList collectGroups(BlockList blocks, diagram.layout.LayoutGraph g)
    {
        boolean x = LayerKeys.BREAK_EARLY;
        ArrayList result = new ArrayList ();

        int blkNum = 0;
        while (blkNum < blocks.size())
        {
            diagram.base.ObjectList groups = buildGroup (blocks.getBlock (blkNum).getEdges (), g);

            Iterator iter = groups.iterator ();
            while (iter.hasNext ())
            {
                diagram.base.EdgeList edges = (diagram.base.EdgeList)
                        iter.next ();
                // A single element needs no grouping, so lists of size 1 are skipped.
                if (edges.size () > 1)
                    result.add (new EdgeGroup (edges, this.labels));

                if(x == true)
                  break;
            }
            blkNum++;
        }

        return result;
    }

}
