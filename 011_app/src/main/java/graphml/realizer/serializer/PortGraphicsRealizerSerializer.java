/*
 * Writes a port's graphics under the serializer name "portgraphics", as a Graphics element holding
 * its configuration text and its selected flag.
 */
package graphml.realizer.serializer;

import app.editor.PortGraphics;

import app.io.graphml.output.ElementWriter;
import app.io.graphml.output.WriteContext;

public class PortGraphicsRealizerSerializer extends AbstractPortRealizerSerializer {
    
  @Override
  protected String getSerializerName() {
    return "portgraphics";
  }
  
  @Override
  protected void writeGraphics(PortGraphics graphics, ElementWriter writer, WriteContext context){
    // Opens the element that endElement closes below, so both children nest inside it.
    writer.startElement("Graphics", "http://www.yworks.com/xml/graphml");
    writer.writeTextElement("configuration", graphics.getConfiguration());
    writer.writeBooleanElement("selected", graphics.isSelected());
    writer.endElement();
  }
  
}
