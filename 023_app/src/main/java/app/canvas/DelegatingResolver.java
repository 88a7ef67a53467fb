/*
 * Wraps one Resolver chosen at construction. After each node or edge resolution, it stores the
 * source-to-result pair in the shared GraphMappings. Root lookup and both merge methods pass
 * straight to the delegate and record nothing.
 */
package app.canvas;

import java.util.Map;
import app.algo.Resolver;
import app.base.Edge;
import app.base.Graph;
import app.base.Node;

/**
 * Resolver that delegates to the configured resolver, or to a
 * {@link app.canvas.DefaultResolver}, and records each resolved node and
 * edge together with its source.
 *
 */
final class DelegatingResolver implements Resolver {

	private final GraphMappings config;

	private final Resolver delegate;


	DelegatingResolver( GraphMappings config ) {
		super();
		this.config = config;
		Resolver factory = config.realizerFactory;
		// A null realizerFactory falls back to a new DefaultResolver. The choice is fixed for this
		// object's lifetime, so later changes to config.realizerFactory do not affect it.
		this.delegate = factory == null ? createDefault() : factory;
	}


	public Node resolveNode( Graph target, Node source ) {
		Node result = delegate.resolveNode( target, source );
		// The mapping is stored only after the delegate returns, so a delegate that throws leaves
		// no entry in the mappings.
		config.putNode( source, result );
		return result;
	}


	public Edge resolveEdge( Graph target, Node sourceNode, Node targetNode, Edge source ) {
		Edge result = delegate.resolveEdge( target, sourceNode, targetNode, source );
		config.putEdge( source, result );
		return result;
	}


	public Graph getRoot() {
		return delegate.getRoot();
	}


	public void mergeGraphs( Graph target, Graph source ) {
		delegate.mergeGraphs( target, source );
	}


	public void mergeGraphsWith( Graph target, Graph source, Map nodes, Map edges ) {
		delegate.mergeGraphsWith( target, source, nodes, edges );
	}


	private static Resolver createDefault() {
		return new DefaultResolver();
	}
}
