/*
 * Places graph nodes on a circle, choosing which nodes sit on the ring and which are moved inward
 * by a force-driven pass. Ring nodes are chosen by placeByOrder, markOuterNodes, adjustByVariance
 * and fillPeripheral, and the superclass places them. layoutPeripheral and layoutRadial then add
 * forces to the bs object and run it so the free nodes settle inside. layoutRadial also grows the
 * result while overlap entries remain. Graphs too small for this path put every node on the ring.
 * The steps share fixedNodes, nodeList and nodeCount, so fixedNodes must be created before any
 * marking step runs.
 */
package layout.circular.organic;

import b.b.Nu;
import b.b.pc;
import b.b.t.p.bX;
import b.b.t.p.bs;
import b.b.t.p.pI;
import b.b.t.p.pa;
import b.b.t.p.pu;
import b.b.t.pq;
import b.j.bq;
import b.p.bM;
import b.p.bp;
import b.p.pR;
import b.p.pU;

import java.awt.geom.Rectangle2D;
import java.util.Iterator;

class OrganicCircularLayouter extends CircularLayouter {
   private static final int MAX_SEQUENCE_SIZE = 5;
   /**
    * If the graph returns a b.s.q for this key, the final ordered ring nodes are written to it at
    * the end of a run.
    */
   private static final Object PERIPHERAL_SEQUENCE_KEY = "y.layout.circular.OrganicCyclicLayouter.PERIPHERAL_SEQUENCE_DPKEY";
   /**
    * When true, the starting positions come from layoutSequential rather than layoutPeripheral.
    */
   private boolean sequential = false;
   /**
    * Per-node flag where true marks a ring node; clearPositions and scaleUnfixed leave such nodes
    * where they are. A new map from graph.p_22() is created at the start of each run.
    */
   private b.s.x fixedNodes;
   /**
    * Copy of the input node order; a node's index in it is its ring slot when placeByOrder scores
    * neighbor distances.
    */
   private b.s.r nodeList;
   /**
    * Nodes the caller forces onto the ring; layoutNodes replaces null with an empty list.
    */
   private b.s.r peripheralNodes;
   /**
    * graph.b_5() captured at the start of a run; fillPeripheral stops inserting once the ordered
    * list reaches this size.
    */
   private int nodeCount;
   /**
    * Target radius set by layoutNodes; layoutRadial shrinks the layout to it in auto-radius mode.
    */
   private double radius;
   /**
    * Map created for the layoutPeripheral force pass and passed to graph.p once that pass ends.
    */
   private b.s.x savedNodeMap;
   /**
    * Spring layer for the current force pass; layoutPeripheral and layoutRadial each replace it.
    */
   private pu springLayer;

   public boolean getSequential() {
      return this.sequential;
   }

   public void setSequential(boolean seq) {
      this.sequential = seq;
   }

   public void setPeripheralNodes(b.s.r peripheralNodes) {
      this.peripheralNodes = peripheralNodes;
   }

   /**
    * Casts whatever aspl.p_18() returns to b.b.t.p.q, so any other type throws ClassCastException.
    */
   public void setTimeBudget(bs aspl, long limit) {
      ((b.b.t.p.q)aspl.p_18()).p(limit);
   }

   double layoutNodes(b.s.O nodes, double minimumRadius) {
      // Required perimeter divided by 2π gives the radius of a circle with that circumference;
      // minimumRadius is a floor on it.
      this.radius = Math.max(this.getRequiredPerimeter() / 6.283185307179586, minimumRadius);
      if (this.peripheralNodes == null) {
         this.peripheralNodes = new b.s.r();
      }

      b.s.P graph = this.getGraph();
      // Example: 25 nodes give 4·(5−1)+1 = 17, and 3 peripheral nodes leave max at 17. Since 25
      // exceeds both 8 and 17, the force path runs. With 9 nodes the value is 9, and 9 > 9 fails,
      // so every node goes on the ring.
      int max = Math.max(this.peripheralNodes.size(), (int)(4.0 * (Math.sqrt((double)graph.b_5()) - 1.0) + 1.0));
      this.nodeCount = graph.b_5();
      this.nodeList = new b.s.r(nodes);
      if (graph.b_5() > 8 && graph.b_5() > max) {
         this.fixedNodes = graph.p_22();
         bs aspl = new bs(false);
         pI aspa = new pI();
         aspl.p(aspa);
         aspl.A(true);
         // Example: 40 nodes with 24 already ordered give 1000·16^0.75 = 8000. If the ordered list
         // is larger than the graph, the power is NaN and casts to 0, so the floor of 500 applies.
         long timeBudget = Math.max((long)(1000.0 * Math.pow((double)(graph.b_5() - this.getOrderedNodes().size()), 0.75)), 500L);
         b.b.t.p.q astsp = new b.b.t.p.q();
         astsp.p(timeBudget);
         astsp.b(0.05);
         astsp.p(0.03);
         aspl.p(astsp);
         aspl.K(new BasicHandler());
         aspl.K(new CircularHandler(this));
         double radius;
         if (this.sequential) {
            radius = this.layoutSequential(aspl, aspa);
            if (controlFlag) {
               radius = this.layoutPeripheral(aspl, minimumRadius, max, aspa);
            }
         } else {
            radius = this.layoutPeripheral(aspl, minimumRadius, max, aspa);
         }

         // The radius from the first pass becomes the upper bound for the radial pass, which
         // returns the final radius.
         double r = this.layoutRadial(aspl, radius, aspa, this.getMinimumNodeDistance());
         this.applyPeripheralKey();
         // The fixedNodes map is passed to graph.p only after applyPeripheralKey has read the
         // ordered list.
         graph.p(this.fixedNodes);
         return r;
      } else {
         // An offset of π/n is half the angular step 2π/n; with 6 nodes it is 30°, halfway between
         // two ring slots.
         this.setOrientationAngle(3.141592653589793 / (double)graph.b_5());
         this.setOrderedNodes(this.nodeList);
         return super.layoutNodes(this.nodeList.p_12(), minimumRadius);
      }
   }

