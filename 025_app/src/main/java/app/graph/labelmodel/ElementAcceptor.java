/*
 * Predicates that approve inserting, removing or keeping a node or an edge, with one overload per
 * element kind for each decision.
 */
package app.graph.labelmodel;

import V.graph.Edge;
import V.graph.Node;

public interface ElementAcceptor {

	public boolean acceptInsertion(final Node node);

	public boolean acceptRemoval(final Node node);

	public boolean acceptRetention(final Node node);

	public boolean acceptInsertion(final Edge edge);

	public boolean acceptRemoval(final Edge edge);

	public boolean acceptRetention(final Edge edge);
}
