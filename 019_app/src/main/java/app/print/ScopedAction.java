package app.print;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import app.graph.view.GraphHelper;
import app.reflect.EdgeModel;
import app.reflect.GraphNode;
import app.rules.ModelQuery;
import app.rules.RuleRunner;
import app.rules.Rules;

/**
 * A selection action that can expand the selected edges to the groups
 * containing their end nodes.
 */
public class ScopedAction extends SelectionBase {

	private boolean expandTargets;

	/**
	 * Creates a rule action bound to a concrete graph.
	 */
	public ScopedAction(GraphCanvas canvas) {
	this(canvas, canvas.getModel());
	}

	/**
	 * Creates a rule action bound to a concrete graph.
	 */
	public ScopedAction(GraphCanvas canvas, ModelQuery rules) {
	// The query's target must be a GraphCanvas, or the cast throws.
	this(canvas, rules, (GraphCanvas) rules.getTarget());
	}

	/**
	 * Creates an action scoped to a sub-view of a graph.
	 */
	public ScopedAction(GraphCanvas canvas, ModelQuery rules, GraphCanvas scope) {
	super(canvas, rules, scope);
	}

	/**
	 * Returns true if the end nodes of the selected edges are expanded
	 * to their enclosing groups.
	 */
	public boolean isExpandTargets() {
	return expandTargets;
	}

	/**
	 * Sets the expand mode.
	 * @see #isExpandTargets
	 */
	public void setExpandTargets(boolean mode) {
	this.expandTargets = mode;
	}

	/**
	 * Extends this rule's selections to preserve groups.
	 */
	protected void expandSelection() {
	if (edges.isEmpty()) {
		return;
	}
	GraphCanvas canvas = getOwner();
	GraphHelper edu = canvas.getGraphHelper();
	
	// Collects the end nodes of every edge in first-seen order, each node once.
	if (!isExpandTargets() || edu == null) {
		Set nodes = new LinkedHashSet();
		for (Iterator it = edges.iterator(); it.hasNext(); ) {
		EdgeModel next = (EdgeModel) it.next();
		nodes.add(next.getSource());
		nodes.add(next.getTarget());
		}
		Expander.apply(nodes, edges);
	} else {
		GraphCanvas target = getTarget();
		if (target.getGraphHelper() == null) {
		// created only for its effect on the target canvas
		new GraphHelper(target);
		}
		Set evicted = new LinkedHashSet();
		for (Iterator it = edges.iterator(); it.hasNext(); ) {
		EdgeModel edge = (EdgeModel) it.next();
		// For group edges, the end nodes come from the helper rather than from the edge.
		if (edu.hasGroupEdge(edge)) {
			evicted.add(edu.getSourceNode(edge));
			evicted.add(edu.getTargetNode(edge));
		} else {
			evicted.add(edge.getSource());
			evicted.add(edge.getTarget());
		}
	}
	Set groups = new LinkedHashSet();
	// null acts as a sentinel. Because the root's parent is null and null is already in the set,
	// the climb stops at the root. Example: a and b under g under the root add g once, and b stops
	// straight away.
	groups.add(null);
	for (Iterator it = evicted.iterator(); it.hasNext(); ) {
		GraphNode current = (GraphNode) it.next();
		// climbs the ancestors until the root or an already collected group
		for (GraphNode n = edu.getParent(current); groups.add(n);
	n = edu.getParent(n)) {
		}
	}
	// The sentinel is removed so only real groups are added.
	groups.remove(null);
	evicted.addAll(groups);
	RuleRunner expander = new RuleRunner(
		new ExpandCallback(this));
	expander.apply(canvas,
		Rules.toRule(evicted), Rules.toRuleSet(edges),
		target);
	}
	}

	protected DragRealizer createRule(GraphNode n, GraphNode t) {
	return rules.createRule(n, t);
	}
}
