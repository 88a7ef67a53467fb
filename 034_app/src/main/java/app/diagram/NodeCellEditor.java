/*
 * A cell editor that supplies the Swing component for editing a graph item's value in a given
 * view, given the selection state.
 */
package app.diagram;

import javax.swing.CellEditor;
import javax.swing.JComponent;

public abstract interface NodeCellEditor extends CellEditor
{
  public abstract JComponent getNodeCellEditorComponent(HitView view, GraphItem item, Object value, boolean selected);
}