   private double layoutSequential(bs aspl, pI aspa) {
      pc graph = this.getGraph();
      prepare: {
         // Without a sketch, start positions come from a fresh pq layout with the ordered list
         // emptied. With a sketch, the current coordinates are kept.
         if (!this.isFromSketch()) {
            this.setOrderedNodes(new b.s.r());
            b.s.a assignEdges = new b.s.a();
            if (!bM.j(graph)) {
               // pU.b_4 is called only when bM.j(graph) is false; each edge it returns is passed
               // back to graph.F after the pq layout has run.
               assignEdges = pU.b_4(graph);
            }

            pq hwl = new pq();
            hwl.b(0.3);
            hwl.t(true);
            hwl.B(true);
            hwl.j(0.5);
            hwl.p((double)this.getMinimumNodeDistance());
            hwl.K(this.getMinimumNodeDistance());
            hwl.p_8();
            hwl.doLayout(graph);
            if (assignEdges.size() > 0) {
               b.s.f in = assignEdges.p_12();

               while(in.p_6()) {
                  graph.F(in.p());
                  in.N();
                  if (controlFlag) {
                     break prepare;
                  }
               }
            }

            if (!this.isAutoRadius()) {
               double currentRadius = this.maxDistance();
               b.b.U.K scaleLayout = new b.b.U.K();
               // Example: preferred radius 200 and a current farthest distance of 400 give a scale
               // factor of 0.5.
               scaleLayout.b(this.getPreferredRadius() / currentRadius);
               scaleLayout.b(graph);
            }
         }
      }

      OuterCircleLayouter hocl = new OuterCircleLayouter();
      hocl.setFixedNodes(this.fixedNodes);
      hocl.setAutoRadius(this.isAutoRadius());
      // The bounds are taken before the translation below, so the half diagonal still reflects the
      // graph's true extent.
      Rectangle2D graphBounds = Nu.p(graph, graph.p_20());
      b.U.j gravity = new b.U.j(graphBounds.getCenterX(), graphBounds.getCenterY());
      double gravityX = gravity.p();
      double gravityY = gravity.b();
      b.s.O nis = graph.p_20();

      while(true) {
         moved: {
            if (nis.p_6()) {
               // Shifting every node by the negated bounds center puts the layout around the
               // origin. maxDistance, markOuterNodes and the atan2 orientation all measure from
               // that origin.
               graph.s(nis.p_8(), -gravityX, -gravityY);
               nis.N();
               if (controlFlag) {
                  break moved;
               }
               continue;
            }

            if (!this.isFromSketch()) {
               // Without a sketch, the minimum outer radius is just the largest node size.
               hocl.setMinRadius(this.getMaxNodeSize());
               hocl.setUseRadius(false);
               if (!controlFlag) {
                  break;
               }
            }
         }

         // the radius is taken from the half diagonal of the graph bounds
         double halfHeight = graphBounds.getHeight() / 2.0;
         double halfWidth = graphBounds.getWidth() / 2.0;
         // Example: bounds of 300 by 400 give sqrt(150² + 200²) = 250.
         hocl.setMinRadius(Math.sqrt(halfHeight * halfHeight + halfWidth * halfWidth));
         hocl.setUseRadius(false);
         break;
      }

      if (!this.isAutoRadius()) {
         hocl.setRadius(this.getPreferredRadius());
      }

      hocl.doLayout(graph);
      // The nodes OuterCircleLayouter reports as lying in its radius become the ring order, and
      // its radius is returned.
      this.setOrderedNodes(hocl.getNodesInRadius());
      return hocl.getRadius();
   }

