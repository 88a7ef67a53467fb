/*
 * Collects edges in two lists, current and pending, and records whether every edge added to either
 * list was visible. It also holds a mode that starts as Vertex.DEFAULT.
 */
package app.canvas;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import app.base.Vertex;
import app.graph.Edge;

final
class PaintBatch
{
    private final Collection items = new ArrayList (1);
    private final Collection pendingItems = new ArrayList (1);
    private Vertex mode = Vertex.DEFAULT;
    /**
     * Once an invisible edge has been added, this stays false for the life of the batch, since
     * nothing sets it back.
     */
    private boolean allVisible = true;
    
    void addItem (Edge item) {
        items.add (item);
        allVisible &= item.isVisible();
    }
    
    Iterator itemIterator () {
        return items.iterator();
    }
    
    void addPendingItem (Edge item) {
        pendingItems.add (item);
        allVisible &= item.isVisible();
    }
    
    
    Iterator pendingIterator () {
        return pendingItems.iterator();
    }
    
    boolean isEmpty () {
        return items.isEmpty() && pendingItems.isEmpty();
    }
    
    
    boolean isAllVisible ()
    {
        return allVisible;
    }

    Vertex getMode()
    {
        return mode;
    }

    void setMode(Vertex kind)
    {
        this.mode = kind;
    }
}
