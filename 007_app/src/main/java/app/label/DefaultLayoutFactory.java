/*
 * Builds a renderer for a source node or a switches block, giving each renderer its object and
 * that object's model; the base factory is constructed with null.
 */
package app.label;

class DefaultLayoutFactory extends LayoutFactory {

	DefaultLayoutFactory() {
		super(null);
	}

	Renderer createRendererFor( final Source node ) {
		return new SourceRenderer(node, node.getModel());
	}

	Renderer createRenderer( final Source as, final Source toItem ) {
		return null;
	}

	Renderer createRenderer( final Switches block ) {
		return new BlockRenderer(block, block.getModel());
	}

	Renderer createRenderer() {
		return null;
	}

}
