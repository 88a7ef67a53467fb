/*
 * Charges a fixed group-node crossing cost when a search step touches a partition cell whose
 * covering nodes include a group node outside the current leg's ends. init takes the grouping from
 * the configuration. onStart reads the cost and, only when it is positive, caches the leg's source
 * and target nodes and the bounds of its source and target ends; reset clears these.
 * computePenalty and addCrossingPenalty then test cell node lists, read from cell data under
 * CellKeys.NODES, against the cached nodes and rectangles, so onStart must run before either is
 * called.
 */
package app.graph.solver;

import app.geom.Rect;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Determines penalties for paths that cross group nodes.
 */
class GroupCrossingPenalty extends SearchExtension {
  // enlarges node bounds to avoid boundary conditions between group nodes and
  // the end rectangles
  private static final double EPSILON = 1e-6;

  private double penalty;
  private boolean enabled;
  /**
   * Source and target node of the current leg. onStart writes them only when the cost is positive;
   * reset sets them to null.
   */
  private Object groupNode, groupNodeOther;
  /**
   * Bounds of the source end and the target end of the current leg, used by the overlap tests.
   */
  private Rect groupRect, groupRectOther;
  private app.graph.grouping.Grouping segmentIndex;

  protected void reset() {
    super.reset();
    groupNode = groupNodeOther = null;
    groupRect = groupRectOther = null;
    segmentIndex = null;
  }

  protected void init(SearchConfiguration configuration) {
    super.init(configuration);
    segmentIndex = configuration.getGrouping();
  }

  protected void onStart(SearchContext stage) {
    super.onStart(stage);
    penalty = stage.getSettings().getCosts().getGroupNodeCrossingCost();
    // A cost of zero or below turns off every check, so both penalty methods return or log 0
    // without reading any cell data.
    enabled = penalty > 0;
    if (enabled) {
      PathLeg st = stage.getCurrentLeg();
      groupNode = st.getSource().getNode();
      groupNodeOther = st.getTarget().getNode();
      groupRect = stage.getSourceEnd().getBounds();
      groupRectOther = stage.getTargetEnd().getBounds();
    }
  }

  protected double computePenalty(CellEntrance node) {
    // Edges the configuration lists as exempt never pay this cost.
    if (!enabled || getConfiguration().getExemptEdges().contains(getContext().getEdge())) {
      return 0;
    }
    double penalty = 0;
    // The first entrance of a path has no predecessor, so there is no step to judge and the result
    // stays 0.
    if (node.getPrevious() != null) {
      PartitionCell aux0 = node.getCell();
      PartitionCell aux1 = node.getPrevious().getCell();
      boolean cc0 = crossesGroupNodes(aux0);
      boolean cc1 = crossesGroupNodes(aux1);
      // The cost is added once even when both cells qualify; for example, a cost of 5 with both
      // cells crossing still yields 5.
      if (cc0 || cc1) {
        penalty += this.penalty;
      }
    }
    return penalty;
  }

  void addCrossingPenalty(CellEntrance node, PartitionCell aux0, CellInterval[] adjInfo,
      CellEdgeInfo[] medianInfo, double[] topPenalties, double[] bottomPenalties) {
    if (!enabled) {
      logPenalty("punish group node crossing", 0, false);
      return;
    }
    double penalty = 0;
    if (crossesGroupEdge(node, aux0)) {
      penalty = this.penalty;
    }
    if (penalty > 0) {
      // Every slot of topPenalties gets the same value, and bottomPenalties is left unchanged.
      Arrays.fill(topPenalties, penalty);
    }
    logPenalty("punish group node crossing", penalty, false);
  }

