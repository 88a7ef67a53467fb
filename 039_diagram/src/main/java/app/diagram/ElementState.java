/*
 * Plain holder for an edge's selection flag, start and end sides, edge record and end nodes; the
 * constructor leaves both handles and both port data fields null.
 */
package app.diagram;

class ElementState {
    
    boolean selected;
    byte startSide;
    byte endSide;
    Z.model.EdgeRecord edge;
    Z.graph.Node sourceNode;
    Z.graph.Node targetNode;
    Z.geometry.Anchor startHandle;
    Z.geometry.Anchor endHandle;
    NodePort sourceData;
    NodePort targetData;

    ElementState(boolean selected, byte startSide, byte endSide, Z.model.EdgeRecord edge, Z.graph.Node startNode, Z.graph.Node endNode) {
        this.selected = selected;
        this.startSide = startSide;
        this.endSide = endSide;
        this.sourceNode = startNode;
        this.targetNode = endNode;
        this.edge = edge;
    }
}
