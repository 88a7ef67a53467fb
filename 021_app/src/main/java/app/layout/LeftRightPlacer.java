/*
 * Lays out a node's children on two sides of it. The side comes from a per-child boolean under
 * LEFT_RIGHT_DPKEY, or alternates when there is none, and the last child can be placed between
 * both sides. The public B(dpRoot, portCandidateMap) pass stores a port constraint for each child
 * in a map. B(node, portConstraint) then builds each subtree's bounds from its children's bounds,
 * one phantom slot per side, and ends with port placement. Roots registered in H by the B(context,
 * topology, rootNode) method take a separate stacked layout.
 */
package app.layout;

import java.util.Comparator;
import java.util.HashSet;

public class LeftRightPlacer extends u {
  // whether the last child is placed between both sides instead of alternating
  private boolean T = true;
  // distance kept to the contours of the neighbouring children
  private double p = 20;
  // gap between consecutive children on the same side
  private double P = 20;
  /**
   * Offset read only when it is larger than P: its excess over P (L - P) moves both side slots.
   * For example, L = 30 and P = 20 give 10, while L = 10 gives 0.
   */
  private double L = 0;
  /**
   * Lower bound for the contour distance used when a side child is placed, taken as Math.max(p,
   * o_2).
   */
  private double o_2 = 0;
  // when set, the left/right data provider is ignored and children stay on one side
  private boolean I;
  /**
   * Requested branch count, always at least 1 through the setter; B(context, topology, rootNode)
   * caps it by the root's child count.
   */
  private int c = 1;
  // roots whose children are laid out by a branch step
  private HashSet H;
  private static final double j = 1;
  // data provider key; its boolean value for a child selects the side the child is placed on
  public static final Object LEFT_RIGHT_DPKEY = "y.layout.tree.LeftRightPlacer.LEFT_RIGHT_DPKEY";

  public LeftRightPlacer() {
    this(o.v);
  }

  public LeftRightPlacer(o mode) {
    super(mode);
  }

  public double l() {
    return p;
  }

  /**
   * Zero is allowed; a negative value throws and leaves p unchanged.
   */
  public void E(double nodeDistance) {
    try {
      if (nodeDistance < 0) {
        throw new IllegalArgumentException();
      }
    } catch (IllegalArgumentException ex) {
      throw ex;
    }
    this.p = nodeDistance;
  }

  public double E_4() {
    return P;
  }

  public void z(double subtreeDistance) {
    try {
      if (subtreeDistance < 0) {
        throw new IllegalArgumentException();
      }
    } catch (IllegalArgumentException ex) {
      throw ex;
    }
    this.P = subtreeDistance;
  }

  /**
   * Uses one unit for the inherited value and for both distances; a negative unit makes E throw
   * after super.B has run, leaving P unchanged.
   */
  public void B(double unit) {
    super.B(unit);
    E(unit);
    z(unit);
  }

  public int B_8() {
    return c;
  }

  public void B(int branchCount) {
    try {
      if (branchCount < 1) {
        throw new IllegalArgumentException("Branch count must not be smaller than 1.");
      }
    } catch (IllegalArgumentException ex) {
      throw ex;
    }
    this.c = branchCount;
  }

  void l(double offset) {
    this.L = offset;
  }

  void s(double minGap) {
    this.o_2 = minGap;
  }

  public void B(B.l.q dpRoot, B.l.e portCandidateMap) {
    k = (B.B.E3) dpRoot.B_5();
    try {
      int last = dpRoot.B_4() - 1;
      int i = 0;
      boolean left = !I;
      B.l.Y leftRightMap = k.B(LEFT_RIGHT_DPKEY);
      for (B.l.v adjEdge = dpRoot.B_6(); adjEdge != null; adjEdge = adjEdge.l()) {
        B.l.q child = adjEdge.B_6();
        if (leftRightMap != null && !I) {
          left = leftRightMap.getBool(child);
        }
        int portConstraint;
        if (T && i == last) {
          portConstraint = 0;
        } else if (left) {
          portConstraint = 1;
        } else {
          portConstraint = 3;
        }
        left = !I && !left;
        portCandidateMap.B(child, B((byte) portConstraint));
        i++;
      }
    } finally {
      k = null;
    }
  }

  protected byte B_6(B.l.q node) {
    throw new IllegalStateException("Should not be called");
  }

