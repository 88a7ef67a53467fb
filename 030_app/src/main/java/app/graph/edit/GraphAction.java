/*
 * Base for Swing editing actions: holds the view given at construction, which may be null, an undo
 * manager that insert and remove records go to, and a flag that subclasses check before changing
 * the selection.
 */
package app.graph.edit;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import diagram.base.GraphNode;
import diagram.view.group.GroupModel;

public abstract class GraphAction extends AbstractAction{
  protected final EditorView view;

  /**
   * Each action starts with its own DefaultUndoManager; setting null turns recording off, because
   * both record methods skip a null manager.
   */
  private UndoManager umanager = new DefaultUndoManager();

  private boolean updateSelection = true;

  protected GraphAction(String nm, EditorView v){
    super(nm);
    view = v;
  }

  public UndoManager getUndoManager(){ return umanager; }

  public void setUndoManager(UndoManager mgr){ umanager = mgr; }

  protected GroupModel getEditHelper(GraphView g){
    return GroupModel.of(g);
  }

  protected EditorView findGraph(ActionEvent e){
    return ActionHost.getView(e, view);
  }

  public boolean isUpdateSelection(){ return updateSelection; }

  public void setUpdateSelection(boolean b){ updateSelection = b; }

  protected void recordInsert(GraphNode n, GraphView v){
    UndoManager m = getUndoManager();
    if(m != null) m.insert(n);
  }

  protected void recordRemove(GraphNode n, GraphView v){
    UndoManager m = getUndoManager();
    if(m != null) m.remove(n);
  }
}
