package app.settings;

import U.geom.SpacingPair;

/**
 * Adapts a NodeRealizer to the SizeProvider interface.
 */
final class NodeSizeAdapter implements SizeProvider
{
	final NodeRealizer owner;


	public NodeSizeAdapter(NodeRealizer owner)
	{
		this.owner = owner;
	}

	/**
	 * Returns minimal size of owner's node.
	 */
	public SpacingPair getMinimumSize()
	{
		ShapeSizer sizer = this.owner.style.sizer;
		// Without a sizer the node has no lower bound: zero width and height.
		if (sizer != null)
			return sizer.getMinimumSize(this.owner);
		else
			return new SpacingPair(0.0D, 0.0D);
	}

	/**
	 * Returns maximal size of owner's node.
	 */
	public SpacingPair getMaximumSize()
	{
		ShapeSizer sizer = this.owner.style.sizer;
		// Without a sizer the size is unbounded, reported as Double.MAX_VALUE in both dimensions.
		if (sizer != null)
			return sizer.getMaximumSize(this.owner);
		else
			return new SpacingPair(Double.MAX_VALUE, Double.MAX_VALUE);
	}
}
