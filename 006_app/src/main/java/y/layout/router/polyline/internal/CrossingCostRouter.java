/*
 * Adds the cost of crossing already-routed edges to a path search. initializeEdge reads the
 * crossing, overlap and bend weights from the edge's descriptor, and it registers this object as a
 * search listener only when at least one weight is positive. For each step, calculateCrossingCost
 * resets three counters and has accumulateCrossings walk the occupied segments of the node's cell,
 * and of predecessor cells while the edges are type 0. updateCounts sorts each crossing delta into
 * the same-node, shared-endpoint or other counter. The weighted sum of these counters, clamped at
 * zero, is recorded as "crossing cost". Crossing states are cached in cachedStates on search edges
 * and nodes, looked up by findCachedEdgeState and passed from an incoming edge to its node by
 * applyCachedState.
 */
package y.layout.router.polyline.internal;

import diagram.base.Edge;
import diagram.base.ItemList;
import diagram.base.ListCell;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Cost evaluator that adds the costs of crossing other edges to the path search.
 */
class CrossingCostRouter extends CostEvaluator implements PathSearchListener
{
  private double crossingWeight;
  private double overlapWeight;
  private double bendWeight;
  private boolean hasCrossingCost;

  // instance fields used for short term calculations:
  private int sharedNodeCount;
  private int sameNodeCount;
  private int totalCount;


  /**
   * Runs once per routed edge. The weights are copied into fields so that each cost evaluation can
   * use them without reading the descriptor again.
   */
  protected void initializeEdge(PathSearchContext currentSegmentCost_)
  {
    super.initializeEdge(currentSegmentCost_);

    CostWeights costWeight = currentSegmentCost_.getDescriptor().getCostWeights();
    crossingWeight = costWeight.getCrossingWeight();
    overlapWeight = costWeight.getOverlapWeight();
    bendWeight = costWeight.getBendWeight();
    // For example, crossing 0, overlap 0 and bend 1 make this true, so the listener is added. If
    // all three are zero or negative, no listener is added and computeCrossings skips the
    // evaluation.
    hasCrossingCost = crossingWeight > 0 || overlapWeight > 0 ||
            bendWeight > 0;

    if (hasCrossingCost) {
      currentSegmentCost_.getSearch().addListener(this);
    }
  }

  /**
   * The listener is removed only under the flag set by the last initializeEdge call, which mirrors
   * the addListener there.
   */
  protected void finishEdge(PathSearchContext e_)
  {
    super.finishEdge(e_);
    if (hasCrossingCost) {
      getSearchContext().getSearch().removeListener(this);
    }
  }

  protected void finishRequest(PathRequest currentNextCost_)
  {
    super.finishRequest(currentNextCost_);
    if (hasCrossingCost) {
      getSearchContext().getSearch().removeListener(this);
    }
  }


  void computeCrossings(SearchNode incomingEdge_, SearchBounds currentUpper_, SearchCandidate[] currentHussar_, SearchEdge[] currentNeighborEdge_, double[] m1_, double[] m2_)
  {
    // With no positive weight, a crossing cost of zero is recorded and the superclass computation
    // is not called.
    if (!hasCrossingCost) {
      setCost("crossing cost", 0, false);
    } else {
      super.computeCrossings(incomingEdge_, currentUpper_, currentHussar_, currentNeighborEdge_, m1_, m2_);
    }
  }

