/*
 * Computes, for one hierarchy node, the span of layer indices its children occupy and a size table
 * per layer. It then fits the node's chains into that span and writes their layer indices into
 * layerOf. layout is the entry point: it marks chain edges in nonPrimary so they are left out of
 * the base costs, and derives minIndex, maxIndex and the slot table from the children. It then
 * places each chain at an offset chosen through trialCost and placeChain, and finally adds the
 * node's insets. Child groups are read from placements, so each child group's ChainPlacement must
 * be laid out before its parent.
 */
package app.layout;

class ChainPlacement {
    private final ChainLayerer owner;
    private diagram.base.Edge node;
    private diagram.layout.grouping.Hierarchy graph;
    private diagram.base.ObjectList chains;
    private int childCount;
    /**
     * Row is layer minus minIndex. Column 0 holds the widest element in that layer; column 1 holds
     * the stacked heights, with 30 between neighbours.
     */
    private double[][] slotCosts;
    private int minIndex;
    private int maxIndex;
    /**
     * Largest column-1 value over all slots; layout adds the top and bottom insets at the end.
     */
    private double maxCost;
    /**
     * Sum of slot widths plus 30 between adjacent slots, grown later by chain placement and by the
     * left and right insets.
     */
    private double totalCost;

    public ChainPlacement(ChainLayerer owner, diagram.base.Edge node, diagram.layout.grouping.Hierarchy graph) {
        this.owner = owner;
        this.node = node;
        this.graph = graph;
        this.childCount = graph.childrenOf(node).size();
        this.chains = new diagram.base.ObjectList ();
    }

    public void addChain(Chain chain) {
        this.chains.add(chain);
    }

    private void computeRanges(diagram.base.EdgeMap layerOf, diagram.base.EdgeMap placements) {
        boolean x = LayerKeys.BREAK_EARLY;
        // Starting at MAX_VALUE lets the first child's index win the first Math.min.
        minIndex = Integer.MAX_VALUE;
        maxIndex = 0;
        diagram.base.EdgeIterator children = graph.getChildren(node).edges();
        while(children.ok()) {
            diagram.base.Edge child = children.edge();
             // A child group contributes the whole range its own ChainPlacement computed, so
             // nested groups widen the parent's span.
             if(graph.isGroup(child) == true) {
               ChainPlacement chain = (ChainPlacement) placements.get(child);
               minIndex = Math.min(minIndex, chain.minIndex);
               maxIndex = Math.max(maxIndex, chain.maxIndex);

               if(x == true) {
                 int index = layerOf.getInt(child);
                 minIndex = Math.min(minIndex, index);
                 maxIndex = Math.max(maxIndex, index);
               }
             } else {
                int index = layerOf.getInt(child);
                minIndex = Math.min(minIndex, index);
                maxIndex = Math.max(maxIndex, index);
             }

            children.next();
            if(x == true)
              break;
        }

    }
    private void computeCosts(diagram.base.EdgeMap layerOf, diagram.base.EdgeMap nonPrimary, diagram.base.EdgeMap placements) {
        boolean x = LayerKeys.BREAK_EARLY;
        // One more row than there are layers, so any offset from minIndex fits even when a chain
        // extends the span.
        this.slotCosts = new double[ChainLayerer.getLayers(owner).size() + 1][2];

        diagram.base.EdgeIterator children = graph.getChildren(node).edges();
        outer:
        while(children.ok() == true) {
          diagram.base.Edge child = children.edge();
            if(nonPrimary.getBool(child) == false) {
               if(graph.isGroup(child) == true) {
                 ChainPlacement chain = (ChainPlacement) placements.get(child);
                 // Position of the child group's slot 0 within this table; child minIndex 5 and
                 // own minIndex 3 give shift 2.
                 int shift = chain.minIndex - minIndex;

                 for(int i = 0; i < chain.maxIndex + 1 - chain.minIndex; i++) {
                        // Widths merge by maximum, while the child's whole maxCost is stacked into
                        // every slot it spans, plus 30 when the slot already holds something.
                        slotCosts[i + shift][0] = Math.max(slotCosts[i + shift][0], chain.slotCosts[i][0]);
                        slotCosts[i + shift][1] += chain.maxCost + (slotCosts[i + shift][1] == 0 ? 0 : 30);


                        if(x == true)
                          continue outer;
                 }
               } else {
                 int index = layerOf.getInt(child) - minIndex;
                 slotCosts[index][0] = Math.max(slotCosts[index][0], ChainLayerer.getWidth(owner, child));
                 // Two plain children in one layer with heights 20 and 40 give column 1 = 20, then
                 // 20 + 40 + 30 = 90.
                 slotCosts[index][1] += ChainLayerer.getHeight(owner, child) + (slotCosts[index][1] == 0 ? 0 : 30);
               }
            }


            children.next();
            if(x == true)
              break;
        }

        for(int i = 0; i < maxIndex + 1 - minIndex; i++) {
            maxCost = Math.max(maxCost, slotCosts[i][1]);
            // Slot widths 50 and 80 give totalCost 50 + 80 + 30 = 160.
            totalCost += slotCosts[i][0] + (i == 0 ? 0 : 30);

            if(x == true)
              break;
        }
    }

    /**
     * Marks every edge of every chain in nonPrimary so computeCosts measures only the other
     * children; layout creates this map fresh on each call.
     */
    private void assignEdges(diagram.base.EdgeMap nonPrimary) {
        boolean x = LayerKeys.BREAK_EARLY;
        diagram.base.ObjectCursor chainIt = chains.cursor();
        while(chainIt.ok() == true) {
          Chain chain = (Chain) chainIt.current();
          diagram.base.EdgeIterator allEdges = chain.getEdges().edges();
          while(allEdges.ok() == true) {
            nonPrimary.setBool(allEdges.edge(), true);

            allEdges.next();
            if(x == true)
              break;
          }
          chainIt.next();
          if(x == true)
            break;
        }
    }