  /**
   * Roots registered in H use the stacked branch layout. Leaves only get their ports placed. All
   * other nodes combine their children's bounds, placing each child against the phantom slot of
   * its side.
   */
  protected BS B(B.l.q node, byte portConstraint) {
    if (H != null && H.contains(node)) {
      return E(node, portConstraint);
    }
    BS result = E(node);
    BS bounds = E(node);
    if (node.B_4() == 0) {
      B(node, portConstraint, result);
      return result;
    }
    // True when the node reached through s_3().E_4() is a registered branch root, so this node's
    // first child on each side, or a lone middle child, gets the halved gap.
    boolean isBranch = node.l() > 0 && H != null && H.contains(node.s_3().E_4());
    B.l.v adjEdge = node.B_6();
    if (adjEdge == null) {
      return result;
    }
    B.l.Y leftRightMap = this.k.B(LEFT_RIGHT_DPKEY);
    double maxX = Double.NEGATIVE_INFINITY, top = Double.POSITIVE_INFINITY;
    double minX = Double.POSITIVE_INFINITY, bottom = Double.NEGATIVE_INFINITY;
    // Collects the extremes of the edge points that frame the final bounds.
    for (B.l.v iter = adjEdge; iter != null; iter = iter.l()) {
      B.Z.p point = B(iter);
      if (top > point.E()) top = point.E();
      if (minX > point.B()) minX = point.B();
      if (bottom < point.B()) bottom = point.B();
    }
    double shift = L > P ? L - P : 0.0;
    // The left and right slots span the full range at the node's k() plus the shift. The two top
    // slots sit at minX and bottom, and side children are first pushed away from them.
    B.Z.K phantomLeftSlot = new B.Z.K(-1.7976931348623157E308D, 1.7976931348623157E308D, bounds.k() + shift);
    B.Z.K phantomRightSlot = new B.Z.K(-1.7976931348623157E308D, 1.7976931348623157E308D, bounds.k() + shift);
    B.Z.K phantomLeftTopSlot = new B.Z.K(-1.7976931348623157E308D, 1.7976931348623157E308D, minX);
    B.Z.K phantomRightTopSlot = new B.Z.K(-1.7976931348623157E308D, 1.7976931348623157E308D, bottom);
    boolean hasRight = false;
    boolean hasLeft = false;
    boolean left = true;
    int last = node.B_4() - 1;
    int i = 0;
    for (B.l.P iterator = node.E_6(); iterator.B_4(); iterator.s()) {
      B.l.v edge = iterator.B_8();
      B.l.q child = edge.B_6();
      if (leftRightMap != null) {
        left = leftRightMap.getBool(child);
      }
      BS childBounds = B(child);
      double dist = P;
      if (T && i == last && !I) {
        double yShift = B(edge).B() - childBounds.s();
        childBounds.s_3(yShift);
        if (isBranch && i == 0) {
          // Halving for branch children: with P = 20 the gap becomes 20 * 0.5 - 0.5 = 9.5.
          dist = dist * 0.5 - 0.5;
        }
        B.Z.K rightTmp = phantomRightSlot.B(false, false);
        rightTmp.B(p, p, true);
        B.Z.K leftTmp = phantomLeftSlot.B(false, false);
        leftTmp.B(p, p, true);
        // The middle child keeps the smaller of its distances to both side slots, less the gap, so
        // it clears both sides.
        childBounds.E_4(Math.min(childBounds.B_10(0, leftTmp), childBounds.B_10(0, rightTmp)) - dist);
        j edgeBounds = B(edge, childBounds);
        childBounds.B_7();
        edgeBounds.l();
      } else if (left && !I) {
        childBounds.l(phantomLeftTopSlot, Math.max(p, o_2));
        j edgeBounds = B(edge, childBounds);
        edgeBounds.l(0);
        if (isBranch && !hasLeft) {
          dist = dist * 0.5 - 0.5;
        }
        childBounds.B_7();
        B.Z.K tmp = phantomLeftSlot.B(false, false);
        tmp.B(p, p, true);
        childBounds.B(tmp, dist);
        edgeBounds.l();
        // Merges the child into its side's slot so the next child on that side is placed after it.
        childBounds.l_4(phantomLeftSlot);
        left = !left;
        hasLeft = true;
      } else {
        childBounds.s(phantomRightTopSlot, Math.max(p, o_2));
        j edgeBounds = B(edge, childBounds);
        edgeBounds.B_5(0);
        if (isBranch && !hasRight) {
          dist = dist * 0.5 - 0.5;
        }
        childBounds.B_7();
        B.Z.K tmp = phantomRightSlot.B(false, false);
        tmp.B(p, p, true);
        childBounds.B(tmp, dist);
        edgeBounds.l();
        childBounds.l_4(phantomRightSlot);
        left = !left;
        hasRight = true;
      }
      // maxX grows with every child and feeds the height passed to result.E below.
      maxX = Math.max(maxX, childBounds.x());
      result.B(childBounds);
      i++;
    }
    result.E(minX, top, bottom - minX, maxX - top);
    B(node, portConstraint, result);
    return result;
  }

