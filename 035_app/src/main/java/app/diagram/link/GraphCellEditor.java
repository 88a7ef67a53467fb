package app.diagram.link;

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

import app.reflect.AttributeMap;
import u.reflect.DataProvider;
import app.reflect.Model;

/**
 * View mode that edits nodes with <code>NodeCellEditor</code> instances.
 * 
 */

public class GraphCellEditor extends ViewMode {
   /**
    * One listener instance, so that add and remove always pair on the same object.
    */
   private final CellEditorListener cellEditorListener = new CellEditorHandler(this);
   private final DataProvider nodeEditors;
   private final AttributeMap userObjects;
   private NodeCellEditor activeEditor;
   private Node editingItem;
   private JComponent editorComponent;
   private ComponentForwardingMode mouseHandler;
   private ComponentDrawable editorLayer;
   private PropertyChangeListener focusListener;

   /**
    * Creates a new <code>GraphCellEditor</code> that uses the specified
    * editor for every node.
    * 
    * @param editor the editor used for all nodes
    * @param nodeDataMap the map which associates each node
    * with a data object.
    */
   public GraphCellEditor(NodeCellEditor editor, AttributeMap nodeDataMap) {
      // Wraps the editor in a provider that returns it for every node.
      this(u.util.DataProviders.constant(editor), nodeDataMap);
   }

   /**
    * Creates a new <code>GraphCellEditor</code>.  Each node is
    * associated with its editor through the specified data provider.
    * 
    * @param nodeEditorMap the data provider which associates each node
    * with its editor.
    * @param nodeDataMap the map which associates each node
    * with a data object.
    */
   public GraphCellEditor(DataProvider nodeEditorMap, AttributeMap nodeDataMap) {
      nodeEditors = nodeEditorMap;
      userObjects = nodeDataMap;
   }

   /**
    * Returns false when the node has no editor, when the current edit refuses to stop, or when the
    * editor rejects the event. A null event skips the isCellEditable check.
    */
   public boolean editNode(Model model, EventObject event) {
      if (!isNodeEditable(model)) {
         return false;
      }

      if (isCellEditing()) {
         if (!stopCellEditing()) {
            return false;
         }
      }

      Node node = getGraph().getRealizer(model);
      NodeCellEditor editor = getNodeCellEditor(model);

      if (editor == null || (event != null && !editor.isCellEditable(event))) {
         return false;
      }

      startCellEditing(node, editor);

      // The click that opened the editor is forwarded to the new component as well.
      if (event instanceof MouseEvent && ((MouseEvent) event).getID() == MouseEvent.MOUSE_CLICKED) {
         if (mouseHandler != null) {
            if (isCellEditing()) {
               mouseHandler.mouseClicked((MouseEvent) event);
            }
         }
      }

      return true;
   }

   public boolean isNodeEditable(Model model) {
      return getNodeCellEditor(model) != null;
   }

   /**
    * With no edit active, only a qualifying click on a node starts editing. During an edit, focus
    * loss and presses outside the edited node end it.
    */
   private void handleMouseEvent(MouseEvent e) {
      if (!isCellEditing()) {
         if (!shouldStartCellEditing(e)) {
            return;
         }

         HitInfo enode = getHitInfo(e);

         if (enode.getModel() == null) {
            return;
         }

         editNode(enode.getModel(), e);
         return;
      }

      Component comp = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
      cancelEditingOnFocusLoss(comp);

      if (isCellEditing()) {
         if (e.getID() == MouseEvent.MOUSE_PRESSED) {
            Model hitModel = getHitInfo(e).getModel();

            // A press elsewhere commits the edit, and cancels it if the commit is refused.
            if (hitModel == null || hitModel != editingItem.getModel()) {
               if (!stopCellEditing()) {
                  cancelCellEditing();
               }
            }
         }
      }
   }

   /**
    * The user object of a node is an information container associated with the
    * data the node is representing. By default, the user object is stored in
    * the map that was passed to this instance upon
    * construction.
    * 
    * @param model the node
    * @return The node's user object.
    */
   public Object getUserObject(Model model) {
      return userObjects.get(model);
   }

