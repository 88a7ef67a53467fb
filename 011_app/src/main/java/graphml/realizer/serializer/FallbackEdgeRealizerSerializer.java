/*
 * Provides one shared fallback serializer for edge realizers that no dedicated serializer covers,
 * logging each time it steps in for an unknown input element or an unknown realizer class. On
 * output it lets the superclass write first and then appends an XML comment naming the realizer's
 * class. On input, a graph object that is a RealizerWrapper yields its wrapped realizer directly,
 * and any other object goes through the superclass parse. A flag in the write context decides
 * whether unknown realizers are ignored.
 */
package graphml.realizer.serializer;

import org.w3c.dom.Node;

import app.editor.Realizer;
import app.editor.RealizerWrapper;
import app.util.Log;
import app.graph.GraphObject;
import app.io.graphml.output.ElementWriter;
import app.io.graphml.output.WriteContext;
import app.io.graphml.output.WriteException;
import app.io.graphml.input.ReaderContext;
import app.io.graphml.input.SerializerException;

public final class FallbackEdgeRealizerSerializer extends AbstractEdgeRealizerSerializer
{
    /**
     * Built eagerly when the class loads; with the private constructor, getInstance returns this
     * same object on every call.
     */
    private static final FallbackEdgeRealizerSerializer INSTANCE=new FallbackEdgeRealizerSerializer();

    private FallbackEdgeRealizerSerializer()
    {
    }

    public static FallbackEdgeRealizerSerializer getInstance()
    {
        return INSTANCE;
    }

    public String getRealizerName()
    {
        return "FallbackEdgeRealizer";
    }

    public String getNamespaceUri()
    {
        return "http://www.yworks.com/xml/graphml";
    }

    public Class getRealizerClass()
    {
        return null;
    }

    public void writeUnknownElement(Realizer realizer, Node n, ReaderContext context) throws SerializerException
    {
        Log.info("Using FallbackEdgeRealizerSerializer for unknown element " + n.getNamespaceURI() + ":" + n.getLocalName());
        super.writeUnknownElement(realizer, n, context);
    }

    public void writeUnknownRealizer(Realizer realizer, ElementWriter writer, WriteContext context) throws WriteException
    {
        // The superclass writes before the comment is added, so the comment always follows its
        // output.
        super.writeUnknownRealizer(realizer, writer, context);
        writer.writeComment("FallbackEdgeRealizerSerializer for unknown EdgeRealizer " + realizer.getClass());
        Log.info("Using FallbackEdgeRealizerSerializer for unknown EdgeRealizer " + realizer.getClass());
    }

    public boolean shouldIgnoreUnknownRealizers(Realizer realizer, WriteContext context)
    {
        // The flag is looked up by this exact string key, so it must match the key under which the
        // flag was stored in the context.
        return SerializationFlags.isEnabled(
            context, "y.io.graphml.output.SerializationProperties.IGNORE_UNKNOWN_REALIZERS");
    }

    public Realizer readRealizer(Node n, ReaderContext context) throws SerializerException
    {
        GraphObject gObj=context.getGraphObject();
        // In this branch the node is not read at all; the realizer comes from the wrapped object.
        if (gObj instanceof RealizerWrapper)
        {
            return ((RealizerWrapper)gObj).getWrapped().getRealizer();
        }
        return super.readRealizer(n, context);
    }

}
