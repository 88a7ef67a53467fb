/*
 * Accepts or rejects graph items by their selection state, testing one of four bit masks in which
 * bit 1 admits selected items and bit 2 admits unselected ones. Edges, edge labels and edge parts
 * all read groupMask, nodes and node ports read nodeMask, bends read bendMask and node labels read
 * labelMask. An item of any other type is rejected.
 */
package app.label;

public class ElementFilter
	implements p.util.Filter
{
	/**
	 * As a mask, -1 has every bit set, so it admits both selected and unselected items.
	 */
	public static final int UNSET = -1;
	public static final int BIT_YES = 1;
	public static final int BIT_NO = 2;
	final Graph owner;
	int nodeMask;
	int labelMask;
	int groupMask;
	int bendMask;

	public ElementFilter(Graph g)
	{
		// With every mask set to 1, only selected items pass; a mask of 3 admits both states and 0
		// admits neither.
		this(g, 1, 1, 1, 1);
	}

	public ElementFilter(Graph g, int nodeMask, int labelMask, int groupMask, int bendMask) {
		this.owner = g;
		this.nodeMask = nodeMask;
		this.labelMask = labelMask;
		this.groupMask = groupMask;
		this.bendMask = bendMask;
	}

	public int getNodeMask() {
		return this.nodeMask;
	}

	public void setNodeMask(int dm) {
		this.nodeMask = dm;
	}

	public int getLabelMask() {
		return this.labelMask;
	}

	public void setLabelMask(int dm) {
		this.labelMask = dm;
	}

	public int getGroupMask() {
		return this.groupMask;
	}

	public void setGroupMask(int dm) {
		this.groupMask = dm;
	}

	public int getBendMask() {
		return this.bendMask;
	}

	public void setBendMask(int dm) {
		this.bendMask = dm;
	}

	public boolean accepts(Object item)
	{
		boolean result = false;
		if ((item instanceof p.base.Edge)) {
			if (this.owner.getRealizer((p.base.Edge)item).isSelected())
				result = (this.groupMask & 0x1) != 0;
			else
				result = (this.groupMask & 0x2) != 0;
		}
		else if ((item instanceof p.base.Node)) {
			if (this.owner.getRealizer((p.base.Node)item).isSelected())
				result = (this.nodeMask & 0x1) != 0;
			else
				result = (this.nodeMask & 0x2) != 0;
		}
		else if ((item instanceof Bend)) {
			Bend eq = (Bend)item;
			// A selected bend whose owner exists but is not visible falls to the else branch and
			// is judged by bit 2, as if it were unselected.
			if ((eq.isSelected()) && (
				(eq.getOwner() == null) || (eq.getOwner().isVisible())))
				result = (this.bendMask & 0x1) != 0;
			else
				result = (this.bendMask & 0x2) != 0;
		}
		else if ((item instanceof EdgeLabel)) {
			if (this.owner.getRealizer(((EdgeLabel)item).getEdge()).isSelected())
				result = (this.groupMask & 0x1) != 0;
			else
				result = (this.groupMask & 0x2) != 0;
		}
		else if ((item instanceof EdgePart)) {
			if (((EdgePart)item).getRealizer().isSelected())
				result = (this.groupMask & 0x1) != 0;
			else
				result = (this.groupMask & 0x2) != 0;
		}
		else if ((item instanceof NodeLabel)) {
			if (((NodeLabel)item).isSelected())
				result = (this.labelMask & 0x1) != 0;
			else
				result = (this.labelMask & 0x2) != 0;
		}
		else if ((item instanceof NodePort)) {
			if (((NodePort)item).getRealizer().isSelected())
				result = (this.nodeMask & 0x1) != 0;
			else
				result = (this.nodeMask & 0x2) != 0;
		}

		return result;
	}
}
