/*
 * Handles child elements of a table column's GraphML element. An Insets element sets the column's
 * insets, and a Columns element passes nested columns to TableHandler.parseColumns along with the
 * owning handler, this column and the parse context.
 */
package app.graphml.labels;

import org.w3c.dom.Node;

import app.graph.edit.table.TableColumn;
import app.graphml.input.ParseContext;

class ColumnsVisitor implements NodeVisitor{

    private final TableColumn column;
    
    private final ParseContext context;
    
    private final TableHandler owner;

    ColumnsVisitor(final TableHandler owner, final TableColumn column, final ParseContext context) {
        this.owner = owner;
        this.column = column;
        this.context = context;
    }

    /**
     * Returns true for every node, whatever its name; nodes other than Insets and Columns leave
     * the column unchanged.
     */
    public boolean visit(final Node node) {
        final String localName = node.getLocalName();
        if ("Insets".equals(localName)) {
            column.setInsets(TableHandler.parseInsets(node));
            if (!Switches.alternateFlow) {
                return true;
            }
        }
        if ("Columns".equals(localName)) {
            TableHandler.parseColumns(owner, column, node, context);
        }
        return true;
    }
}