  private boolean crossesGroupNodes(PartitionCell aux) {
    Iterator it;
    List trgts = getGroupNodes(aux);
    it = trgts.iterator();
    while (it.hasNext()) {
      app.base.Node targetNode = (app.base.Node)it.next();
      // A group node counts only if it is not the leg's source node and its slightly enlarged
      // bounds do not touch the source end's bounds.
      if (segmentIndex.isGroupNode(targetNode)) {
        if (targetNode != groupNode) {
          if (!insideGroupRectOther(targetNode)) {
            return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * Compares the group nodes of the entrance's cell with those of bottomNode in both directions.
   * Group nodes found only in bottomNode's list count when they do not overlap the target end
   * bounds. Group nodes found only in the entrance cell's list are tested against both end
   * rectangles and the leg's end nodes.
   */
  private boolean crossesGroupEdge(CellEntrance topNode, PartitionCell bottomNode) {
    List topTrgts = getGroupNodes(topNode.getCell());
    List bottomTrgts = getGroupNodes(bottomNode);

    // Both helpers return null rather than an empty list when no node qualifies, which is why the
    // results are checked for null.
    List miTrgt = nodesNotIn(topTrgts, bottomTrgts);
    if (miTrgt != null) {
      for (int i = 0; i < miTrgt.size(); i++) {
        app.base.Node targetNode = (app.base.Node)miTrgt.get(i);
        if (!insideGroupRect(targetNode)) {
          return true;
        }
      }
    }

    miTrgt = nodesNotInOther(topTrgts, bottomTrgts);
    if (miTrgt != null) {
      for (int i = 0; i < miTrgt.size(); i++) {
        app.base.Node targetNode = (app.base.Node)miTrgt.get(i);
        boolean targetInGroup = insideGroupRectOther(targetNode);
        boolean targetInGroupOther = insideGroupRect(targetNode);

        // The first operand must already be true, so the rest reduces to this: the node is not the
        // leg's source node, and either it does not overlap the source end bounds or it is not the
        // leg's target node.
        if (targetInGroupOther
            && ((!targetInGroupOther || (targetNode != groupNode)) && (!targetInGroup || (targetNode != groupNodeOther)))) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Tests the node against the target end bounds, which are stored in groupRectOther.
   */
  private boolean insideGroupRect(app.base.Node node) {
    return overlapsGroupRect(groupRectOther, node);
  }

  /**
   * Tests the node against the source end bounds, which are stored in groupRect.
   */
  private boolean insideGroupRectOther(app.base.Node node) {
    return overlapsGroupRect(groupRect, node);
  }

  private boolean overlapsGroupRect(Rect rect, app.base.Node node) {
    Rect r2 = getConfiguration().getGraph().getBounds(node);
    // Grows the node bounds by EPSILON on every side, so a node whose edge lies exactly on the
    // rectangle's edge reaches 1e-6 past it.
    r2 = new Rect(r2.getX()
        - EPSILON, r2.getY()
        - EPSILON, r2.getWidth() + 2 * EPSILON,
        r2.getHeight() + 2 * EPSILON);

    return r2.intersects(rect);
  }

  /**
   * Returns the group nodes of list2 that do not belong to list1.
   */
  private List nodesNotIn(List list1, List list2) {
    // The list is created only when the first qualifying node is found, so a call with no matches
    // returns null.
    List notIn = null;
    Iterator it = list2.iterator();
    while (it.hasNext()) {
      app.base.Node node = (app.base.Node)it.next();
      if (segmentIndex.isGroupNode(node)) {
        if (!list1.contains(node)) {
          if (notIn == null)
            notIn = new ArrayList();
          notIn.add(node);
        }
      }
    }
    return notIn;
  }

  private List nodesNotInOther(List list0, List list1) {
    List notIn = null;
    Iterator it = list0.iterator();
    while (it.hasNext()) {
      app.base.Node node = (app.base.Node)it.next();
      if (segmentIndex.isGroupNode(node)) {
        if (!list1.contains(node)) {
          if (notIn == null) {
            notIn = new ArrayList();
          }
          notIn.add(node);
        }
      }
    }
    return notIn;
  }

  private List getGroupNodes(PartitionCell aux) {
    return (List)aux.getData(CellKeys.NODES);
  }
}
