/*
 * A NonRootFilter that also gathers edges into an EdgeAccessor, which starts empty or with one
 * given edge; addItem appends more.
 */
package app.canvas;

abstract class ItemCollector extends NonRootFilter {
    final app.graph.EdgeAccessor items;


    ItemCollector(app.graph.Graph root) {
        super(root);
        items = new app.graph.EdgeAccessor();
    }

    ItemCollector(app.graph.Graph root, app.graph.Edge initialItem) {
        super(root);
        items = new app.graph.EdgeAccessor(initialItem);
    }

    void addItem(app.graph.Edge edge) {
        items.add(edge);
    }
}
