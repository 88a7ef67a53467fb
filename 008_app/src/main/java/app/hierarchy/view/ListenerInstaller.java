/*
 * Registers the HierarchySupport's listener on a graph as a graph listener and, for EditableItem
 * graphs, also as a view listener, so that object must also implement ViewListener or the cast
 * fails.
 */
package app.hierarchy.view;

import app.graph.Graph;
import app.graph.realizer.EditableItem;
import app.hierarchy.ViewListener;

class ListenerInstaller
  implements GraphInitializer
{
  private final HierarchySupport outer;

  ListenerInstaller(HierarchySupport outer)
  {
    this.outer = outer;
  }

  public void install(Graph graph) {
    graph.addGraphListener(HierarchySupport.getListener(this.outer));

    if ((graph instanceof EditableItem))
      ((EditableItem)graph).registerViewListener((ViewListener)HierarchySupport.getListener(this.outer));
  }
}
