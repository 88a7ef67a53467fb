package app.editor;

import java.util.HashSet;

import app.graph.Element2;
import app.util.BoolFilter;

/**
 * Filter that accepts an edge if and only if neither of its end nodes is
 * contained in the set of new nodes.
 */
class NewNodeEdgeFilter extends BoolFilter {

  private final HashSet newNodes;
  private final EdgeBuilder builder;

  NewNodeEdgeFilter(final EdgeBuilder builder, final HashSet newNodes) {
    this.builder = builder;
    this.newNodes = newNodes;
  }

  public boolean getBool(final Object object) {
    final Element2 element = (Element2) object;
    // An edge that touches a new node at either end is rejected. Objects that are not Element2
    // fail the cast.
    return !newNodes.contains(element.getSourceNode()) && !newNodes.contains(element.getTargetNode());
  }
}