   private double layoutPeripheral(bs aspl, double minimumRadius, int maxPeripheralSize, pI aspa) {
      pc graph = this.getGraph();
      this.savedNodeMap = graph.p_22();
      pR layouter = this.getSequencer();
      double r;
      double maxDistance;
      // With a sketch and a CenteredSequencer, ring nodes come from adjustByVariance. Otherwise
      // placeByOrder scores the input order.
      if (this.isFromSketch() && layouter instanceof CenteredSequencer) {
         this.adjustByVariance();
         b.s.I lowestNode = this.getOrderedNodes().N_3();
         double centerX = ((CenteredSequencer)layouter).getCenter().p();
         double centerY = ((CenteredSequencer)layouter).getCenter().b();
         // The angle from the sequencer center to the first ordered node starts the ring where
         // that node already lies.
         double newOrientationAngle = Math.atan2(graph.K_3(lowestNode) - centerY, graph.s(lowestNode) - centerX);
         this.setOrientationAngle(newOrientationAngle);
         r = super.layoutNodes(this.getOrderedNodes().p_12(), minimumRadius);
         if (controlFlag) {
            this.placeByOrder(maxPeripheralSize, graph.b_5());
            this.setOrientationAngle(3.141592653589793 / (double)this.getOrderedNodes().p_12().p_4());
            r = super.layoutNodes(this.getOrderedNodes().p_12(), minimumRadius);
         }
      } else {
         this.placeByOrder(maxPeripheralSize, graph.b_5());
         this.setOrientationAngle(3.141592653589793 / (double)this.getOrderedNodes().p_12().p_4());
         r = super.layoutNodes(this.getOrderedNodes().p_12(), minimumRadius);
      }

      // Free nodes are moved to the origin so that the force pass starts them from the center of
      // the ring.
      this.clearPositions();
      this.springLayer = new CircularSpringLayer(this);
      this.springLayer.p(r);
      // The spring band sits at radius r with a tolerance of 0.2·r, so r = 100 gives 20.
      this.springLayer.b(0.2 * r);
      pa circularSpringForce = new pa(this.springLayer, pa.a, 0.0, 1.0);
      circularSpringForce.p_5(1.0);
      circularSpringForce.p(pa.A);
      aspl.b(circularSpringForce);
      RelaxationForce relaxationForce = new RelaxationForce(this);
      aspl.b(relaxationForce);
      relaxationForce.setRadius(r);
      relaxationForce.setTolerance(0.2 * r);
      aspl.b(this.getMinimumNodeDistance());
      aspl.p(this.getMinimumNodeDistance());
      aspa.N(2.0);
      aspl.b(graph);
      aspl.F(relaxationForce);
      aspl.p(circularSpringForce);
      graph.p(this.savedNodeMap);
      maxDistance = this.maxDistance();
      // Example: a largest node size of 30 and a minimum node distance of 20 give max(15, 20) =
      // 20. Nodes within 20 of the farthest distance then join the ring.
      double maxMarkerDistance = Math.max(this.getMaxNodeSize() / 2.0, (double)this.getMinimumNodeDistance());
      this.markOuterNodes(maxDistance, maxMarkerDistance);
      this.fillPeripheral();
      b.s.I newOrientation = this.getOrderedNodes().N_3();
      // Coordinates are centered on the origin here, so atan2(y, x) of the first ordered node is
      // its angle around the ring center.
      double newOrientationAngle = Math.atan2(graph.K_3(newOrientation), graph.s(newOrientation));
      this.setOrientationAngle(newOrientationAngle);
      return super.layoutNodes(this.getOrderedNodes().p_12(), maxDistance);
   }