    public void layout(diagram.base.EdgeMap layerOf, diagram.base.EdgeMap placements) {
        boolean x = LayerKeys.BREAK_EARLY;
        diagram.base.EdgeMap nonPrimary = diagram.util.MapFactory.createEdgeMap();
        assignEdges(nonPrimary);
        computeRanges(layerOf, placements);
        computeCosts(layerOf, nonPrimary, placements);
        if(chains.isEmpty() != true) {
          diagram.base.ObjectCursor chainIt = chains.cursor();

          while(chainIt.ok() == true) {
            Chain chain = (Chain) chainIt.current();
            double bestCost = 0;
            int bestOffset = 0;

            // Offsets run from 0 to one past the last slot, so a chain may start right after the
            // current span.
            for(int i = 0; i < maxIndex + 2 - minIndex; i++) {
               diagram.geom.DoublePair cost = trialCost(chain, i);
               // null means the chain would run past the table's last row; the search stops with
               // the best offset found so far, or 0.
               if(cost == null)
                  break;
               // The first offset that grows neither the height nor the total width is taken at
               // once.
               if(cost.first <= maxCost  && cost.second <= totalCost) {
                  bestOffset = i;
                  break;
               }
               // Otherwise offsets are ranked by their height-to-width ratio through
               // ChainLayerer.isBetter, with offset 0 seeding bestCost.
               double trialCost = cost.first / cost.second;
               if(i == 0 || ChainLayerer.isBetter(owner, trialCost, bestCost)) {
                  bestOffset = i;
                  bestCost = trialCost;
               }

               if(x == true)
                 break;
            }
            placeChain(chain, bestOffset, layerOf);
            chainIt.next();

            if(x == true) {
              break;
            }
          }

          // Re-derives the span from layerOf, which placeChain has just updated for the chain
          // edges.
          computeRanges(layerOf, placements);
        }

        //set start/end
        diagram.geom.Insets cost = ChainLayerer.getInsets(owner, node);
        // Insets are added after all placement: top and bottom to maxCost, left and right to
        // totalCost and to the first and last slot widths.
        maxCost += cost.top + cost.bottom;
        totalCost += cost.left + cost.right;
        slotCosts[0][0] += cost.left;
        slotCosts[maxIndex - minIndex][0] += cost.right;

    }

    /**
     * Commits a chain at the given offset, using the same per-slot arithmetic as trialCost but
     * writing it into slotCosts, maxCost and totalCost.
     */
    private void placeChain(Chain chain, int offset, diagram.base.EdgeMap layerOf) {
        boolean x = LayerKeys.BREAK_EARLY;
        int maxOffset = maxIndex - minIndex;

        double slotCost[][] = chain.getSlotSizes();
        for(int i = 0; i < slotCost.length; i++) {
          int j = offset + i;

          slotCosts[j][1] += slotCost[i][1] + (slotCosts[j][1] == 0 ? 0 : 30);
          maxCost = Math.max(maxCost, slotCosts[j][1]);
          // A slot widens only by the amount the chain is wider than it; slot width 50 and chain
          // width 70 add 20.
          double swapCost = slotCost[i][0] - slotCosts[j][0];
          if(swapCost > 0) {
            totalCost += swapCost;
            slotCosts[j][0] += swapCost;
          }
          // Stepping past the current last slot opens a new slot, charging the 30 gap and
          // extending maxIndex.
          if(j > maxOffset) {
            totalCost += 30;
            maxIndex++;
            maxOffset++;
          }

          if(x == true)
            break;
        }

        //set layers
        BlockList blocks = chain.getBlocks();
        for(int i = 0; i < blocks.size(); i++) {
            diagram.base.EdgeIterator childs = blocks.getBlock(i).getEdges().edges();

            while(childs.ok() == true) {
              // Block i of the chain goes to layer minIndex + offset + i; with minIndex 2 and
              // offset 1, blocks land in layers 3, 4 and onward.
              int layerIndex = minIndex + offset + i;
              layerOf.setInt(childs.edge(), layerIndex);

              childs.next();
              if(x == true)
                break;
            }
            if(x == true)
              return;
        }
    }

    /**
     * Simulates placing the chain at offset without touching any field. It returns the resulting
     * maximum stacked height and total width, or null when some slot offset + i lies beyond the
     * table.
     */
    private diagram.geom.DoublePair trialCost(Chain chain, int offset) {
        boolean x = LayerKeys.BREAK_EARLY;
        int maxOffset = maxIndex - minIndex;

        double layerCost = totalCost;
        double maxSum = maxCost;
        double slotCost[][] = chain.getSlotSizes();
        for(int i = 0; i < slotCost.length; i++) {
          int j = offset + i;
          if(j >= slotCosts.length) {
            return null;
          }

          maxSum = Math.max(maxSum, slotCosts[j][1] + slotCost[i][1] + (slotCosts[j][1] == 0 ? 0 : 30));
          double swapCost = slotCost[i][0] - slotCosts[j][0];
          if(swapCost > 0) {
            layerCost += swapCost;
          }
          if(j > maxOffset) {
            layerCost += 30;
            maxOffset++;
          }
          if(x == true)
            break;
        }
        return new diagram.geom.DoublePair(maxSum, layerCost);
    }
}
