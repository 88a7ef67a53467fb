/*
 * Charges a fixed cost when a step moves between partition grid columns or rows in certain
 * directions relative to the first source and target cells. init looks up the graph's partition
 * grid. onStart reads the reentry cost and turns the check on only when a grid exists and the cost
 * is positive. addCrossingPenalty then copies the cost into every top penalty slot. Indices come
 * from cell data under CellKeys.COLUMN_INDEX and ROW_INDEX.
 */
package app.graph.solver;

import java.util.Arrays;

/**
 * Determines penalties for paths that move back into partition grid columns
 * or rows.
 */
class PartitionReentryPenalty extends SearchExtension {
  private double penaltyWeight;
  private boolean enabled;
  private app.graph.partition.PartitionGrid partitionGrid;

  protected void reset() {
    super.reset();
    partitionGrid = null;
  }

  protected void init(SearchConfiguration aux) {
    super.init(aux);
    partitionGrid = app.graph.partition.PartitionGrid.getPartitionGrid(aux.getGraph());
  }

  protected void onStart(SearchContext stage) {
    super.onStart(stage);
    penaltyWeight = getContext().getSettings().getCosts().getPartitionCellReentryCost();
    // Without a partition grid the check stays off even when a cost is set.
    enabled = (partitionGrid != null) && (penaltyWeight > 0);
  }

  void addCrossingPenalty(CellEntrance node, PartitionCell aux0, CellInterval[] adjInfo,
      CellEdgeInfo[] medianInfo, double[] topPenalties, double[] bottomPenalties) {
    double penalty = 0;

    // Entrances without an interval are never charged.
    if (enabled && (node.getInterval() != null)
        && isReentering(node, aux0)) {
      penalty = penaltyWeight;
    }
    logPenalty("punish reentering partition grid cells", penalty, false);

    if (penalty > 0) {
      Arrays.fill(topPenalties, penalty);
    }
  }

  private boolean isReentering(CellEntrance node, PartitionCell aux0) {
    // Direction is judged from the first source cell and the first target cell of the current
    // search.
    PartitionCell bottomNode = getContext().getSourceCell(0);
    int bcol = getPartitionColumn(bottomNode);
    int brow = getPartitionRow(bottomNode);

    PartitionCell topNode = getContext().getTargetCell(0);
    int tcol = getPartitionColumn(topNode);
    int trow = getPartitionRow(topNode);

    PartitionCell prevNode = node.getCell();

    // Columns are checked first and rows follow the same pattern. With source column 1 and target
    // column 4, a step from column 3 to 2 counts. When source and target share column 2, a step
    // from 5 to 4 counts, because the previous cell lies right of the target and the step moves
    // lower; likewise a step from 0 to 1 counts.
    if ((bcol < tcol) && (getPartitionColumn(aux0) < getPartitionColumn(prevNode))) {
      return true;
    } else if ((bcol > tcol)
        && (getPartitionColumn(aux0) > getPartitionColumn(prevNode))) {
      return true;
    } else if ((bcol == tcol)
        && (getPartitionColumn(prevNode) > tcol)
        && (getPartitionColumn(prevNode) > getPartitionColumn(aux0))) {
      return true;
    } else if ((bcol == tcol)
        && (getPartitionColumn(prevNode) < tcol)
        && (getPartitionColumn(prevNode) < getPartitionColumn(aux0))) {
      return true;
    } else if ((brow < trow)
        && (getPartitionRow(aux0) < getPartitionRow(prevNode))) {
      return true;
    } else if ((brow > trow)
        && (getPartitionRow(aux0) > getPartitionRow(prevNode))) {
      return true;
    } else if ((brow == trow) && (getPartitionRow(prevNode) > trow)
        && (getPartitionRow(prevNode) > getPartitionRow(aux0)))
      return true;
    else if ((brow == trow) && (getPartitionRow(prevNode) < trow)
        && (getPartitionRow(prevNode) < getPartitionRow(aux0))) {
      return true;
    } else
      return false;
  }

  private int getPartitionColumn(PartitionCell aux) {
    Integer column = (Integer)aux.getData(CellKeys.COLUMN_INDEX);
    // A cell without an index gives -1, which lies below every index SegmentAssigner stores, since
    // those start at 0.
    return (column != null) ? column.intValue() : -1;
  }

  private int getPartitionRow(PartitionCell aux) {
    Integer row = (Integer)aux.getData(CellKeys.ROW_INDEX);
    return (row != null) ? row.intValue() : -1;
  }
}