  /**
   * Branch layout: the root is moved back by k() plus half the subtree gap. Each child is stacked
   * along compareBox with spacing q, and all edges are routed through one shared control point at
   * the stack's start.
   */
  private BS E(B.l.q root, byte portConstraint) {
    BS rootBounds = E(root);
    rootBounds.B_8(-rootBounds.k() - P * 0.5 - 0.5);
    B.Z.K compareBox = new B.Z.K(-1.7976931348623157E308D, 1.7976931348623157E308D, 0.0D);
    B.Z.K tmpBox = new B.Z.K(-1.7976931348623157E308D, 1.7976931348623157E308D, 0.0D);
    for (B.l.P iterator = root.E_6(); iterator.B_4(); iterator.s()) {
      BS brotherBounds = B(iterator.B_8().B_6());
      brotherBounds.E(tmpBox);
      brotherBounds.B(3).E(0.0D, brotherBounds.x(), brotherBounds.s());
      B.Z.K tmp = compareBox.B(false, false);
      tmp.B(q, q, true);
      brotherBounds.s(tmp, q);
      // Advances compareBox past the child just placed, so the next child is stacked after it.
      compareBox.l(0.0D, brotherBounds.x(), brotherBounds.s());
      brotherBounds.s_4(compareBox);
      brotherBounds.E_5();
    }
    z.z_2.B(rootBounds, W, q);
    rootBounds.E_5();
    tmpBox.B(-1.7976931348623157E308D, 1.7976931348623157E308D, 0.0D);
    En control = new En(new B.Z.p(0.0D, tmpBox.B()));
    for (B.l.P it = root.E_6(); it.B_4(); it.s()) {
      B.l.v edge = it.B_8();
      j edgeBounds = B(edge, B(edge.B_6()));
      edgeBounds.z(control);
      edgeBounds.s(1);
      edgeBounds.B_5(0);
      edgeBounds.E_6();
    }
    rootBounds.B(W);
    B(root, portConstraint, rootBounds);
    return rootBounds;
  }

  /**
   * Chooses which port calls to make from the child's constraint and npc.B(); value pairs with no
   * case place nothing. Nodes for which s_3() returns null are skipped.
   */
  private void B(B.l.q root, byte portConstraint, BS rootBounds) {
    if (root.s_3() == null) {
      return;
    }
    B.B.Ba npc = B_4(root);
    P portPlacer = B(root, rootBounds);
    switch (portConstraint) {
      case 0:
        switch (npc.B()) {
          case 2:
            portPlacer.B_7(0, true);
            portPlacer.s(0, true);
            break;
          case 4:
            portPlacer.s(0, true);
            break;
          case 8:
            portPlacer.l(0, true);
            break;
          default:
            break;
        }
        break;
      case 1:
        switch (npc.B()) {
          case 1:
            portPlacer.E(0, true);
            break;
          case 2:
            portPlacer.B_7(0, true);
            break;
          case 8:
            portPlacer.l(0, true);
            portPlacer.E(1, true);
            break;
          default:
            break;
        }
        break;
      case 2:
        switch (npc.B()) {
          case 1:
            portPlacer.E(0, true);
            portPlacer.l(1, true);
            break;
          case 2:
            portPlacer.B_7(0, true);
            portPlacer.s(1, true);
            break;
          case 8:
            portPlacer.l(1, true);
            break;
          default:
            portPlacer.s(1, true);
            break;
        }
        break;
      case 3:
        switch (npc.B()) {
          case 1:
            portPlacer.E(0, true);
            break;
          case 2:
            portPlacer.B_7(0, true);
            break;
          case 4:
            portPlacer.s(0, true);
            portPlacer.E(0, true);
            break;
          default:
            break;
        }
        break;
      default:
        break;
    }
    rootBounds.B_7();
  }

  public boolean E_5() {
    return this.T;
  }

  public void B(boolean flag) {
    this.T = flag;
  }

  public Comparator E() {
    return new Bz(this);
  }

  /**
   * Creates H on the first call. A node whose s_3().E_4() node is already registered gets null, so
   * branch steps do not nest. For example, c = 3 with two children gives 2 and registers the root,
   * while c = 1 always gives null.
   */
  public BD B(EH context, B.B.E3 topology, B.l.q rootNode) {
    if (this.H == null) {
      this.H = new HashSet();
    } else if (rootNode.l() > 0 && this.H.contains(rootNode.s_3().E_4())) {
      return null;
    }
    int localBranchCount = Math.min(B_8(), rootNode.B_4());
    if (localBranchCount > 1) {
      this.H.add(rootNode);
      return new El(this, topology, rootNode, localBranchCount, context);
    }
    return null;
  }

  void E(boolean disabled) {
    this.I = disabled;
  }

  boolean B_9() {
    return this.I;
  }

  /**
   * Static accessors giving outside code read and write access to the registered branch roots.
   */
  static HashSet B(LeftRightPlacer placer) {
    return placer.H;
  }

  static HashSet B(LeftRightPlacer placer, HashSet set) {
    placer.H = set;
    return set;
  }

}