   public void setUserObject(Model model, Object userObject) {
      userObjects.set(model, userObject);
   }

   protected boolean shouldStartCellEditing(MouseEvent e) {
      return e.getID() == MouseEvent.MOUSE_CLICKED && e.getClickCount() == 2;
   }

   /**
    * Returns the <code>NodeCellEditor</code> instance that is used to edit the
    * specified node.
    * 
    * <p>
    * The implementation of this method simply looks up the node's editor
    * in the data provider of node editors. The
    * returned object is used directly as this instance's editor.
    * </p>
    * 
    * @param model the node whose instance of an editor has to be returned.
    * @return the <code>NodeCellEditor</code> instance for the specified
    *         node or <code>null</code> if the specified node is not
    *         editable.
    */
   public NodeCellEditor getNodeCellEditor(Model model) {
      // A null provider, or a value that is not a NodeCellEditor, makes the node non-editable.
      Object editor = nodeEditors != null ? nodeEditors.get(model) : null;
      return editor instanceof NodeCellEditor ? (NodeCellEditor) editor : null;
   }

   public boolean isCellEditing() {
      return activeEditor != null;
   }

   /**
    * Any current edit is stopped first, or cancelled if stopping fails. The second check is needed
    * because activeEditor is only cleared by the editing-ended callbacks. If it is still set, no
    * new edit starts.
    */
   public void startCellEditing(Node item, NodeCellEditor editor) {
      if (isCellEditing()) {
         if (!stopCellEditing()) {
            cancelCellEditing();
         }
      }
      if (!isCellEditing()) {
         activeEditor = editor;
         editingItem = item;
         activeEditor.addCellEditorListener(cellEditorListener);

         JComponent comp = activeEditor.getNodeCellEditorComponent(view,
               item, getUserObject(item.getModel()), item.isSelected());
         installEditor(comp, item);
      }
   }

   public NodeCellEditor getEditor() {
      return activeEditor;
   }

   public Model getEditingNode() {
      return isCellEditing() && editingItem != null ? editingItem.getModel() : null;
   }

   /**
    * This only asks the editor. State is cleared in cellEditingCanceled or cellEditingStopped.
    */
   public void cancelCellEditing() {
      if (activeEditor != null) {
         activeEditor.cancelCellEditing();
      }
   }

   public boolean stopCellEditing() {
      // With no active editor there is nothing to commit, so this counts as success.
      return activeEditor != null ? activeEditor.stopCellEditing() : true;
   }

   protected void cellEditingCanceled() {
      if (activeEditor != null) {
         activeEditor.removeCellEditorListener(cellEditorListener);
         removeEditor();
         activeEditor = null;
         reactivateParent();
      }
   }

   protected void cellEditingStopped() {
      if (activeEditor != null) {
         // The value is read while activeEditor is still set, before the listener is removed and
         // the field is cleared.
         setUserObject(editingItem.getModel(), activeEditor.getCellEditorValue());
         activeEditor.removeCellEditorListener(cellEditorListener);
         removeEditor();
         activeEditor = null;
         reactivateParent();
      }
   }

   public void mouseMoved(MouseEvent e) {
      if (mouseHandler != null) {
         mouseHandler.mouseMoved(e);
      }
   }

   /**
    * Runs after the event has been forwarded, so the editor component sees it first. Only presses
    * can end the edit.
    */
   private void cancelEditingOnPress(MouseEvent press) {
      if (press.getID() == MouseEvent.MOUSE_PRESSED) {
         Model hitModel = getHitInfo(press).getModel();

         if (hitModel == null || hitModel != editingItem.getModel()) {
            if (!stopCellEditing()) {
               cancelCellEditing();
            }
         }
      }
   }

   /**
    * While an editor is shown, events go to the forwarding mode. Otherwise handleMouseEvent
    * decides whether to start editing.
    */
   public void mouseReleased(MouseEvent e) {
      if (mouseHandler != null) {
         mouseHandler.mouseReleased(e);
         cancelEditingOnPress(e);
      } else {
         handleMouseEvent(e);
      }
   }

