/*
 * Raw comparator that orders RowRef objects ascending by the integer the RowProvider yields for
 * each referenced row; equal values compare as 0.
 */
package app.table;

import app.reflect.Row;
import app.reflect.RowProvider;
import app.reflect.RowRef;
import java.util.Comparator;

class RowComparator implements Comparator {

    private final RowProvider rowProvider;
    private final TableView tableView;
    
    RowComparator(TableView tableView, RowProvider rowProvider) {
        this.tableView = tableView;
        this.rowProvider = rowProvider;
    }
    
    public int compare(Object aoRef, Object boRef) {
        Row ao = ((RowRef) aoRef).getRow();
        Row bo = ((RowRef) boRef).getRow();
        int aValue = this.rowProvider.getInt(ao);
        int bValue = this.rowProvider.getInt(bo);
        // Comparing directly rather than returning aValue - bValue avoids int overflow:
        // Integer.MIN_VALUE - 1 would wrap to a positive number and flip the order.
        if (aValue == bValue) {
            return 0;
        }
        return aValue < bValue ? -1 : 1;
    }

}
