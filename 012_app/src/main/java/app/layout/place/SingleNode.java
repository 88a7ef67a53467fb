/*
 * Layout element of kind 18, attached to one node when it is constructed.
 */
package app.layout.place;

import app.graph.Node;

class SingleNode extends LayoutElement {
    SingleNode(Node node, Context context) {
        super(null, context);
        attach(node);
    }

    public byte getKind() {
        return 18;
    }
}
