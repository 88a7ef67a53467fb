/*
 * Writes a NodeRealizer item by handing it to the first registered node realizer serializer that
 * accepts it. The output is wrapped in an element built from that serializer's prefix, name and
 * namespace. Candidates come from the handler's input serializer list in its current order.
 */
package app.graphml.serial;

import java.util.Iterator;

import app.editor.NodeRealizer;
import l.k.l.u.GraphmlWriteException;
import l.k.l.u.Serializer;
import l.k.l.u.WriteContext;
import l.k.l.u.WriteEvent;
import l.k.l.u.XmlWriter;

class GraphObjectWriter implements Serializer {
  private final GraphmlIOHandler outer;

  GraphObjectWriter(GraphmlIOHandler outer) throws GraphmlWriteException {
    this.outer = outer;
  }

  public void serialize(WriteEvent ctx) throws GraphmlWriteException {
    WriteContext attr = ctx.getContext();
    Object o = ctx.getItem();
    if (o instanceof NodeRealizer) {
      NodeRealizer n = (NodeRealizer)o;
      XmlWriter writer = attr.getWriter();
      for (Iterator it = GraphmlIOHandler.getInputSerializers(outer).iterator(); it.hasNext(); ) {
        NodeRealizerSerializer serializer = (NodeRealizerSerializer)it.next();
        // The first match wins, and since addInputSerializer prepends, the most recently added
        // serializer is asked first. If none accepts, or the item is not a NodeRealizer, the event
        // is left unhandled.
        if (serializer.canHandle(n, attr)) {
          writer.writeStartElement(serializer.getNamespacePrefix(), serializer.getName(),
                  serializer.getNamespaceURI());
          serializer.writeAttributes(n, writer, attr);
          serializer.write(n, writer, attr);
          writer.writeEndElement();
          ctx.setHandled(true);
          return;
        }
      }
    }
  }
}
