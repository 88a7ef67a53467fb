package app.editor;

/**
 * An EdgeLayer whose second constructor flag is always false. Only the view varies.
 */
public class PlainEdgeLayer extends EdgeLayer {
	public PlainEdgeLayer(GraphView target) {
		super(target, false);
	}
}
