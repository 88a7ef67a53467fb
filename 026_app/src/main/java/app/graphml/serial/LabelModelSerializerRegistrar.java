/*
 * Answers each input handler query with new port, node and edge graphics serializers, in that
 * order. Each is offered only if the query is still unhandled and that serializer accepts the
 * element.
 */
package app.graphml.serial;

import l.k.l.input.InputHandlerProvider;
import l.k.l.input.InputHandlerQuery;

class LabelModelSerializerRegistrar implements InputHandlerProvider {
	private final GraphmlIOHandler outer;

	LabelModelSerializerRegistrar(GraphmlIOHandler outer) {
		this.outer = outer;
	}

	public void onQueryInputHandler(InputHandlerQuery ctx) {
		PortGraphicsSerializer portGraphics = new PortGraphicsSerializer();
		// isHandled is checked again before each candidate, so a query already claimed receives
		// none of these.
		if (!ctx.isHandled() && portGraphics.canHandle(ctx.getElement())) {
			ctx.addInputHandler(portGraphics);
		}

		NodeGraphicsSerializer nodeGraphics = new NodeGraphicsSerializer();
		if (!ctx.isHandled() && nodeGraphics.canHandle(ctx.getElement())) {
			ctx.addInputHandler(nodeGraphics);
		}

		EdgeGraphicsSerializer edgeGraphics = new EdgeGraphicsSerializer();
		if (!ctx.isHandled() && edgeGraphics.canHandle(ctx.getElement())) {
			ctx.addInputHandler(edgeGraphics);
		}
	}
}
