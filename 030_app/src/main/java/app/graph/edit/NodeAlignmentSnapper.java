/*
 * For each visited pair of nodes that sit apart along x, builds snap lines that let a dragged node
 * keep equal gaps or center alignments. Every line is placed at height h and spans the pair's
 * vertical extent plus the collector's extension. Distance snapping adds a segment line at the
 * middle of the gap and distance lines that repeat the gap beyond each node. Segment lines go into
 * both collections. Center snapping adds crosshairs at each center mirrored through the other
 * center, and at the midpoint between the two centers.
 */
package app.graph.edit;

import java.util.Collection;
import app.geom.Coordinates;
import app.graph.GraphNode;
import app.util.KeyFactory;

class NodeAlignmentSnapper extends NodePairVisitor
{
  private final ZOrderCollection owner;
  private final GraphView graph;
  private final Collection fixedNodeSnapLines;
  private final Collection fixedSegmentSnapLines;
  
  NodeAlignmentSnapper(ZOrderCollection owner, GraphView graph, Collection fixedNodeSnapLines, Collection fixedSegmentSnapLines)
  {
    this.owner = owner;
    this.graph = graph;
    this.fixedNodeSnapLines = fixedNodeSnapLines;
    this.fixedSegmentSnapLines = fixedSegmentSnapLines;
  }
  

