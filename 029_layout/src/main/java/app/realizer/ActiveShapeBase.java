package app.realizer;

import app.realizer.model.PathOwner;
import java.util.ArrayList;
import java.util.BitSet;

/**
 * Abstract base for path walkers that keep a stack of pending advancers
 * and a bit vector of visited nodes. Subclasses must implement populate
 * to fill the walker.
 */
abstract class ActiveShapeBase extends PathBase
{
    final PathOwner owner;
    BitSet visited;             // one bit per node of the graph
    ArrayList pending;          // advancers still to be worked off, last one on top

    ActiveShapeBase(LayoutGraph graph, PathOwner owner, int flags)
    {
        super(graph, flags);
        this.owner = owner;
    }

    /**
     * Fetch the subclass-specific advancers.
     */
    abstract void populate();

    void initialize()
    {
        items = new ArrayList();
        pending = new ArrayList();
        // One bit per node, so every node index of the graph has a bit; each initialize starts
        // with a fresh, empty set.
        visited = new BitSet(graph.nodeCount());
        // Runs last, because subclasses fill the collections created just above.
        populate();
    }

    /**
     * While no items are queued, advances the top pending advancer and
     * pops it off the pending stack once it is exhausted.
     */
    void prune()
    {
        boolean singlePass = RuntimeFlags.singlePass;

        while (items.isEmpty() == true
        && pending.isEmpty() == false)
        {
            int lastItem = (pending.size() - 1);
            Advancer prune = (Advancer) pending.get(lastItem);

            if (!prune.advance())
            {
                continue;
            }

            // Only the top advancer is dropped per pass; the loop ends once items is non-empty or
            // the stack is empty.
            pending.remove(lastItem);

            if (singlePass)
            {
                break;
            }
        }
    }
}
