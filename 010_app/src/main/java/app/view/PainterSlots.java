/*
 * Groups a fixed label with painter-related collaborators; every other slot starts null and can be
 * set by code in the package.
 */
package app.view;

final class PainterSlots {
  final String label;
  LayerState layerState;
  Lookup lookup;

  RenderState renderState;
  StateCache stateCache;
  PainterDelegate delegate;
  NodeStyle nodeStyle;
  BoundsUpdater edgeStyle;
  
  PainterSlots( String label ) { 
    this.label = label;
  }
}
