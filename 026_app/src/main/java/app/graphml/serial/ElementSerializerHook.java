/*
 * For each input handler query, offers a fresh GenericElementHandler, added only when no handler
 * has claimed the query yet and the handler accepts the queried element.
 */
package app.graphml.serial;

import l.k.l.input.InputHandlerProvider;
import l.k.l.input.InputHandlerQuery;

import org.w3c.dom.Element;

class ElementSerializerHook implements InputHandlerProvider {
  private final GraphmlIOHandler outer;

  ElementSerializerHook(GraphmlIOHandler outer) {
    this.outer = outer;
  }

  public void onQueryInputHandler(InputHandlerQuery ctx) {
    Element element = ctx.getElement();
    GenericElementHandler serializer;

    serializer = new GenericElementHandler();
    if (!ctx.isHandled() && serializer.canHandle(element)) {
      ctx.addInputHandler(serializer);
    }
  }
}
