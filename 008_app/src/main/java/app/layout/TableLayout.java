/*
 * Places a node's children in a table grid and later fixes each node's own row and column from
 * index mappings. layoutNode scans every row below the parent and adds up the children's column
 * spans. placeNode maps the row offset from the predecessor through the node's mappings into a
 * cell.
 */
package app.layout;

import app.geom.Cell;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.graph.NodeMap;

class TableLayout extends PlacementStrategy {
	private GridContext context;

	public void layoutNode(Node node, IndexMapping vSlot, IndexMapping hSlot, IndexMapping[] preferredEdgeLengths, GridContext context) {
		this.context = context;
		prepare(context, node, new LayoutCallback(this, null));

		Cell nodeLocation = context.getCell(node);
		int row = (int) nodeLocation.getRow();
		int column = (int) nodeLocation.getColumn();
		Node[] children = new NodeList(node.successors()).toNodeArray();
		IndexMapping[] gridVSlots = new IndexMapping[children.length];
		IndexMapping[] gridHSlots = new IndexMapping[children.length];
		context.fillMappings(children, gridVSlots, gridHSlots);
		// For each lower row, spans add up from the parent's column. For example, with column 2,
		// spans 3 and 4, and 10 columns, current reaches 5 and then 9, so both children can raise
		// prevRow.
		for (int i = row + 1; i < context.getRowCount(); i++) {
			int current = column;
			int prevRow = row;
			for (int ii = 0; ii < children.length; ii++) {
				int colSpan = context.getSpan(children[ii], i - row,
						gridVSlots[ii]);
				current += colSpan;
				if (current < context.getColumnCount()) {
					prevRow = Math.max(prevRow, gridHSlots[ii].get(colSpan)
							+ row);
				}
			}
			// A row is assigned only when the summed columns fit and the furthest child reach does
			// not go past the row being scanned.
			if (current < context.getColumnCount() && prevRow < context.getRowCount()
					&& prevRow <= i) {
				assign(current, prevRow, hSlot, vSlot,
						preferredEdgeLengths);
			}
		}
	}

	public void placeNode(Node node, Cell gridLocation, GridContext context) {
		IndexMapping[] orientation = context.getMappings(node);
		IndexMapping vSlot = context.getRowMapping(node);
		IndexMapping hSlot = context.getColumnMapping(node);
		int myVSlot;
		int myHSlot;
		// The row offset is measured from the cell of the cursor's current predecessor.
		Cell nodeLocation = context.getCell(node.predecessors().node());
		myHSlot = vSlot.get((int) (gridLocation.getRow() - nodeLocation
				.getRow()));
		myVSlot = hSlot.get(myHSlot);
		int fixed = orientation[slotIndex].get(myVSlot);
		// Placement 3 also copies per-node modifications onto every successor before the placement
		// is recorded.
		if (fixed == 3) {
			NodeMap modifications = context.getModifications(myVSlot,
					node);
			for (NodeCursor c = node.successors(); c.ok(); c.next()) {
				Node n = c.node();
				context.setModification(n, modifications.getInt(n));
			}
		}
		context.setPlacement(node, fixed);

		context.setCell(node, new Cell(myVSlot, myHSlot));
	}

	public int getPriority() {
		return 1;
	}

	static GridContext getContext(TableLayout layout) {
		return layout.context;
	}
}