   private double layoutRadial(bs aspl, double maximumRadius, pI aspa, double minimumDistance) {
      if (this.isAutoRadius() && this.isFromSketch()) {
         // With a sketch and auto radius, the bound is never below the radius that the required
         // perimeter needs.
         maximumRadius = Math.max(maximumRadius, this.getRequiredPerimeter() / 6.283185307179586);
      }

      pc graph = this.getGraph();
      if (this.isAutoRadius() && maximumRadius > this.radius) {
         // Example: this.radius 150 and maximumRadius 300 give f = 0.5, which halves all
         // coordinates, and the bound becomes 150.
         double f = this.radius / maximumRadius;
         b.b.U.K scaler = new b.b.U.K();
         scaler.b(f);
         scaler.U(false);
         scaler.b(graph);
         maximumRadius = this.radius;
      }

      aspa.K(3.0);
      aspl.p(minimumDistance);
      aspl.b(minimumDistance);
      pa circularEdgeForce = new pa(new bX(), pa.V, 0.0, Math.max(minimumDistance, this.getMaxNodeSize()));
      ((bX)circularEdgeForce.p_6()).p(minimumDistance);
      circularEdgeForce.p_5(0.25);
      circularEdgeForce.p(pa.r);
      aspl.b(circularEdgeForce);
      this.springLayer = new pu();
      // Example: minimum distance 20 and largest node size 30 give 15. The spring band then sits
      // at 135 with a width of 15, keeping node bodies inside the bound.
      double minDistance = Math.max(minimumDistance / 2.0, this.getMaxNodeSize() / 2.0);
      this.springLayer.p(maximumRadius - minDistance);
      this.springLayer.b(minDistance);
      pa circularSpringForce = new pa(this.springLayer, pa.a, 0.0, 1.0);
      aspl.b(circularSpringForce);
      circularSpringForce.p_5(1.0);
      long timeBudget;
      if (this.isAutoRadius() && !this.sequential) {
         // In auto-radius, non-sequential mode the budget already on aspl is kept. Otherwise it
         // follows the same 1000·n^0.75 rule as layoutNodes, with a floor of 200.
         timeBudget = aspl.b_6().p_9();
         if (controlFlag) {
            timeBudget = (long)(1000.0 * Math.pow((double)(graph.b_5() - this.getOrderedNodes().size()), 0.75));
         }
      } else {
         timeBudget = (long)(1000.0 * Math.pow((double)(graph.b_5() - this.getOrderedNodes().size()), 0.75));
      }

      this.setTimeBudget(aspl, Math.max(200L, timeBudget));
      aspl.b(graph);
      if (this.isAutoRadius()) {
         // The fixed seed 42 makes the b.b.t.I pass repeatable for the same input.
         b.j.g rnd = new b.j.g(42L);
         b.b.t.I springLayouter = new b.b.t.I(rnd, minimumDistance);
         springLayouter.doLayout(graph);
      }

      double maxDistance = this.maxDistance();
      // The tolerance here is half the largest node size, tighter than in layoutPeripheral.
      this.markOuterNodes(maxDistance, this.getMaxNodeSize() / 2.0);
      b.s.I newOrientation = this.getOrderedNodes().N_3();
      double newOrientationAngle = Math.atan2(graph.K_3(newOrientation), graph.s(newOrientation));
      if (this.isAutoRadius()) {
         this.setOrientationAngle(newOrientationAngle);
         maxDistance = super.layoutNodes(this.getOrderedNodes().p_12(), maxDistance);
         if (controlFlag) {
            this.setOrientationAngle(newOrientationAngle);
            super.layout(this.getOrderedNodes().p_12(), 0.0);
         }
      } else {
         this.setOrientationAngle(newOrientationAngle);
         super.layout(this.getOrderedNodes().p_12(), 0.0);
      }

      // maxRadius ends as the largest of bbox.b() and bbox.p_4() over all ordered nodes.
      double maxRadius = 0.0;
      b.s.O nis = this.getOrderedNodes().p_12();
      double factor;
      while(true) {
         if (nis.p_6()) {
            b.U.i bbox = graph.p_34(nis.p_8());
            maxRadius = Math.max(maxRadius, bbox.b());
            factor = Math.max(maxRadius, bbox.p_4());
            if (controlFlag) {
               break;
            }

            maxRadius = factor;
            nis.N();
            continue;
         }

         // Example: maxDistance 400, maxRadius 40 and maximumRadius 150 give 2.4. Only factors
         // above 1 are applied, so free nodes are spread out but never pulled in.
         factor = (maxDistance - maxRadius) / maximumRadius;
         break;
      }

      if (factor > 1.0) {
         this.scaleUnfixed(factor);
      }

      if (this.isAutoRadius()) {
         b.s.A nodes = this.buildEdgeList(graph.p_20(), minimumDistance);
         this.pruneEdges(nodes, minimumDistance);
         // Each growth step widens the ring by a fifth of maxRadius, but by at least 5. Example:
         // maxRadius 40 gives 8, so 400 grows to 408 with a scale of 1.02.
         double width = Math.max(maxRadius / 5.0, 5.0);
         int i = 0;

         // grow the layout while overlapping entries remain, at most five times
         do {
            if (nodes.isEmpty() || i++ >= 5) {
               return maxDistance;
            }

            double r = maxDistance + width;
            double factorBorder = r / maxDistance;
            this.scaleNodes(factorBorder);
            this.pruneEdges(nodes, minimumDistance);
            maxDistance = r;
         } while(!controlFlag);
      }

      return maxDistance;
   }

   /**
    * Scales every node about the origin, fixed nodes included, unlike scaleUnfixed.
    */
   private void scaleNodes(double scale) {
      pc graph = this.getGraph();
      b.s.O it = graph.p_20();

      while(it.p_6()) {
         b.s.I v = it.p_8();
         graph.N(v, graph.s(v) * scale, graph.K_3(v) * scale);
         it.N();
         if (controlFlag) {
            break;
         }
      }

   }

