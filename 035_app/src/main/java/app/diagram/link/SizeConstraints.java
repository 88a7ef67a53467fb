/*
 * Supplies the minimum and maximum size from the owner's holder's highlight, read anew on each
 * call; without a highlight, the minimum is 0 by 0 and the maximum is Double.MAX_VALUE each way.
 */
package app.diagram.link;

final class SizeConstraints implements SizeSource
{
	final RealizerClassCache owner;

	public SizeConstraints(RealizerClassCache owner) {
		this.owner = owner;
	}

	public app.geom.Size getMinimumSize() {
		NodeHighlightHolder highlight = owner.holder.highlight;
		return (highlight != null)
			   ? highlight.getMinimumSize(owner)
			   : new app.geom.Size(0.0, 0.0);
	}

	public app.geom.Size getMaximumSize() {
		NodeHighlightHolder highlight = owner.holder.highlight;
		return (highlight != null)
			   ? highlight.getMaximumSize(owner)
			   : new app.geom.Size(Double.MAX_VALUE, Double.MAX_VALUE);
	}
}
