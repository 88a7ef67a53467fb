/*
 * Data provider that answers true only for edge events the owner accepts; every other item gives
 * false.
 */
package app.ports;

import T.graph.EdgeEvent;
import T.util.DataProviderAdapter;

class SelectionFilter extends DataProviderAdapter {
  private final SelectionOwner owner;

  SelectionFilter(SelectionOwner owner) {
    this.owner = owner;
  }

  public boolean getBool(Object item) {
    return item instanceof EdgeEvent
      ? owner.accepts((EdgeEvent)item)
      : false;
  }
}
