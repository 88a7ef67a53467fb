/*
 * Charges for crossing node labels and supplies a label heuristic, both scaled by the node label
 * crossing cost that onStart reads. addCrossingPenalty adds up the per-label costs stored on the
 * cell passed in, each multiplied by that weight, and copies the sum into every top penalty slot.
 * It charges nothing when that cell and the entrance's cell carry the same labels, or when the
 * selection state prefers all of them. computeLabelPenalty instead weights a prioritized
 * non-target cell by its priority.
 */
package app.graph.solver;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Determines penalties for paths that cross node labels.
 */
class LabelCrossingPenalty extends SearchExtension {
  private double baseWeight;
  private boolean enabled;

  protected void onStart(SearchContext stage) {
    super.onStart(stage);
    baseWeight = getContext().getSettings().getCosts().getNodeLabelCrossingCost();
    // The enabled flag gates only crossingCost; computeLabelPenalty checks the weight on its own.
    enabled = baseWeight > 0;
  }

  /**
   * Punishes crossing node labels when entering a cell.
   */
  void addCrossingPenalty(CellEntrance node, PartitionCell aux, CellInterval[] adjInfo,
      CellEdgeInfo[] medianInfo, double[] topPenalties, double[] bottomPenalties) {
    double penalty = crossingCost(aux, node.getCell());
    logPenalty("punish node label crossing", penalty, false);
    if (penalty > 0) {
      Arrays.fill(topPenalties, penalty);
    }
  }

  protected double computeLabelPenalty(CellEntrance node) {
    SearchContext stage = getContext();
    SelectionState hints = stage.getSelectionState();

    double labelPenalty = 0;
    if (!getContext().isTargetCell(node.getCell()) && hints.isPrioritized(node.getCell())) {
      CostSettings report = stage.getSettings().getCosts();
      // The heuristic applies only when the label weight is at least both the general crossing
      // cost and the overlap cost; for example, weight 4 with priority 3 gives 12.
      if (baseWeight >= report.getCrossingCost()) {
        if (baseWeight >= report.getOverlapCost()) {
          int priority = hints.getPriority(node.getCell());
          labelPenalty = baseWeight * priority;
        }
      }
    }
    if (labelPenalty > 0) {
      logHeuristic("HEUR node label crossing penalty", labelPenalty, true);
    }
    return labelPenalty;
  }

  private double crossingCost(PartitionCell aux0, PartitionCell aux1) {
    if (!enabled) {
      return 0;
    }

    List weights0 = (List)aux0.getData(CellKeys.LABEL_COSTS);

    if (weights0 == null || weights0.size() == 0) {
      return 0;
    }

    List labels0 = (List)aux0.getData(CellKeys.LABELS);
    List labels1 = (List)aux1.getData(CellKeys.LABELS);

    // Equal label sets mean no new label is crossed, so there is no cost.
    if ((labels0 != null) && (labels1 != null) && sameElements(labels0, labels1)) {
      return 0;
    } else if (getContext().getSelectionState().allPreferred(labels0)) {
      return 0;
    } else {
      double s = 0d;

      Iterator it = weights0.iterator();
      while (it.hasNext()) {
        Double value = (Double)it.next();
        // For example, stored costs 0.5 and 2 with a weight of 3 add up to 7.5.
        s += value.doubleValue() * baseWeight;
      }

      return s;
    }
  }

  private static boolean sameElements(List list1, List list2) {
    // Lists are compared by size first and then as sets. So [a,a] and [a] differ, while [a,a,b]
    // and [a,b,b] count as the same.
    if (list1.size() != list2.size()) {
      return false;
    }

    HashSet set1 = new HashSet(list1);
    HashSet set2 = new HashSet(list2);

    Iterator it = set1.iterator();
    while (it.hasNext()) {
      if (!set2.contains(it.next())) {
        return false;
      }
    }
    return true;
  }
}
