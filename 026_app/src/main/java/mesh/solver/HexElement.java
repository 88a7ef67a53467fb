/*
 * Builds an eight-node spring cell for one owning mesh object. The constructor asks the linear
 * system for its nodes, addStiffness then wires sixteen constraints between them, and getSpring
 * reads back the constraint joining two of those nodes through the first node. The owner also
 * supplies the node list that getNodeSet copies into a set on first use, and the remaining flags
 * and sets are plain package-visible state.
 */
package mesh.solver;

import java.util.HashSet;
import java.util.List;
import mesh.core.Point2;
import mesh.core.Solver;

class HexElement
{
    /**
     * Sized eight in the constructor; addStiffness and getSpring address slots 0 to 7 directly by
     * index.
     */
    final SpringNode[] nodes;
    final Mesh owner;
    boolean locked;
    boolean dirty;
    /**
     * Built lazily by getNodeSet and null until its first call.
     */
    HashSet nodeSet;
    double length;
    /**
     * Must be assigned before hasPendingNodes is called, because that method dereferences it
     * without a null check.
     */
    HashSet pendingNodes;
    boolean flagged;
    boolean[] activeFlags;
    boolean frozen;
    
    HexElement(final Mesh owner, final LinearSystem sys) {
        final boolean active = Switches.enabled;
        this.owner = owner;
        this.nodes = new SpringNode[8];
        int i = 0;
        while (i < this.nodes.length) {
            this.nodes[i] = sys.createNode();
            ++i;
            if (active) {
                return;
            }
        }
    }
    
    boolean hasPendingNodes() {
        return this.pendingNodes.size() > 0;
    }
    
    /**
     * Copies the owner's NODES property into a set only once. Later changes to that property are
     * not reflected, because the cached set is returned as is after the first call.
     */
    HashSet getNodeSet() {
        if (this.nodeSet == null) {
            this.nodeSet = new HashSet((List)this.owner.getProperty(ElementProperty.NODES));
        }
        return this.nodeSet;
    }
    
    /**
     * Reads the stiffness from v's x and a scale from v's y. The fixed-constraint offsets are the
     * owner's width or height divided by m and then multiplied by that scale, evaluated left to
     * right. For example, width 10, m 5 and y 2 give w = 4.
     */
    void addStiffness(final LinearSystem sys, final Vector2 v, final double m) {
        final boolean out = Switches.enabled;
        final double stiffness = v.getX();
        final double h = v.getY();
        final double w = this.owner.getWidth() / m * h;
        final double hh = this.owner.getHeight() / m * h;
        // Eight springs of weight 1 with the plain stiffness as target join each even node (0, 2,
        // 4, 6) to two of the odd nodes (1, 3, 5, 7).
        Constraint s = sys.createConstraint(this.nodes[0], this.nodes[7]);
        Constraint.setWeight(s, 1);
        Constraint.setTarget(s, stiffness);
        s = sys.createConstraint(this.nodes[0], this.nodes[3]);
        Constraint.setWeight(s, 1);
        Constraint.setTarget(s, stiffness);
        s = sys.createConstraint(this.nodes[4], this.nodes[7]);
        Constraint.setWeight(s, 1);
        Constraint.setTarget(s, stiffness);
        s = sys.createConstraint(this.nodes[4], this.nodes[3]);
        Constraint.setWeight(s, 1);
        Constraint.setTarget(s, stiffness);
        s = sys.createConstraint(this.nodes[6], this.nodes[5]);
        Constraint.setWeight(s, 1);
        Constraint.setTarget(s, stiffness);
        s = sys.createConstraint(this.nodes[6], this.nodes[1]);
        Constraint.setWeight(s, 1);
        Constraint.setTarget(s, stiffness);
        s = sys.createConstraint(this.nodes[2], this.nodes[5]);
        Constraint.setWeight(s, 1);
        Constraint.setTarget(s, stiffness);
        s = sys.createConstraint(this.nodes[2], this.nodes[1]);
        Constraint.setWeight(s, 1);
        Constraint.setTarget(s, stiffness);
        // Four springs at double weight and double target join the remaining even-odd pairs 0-1,
        // 4-5, 6-7 and 2-3.
        s = sys.createConstraint(this.nodes[0], this.nodes[1]);
        Constraint.setWeight(s, 2);
        Constraint.setTarget(s, stiffness * 2.0);
        s = sys.createConstraint(this.nodes[4], this.nodes[5]);
        Constraint.setWeight(s, 2);
        Constraint.setTarget(s, stiffness * 2.0);
        s = sys.createConstraint(this.nodes[6], this.nodes[7]);
        Constraint.setWeight(s, 2);
        Constraint.setTarget(s, stiffness * 2.0);
        s = sys.createConstraint(this.nodes[2], this.nodes[3]);
        Constraint.setWeight(s, 2);
        Constraint.setTarget(s, stiffness * 2.0);
        // Four fixed constraints carry offsets instead of targets. Pairs 4-1 and 0-5 take the
        // width offset w, and pairs 6-3 and 2-7 take the height offset hh.
        s = sys.createConstraint(this.nodes[4], this.nodes[1]);
        Constraint.setFixed(s, true);
        Constraint.setOffset(s, w);
        s = sys.createConstraint(this.nodes[6], this.nodes[3]);
        Constraint.setFixed(s, true);
        Constraint.setOffset(s, hh);
        s = sys.createConstraint(this.nodes[2], this.nodes[7]);
        Constraint.setFixed(s, true);
        Constraint.setOffset(s, hh);
        s = sys.createConstraint(this.nodes[0], this.nodes[5]);
        Constraint.setFixed(s, true);
        Constraint.setOffset(s, w);
        if (out) {
            Solver.toggled = !Solver.toggled;
        }
    }
    
    /**
     * Both indices must lie in 0 to 7. The lookup goes through the first node's getSpringTo, and
     * the result is cast to Constraint.
     */
    Constraint getSpring(final int i1, final int i2) {
        final SpringNode p1 = this.nodes[i1];
        final SpringNode p2 = this.nodes[i2];
        return (Constraint)p1.getSpringTo((Point2)p2);
    }
}
