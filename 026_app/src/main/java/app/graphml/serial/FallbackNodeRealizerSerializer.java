/*
 * Acts as a last-resort node realizer serializer, held as one shared instance. For both reading
 * and writing it logs a warning and then delegates to NodeRealizerSerializerBase. Writing is
 * enabled only through the ignore-unknown-realizers write property, which GraphmlIOHandler sets to
 * true, and each write also leaves an XML comment naming the realizer class. For diagram graphs,
 * parsing starts from the graph's default node realizer instead of the base creation path.
 */
package app.graphml.serial;

import l.base.Solver;
import app.editor.DiagramGraph;
import app.editor.NodeRealizer;
import l.k.l.input.GraphmlParseException;
import l.k.l.input.ParseContext;
import l.k.l.u.GraphmlWriteException;
import l.k.l.u.WriteContext;
import l.k.l.u.XmlWriter;
import l.util.Log;

import org.w3c.dom.Node;

public final class FallbackNodeRealizerSerializer extends NodeRealizerSerializerBase {
  private final static FallbackNodeRealizerSerializer INSTANCE = new FallbackNodeRealizerSerializer();

  private FallbackNodeRealizerSerializer() {
	}

  public static FallbackNodeRealizerSerializer getInstance() {
    return INSTANCE;
  }

  public String getName() {
    return "FallbackNodeRealizer";
  }


  public String getNamespaceURI() {
    return "http://www.yworks.com/xml/graphml";
  }

  public Class getSerializedClass() {
    // Returns null, so this serializer is tied to no particular realizer class and canHandle alone
    // decides whether it is used.
    return null;
  }

  public void parse(NodeRealizer realizer, Node data, ParseContext context) throws GraphmlParseException {
    Log.warn( "Using FallbackNodeRealizerSerializer for unknown element "
        + data.getNamespaceURI() + ":" + data.getLocalName());
    super.parse(realizer, data, context);
  }

  public void write(NodeRealizer realizer, XmlWriter writer, WriteContext context) throws GraphmlWriteException{
    super.write(realizer, writer, context);
    // The comment is written after the base content, so when called through GraphObjectWriter it
    // lands inside the element opened for this serializer.
    writer.writeComment("FallbackNodeRealizerSerializer for "
      + "unknown NodeRealizer " + realizer.getClass());
    Log.warn( "Using FallbackNodeRealizerSerializer for unknown NodeRealizer " + realizer.getClass());
  }

	public boolean canHandle(NodeRealizer realizer, WriteContext context){
		return PropertyUtil.isEnabled(context, "y.io.graphml.output.SerializationProperties.IGNORE_UNKNOWN_REALIZERS");
	}

  public NodeRealizer createRealizer(Node data, ParseContext context) throws GraphmlParseException {
    Solver graph = context.getGraph();
    if (graph instanceof DiagramGraph) {
      return ((DiagramGraph)graph).getRealizerDefaults().getDefaultNodeRealizer();
    } else {
      return super.createRealizer(data, context);
    }
  }


}
