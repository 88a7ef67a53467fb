/*
 * Feeds a list of nodes into the owning PaintQueue's task list one node at a time, over as many
 * passes as needed.
 */
package app.canvas;

import java.util.ArrayList;

import app.graph.Node;

final
class PaintTaskRunner implements PaintTask
{
    private final ArrayList nodes;
    private final PaintQueue owner;
    private int index;
    
    
    PaintTaskRunner (PaintQueue owner, ArrayList nodes) {
        this.owner = owner; 
        this.nodes = nodes;
    }
    
    
    public boolean runPass() {
        boolean completed = true;
        int n = nodes.size();
        
        // The index field survives between calls, so a pass that halts when owner.pendingResults
        // fills up resumes at the same node. Each node queues a paint task and a detail task, and
        // any that finish at once are taken back off.
        for (; index < n && owner.pendingResults.isEmpty(); ++index) {
            Node node = (Node) nodes.get (index);
            NodePaintTask p = new NodePaintTask (owner, node);
            owner.tasks.add (p);
            completed = false;
            NodeDetailTask s = new NodeDetailTask (owner, node);
            int j = owner.tasks.size();
            owner.tasks.add (s);
            if (s.runPass()) {
                owner.tasks.remove (j);
                // the paint task finished at once as well: take it off again
                if (owner.pendingResults.isEmpty() && p.runPass()) {
                    owner.tasks.remove (owner.tasks.size() - 1);
                    completed = true;
                }
            }
        }
        
        // completed reflects only the last node handled. An empty list returns true on the first
        // pass.
        return (index > n - 1 && completed);
    }
    
    
}
