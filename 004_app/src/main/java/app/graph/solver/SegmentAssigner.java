/*
 * Lays the partition grid's columns and rows out one after another and registers each grid cell's
 * area as an engine item. It then copies the cell's identity and its column and row places onto
 * each partition cell the item covers. prepare sorts the columns and rows, places each one right
 * after the previous with its minimum width or height, and writes the new position and size back.
 * storeCellData and removeCellData add and drop the three data keys.
 */
package app.graph.solver;

import app.base.ItemList;
import java.util.Iterator;

/**
 * Registers the area of each partition grid cell at the engine and stores the
 * grid cell data at the partition cells it covers.
 */
class SegmentAssigner extends PartitionExtension {
  public void prepare(SearchConfiguration configuration, PartitionEngine engine) {
    super.prepare(configuration, engine);

    app.graph.partition.PartitionGrid grid = app.graph.partition.PartitionGrid.getPartitionGrid(configuration.getGraph());
    if (grid != null) {
      ItemList hSegments = grid.getColumns();
      ItemList vSegments = grid.getRows();
      hSegments.sort(new ColumnComparator(this));
      vSegments.sort(new RowComparator(this));

      // place columns and rows one after another and register the area of each grid cell

      app.graph.partition.Column prevHr = null;
      int i = 0, j = 0;
      Iterator hIt = hSegments.iterator();
      while (hIt.hasNext()) {
        app.graph.partition.Column hr = (app.graph.partition.Column)hIt.next();
        // The first column starts at its original position, and each later one starts where the
        // previous one ends; for example, a previous column at 0 with width 30 gives 30.
        double y0 = (prevHr != null) ? prevHr.getPosition() + prevHr.getWidth() : hr.getOriginalPosition();
        double y1 = hr.getMinimumWidth();
        app.graph.partition.Row prevVr = null;
        Iterator it = vSegments.iterator();
        while (it.hasNext()) {
          app.graph.partition.Row vr = (app.graph.partition.Row)it.next();
          // Rows are placed the same way, and this is repeated for every column with the same row
          // positions each time.
          double x0 = (prevVr != null) ? prevVr.getPosition() + prevVr.getHeight() : vr.getOriginalPosition();
          double x1 = vr.getMinimumHeight();
          app.graph.partition.CellId sd = grid.getCellId(vr, hr);
          // The rectangle's x extent comes from the column and its y extent from the row. i is the
          // column's place and j the row's place in sorted order, and j restarts for each column.
          getEngine().addItem(new app.geom.Rect(y0, x0, y1, x1), new CellIdData(sd, i, j, null));
          ++j;
          vr.setPosition(x0);
          vr.setHeight(x1);

          prevVr = vr;
        }
        j = 0;
        ++i;

        hr.setPosition(y0);
        hr.setWidth(y1);

        prevHr = hr;
      }
    }
  }

  public void storeCellData(PartitionCell node) {
    Iterator it = getEngine().getItems(node).iterator();
    while (it.hasNext()) {
      PartitionItem item = (PartitionItem)it.next();
      // If several grid cell items cover one partition cell, the last one iterated overwrites the
      // earlier values.
      if (item.getData() instanceof CellIdData) {
        CellIdData info = (CellIdData)item.getData();
        node.putData(CellKeys.CELL_ID, CellIdData.getCellId(info));
        node.putData(CellKeys.COLUMN_INDEX, new Integer(CellIdData.getColumnIndex(info)));
        node.putData(CellKeys.ROW_INDEX, new Integer(CellIdData.getRowIndex(info)));
      }
    }
  }

  public void removeCellData(PartitionCell node) {
    node.removeData(CellKeys.CELL_ID);
    node.removeData(CellKeys.COLUMN_INDEX);
    node.removeData(CellKeys.ROW_INDEX);
  }
}