   /**
    * Widens the box by amount on each side. Example: (10, 20, 30, 40) with amount 5 gives (5, 15,
    * 40, 50).
    */
   private static b.U.E expand(b.U.E bb, double amount) {
      return new b.U.E(bb.s() - amount, bb.N() - amount, bb.p_4() + 2.0 * amount, bb.b() + 2.0 * amount);
   }

   /**
    * Keeps only the entries whose isOverlapping check still holds for the given distance;
    * layoutRadial stops growing once none remain.
    */
   private void pruneEdges(b.s.A nodes, double scaleFactor) {
      b.s.h it = nodes.p_8();

      while(it.p_6()) {
         OverlapEntry edgeObject = (OverlapEntry)it.p_5();
         if (!edgeObject.isOverlapping(scaleFactor)) {
            nodes.p_7(it);
         }

         it.N();
         if (controlFlag) {
            break;
         }
      }

   }

   private b.s.A buildEdgeList(b.s.O nis, double scaleFactor) {
      b.s.A edges = new b.s.A();

      // Each box grows by half the distance on each side. Two grown boxes therefore meet only when
      // the original boxes are closer than the full distance; for 20, each grows by 10.
      double border = scaleFactor * 0.5;
      while(nis.p_6()) {
         b.s.I v = nis.p_8();
         edges.add(new NodeBox(v, expand(this.getGraph().p_34(v), border)));
         nis.N();
         if (controlFlag) {
            break;
         }
      }

      OverlapCollector collector = new OverlapCollector(this);
      // The box list and the collector are passed to b.U.y.p, and the collector's result is the
      // list returned.
      b.U.y.p(edges, collector);
      return collector.getResult();
   }

   private void placeByOrder(int maxOuterNodes, int maxNodes) {
      pc graph = this.getGraph();
      // The score map and node map are temporary and are passed to graph.p before returning.
      b.s.x scoreMap = graph.p_22();
      int graphSize = graph.b_5();
      if (this.peripheralNodes != null) {
         Iterator it = this.peripheralNodes.iterator();

         while(it.hasNext()) {
            b.s.I v = (b.s.I)it.next();
            if (controlFlag) {
               break;
            }

            this.fixedNodes.p(v, true);
         }
      }

      b.s.I[] nodeArray = this.nodeList.p_14();
      b.s.x nodeMap = graph.p_22();
      int i = 0;

      b.s.O nis;
      for(nis = this.nodeList.p_12(); nis.p_6(); nis.N()) {
         // nodeMap records each node's index in nodeList, which serves as its ring slot for the
         // distance scores below.
         nodeMap.p(nis.p_8(), i);
         ++i;
         if (controlFlag) {
            break;
         }
      }

      boolean showOnOneSide = bp.p_5(graph);
      int start = 0;
      boolean scored = true;

      // each free node is scored by the summed ring distance to its neighbors
      for(int index = 0; index < nodeArray.length; ++index) {
         b.s.I v = nodeArray[index];
         boolean fixed = this.fixedNodes.getBool(v);
         if (controlFlag) {
            start = fixed ? 1 : 0;
            scored = false;
            break;
         }

         if (fixed) {
            // A fixed node scores −1, and a node that meets bp.p_5(graph) with v.N() == 1 scores
            // 0. Both therefore pass the score test below and are marked.
            scoreMap.p(v, -1);
         } else if (showOnOneSide && v.N() == 1) {
            scoreMap.p(v, 0);
         } else {
            int location = 0;
            b.s.f aeit;
            for(aeit = v.N_4(); aeit.p_6(); aeit.N()) {
               b.s.I w = aeit.p().p(v);
               int pos = nodeMap.getInt(w);
               int dist;
               if (index > pos) {
                  // Ring distance is the shorter way round, minus one so that adjacent slots cost
                  // nothing. Example: 10 nodes, index 2, neighbor at 8 give min(6, 4) − 1 = 3. A
                  // neighbor at 3 gives 0.
                  dist = Math.min(index - pos, pos + graphSize - index);
                  --dist;
               } else {
                  dist = Math.min(pos - index, graphSize + index - pos);
                  --dist;
               }

               location += dist;
            }

            scoreMap.p(v, location);
         }
      }

      if (scored) {
         // nodeArray is reordered with a comparator built from scoreMap, so the marking loop walks
         // nodes in score order.
         bq.p(nodeArray, bq.s(scoreMap));
      }

      int marked = 0;
      for(int c = start; c < maxNodes; ++c) {
         b.s.I v = nodeArray[c];
         // The first maxOuterNodes nodes are marked, and any later node scoring 0 or less is
         // marked as well. The loop relies on nodeArray holding at least maxNodes entries.
         if (marked < maxOuterNodes || scoreMap.getInt(v) <= 0) {
            this.fixedNodes.p(v, true);
            ++marked;
         }

         if (controlFlag) {
            break;
         }
      }

      b.s.r newNodeList = new b.s.r();
      int orderedCount;
      nis = this.nodeList.p_12();

      while(true) {
         if (nis.p_6()) {
            b.s.I v = nis.p_8();
            boolean fixed = this.fixedNodes.getBool(v);
            if (controlFlag) {
               orderedCount = fixed ? 1 : 0;
               break;
            }

            if (fixed) {
               // The new ordered list keeps the fixed nodes in their nodeList order, not in score
               // order.
               newNodeList.add(v);
            }

            nis.N();
            continue;
         }

         this.setOrderedNodes(newNodeList);
         orderedCount = this.getOrderedNodes().size();
         break;
      }

      if (orderedCount <= maxNodes) {
         this.fillPeripheral();
      }

      graph.p(scoreMap);
      graph.p(nodeMap);
   }

