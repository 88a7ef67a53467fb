/*
 * Path-editing tool that inserts GraphPoints into a PathList and removes them, calling the graph's
 * notifyChanged after each change. addPoint creates a point at the given coordinates and hands it
 * to insertPoint, where direction 0 takes the insert-before branch. pointAt uses the graph's index
 * lookup to decide between inserting a new point and returning an existing one. getState always
 * reports 0, and dragPoint does nothing.
 */
package app.diagram.link;

public class SelectionTool
        implements ToolBase {

    public int getState(GraphModel graph) {
        return 0;
    }

    public GraphPoint addPoint(GraphModel graph, PathList path, double x, double y, GraphPoint isAddingAfter,
                               int direction) {

        final GraphPoint newgp = new GraphPoint(graph, x, y);

        insertPoint(graph, path, newgp, isAddingAfter, direction);
        return newgp;
    }

    public void insertPoint(GraphModel graph, PathList path, GraphPoint insert, GraphPoint near, int direction) {
        if (direction == 0) {
            // When near is the first element, insertion goes through the path's first cell; the
            // size check keeps an empty path from reaching first().
            if (path.size() > 0 && near == path.first()) {
                path.insertBefore(insert, path.firstCell());
                if (!Node.ENABLED) {
                    graph.notifyChanged();
                    return;
                }
            }
            path.insertBefore(insert, path.neighbor(near));
            if (!Node.ENABLED) {
                graph.notifyChanged();
                return;
            }
        }
        // The tail gets the same special case, using the path's last cell.
        if (path.size() > 0 && near == path.last()) {
            path.insertAfter(insert, path.lastCell());
            if (Node.ENABLED) {
                path.insertAfter(insert, path.neighbor(near));
            }
        } else {
            path.insertAfter(insert, path.neighbor(near));
        }
        graph.notifyChanged();
    }

    public GraphPoint pointAt(GraphModel graph, PathList path, double x, double y) {
        final int got = graph.indexAt(x, y);

        // A hit index from 1 to size inserts a new point after element got - 1: index 2 on a
        // three-point path inserts after path.get(1). Index 0 or an index past the end falls back
        // to the graph's own point lookup.
        if (got > 0 && got <= path.size()) {
            return addPoint(graph, path, x, y, (GraphPoint) path.get(got - 1), 1);
        }
        return graph.pointAt(x, y);
    }

    public void dragPoint(GraphModel graph, PathList path, GraphPoint point, double x, double y) {
    }

    /**
     * Removes the point from the path and returns it.
     */
    public GraphPoint removePoint(GraphModel graph, PathList path, GraphPoint remove) {
        // The argument itself is returned, and the graph is notified every time, whatever remove
        // did.
        path.remove(remove);
        graph.notifyChanged();
        return remove;
    }
}
