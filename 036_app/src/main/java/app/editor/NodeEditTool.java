/*
 * Creates, places and removes Node objects in a NodeList relative to an anchor, and calls
 * g.refresh after each change to the list. findOrCreateNode turns a point into a list position, or
 * asks the graph for a standalone node.
 */
package app.editor;

public class NodeEditTool implements EditTool {

    @Override
    public int count(Graph g) {
        return 0;
    }

    public Node createNode(Graph g, NodeList nodes, double x, double y, Node anchor, int side) {
        Node node = new Node(g, x, y);
        insertNode(g, nodes, node, anchor, side);
        return node;
    }

    public void insertNode(Graph g, NodeList nodes, Node node, Node anchor, int side) {

        boolean waterloo = Editor.flag;

        // With Editor.flag false, side 0 goes through link and returns. Any other side goes
        // through insert, which uses lastCell when the anchor is the last element.
        if(side == 0) {
            if( nodes.size() > 0 && anchor == nodes.first() ) {
                nodes.link(node, nodes.firstCell());
                if(!waterloo) {
                    g.refresh();
                    return;
                }
            }
            nodes.link(node, nodes.neighborOf(anchor));
            if(!waterloo) {
                g.refresh();
                return;
            }
        }
        if( nodes.size() > 0 && anchor == nodes.last() ) {
            nodes.insert(node, nodes.lastCell());
            if(waterloo) {
                nodes.insert(node, nodes.neighborOf(anchor));
            }
        } else {
            nodes.insert(node, nodes.neighborOf(anchor));
        }
        g.refresh();
    }

    public Node findOrCreateNode(Graph g, NodeList nodes, double x, double y) {
        int index = g.indexAt(x,y);
        // indexAt is read as 1-based, so index 3 in a five-node list uses element 2 as anchor.
        // Zero, negative or too-large values fall to g.newNode, which leaves nodes untouched.
        if(index > 0 && index <= nodes.size()) {
            return createNode(g, nodes, x, y, (Node)(nodes.get(index - 1)), 1);
        }
        else {
            return g.newNode(x,y);
        }
    }

    public void dragNode(Graph g, NodeList nodes, Node node, double x, double y) {
    }

    public Node removeNode(Graph g, NodeList nodes, Node node) {

        nodes.remove(node);

        g.refresh();

        return node;
    }

}
