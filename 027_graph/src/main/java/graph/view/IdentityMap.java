package graph.view;

import graph.util.MapAdapter;

/**
 * Simple map implementation which always returns the
 * argument as result.
 */
class IdentityMap extends MapAdapter {
  private final DataMapSupport owner;
  
  IdentityMap(final DataMapSupport owner) {
	this.owner = owner;
  }
  
  /**
   * Every key, null included, maps to itself, so no lookup misses.
   */
  public Object get(final Object key) {
    return key;
  }
}
