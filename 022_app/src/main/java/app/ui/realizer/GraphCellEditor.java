/*
 * Lets the user edit a graph node in place by showing an editor component over the node. A double
 * click, or a direct call to editNode or startCellEditing, finds the node's CellEditor in nodeMap
 * and then installEditor mounts its component, a MouseEditHandler child mode, a painter and a
 * focus watcher. While that handler exists, mouse events are forwarded to it, and a press off the
 * edited node ends editing. cellEditingStopped writes the editor's value into userObjects and
 * cellEditingCanceled discards it. Both then undo everything installEditor set up and clear
 * activeEditor.
 */
package app.ui.realizer;

import java.applet.Applet;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.beans.PropertyChangeListener;
import java.util.EventObject;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;

public class GraphCellEditor extends ViewMode
{
  /**
   * Lookup from node to editor; any value that is not a CellEditor leaves the node uneditable.
   */
  private final app.graph.Graph nodeMap;
  private final app.graph.NodeData userObjects;
  /**
   * Non-null exactly while an edit is running; only cellEditingStopped and cellEditingCanceled
   * clear it.
   */
  private CellEditor activeEditor;
  private EditingInfo editingInfo;

  private JComponent editorComponent;
  private EditorPainter editorPainter;
  /**
   * Set by installEditor and cleared by removeEditor, so the mouse methods use it to tell whether
   * an editor is mounted.
   */
  private MouseEditHandler mouseHandler;
  private PropertyChangeListener focusListener;

  private final CellEditorListener editorListener = new EditorListenerAdapter(this);

  public GraphCellEditor(CellEditor nodeMap, app.graph.NodeData userObjects)
  {
    // The single editor is wrapped by app.util.Graphs.constant to serve as the lookup map.
    this(app.util.Graphs.constant(nodeMap), userObjects);
  }

  public GraphCellEditor(app.graph.Graph nodeMap, app.graph.NodeData userObjects)
  {
    this.nodeMap = nodeMap;
    this.userObjects = userObjects;
  }

  public boolean editNode(app.graph.Node node, EventObject trigger)
  {
    if (!isNodeEditable(node))
      return false;

    // A running edit must commit first; if the editor refuses to stop, the new edit is not
    // started.
    if (isCellEditing() && !stopCellEditing())
        return false;

    EditingInfo info = getGraph().getEditingInfo(node);
    CellEditor editor = getNodeCellEditor(node);

    // A null trigger means a direct call, so the editor's own check on the event is skipped.
    if (editor != null && (trigger == null || editor.isCellEditable(trigger)))
    {
      startCellEditing(info, editor);

      // A start can leave editing off if the previous editor neither stopped nor cancelled, so
      // isCellEditing is checked again before the click is passed on.
      if (trigger instanceof MouseEvent &&
          ((MouseEvent)trigger).getID() == MouseEvent.MOUSE_CLICKED &&
          mouseHandler != null && isCellEditing())
      {
        mouseHandler.mouseClicked((MouseEvent)trigger);
      }

      return true;
    }

    return false;
  }

  public boolean isNodeEditable(app.graph.Node node)
  {
    CellEditor editor = getNodeCellEditor(node);
    return editor != null;
  }

  private void handleClick(MouseEvent trigger)
  {
    if (!isCellEditing())
    {
      // With no edit running, only a double click (getClickCount of 2) starts one; a press or
      // single click does nothing.
      if (!shouldStartCellEditing(trigger))
        return;

      EditEvent event  = hitTest(trigger);

      if (event.getNode() == null)
        return;

      editNode(event.getNode(), trigger);

      return;
    }

    Component focusOwner = KeyboardFocusManager.
      getCurrentKeyboardFocusManager().getFocusOwner();
    // Ends editing when keyboard focus now sits in the view's window outside the editor layer.
    cancelEditIfOutside(focusOwner);

    if (isCellEditing() && trigger.getID() == MouseEvent.MOUSE_PRESSED)
    {
      app.graph.Node node = hitTest(trigger).getNode();
      // A press on empty space or on another node tries to commit and falls back to cancelling
      // when the editor refuses.
      if (node == null || node != editingInfo.getNode())
        if (!stopCellEditing())
          cancelCellEditing();
    }
  }

  public Object getUserObject(app.graph.Node node)
  {
      Object obj = userObjects.get(node);
      return obj;
  }

  public void setUserObject(app.graph.Node node, Object value)
  {
    userObjects.set(node, value);
  }

  protected boolean shouldStartCellEditing(MouseEvent trigger)
  {
    return trigger.getID() == MouseEvent.MOUSE_CLICKED &&
      (((MouseEvent)trigger).getClickCount() == 2);
  }

  public CellEditor getNodeCellEditor(app.graph.Node node)
  {
    Object e = nodeMap != null ? nodeMap.get(node) : null;
    return e instanceof CellEditor ? (CellEditor)e : null;
  }



  public boolean isCellEditing() { return activeEditor != null; }

  public void startCellEditing(EditingInfo editingInfo, CellEditor editor)
  {
    // Stop is tried first so a pending value is kept; cancel is the fallback.
    if (isCellEditing() && !stopCellEditing())
      cancelCellEditing();

    // activeEditor is cleared only through the stopped or cancelled callbacks, so this recheck
    // stops the old editor from being replaced while it is still active.
    if (!isCellEditing())
    {
      this.activeEditor = editor;
      this.editingInfo = editingInfo;

      editor.addCellEditorListener(editorListener);

      JComponent component = editor.getNodeCellEditorComponent(view, editingInfo,
        getUserObject(editingInfo.getNode()), editingInfo.isSelected());

      installEditor(component, editingInfo);
    }
  }

  public CellEditor getEditor() { return activeEditor; }

