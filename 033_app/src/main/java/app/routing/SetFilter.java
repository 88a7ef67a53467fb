/*
 * Filter that accepts exactly the objects in the stored set; the set is held by reference, so
 * later changes to it change what passes.
 */
package app.routing;

import java.util.Set;

import q.util.Filter;

class SetFilter implements Filter {

  private final GridModel owner;
  private final Set allowedChildren;
  
  SetFilter(GridModel owner, Set allowedChildren) {
    this.owner = owner;
    this.allowedChildren = allowedChildren;
  }

  public boolean accept(Object target) {
    return allowedChildren.contains(target);
  }
}
