/*
 * Adds a LabelParameterHandler at default order to an output query whenever the write context
 * holds a lookup under the cached node realizer class. GraphmlIOHandler registers that lookup in
 * configureOutputLookups; without it the query is left alone.
 */
package app.graphml.serial;

import l.k.l.HandlerOrder;
import l.k.l.u.OutputHandlerProvider;
import l.k.l.u.OutputHandlerQuery;

class LabelParameterDecorator implements OutputHandlerProvider {
	private final GraphmlIOHandler outer;

	LabelParameterDecorator(GraphmlIOHandler outer) {
		this.outer = outer;
	}

	public void onQueryOutputHandler(OutputHandlerQuery ctx) {
		Class nr_class;

		if (GraphmlIOHandler.nodeRealizerClass == null) {
			nr_class = GraphmlIOHandler.nodeRealizerClass
							= GraphmlIOHandler.loadClass("l.k.l.r.le");
		} else {
			nr_class = GraphmlIOHandler.nodeRealizerClass;
		}

		Object n = ctx.getContext().lookup(nr_class);
		if (n == null) {
			return;
		}
		ctx.addOutputHandler(new LabelParameterHandler(),
						HandlerOrder.DEFAULT);
	}
}