  public app.graph.Node getEditingNode()
  {
    return isCellEditing() && editingInfo != null ? editingInfo.getNode() : null;
  }

  public void cancelCellEditing()
  {
    if (activeEditor != null)
      activeEditor.cancelCellEditing();
  }

  public boolean stopCellEditing()
  {
    return activeEditor != null ? activeEditor.stopCellEditing() : true;
  }

  protected void cellEditingCanceled()
  {
    if (activeEditor != null)
    {
      activeEditor.removeCellEditorListener(editorListener);
      removeEditor();
      activeEditor = null;
      reactivateParent();
    }
  }

  protected void cellEditingStopped()
  {
    if (activeEditor != null)
    {
      // The value is read before the editor is detached and written into userObjects for the
      // edited node.
      Object value = activeEditor.getCellEditorValue();
      setUserObject(editingInfo.getNode(), value);

      activeEditor.removeCellEditorListener(editorListener);
      removeEditor();
      activeEditor = null;
      reactivateParent();
    }
  }


  public void mouseMoved(MouseEvent me)
  {
    if (mouseHandler != null)
      mouseHandler.mouseMoved(me);
  }

  private void cancelEditOnRelease(MouseEvent trigger)
  {
    // Only press events take effect here; the other event kinds forwarded by the mouse methods
    // pass through unchanged.
    if (trigger.getID() == MouseEvent.MOUSE_PRESSED)
    {
      app.graph.Node node = hitTest(trigger).getNode();
      if (node == null || node != editingInfo.getNode())
        if (!stopCellEditing())
          cancelCellEditing();
    }
  }

  public void mouseReleased(MouseEvent trigger)
  {
    // A non-null mouseHandler means an editor is mounted, so the event goes to it instead of
    // starting a new edit.
    if (mouseHandler != null)
    {
      mouseHandler.mouseReleased(trigger);

      cancelEditOnRelease(trigger);

      return;
    }

    handleClick(trigger);
  }

  public void mouseDragged(MouseEvent trigger)
  {
    if (mouseHandler != null)
    {
      mouseHandler.mouseDragged(trigger);

      cancelEditOnRelease(trigger);

      return;
    }

    handleClick(trigger);
  }

  public void mousePressed(MouseEvent trigger)
  {
    if (mouseHandler != null)
    {
      mouseHandler.mousePressed(trigger);

      cancelEditOnRelease(trigger);

      return;
    }

    handleClick(trigger);
  }

  public void mouseClicked(MouseEvent trigger)
  {
    if (mouseHandler != null)
    {
      mouseHandler.mouseClicked(trigger);

      cancelEditOnRelease(trigger);

      return;
    }

    handleClick(trigger);
  }


  protected void installEditor(JComponent component, EditingInfo info)
  {
    // Keeps focus traversal from the editor returning to the canvas.
    if (component.getNextFocusableComponent() == null)
      component.setNextFocusableComponent(view.getCanvas());

    view.getEditorLayer().add(component);
    editorComponent = component;

    MouseEditHandler handler = new MouseEditHandler();
    setChild(handler, null, null, null);
    mouseHandler = handler;

    // The component is laid out at the origin and this translation to the node's position is given
    // to both the mouse handler and the painter, e.g. info at (40, 25) moves it to (40, 25).
    AffineTransform affine =
        AffineTransform.getTranslateInstance(info.getX(), info.getY());
    handler.setTarget(component, affine);

    editorPainter = new EditorPainter(view, component, affine);
    view.addPainter(editorPainter);

    // Width and height are truncated to int, so a width of 80.7 becomes 80.
    component.setBounds(0, 0, (int)info.getWidth(), (int)info.getHeight());

    component.validate();
    component.requestFocusInWindow();

    component.repaint();

    // The focus watcher is added only once and stays until removeEditor takes it away.
    if (focusListener == null)
    {
      final KeyboardFocusManager focusManager =
        KeyboardFocusManager.getCurrentKeyboardFocusManager();

      focusListener = new FocusWatcher(this, focusManager);

      focusManager.addPropertyChangeListener("permanentFocusOwner",
                                             focusListener);
    }
  }

  protected void removeEditor()
  {
    if (focusListener != null)
    {
      KeyboardFocusManager focusManager =
        KeyboardFocusManager.getCurrentKeyboardFocusManager();
      focusManager.removePropertyChangeListener("permanentFocusOwner",
          focusListener);
      focusListener = null;
    }

    if (editorComponent != null)
    {
      // The child mode is released before the component leaves the layer, and the canvas is
      // repainted so the painted editor disappears.
      mouseHandler.reactivateParent();
      view.getEditorLayer()
          .remove(editorComponent);
      view.removePainter(editorPainter);
      view.getCanvas().repaint();
      mouseHandler = null;
    }

    editorComponent = null;
  }

  // ends editing when the given component lies in the root window but outside the editor layer
  private void cancelEditIfOutside(Component component)
  {
    if (!isCellEditing())
      return;

    // Walks up the parent chain. Reaching the editor layer means focus is still inside the editor,
    // and a top-level window ends the walk. Editing ends only if that window is the view's own
    // root, so focus moving to another window or being null leaves the edit running.
    while (component != null)
    {
      if (component == view.getEditorLayer())
        break;
      else if ((component instanceof Window) ||
               component instanceof Applet && component.getParent() == null)
      {
        if (component == SwingUtilities.getRoot(view))
        {
          if (!stopCellEditing())
            cancelCellEditing();
        }

        break;
      }

      component = component.getParent();
    }
  }

  /**
   * Package-level static access to the private focus check.
   */
  static void checkFocusOwner(GraphCellEditor editor, Component component)
  {
    editor.cancelEditIfOutside(component);
  }
}
