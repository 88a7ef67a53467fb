/*
 * Resets the node selection when a graph event of type 3 carries the selected item as its data.
 */
package app.graph.edit;

import w.base.GraphEvent;
import w.base.GraphListener;

class RemovalListener implements GraphListener {
    private final NodeSelection selection;

    RemovalListener(NodeSelection selection) {
        this.selection = selection;
    }

    public void onGraphEvent(GraphEvent e) {
        if (e.getType() == 3
                && e.getData().equals(NodeSelection.getItem(selection))) {
            selection.reset();
        }
    }
}
