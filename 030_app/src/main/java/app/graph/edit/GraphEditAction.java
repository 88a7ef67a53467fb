/*
 * Swing action that runs one edit on the graph of the view found from the event, handing the work
 * to an EditDelegate built around this action. The edit runs between beginUpdate and endUpdate,
 * then the view is updated and the root items are refreshed. Each protected method forwards to a
 * single delegate method, so subclasses can override one step of the edit at a time.
 */
package app.graph.edit;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;

import diagram.base.EditChanges;
import diagram.base.NodeCollection;

public class GraphEditAction extends AbstractAction{
  private EditorView view;
  private EditDelegate delegate;

  public GraphEditAction(EditorView v){
    view = v;
    delegate = new EditDelegate(this);
  }

  public void actionPerformed(ActionEvent e){
    EditorView v = findGraph(e);
    // Nothing happens when no view is found for the event.
    if(v != null){ performEdit(v); v.getGraph().updateRootItems(); }
  }

  public void performEdit(EditorView v){
    GraphView g = v.getGraph();
    g.beginUpdate();
    // The finally block matches every beginUpdate with endUpdate, even when apply throws.
    try{ delegate.apply(g); }finally{ g.endUpdate(); }
    v.updateView();
    g.updateRootItems();
  }

  protected void applyChanges(GraphView g, NodeCollection ns, EditChanges ec, Map fs,
                              Map idx){
    delegate.applyItems(g, ns, ec, fs, idx);
  }

  protected NodeCollection collectItems(GraphView g){
    return delegate.collectItems(g);
  }

  protected EditChanges collectLayout(GraphView g){
    return delegate.collectLayout(g);
  }

  protected void updateItems(GraphView g, NodeCollection ns, EditChanges ec, Map fs,
                             Map idx){
    delegate.restoreItems(g, ns, ec, fs, idx);
  }

  protected void restoreItems(GraphView g, NodeCollection ns, EditChanges ec, Map fs,
                              Map idx){
    delegate.updateItems(g, ns, ec);
  }

  protected void updateLists(GraphView g, List ns, List es, Map fs, Map np){
    delegate.updateLists(g, ns, es, fs, np);
  }

  protected List collectNodes(GraphView g){
    return delegate.collectNodes(g);
  }

  protected List collectEdges(GraphView g){
    return delegate.collectEdges(g);
  }

  protected void applyLists(GraphView g, List ns, List es, Map fs, Map np){
    delegate.applyLists(ns, es);
  }

  protected void restoreLists(GraphView g, List ns, List es, Map fs, Map is){
    delegate.restoreLists(g, ns, es);
  }

  protected EditorView findGraph(ActionEvent e){
    return ActionHost.getView(e, view);
  }
}