   public void mouseDragged(MouseEvent e) {
      if (mouseHandler != null) {
         mouseHandler.mouseDragged(e);
         cancelEditingOnPress(e);
      } else {
         handleMouseEvent(e);
      }
   }

   public void mousePressed(MouseEvent e) {
      if (mouseHandler != null) {
         mouseHandler.mousePressed(e);
         cancelEditingOnPress(e);
      } else {
         handleMouseEvent(e);
      }
   }

   public void mouseClicked(MouseEvent e) {
      if (mouseHandler != null) {
         mouseHandler.mouseClicked(e);
         cancelEditingOnPress(e);
      } else {
         handleMouseEvent(e);
      }
   }

   protected void installEditor(JComponent editorComponent, Node node) {
      // Focus traversal out of the editor then lands on the canvas.
      if (editorComponent.getNextFocusableComponent() == null) {
         editorComponent.setNextFocusableComponent(view.getCanvasComponent());
      }
      // add the component to the editor container of the view
      view.getEditorContainer().add(editorComponent);
      this.editorComponent = editorComponent;

      // mode that receives the mouse events while the editor is shown
      ComponentForwardingMode handler = new ComponentForwardingMode();
      setChildMode(handler, null, null, null);
      mouseHandler = handler;

      // translate the editor component to the location of the edited node
      AffineTransform transform = AffineTransform.getTranslateInstance(node.getX(), node.getY());
      handler.setEditorComponent(editorComponent, transform);
      editorLayer = new ComponentDrawable(view, editorComponent, transform);
      view.addDrawable(editorLayer);

      editorComponent.setBounds(0, 0, (int) node.getWidth(), (int) node.getHeight());
      editorComponent.validate();

      editorComponent.requestFocusInWindow();
      editorComponent.repaint();

      // Registered at most once. removeEditor unregisters the listener and resets the field, so
      // the next install adds it again.
      if (focusListener == null) {
         KeyboardFocusManager focusManager =
               KeyboardFocusManager.getCurrentKeyboardFocusManager();
         focusListener = new FocusOwnerListener(this, focusManager);
         focusManager.addPropertyChangeListener("permanentFocusOwner", focusListener); //$NON-NLS-1$
      }
   }

   protected void removeEditor() {
      if (focusListener != null) {
         KeyboardFocusManager.getCurrentKeyboardFocusManager().removePropertyChangeListener(
               "permanentFocusOwner", focusListener); //$NON-NLS-1$
         focusListener = null;
      }

      if (editorComponent != null) {
         // Control goes back to the parent mode before the forwarding mode is dropped.
         mouseHandler.reactivateParent();
         l_removeFromView();
         mouseHandler = null;
      }

      editorComponent = null;
   }

   private void l_removeFromView() {
      view.getEditorContainer().remove(editorComponent);
      view.removeDrawable(editorLayer);
      view.getCanvasComponent().repaint();
   }

   /**
    * Stops the edit, or cancels it if stopping fails, when the new focus
    * owner lies outside the editor container but inside the window of the
    * view.
    * 
    * @param component The new focus owner.
    */
   private void cancelEditingOnFocusLoss(Component component) {
      if (!isCellEditing()) {
         return;
      }

      // Walks up from the new focus owner toward the top of its hierarchy.
      Component current = component;
      while (current != null) {
         if (current == view.getEditorContainer()) {
            return; // the focus stays within the editor container
         }

         // A Window, or an Applet with no parent, has nothing above it.
         if (current instanceof Window || (current instanceof Applet && current.getParent() == null)) {
            // there is no one above us...
            if (current == SwingUtilities.getRoot(view)) {
               // the focus moved elsewhere in the window of the view
               if (stopCellEditing()) {
                  return;
               }
               cancelCellEditing();
               return;
            } else {
               // the focus moved to another window
               return;
            }
         }

         current = current.getParent();
      }
   }
}