   private void fillPeripheral() {
      b.s.r orderedNodes = this.getOrderedNodes();
      // Runs only while some nodes are off the ring; it collects every free node as a candidate.
      if (orderedNodes.size() < this.nodeCount) {
         b.s.r unprocessedNodes = new b.s.r();
         b.s.O nis = this.getGraph().p_20();

         while(nis.p_6()) {
            b.s.I v = nis.p_8();
            boolean fixed = this.fixedNodes.getBool(v);
            if (controlFlag) {
               break;
            }

            if (!fixed) {
               unprocessedNodes.add(v);
            }

            nis.N();
         }

         // a free node whose two fixed neighbors are adjacent in the order is put between them
         boolean processAgain;
         do {
            processAgain = false;

            for(nis = unprocessedNodes.p_12(); nis.p_6(); nis.N()) {
               b.s.I v = nis.p_8();
               b.s.r neighbors = new b.s.r();

               b.s.O aeit;
               for(aeit = v.p_8(); aeit.p_6(); aeit.N()) {
                  b.s.I w = aeit.p_8();
                  if (this.fixedNodes.getBool(w)) {
                     neighbors.add(w);
                  }
               }

               // Only a node with exactly two fixed nodes among those yielded by v.p_8() is
               // considered. It is inserted through orderedNodes.b only if those two occupy
               // consecutive cells, checked in both directions.
               if (neighbors.size() == 2) {
                  b.s.I first = neighbors.N_3();
                  b.s.I second = neighbors.b_8();
                  b.s.U upredecessor = orderedNodes.p(first);
                  b.s.U usuccessor = orderedNodes.p(second);
                  if (orderedNodes.b_5(upredecessor) == usuccessor) {
                     orderedNodes.b(v, upredecessor);
                     this.fixedNodes.p(v, true);
                     unprocessedNodes.remove(v);
                     // Each insertion can give other free nodes a second fixed neighbor, so the
                     // pass repeats until a full pass inserts nothing.
                     processAgain = true;
                  } else if (orderedNodes.b_5(usuccessor) == upredecessor) {
                     orderedNodes.b(v, usuccessor);
                     this.fixedNodes.p(v, true);
                     unprocessedNodes.remove(v);
                     processAgain = true;
                  }
               }

               if (orderedNodes.size() >= this.nodeCount) {
                  return;
               }
            }
         } while(processAgain);
      }

   }

   /**
    * Only free nodes are scaled about the origin, so ring nodes keep their positions.
    */
   private void scaleUnfixed(double factor) {
      pc graph = this.getGraph();
      b.s.O nis = graph.p_20();

      while(nis.p_6()) {
         b.s.I v = nis.p_8();
         if (!this.fixedNodes.getBool(v)) {
            graph.N(v, graph.s(v) * factor, graph.K_3(v) * factor);
         }

         nis.N();
         if (controlFlag) {
            break;
         }
      }

   }

   /**
    * Returns the farthest Euclidean distance of any node from the origin, or 0 for a graph without
    * nodes; a node at (3, 4) counts as 5.
    */
   private double maxDistance() {
      double maxDistance = 0.0;
      pc graph = this.getGraph();
      b.s.O nis = graph.p_20();

      while(nis.p_6()) {
         b.s.I v = nis.p_8();
         double x = graph.s(v);
         double y = graph.K_3(v);
         maxDistance = Math.max(maxDistance, Math.sqrt(x * x + y * y));
         if (controlFlag) {
            break;
         }

         nis.N();
         if (controlFlag) {
            break;
         }
      }

      return maxDistance;
   }

