package app.graph.solver;

/**
 * Per-node bookkeeping for shortest-path style searches.
 */
class PathState extends app.base.Node {
  /**
   * The static accessors return the value they assign, so they can be used inside expressions.
   */
  private Route route;

  // best cost found so far
  private double bestCost = Double.MAX_VALUE;

  // whether the node is visited during search
  private boolean visited;

  // whether the node is pruned during search
  private boolean pruned;

  PathState(app.base.Graph graph) {
    super(graph);
  }

  static Route getRoute(PathState ps) {
    return ps.route;
  }

  static Route setRoute(PathState ps, Route newroute) {
    return ps.route = newroute;
  }

  static double setBestCost(PathState ps, double newcost) {
    return ps.bestCost = newcost;
  }

  static boolean setPruned(PathState ps, boolean newpruned) {
    return ps.pruned = newpruned;
  }

  static double getBestCost(PathState ps) {
    return ps.bestCost;
  }

  static boolean isVisited(PathState ps) {
    return ps.visited;
  }

  static boolean setVisited(PathState ps, boolean newvisited) {
    return ps.visited = newvisited;
  }

  static boolean isPruned(PathState ps) {
    return ps.pruned;
  }

}