  /**
   * The three counters are fields shared with updateCounts, so they must be reset before each
   * evaluation. Otherwise counts from the previous candidate would leak into this result.
   */
  protected double calculateCrossingCost(SearchNode incomingEdge_, SearchBounds currentUpper_, SearchCandidate outgoingEdge_, SearchEdge currentNeighborEdge_, double m1_)
  {
    sharedNodeCount = 0;
    sameNodeCount = 0;
    totalCount = 0;

    // A type-0 neighbor edge whose source does not contain its target gets the full backward walk.
    // Any other non-null neighbor is counted alone, using its own source and target intervals and
    // no ignore set.
    if (currentNeighborEdge_ != null && currentNeighborEdge_.getType() == 0
        && !currentNeighborEdge_.getSource().contains(currentNeighborEdge_.getTarget())) {
      Interval csi = currentNeighborEdge_.getSource().getInterval();
      Interval cti = outgoingEdge_.getInterval();
      // Filled by the first call (calculate_ true) with owners whose cached state was reused, so
      // the backward walk does not count those owners again.
      HashSet ignore = new HashSet();
      // start with the current neighbor edge
      accumulateCrossings(incomingEdge_, currentNeighborEdge_, cti, cti, true, ignore, false);
      // then walk back along the predecessors
      boolean initiallyIntersects = true;
      SearchEdge tmpnext = incomingEdge_.getIncomingEdge();
      SearchNode tmp = incomingEdge_.getPredecessor();
      // The walk stops at the start node or after the first edge that is not type 0. That edge is
      // still counted, with both intervals set to its source interval.
      while (initiallyIntersects && tmp != null && tmpnext != null) {
        Interval prevsi = csi;
        Interval prevti = cti;
        initiallyIntersects = tmpnext.getType() == 0;
        if (!initiallyIntersects) {
          csi = tmpnext.getSource().getInterval();
          cti = csi;
        }
        // The minor pass subtracts the delta computed for the previous intervals, and the major
        // pass adds the delta for the current ones. A crossing that both passes count equally
        // therefore cancels out.
        accumulateCrossings(tmp, tmpnext, csi, prevsi, false, ignore, true);
        accumulateCrossings(tmp, tmpnext, cti, prevti, false, ignore, false);

        tmpnext = tmp.getIncomingEdge();
        tmp = tmp.getPredecessor();
      }
    } else {
      if (currentNeighborEdge_ != null) {
        accumulateCrossings(incomingEdge_, currentNeighborEdge_, currentNeighborEdge_.getSource().getInterval(), currentNeighborEdge_.getTarget().getInterval(), true, null, false);
      }
    }

    // Example: crossing weight 2 with totalCount 3, bend weight 1 with sameNodeCount -1, and
    // overlap weight 0 give 6 - 1 = 5. Minor passes can push counters below zero, which is why the
    // sum is clamped.
    double additionalCost = crossingWeight * totalCount + bendWeight * sameNodeCount + overlapWeight * sharedNodeCount;
    additionalCost = Math.max(additionalCost, 0.0);
    addCost("crossing cost", additionalCost, false);
    return additionalCost;
  }

  /**
   * Asks each occupying segment's crossing counter for a delta, starting from a cached state when
   * the node has one for the same flags and owner. When calculate_ is set, the returned states are
   * stored on nextEdge_ and the owners with reused states go into ignore_.
   */
  private void accumulateCrossings(SearchNode incomingEdge_, SearchEdge nextEdge_, Interval startMajor_, Interval startMinor_, boolean calculate_, HashSet ignore_, boolean minor_)
  {
    ItemList path = incomingEdge_.getCell().getOccupancy().getSegments();
    // With no occupied segments, nothing is counted and any earlier cache on nextEdge_ is left as
    // it is.
    if (path == null || path.isEmpty()) {
      return;
    }
    ArrayList pathCosts = new ArrayList(path.size());
    // Created per call, so port slots are deduplicated only within this one segment list.
    HashSet penalizedITBPorts = new HashSet();

    Flags crt = getSearchContext().getFlags();

    ListCell cont = path.firstCell();
    while (cont != null) {
      SearchEdge current = (SearchEdge) cont.value();

      // reuse a cached state of the owner if available
      CrossingState state = findCachedEdgeState(incomingEdge_, crt, current.getOwner());
      // state is null when no cached entry matches, and the counter then starts fresh.
      CrossingResult instruction = current.getCrossingCounter().count(nextEdge_, state, startMajor_, startMinor_);

      PortSlot itb = current.getPortSlot();

      if (itb != null && !penalizedITBPorts.add(itb)) {
        // count each port slot only once
      }
      else if (ignore_ == null || !ignore_.contains(current.getOwner())) {
        // Counts are skipped for a repeated port slot or for an ignored owner, but the returned
        // state is still collected below.
        updateCounts(instruction.getDelta(), minor_, current);
      }

      if (instruction.hasState()) {
        pathCosts.add(instruction.getState());
      }

      if (calculate_ && state != null && ignore_ != null) {
        ignore_.add(current.getOwner());
      }

      cont = cont.next();
    }
    // If no states were collected, the previous cachedStates on nextEdge_ is not replaced.
    if (calculate_ && !pathCosts.isEmpty()) {
      // cache the collected states on the next edge
      nextEdge_.cachedStates = pathCosts;
    }
  }