  protected void visitPair(GraphNode source, GraphNode target, boolean continuous, double xStart, double xEnd)
  {
    boolean check = Handle.CHECK;
    
    // Pairs whose span from xStart to xEnd is under 10 get no snap lines.
    if (xEnd - xStart < 10.0D) {
      return;
    }
    
    Handle r1 = graph.getNodeRealizer(source);
    double r1t = r1.getX();
    double r1b = r1t + r1.getWidth();
    double r1ch = (r1t + r1b) * 0.5D;
    Handle r2 = graph.getNodeRealizer(target);
    double r2t = r2.getX();
    double r2b = r2t + r2.getWidth();
    
    double aboveLimit = Math.min(r1.getY(), r2.getY());
    double belowLimit = Math.max(r1.getY() + r1.getHeight(), r2.getY() + r2.getHeight());
    // Despite their names, these limits are y values: the higher top minus the extension and the
    // lower bottom plus the extension.
    double leftLimit = aboveLimit - ZOrderCollection.getSnapLineExtension(owner);
    double rightLimit = belowLimit + ZOrderCollection.getSnapLineExtension(owner);
    
    // Middle of the vertical overlap. For example, with r1 at y 0 height 40 and r2 at y 20 height
    // 40, the tops give 20 and the bottoms give 40, so h is 30.
    double h = (Math.max(r1.getY(), r2.getY()) + Math.min(r1.getY() + r1.getHeight(), r2.getY() + r2.getHeight())) * 0.5D;
    

    // Keys carry the continuous flag, so continuous and non-continuous lines for the same node
    // stay apart.
    Object sourceKey = KeyFactory.nodeKey(source, continuous ? Boolean.TRUE : Boolean.FALSE);
    Object targetKey = KeyFactory.nodeKey(target, continuous ? Boolean.TRUE : Boolean.FALSE);
    Object segmentKey; if (source.index() < target.index()) {
      segmentKey = KeyFactory.pairKey(source, target, continuous ? Boolean.TRUE : Boolean.FALSE);
      if (check) {
        segmentKey = KeyFactory.pairKey(target, source, continuous ? Boolean.TRUE : Boolean.FALSE);
      }
    } else {
      // When the source's index is not lower, the target goes first in the pair key.
      segmentKey = KeyFactory.pairKey(target, source, continuous ? Boolean.TRUE : Boolean.FALSE);
    }
    

    // r2 lies wholly to the right of r1. With r1b at 20, r2t at 50 and r2b at 70, the gap is 30.
    // The segment line sits at x 35, the distance lines at 100 and r1t minus 30.
    if (r2t > r1b)
    {
      if (ZOrderCollection.isDistanceSnappingEnabled(owner))
      {
        SegmentSnapLine segmentSnapLine = new SegmentSnapLine((byte)1, (byte)16, new Coordinates((r1b + r2t) * 0.5D, h), leftLimit, rightLimit, segmentKey, 1.0D, r1b, r2t);
        


        fixedNodeSnapLines.add(segmentSnapLine);
        fixedSegmentSnapLines.add(segmentSnapLine);
        
        fixedNodeSnapLines.add(new DistanceSnapLine((byte)1, (byte)4, new Coordinates(r2b + (r2t - r1b), h), leftLimit, rightLimit, targetKey, 0.5D, r2t, r1b, r2b));
        




        fixedNodeSnapLines.add(new DistanceSnapLine((byte)1, (byte)8, new Coordinates(r1t - (r2t - r1b), h), leftLimit, rightLimit, sourceKey, 0.5D, r2t, r1b, r1t));
      }
      


      if (!ZOrderCollection.isCenterSnappingEnabled(owner)) {
        return;
      }
      double r2ch = (r2t + r2b) * 0.5D;
      // Mirrored centers have weight 0.1 and the midpoint has weight 0.25. With centers at 10 and
      // 60, the crosshairs are at 110, -40 and 35.
      fixedNodeSnapLines.add(new Crosshair((byte)1, (byte)16, new Coordinates(r2ch + r2ch - r1ch, h), leftLimit, rightLimit, targetKey, 0.1D));
      fixedNodeSnapLines.add(new Crosshair((byte)1, (byte)16, new Coordinates(r1ch - (r2ch - r1ch), h), leftLimit, rightLimit, sourceKey, 0.1D));
      
      fixedNodeSnapLines.add(new Crosshair((byte)1, (byte)16, new Coordinates((r1ch + r2ch) * 0.5D, h), leftLimit, rightLimit, segmentKey, 0.25D));
      

      if (!check) return;
    }
    // r2 lies wholly to the left of r1. This is the same construction with the two nodes' roles
    // swapped.
    if (r2b < r1t)
    {
      if (ZOrderCollection.isDistanceSnappingEnabled(owner))
      {
        SegmentSnapLine segmentSnapLine = new SegmentSnapLine((byte)1, (byte)16, new Coordinates((r2b + r1t) * 0.5D, h), leftLimit, rightLimit, segmentKey, 1.0D, r2b, r1t);
        


        fixedNodeSnapLines.add(segmentSnapLine);
        fixedSegmentSnapLines.add(segmentSnapLine);
        
        fixedNodeSnapLines.add(new DistanceSnapLine((byte)1, (byte)4, new Coordinates(r1b + (r1t - r2b), h), leftLimit, rightLimit, sourceKey, 0.5D, r1t, r2b, r1b));
        




        fixedNodeSnapLines.add(new DistanceSnapLine((byte)1, (byte)8, new Coordinates(r2t - (r1t - r2b), h), leftLimit, rightLimit, targetKey, 0.5D, r1t, r2b, r2t));
      }
      

      if (ZOrderCollection.isCenterSnappingEnabled(owner)) {
        double r2ch = (r2t + r2b) * 0.5D;
        fixedNodeSnapLines.add(new Crosshair((byte)1, (byte)16, new Coordinates(r1ch + r1ch - r2ch, h), leftLimit, rightLimit, sourceKey, 0.1D));
        fixedNodeSnapLines.add(new Crosshair((byte)1, (byte)16, new Coordinates(r2ch - (r1ch - r2ch), h), leftLimit, rightLimit, targetKey, 0.1D));
        
        fixedNodeSnapLines.add(new Crosshair((byte)1, (byte)16, new Coordinates((r1ch + r2ch) * 0.5D, h), leftLimit, rightLimit, segmentKey, 0.25D));
      }
    }
  }
}
