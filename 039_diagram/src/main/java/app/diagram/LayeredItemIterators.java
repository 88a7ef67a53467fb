/*
 * Builds forward or reverse iterators over a graph's nodes and edges in ascending order of the
 * layer index that the LayerManager reports. collectItems gathers the items, taking nodes from a
 * group hierarchy traversal when one exists and from the node cursor otherwise, and splitByLayer
 * puts them into per-layer buckets. The buckets are then concatenated, so items keep their
 * gathering order within one layer. If the type mask has any 0x7C bit set, the iterator is wrapped
 * in a LayerFilterIterator.
 */
package app.diagram;

import java.util.ArrayList;
import java.util.Iterator;

final class LayeredItemIterators implements ItemIteratorFactory {

    /**
     * In collectItems this flag decides whether edges are gathered before or after the nodes.
     */
    boolean selectedOnly;
    private final LayerManager the$outer;

    private LayeredItemIterators(LayerManager the$outer) {
        this.the$outer = the$outer;
    }

    /**
     * The NodeCollector argument is not used.
     */
    LayeredItemIterators(LayerManager the$outer, NodeCollector outer) {
        this(the$outer);
    }

    public Iterator createOrderedIterator(DiagramGraph graph, int absolute) {
        ListForwardIterator zeIterator = new ListForwardIterator(collectItems((Z.graph.Graph) graph, absolute));
        // Any of bits 0x04 to 0x40 triggers the filter wrapper: a mask of 0x01 returns the plain
        // iterator, 0x04 a wrapped one marked forward.
        return (absolute & 0x7C) != 0 ? ((Iterator) (new LayerFilterIterator(graph, zeIterator, absolute, true))) : zeIterator;
    }

    public Iterator createReverseIterator(DiagramGraph graph, int absolute) {
        ListReverseIterator z2iterator = new ListReverseIterator(collectItems((Z.graph.Graph) graph, absolute));
        return (absolute & 0x7C) != 0 ? ((Iterator) (new LayerFilterIterator(graph, z2iterator, absolute, false))) : z2iterator;
    }

    private ArrayList collectItems(Z.graph.Graph graph, int type) {
        // Bits 0x01, 0x10 and 0x40 request nodes, and 0x02, 0x04, 0x08 and 0x20 request edges; a
        // type of 0x10 collects nodes only, 0x03 collects both.
        return collectItems(graph, (type & 0x51) != 0, (type & 0x2e) != 0);
    }

    private ArrayList collectItems(Z.graph.Graph graph, boolean nodes, boolean edges) {

        boolean flag = Layer.controlFlag;
        // Initial capacity is the item count capped at 250; the list grows past that as needed.
        ArrayList list = new ArrayList(Math.min(250, graph.nodeCount() + graph.edgeCount()));
        ArrayList resultList;
        collect: {
            afterEdges: {
                afterNodes: {
                    // edges go in front of the nodes when selectedOnly is set, behind them otherwise
                    if (edges && selectedOnly) {
                        Z.graph.EdgeCursor xlist = graph.edges();
                        while (xlist.ok()) {
                            list.add(xlist.edge());
                            xlist.next();
                            if (flag) {
                                break afterNodes;
                            }
                        }
                    }
                    if (nodes) {
                        // With a group hierarchy, NodeCollector adds nodes into list during
                        // traversal from the root, and the plain node cursor is skipped.
                        Z.v.grouping.GroupHierarchy groupFacet = Z.v.grouping.GroupHierarchy.getInstance(graph);
                        if (groupFacet != null) {
                            groupFacet.traverse(groupFacet.getRoot(graph), new NodeCollector(this, list));
                            if (!flag) {
                                break afterNodes;
                            }
                        }
                        Z.graph.NodeCursor ll = graph.nodes();
                        while (ll.ok()) {
                            list.add(ll.node());
                            ll.next();
                            if (flag) {
                                break afterEdges;
                            }
                        }
                    }
                }
                if (edges && !selectedOnly) {
                    Z.graph.EdgeCursor xx = graph.edges();
                    while (xx.ok()) {
                        if (flag) {
                            resultList = list;
                            break collect;
                        }
                        list.add(xx.edge());
                        xx.next();
                    }
                }
            }
            // resultList starts empty and receives items only from the layer buckets below, so an
            // empty list or a graph that is not a DiagramGraph yields an empty result.
            resultList = new ArrayList(list.size());
        }
        if (!list.isEmpty() && graph instanceof DiagramGraph) {
            DiagramGraph gx = (DiagramGraph) graph;
            // Bucket j holds layer j; a null bucket means no item had that layer and is skipped.
            ArrayList arraylist[] = splitByLayer(list, gx);
            int j = 0;
            do {
                if (j >= arraylist.length) {
                    break;
                }
                ArrayList arraylist1 = arraylist[j];
                if (flag) {
                    return arraylist1;
                }
                if (arraylist1 != null) {
                    int k = 0;
                    for (int l = arraylist1.size(); k < l; k++) {
                        resultList.add(arraylist1.get(k));
                    }

                }
                j++;
            } while (!flag);
        }
        return resultList;
    }

    // groups the items by their layer index and trims the unused tail of the array
    private ArrayList[] splitByLayer(ArrayList objects, DiagramGraph gx) {
        boolean flag = Layer.controlFlag;
        int j = 0;
        // Ten slots at first; a layer index that does not fit grows the array to index plus 5, so
        // layer 12 gives 17 slots.
        ArrayList arraylist[] = new ArrayList[10];
        int l = 0;
        int size = objects.size();
        int highest;
        while (true) {
            if (l < size) {
                Object obj = objects.get(l);
                highest = obj instanceof Z.graph.Node ? 1 : 0;
                if (flag) {
                    break;
                }
                int i;
                if (highest != 0) {
                    i = the$outer.getLayer(gx, (Z.graph.Node) obj);
                    if (flag) {
                        i = the$outer.getLayer(gx, (Z.graph.Edge) obj);
                    }
                } else {
                    i = the$outer.getLayer(gx, (Z.graph.Edge) obj);
                }
                // j tracks the highest layer seen and decides the trimmed length below.
                j = Math.max(i, j);
                if (i >= arraylist.length) {
                    ArrayList arraylist1[] = new ArrayList[i + 5];
                    System.arraycopy(arraylist, 0, arraylist1, 0, arraylist.length);
                    arraylist = arraylist1;
                }
                if (arraylist[i] == null) {
                    arraylist[i] = new ArrayList(64);
                }
                arraylist[i].add(obj);
                l++;
                if (!flag) {
                    continue;
                }
            }
            highest = j;
            break;
        }

        // Spare slots are cut off: a highest layer of 3 in a ten-slot array returns four buckets.
        if (highest < arraylist.length - 1) {
            ArrayList arraylist2[] = new ArrayList[j + 1];
            System.arraycopy(arraylist, 0, arraylist2, 0, j + 1);
            return arraylist2;
        } else {
            return arraylist;
        }
    }
}