    /**
     * The same-node check comes first. An owner that is in the same group and also shares an
     * endpoint is therefore counted only in sameNodeCount. Minor passes subtract the delta instead
     * of adding it.
     */
    private void updateCounts(int addOrSubtract, boolean isMinor, SearchEdge nextEdge) {
        if (addOrSubtract == 0) {
            return;
        }

        if (isOnSameNode(nextEdge)) {
            if (isMinor) sameNodeCount -= addOrSubtract; else sameNodeCount += addOrSubtract;
        } else if (sharesEndpoint(nextEdge)) {
            if (isMinor) sharedNodeCount -= addOrSubtract; else sharedNodeCount += addOrSubtract;
        } else {
            if (isMinor) totalCount -= addOrSubtract; else totalCount += addOrSubtract;
        }
    }

  /**
   * Checks whether the edge owning the given search edge shares an end node with the current edge.
   */
  private boolean sharesEndpoint(SearchEdge currentEdge_)
  {
    // The owner may be a Flags wrapper or an Edge; any other owner yields false. Nodes are
    // compared by identity, so matching either end of either edge counts.
    Edge incoming = getSearchContext().getEdge();
    Edge outgoing = null;
    if (currentEdge_.getOwner() instanceof Flags) {
      outgoing = ((Flags)currentEdge_.getOwner()).getEdge();
    } else if (currentEdge_.getOwner() instanceof Edge) {
      outgoing = (Edge)currentEdge_.getOwner();
    }
    if (outgoing != null && ((incoming.source() == outgoing.source() || incoming.source() == outgoing.target()) ||
                            ((incoming.target() == outgoing.source() || incoming.target() == outgoing.target())))) {
      return true;
    }
    return false;
  }

  /**
   * For a Flags owner, this is true only when it wraps the very edge being routed. For an Edge
   * owner, it compares the groups that the environment's edge grouping returns for both edges.
   */
  private boolean isOnSameNode(SearchEdge currentEdge_)
  {
    Edge incoming = getSearchContext().getEdge();
    if (currentEdge_.getOwner() instanceof Flags) {
      return incoming == ((Flags)currentEdge_.getOwner()).getEdge();
    }
    if (currentEdge_.getOwner() instanceof Edge) {
      Edge outgoing = (Edge)currentEdge_.getOwner();
      EdgeGrouping nms = getEnvironment().getEdgeGrouping();
      return nms.getGroup(incoming) == nms.getGroup(outgoing);
    }
    else return false;
  }

  /**
   * Linear scan that returns the first state whose flags and owner are identical to the arguments,
   * or null if the cache is absent or empty.
   */
  private CrossingState findCachedEdgeState(SearchNode instruction_, Flags src_, Object tgt_)
  {
    ArrayList states = instruction_.cachedStates;
    if (states != null && !states.isEmpty()) {
      for (int i = 0; i < states.size(); i++) {
        CrossingState state = (CrossingState) states.get(i);
        if (state.getFlags() == src_ && state.getOwner() == tgt_) {
          return state;
        }
      }
    }
    return null;
  }


  /**
   * Takes over the cached states of the incoming edge if requested.
   * @param state_ The search node
   * @param currentSegmentCost_ The search context
   * @param requested_ Whether the states are requested
   */
  public void applyCachedState(SearchNode state_, PathSearchContext currentSegmentCost_, byte requested_)
  {
    // A nonzero flag makes the node take its incoming edge's list by reference, so both share one
    // list. The start node, which has no predecessor, keeps its own cache.
    if (requested_ != 0) {
      if (state_.getPredecessor() != null && state_.getIncomingEdge() != null) {
        state_.cachedStates = state_.getIncomingEdge().cachedStates;
      }
    }
  }
}