   private void markOuterNodes(double trueRadius, double tolerance) {
      b.s.r outerNodes = new b.s.r();
      pc graph = this.getGraph();
      b.s.O nis = graph.p_20();

      while(nis.p_6()) {
         b.s.I node = nis.p_8();
         double x = graph.s(node);
         double y = graph.K_3(node);
         double distance = Math.sqrt(x * x + y * y);
         if (controlFlag) {
            return;
         }

         // Example: trueRadius 250 and tolerance 20 mark every node at 230 or farther. Nodes
         // already fixed stay fixed even when closer.
         if (distance >= trueRadius - tolerance) {
            this.fixedNodes.p(node, true);
         }

         if (this.fixedNodes.getBool(node)) {
            outerNodes.add(node);
         }

         nis.N();
         if (controlFlag) {
            break;
         }
      }

      // All fixed nodes, new and old, are sorted by NodeOrderComparator and become the ordered
      // ring list.
      bq.p(outerNodes, new NodeOrderComparator(this, graph));
      this.setOrderedNodes(outerNodes);
   }

   /**
    * A second entry point that takes its radius from the preferred radius instead of the required
    * perimeter.
    */
   void layout(b.s.O nodes, double minimumRadius) {
      pc graph = this.getGraph();
      this.fixedNodes = graph.p_22();
      this.nodeList = new b.s.r(nodes);
      bs aspl = new bs(false);
      pI aspa = new pI();
      aspl.p(aspa);
      aspl.A(true);
      aspl.K(new BasicHandler());
      aspl.K(new CircularHandler(this));
      this.nodeCount = graph.b_5();
      if (!this.sequential) {
         // In this mode up to 8 nodes are picked by order, plus every node that scores 0 or less.
         this.placeByOrder(8, this.nodeCount);
         if (graph.b_5() > 8 && graph.b_5() > this.getOrderedNodes().size()) {
            this.setOrientationAngle(3.141592653589793 / (double)this.getOrderedNodes().size());
            super.layout(this.getOrderedNodes().p_12(), 0.0);
            this.clearPositions();
            // Minimum distance is preferred radius divided by √n; with a preferred radius of 300
            // and 9 nodes it is 100.
            this.layoutRadial(aspl, this.getPreferredRadius(), aspa, this.getPreferredRadius() / Math.sqrt((double)graph.b_5()));
            if (controlFlag) {
               this.layoutSequential(aspl, aspa);
               this.layoutRadial(aspl, this.getPreferredRadius(), aspa, this.getPreferredRadius() / Math.sqrt((double)graph.b_5()));
            }
         } else {
            this.setOrientationAngle(3.141592653589793 / (double)graph.b_5());
            super.layout(this.nodeList.p_12(), 0.0);
            this.setOrderedNodes(this.nodeList);
            // This early return skips graph.p(fixedNodes) and applyPeripheralKey.
            return;
         }
      } else {
         this.layoutSequential(aspl, aspa);
         this.layoutRadial(aspl, this.getPreferredRadius(), aspa, this.getPreferredRadius() / Math.sqrt((double)graph.b_5()));
      }

      graph.p(this.fixedNodes);
      this.applyPeripheralKey();
   }

   private void applyPeripheralKey() {
      pc graph = this.getGraph();
      b.s.H key = graph.p(PERIPHERAL_SEQUENCE_KEY);
      if (key instanceof b.s.q) {
         ((b.s.q)key).p(graph, new b.s.r(this.getOrderedNodes().p_12()));
      }

   }

   void clearPositions() {
      pc graph = this.getGraph();
      b.s.O nis = graph.p_20();

      while(nis.p_6()) {
         b.s.I node = nis.p_8();
         if (!this.fixedNodes.getBool(node)) {
            // Free nodes start the next force pass at the origin, inside the ring.
            graph.N(node, 0.0, 0.0);
         }

         nis.N();
         if (controlFlag) {
            break;
         }
      }

   }

