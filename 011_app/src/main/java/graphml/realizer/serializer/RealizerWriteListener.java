/*
 * Passes each write event's realizer to the first serializer entry that accepts it. That entry
 * writes an element with its name, namespace and schema location, then its attributes and content,
 * and the event is marked handled. An event whose realizer is not a Realizer, or that no entry
 * accepts, stays unhandled.
 */
package graphml.realizer.serializer;

import app.editor.Realizer;

import app.io.graphml.output.ElementWriter;
import app.io.graphml.output.WriteContext;
import app.io.graphml.output.WriteEvent;
import app.io.graphml.output.WriteException;
import app.io.graphml.output.WriteListener;

class RealizerWriteListener implements WriteListener
{
  /**
   * Used only to look up the serializer entries to try, in their order.
   */
  private final RealizerSerializers owner;

  RealizerWriteListener(RealizerSerializers owner) throws WriteException
  {
    this.owner = owner;
  }

  public void writeRealizers(WriteEvent event) throws WriteException {
    // Read once per call, so a change during the loop has no effect.
    final boolean repeat = RealizerWriteFlags.repeat;
    
    WriteContext context = event.getContext();
    Object r = event.getRealizer();
    if (r instanceof Realizer) {
      Realizer realizer = (Realizer) r;

      ElementWriter writer = context.getElementWriter();
      // the first serializer that accepts the realizer writes it
      serializers:
      for (RealizerSerializerEntry entry : RealizerSerializers.getSerializers(owner)) {
        do {
          if (!entry.accepts(realizer, context)) {
            // Skips the return below and moves on to the next entry.
            continue serializers;
          }
          writer.writeElement(entry.getName(),
                              entry.getNamespace(),
                              entry.getSchemaLocation());
          entry.writeAttributes(realizer, writer, context);
          entry.writeContent(realizer, writer, context);
          writer.endElement();
          event.setHandled(true);
        } while (repeat);
        // Stops after the first accepting entry so no later entry writes the same realizer.
        return;
      }
    }
  }
}
