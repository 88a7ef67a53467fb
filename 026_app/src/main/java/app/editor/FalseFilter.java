/*
 * Rejects every object passed to accept, whatever its type, including null.
 */
package app.editor;

import app.util.ObjectFilter;

/**
 * ObjectFilter that accepts no object.
 */
class FalseFilter implements ObjectFilter {
  
  private final DiagramContext context;
  
  FalseFilter(final DiagramContext context) {
    this.context = context;
  }
  
  public boolean accept(final Object object) {
    return false;
  }
}