   private void adjustByVariance() {
      pc graph = this.getGraph();
      b.U.j center = this.averageCenter(graph.p_20());
      double sum = 0.0;
      double sumOfSquares = 0.0;
      double count = (double)graph.b_5();
      b.s.O nis = graph.p_20();
      double mean;

      while(true) {
         if (nis.p_6()) {
            double distance = center.p(graph.b_13(nis.p_8()));
            sum += distance;
            double squares = sumOfSquares + distance * distance;
            if (controlFlag) {
               mean = squares;
               break;
            }

            sumOfSquares = squares;
            nis.N();
            continue;
         }

         mean = sum / count;
         break;
      }

      // Sample variance from the running sums: (nΣd² − (Σd)²) / (n(n−1)). Example: distances 1, 2
      // and 3 give (42 − 36) / 6 = 1, so sigma is 1 and the mean is 2.
      double variance = (count * sumOfSquares - sum * sum) / (count * (count - 1.0));
      if (variance < 0.0) {
         // Rounding can make the difference of sums slightly negative, so it is clamped before the
         // square root.
         variance = 0.0;
      }

      double sigma = Math.sqrt(variance);
      b.s.r outerNodes = new b.s.r();
      if (sigma > 0.1) {
         nis = graph.p_20();

         while(nis.p_6()) {
            b.s.I currentNode = nis.p_8();
            double distance = center.p(graph.b_13(currentNode));
            // Nodes more than two sigma from the mean distance are collected only when sigma
            // exceeds 0.1, and are handed to the b.j.S object before the outer circle pass.
            if (distance < mean - 2.0 * sigma || distance > mean + 2.0 * sigma) {
               outerNodes.add(currentNode);
            }

            nis.N();
            if (controlFlag) {
               break;
            }
         }
      }

      b.j.S excluder = new b.j.S(graph);
      excluder.p(outerNodes);
      OuterCircleLayouter hocl = new OuterCircleLayouter();
      hocl.setUseRadius(true);
      hocl.setCenter(center);
      hocl.setFixedNodes(this.fixedNodes);
      hocl.setAutoRadius(false);
      hocl.setRadius(mean);
      hocl.setMinRadius(mean);
      hocl.setUseRadius(true);
      hocl.doLayout(graph);
      b.s.r nodesInRadius = hocl.getNodesInRadius();
      excluder.j();
      // Center and mean are recomputed from the nodes reported in the outer circle's radius only.
      center = this.averageCenter(nodesInRadius.p_12());
      sum = 0.0;
      count = (double)nodesInRadius.size();
      nis = nodesInRadius.p_12();

      while(true) {
         if (nis.p_6()) {
            sum += center.p(graph.b_13(nis.p_8()));
            nis.N();
            if (controlFlag) {
               break;
            }

            continue;
         }

         mean = sum / count;
         break;
      }

      marking: {
         for(nis = graph.p_20(); nis.p_6(); nis.N()) {
            b.s.I currentNode = nis.p_8();
            double distance = center.p(graph.b_13(currentNode));
            if (controlFlag) {
               break marking;
            }

            // Any node within the largest node size of that mean distance, or farther, is marked
            // as a ring node.
            if (distance >= mean - this.getMaxNodeSize()) {
               this.fixedNodes.p(currentNode, true);
            }
         }

         if (this.peripheralNodes != null) {
            Iterator it = this.peripheralNodes.iterator();

            while(it.hasNext()) {
               b.s.I v = (b.s.I)it.next();
               this.fixedNodes.p(v, true);
               if (controlFlag) {
                  break marking;
               }
            }
         }

         this.setOrderedNodes(new b.s.r());
      }

      pR layouter = this.getSequencer();
      if (layouter instanceof CenteredSequencer) {
         ((CenteredSequencer)layouter).setCenter(new b.U.j(center.p(), center.b()));
      }

      // The sequencer's order, centered on the new center, defines nodeList, and the fixed nodes
      // are appended to the emptied ordered list in that order.
      this.nodeList = new b.s.r(layouter.p(graph));

      for(nis = this.nodeList.p_12(); nis.p_6(); nis.N()) {
         b.s.I node = nis.p_8();
         if (this.fixedNodes.getBool(node)) {
            this.getOrderedNodes().F(node);
         }

         if (controlFlag) {
            break;
         }
      }
   }

   private b.U.j centerOfGraph() {
      pc graph = this.getGraph();
      Rectangle2D bbox = Nu.p(graph, graph.p_20());
      return new b.U.j(bbox.getCenterX(), bbox.getCenterY());
   }

   private b.U.j averageCenter(b.s.O nodes) {
      pc graph = this.getGraph();
      double x = 0.0;
      double y = 0.0;
      nodes.s();

      while(true) {
         if (nodes.p_6()) {
            b.s.I node = nodes.p_8();
            x += graph.s(node);
            y += graph.K_3(node);
            nodes.N();
            if (controlFlag) {
               break;
            }

            continue;
         }

         // Sum divided by nodes.p_4() gives the average of the coordinates.
         x /= (double)nodes.p_4();
         y /= (double)nodes.p_4();
         break;
      }

      return new b.U.j(x, y);
   }

   /**
    * Static access to the saved map for code in this package that holds a reference to the
    * layouter.
    */
   static b.s.x getSavedNodeMap(OrganicCircularLayouter organic) {
      return organic.savedNodeMap;
   }

   /**
    * Static access to the fixed-node flags for code in this package that holds a reference to the
    * layouter.
    */
   static b.s.x getFixedNodes(OrganicCircularLayouter organic) {
      return organic.fixedNodes;
   }

   /**
    * Static access to the current spring layer, which layoutPeripheral and layoutRadial each
    * replace.
    */
   static pu getSpringLayer(OrganicCircularLayouter organic) {
      return organic.springLayer;
   }
}
