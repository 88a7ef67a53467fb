package app.graph.solver;

/**
 * Registers the bounds of each node at the engine and stores the nodes
 * covering each partition cell.
 */
class NodeCentering extends PartitionExtension {
  public void prepare(SearchConfiguration aux, PartitionEngine engine) {
    super.prepare(aux, engine);

    app.graph.LayoutGraph graph = aux.getGraph();
    app.base.NodeCursor nc = graph.nodes();
    while (nc.ok()) {
      app.base.Node n = nc.node();
      app.geom.Size dim = getNodeShape(graph, n);
      app.geom.Point nPos = graph.getCenter(n);
      // Converts the center to the top-left corner. A center of (50, 20) with size 40x10 gives
      // (30, 15).
      double x = nPos.getX() - dim.width * 0.5;
      double y = nPos.getY() - dim.height * 0.5;
      // The node itself is the item data, read back per cell under NODES.
      getEngine().addItem(new app.geom.Rect(x, y, dim.width, dim.height), n);
      nc.next();
    }
  }

  public void storeCellData(PartitionCell node) {
    // GroupCrossingPenalty reads this back as a list of nodes.
    node.putData(CellKeys.NODES, getEngine().getItemData(node));
  }

  public void removeCellData(PartitionCell node) {
    node.removeData(CellKeys.NODES);
  }

  /**
   * Returns the size of the given node; subclasses may override this.
   */
  protected app.geom.Size getNodeShape(app.graph.LayoutGraph graph, app.base.Node node) {
    return graph.getSize(node);
  }
}
