/*
 * Builds iterators over a diagram graph's items, either all of them or only the selected ones. The
 * class of iterator comes from the itemType bit mask and three flags. Bits in 0x51 route to the
 * node iterator and bits in 0x2E to the edge iterator. When both are set, the two are combined,
 * either through hierarchy iterators or a MergedIterator. When neither is set, the shared empty
 * iterator is returned.
 */
package app.overview;

import Z.u.G.GraphHierarchy;

import java.util.Iterator;

public class ItemIteratorFactory implements ItemIterationPolicy {
    /**
     * One shared instance returned whenever itemType matches neither mask.
     */
    private static final Iterator EMPTY_ITERATOR;

    private boolean reversed;
    private boolean grouped;
    private boolean filtered;

    public boolean isReversed() {
        return this.reversed;
    }

    public void setReversed(final boolean reversed) {
        this.reversed = reversed;
    }

    public boolean isGrouped() {
        return this.grouped;
    }

    public void setGrouped(final boolean grouped) {
        this.grouped = grouped;
    }

    /**
     * Defaults: not reversed, grouped, not filtered.
     */
    public ItemIteratorFactory() {
        this.reversed = false;
        this.grouped = true;
        this.filtered = false;
    }

    public Iterator iterateSelected(final DiagramGraph graph, final int itemType) {
        return this.createIterator(graph, itemType, true);
    }

    public Iterator iterateAll(final DiagramGraph graph, final int itemType) {
        return this.createIterator(graph, itemType, false);
    }

    private Iterator createIterator(final DiagramGraph graph, final int itemType, final boolean selectedOnly) {
        // May be null; each branch that uses the hierarchy checks it first, and falls back to
        // plain iterators otherwise.
        final GraphHierarchy hgi = GraphHierarchy.forGraph(graph);
        // both item groups requested: combine them into one iterator
        if ((itemType & 0x51) != 0x0 && (itemType & 0x2E) != 0x0) {
            // When both groups are requested, filtered takes priority over grouped, and each needs
            // a hierarchy. Example: itemType 0x03 gives 0x03&0x51 = 0x01 and 0x03&0x2E = 0x02, so
            // this combined branch runs.
            if (hgi != null && this.filtered) {
                if (this.reversed) {
                    if (selectedOnly) {
                        return new ReverseSelectedHierarchyIterator(graph, hgi, itemType);
                    }
                    return new ReverseHierarchyIterator(graph, hgi, itemType);
                }
                else {
                    if (selectedOnly) {
                        return new SelectedHierarchyIterator(graph, hgi, itemType);
                    }
                    return new HierarchyIterator(graph, hgi, itemType);
                }
            }
            else if (hgi != null && this.grouped) {
                // The merge flag is reversed XOR selectedOnly: reversed=false with selected items
                // gives true, and reversed=true with all items also gives true.
                return new MergedIterator(new NodeItemIterator(graph, hgi, itemType, selectedOnly), new EdgeItemIterator(graph, itemType, selectedOnly), this.reversed ^ selectedOnly);
            }
            else {
                return new MergedIterator(new NodeItemIterator(graph, itemType, selectedOnly), new EdgeItemIterator(graph, itemType, selectedOnly), this.reversed ^ selectedOnly);
            }
        }
        else if ((itemType & 0x51) != 0x0) {
            if (hgi != null && this.grouped) {
                return new NodeItemIterator(graph, hgi, itemType, selectedOnly);
            }
            return new NodeItemIterator(graph, itemType, selectedOnly);
        }
        else if ((itemType & 0x2E) != 0x0) {
            // Edge iterators never receive the hierarchy, so grouped and filtered have no effect
            // on edge-only requests.
            return new EdgeItemIterator(graph, itemType, selectedOnly);
        }
        // Example: itemType 0x80 gives 0x80&0x51 = 0 and 0x80&0x2E = 0, so it ends here.
        return ItemIteratorFactory.EMPTY_ITERATOR;
    }

    public boolean isFiltered() {
        return this.filtered;
    }

    /**
     * Takes effect only when both item groups are requested and the graph has a hierarchy.
     */
    public void setFiltered(final boolean filtered) {
        this.filtered = filtered;
    }

    static {
        EMPTY_ITERATOR = new EmptyIterator();
    }
}
