/*
 * A serialization handler that writes Settings items using the ObjectSerializer list kept by the
 * GraphMLIOHandler it was built with.
 */
package graphml.serializer;

import H.canvas.Settings;
import H.o.H.y.GraphMLWriteContext;
import H.o.H.y.GraphMLWriteException;
import H.o.H.y.SerializationEvent;
import H.o.H.y.SerializationHandler;
import H.o.H.y.XmlWriter;

/**
 * Writes Settings objects with the first registered serializer that accepts them.
 */
class ObjectDispatcher implements SerializationHandler {
  private final GraphMLIOHandler handler;

  ObjectDispatcher(final GraphMLIOHandler handler) throws GraphMLWriteException {
    this.handler = handler;
  }

  public void handleSerialization(final SerializationEvent event) throws GraphMLWriteException {
    final GraphMLWriteContext context = event.getContext();
    final Object obj = event.getItem();

    // Items that are not Settings, or that no serializer accepts, leave the event unhandled for
    // other handlers.
    if (obj instanceof Settings) {
      final Settings settings = (Settings) obj;
      final XmlWriter output = context.getWriter();

      // lookup a serialiser for the object
      for (final Object entry : GraphMLIOHandler.getSerializers(handler)) {
        final ObjectSerializer serializer = (ObjectSerializer) entry;
        if(serializer.canHandle(settings, context)) {
          // This handler opens the element, writes the attributes before any content, and closes
          // it, so serializers only write what goes inside the element.
          output.writeStartElement(serializer.getElementName(), serializer.getNamespacePrefix(),
            serializer.getNamespaceURI());
          serializer.writeAttributes(settings, output, context);
          serializer.writeContent(settings, output, context);
          output.writeEndElement();

          // mark event as handled
          event.setHandled(true);
          return;
        }
      }
    }
  }
}
