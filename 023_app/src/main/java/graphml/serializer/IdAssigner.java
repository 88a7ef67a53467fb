/*
 * Hands out stable string ids for table columns and rows, counting each kind separately.
 */
package graphml.serializer;

import H.canvas.table.Column;
import H.canvas.table.Row;

import java.util.HashMap;
import java.util.Map;

/**
 * Assigns sequential ids to table columns and rows.
 */
final class IdAssigner {
  final Map columnIds = new HashMap();
  final Map rowIds = new HashMap();

  String columnId(final Column column) {
    String id = (String) columnIds.get(column);
    if (id == null) {
      // The map size before insertion equals the number of distinct columns seen so far, so the
      // first column gets column_0 and the second gets column_1. A repeat call returns the stored
      // id.
      id = "column_" + Integer.toString(columnIds.size());
      columnIds.put(column, id);
    }
    return id;
  }

  String rowId(final Row row) {
    String id = (String) rowIds.get(row);
    if (id == null) {
      id = "row_" + Integer.toString(rowIds.size());
      rowIds.put(row, id);
    }
    return id;
  }
}
