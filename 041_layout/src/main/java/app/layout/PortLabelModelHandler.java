/*
 * Reads and writes port label models and their parameters as GraphML elements in a single
 * namespace. On reading, handleDeserialization builds a PortLabelModel from optional offset and
 * localCandidatesEnabled attributes, or a PortLabelModelParameter from an optional port id and a
 * position, and stores it with setResult. On writing, handleSerialization emits the matching
 * element and marks the event handled; a port id is written only when the context holds a current
 * NodeRealizer that owns the parameter's port. Positions pass through parsePosition and
 * formatPosition, which map 0 to 4 to names and any other byte to decimal text.
 */
package app.layout;

import app.graph.Graph;
import app.io.graphml.GraphObject;
import app.io.graphml.input.CreationProperties;
import app.io.graphml.input.DeserializationHandler;
import app.io.graphml.input.GraphMLParseException;
import app.io.graphml.input.ObjectResolver;
import app.io.graphml.input.ParseContext;
import app.io.graphml.input.ParseEvent;
import app.io.graphml.output.GraphMLWriteException;
import app.io.graphml.output.IdProvider;
import app.io.graphml.output.SerializationContext;
import app.io.graphml.output.SerializationEvent;
import app.io.graphml.output.SerializationHandler;
import app.io.graphml.output.XmlWriter;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * This class provides the serialization/deserialization support for PortLabelModel and
 * PortLabelModelParameter instances.
 * <p>
 * Both are read from and written to &lt;y:PortLabelModel&gt; and &lt;y:PortLabelModelParameter&gt;
 * elements in the GraphML namespace. The port of a PortLabelModelParameter is written as an id only
 * if the CURRENT_NODE_REALIZER property is set and that node realizer has a port for the given parameter.
 * </p>
 */
public final class PortLabelModelHandler implements SerializationHandler, DeserializationHandler {

    // Element name in the GraphML namespace.
    private static final String PORT_LABEL_MODEL_TAG = "PortLabelModel";

    // Element name in the GraphML namespace.
    private static final String PORT_LABEL_MODEL_PARAMETER_TAG = "PortLabelModelParameter";

    // Reading:
    public void handleDeserialization(ParseEvent parsingContext) throws GraphMLParseException {
        // Text nodes, comments and elements from any other namespace return without setting a
        // result.
        Node node = parsingContext.getNode();
        //We're interested only in elements.
        if (node.getNodeType() != Node.ELEMENT_NODE || !"http://www.yworks.com/xml/graphml".equals(node.getNamespaceURI())) {
            // Only the GraphML namespace is handled.
            return;
        }

        String localName = node.getLocalName();
        if (PORT_LABEL_MODEL_TAG.equals(localName)) {
            // Missing attributes keep these defaults. A malformed offset makes Double.parseDouble
            // throw an unchecked NumberFormatException. Boolean.valueOf yields false for any text
            // other than "true" in any letter case.
            double offset = 0;
            boolean localCandidatesEnabled = true;
            NamedNodeMap nnm = node.getAttributes();
            Node item = nnm.getNamedItem("offset");
            if (item != null)
                offset = Double.parseDouble(item.getNodeValue());
            item = nnm.getNamedItem("localCandidatesEnabled");
            if (item != null)
                localCandidatesEnabled = Boolean.valueOf(item.getNodeValue()).booleanValue();
            parsingContext.setResult(new PortLabelModel(offset, localCandidatesEnabled));
        } else if (PORT_LABEL_MODEL_PARAMETER_TAG.equals(localName)) {
            NamedNodeMap nnm = node.getAttributes();
            // The id is resolved with the ObjectResolver against the node id held in the creation
            // properties. The port stays null when the id is missing, when it resolves to
            // something other than a PortRealizer, or when that port realizer has no node
            // realizer.
            Node item = nnm.getNamedItem("id");
            Object port = null;
            if (item != null) {
                ParseContext ctx = parsingContext.getContext();
                CreationProperties map = (CreationProperties) ctx.lookup(CreationProperties.class);
                ObjectResolver parser = (ObjectResolver) ctx.lookup(ObjectResolver.class);
                GraphObject n = parser.resolve(ctx, (String) map.get("y.io.graphml.input.CreationPropertyKeys.NODE_ID"), item.getNodeValue());
                if (n instanceof PortRealizer) {
                    PortRealizer portRealizer = (PortRealizer) n;
                    NodeRealizer realizer = portRealizer.getNodeRealizer();
                    if (realizer != null)
                        port = realizer.getPortReference(portRealizer);
                }
            }
            // A missing position attribute means position 0, which formatPosition writes as
            // "north".
            byte position = 0;
            item = nnm.getNamedItem("position");
            if (item != null)
                position = parsePosition(item.getNodeValue());
            parsingContext.setResult(new PortLabelModelParameter(port, position));
        }
    }

    // Writing:
    public void handleSerialization(SerializationEvent serializingContext) throws GraphMLWriteException {
        Object source = serializingContext.getItem();
        if (source instanceof PortLabelModel) {
            PortLabelModel plm = (PortLabelModel) source;
            XmlWriter writer = serializingContext.getWriter();
            writer.writeStartElement(PORT_LABEL_MODEL_TAG, "http://www.yworks.com/xml/graphml");
            writer.writeAttribute("offset", plm.getOffset());
            writer.writeAttribute("localCandidatesEnabled", plm.isLocalCandidatesEnabled());
            writer.writeEndElement();
            serializingContext.setHandled(true);
        } else if (PortLabelModel.isParameter(source)) {
            PortLabelModelParameter plmp = PortLabelModel.toParameter(source);
            XmlWriter writer = serializingContext.getWriter();
            writer.writeStartElement(PORT_LABEL_MODEL_PARAMETER_TAG, "http://www.yworks.com/xml/graphml");
            // Attributes must be written between writeStartElement and writeEndElement, so the
            // optional id comes first and position follows.
            writeParameter(plmp, writer, serializingContext.getContext());
            writer.writeAttribute("position", formatPosition(plmp.position));
            writer.writeEndElement();
            serializingContext.setHandled(true);

        }
    }

    private void writeParameter(PortLabelModelParameter param, XmlWriter writer, SerializationContext context) {
        // Without a NodeRealizer in this property no id is written, and reading the element back
        // yields a parameter whose port is null.
        Object realizer = context.getProperty("y.io.graphml.output.SerializationProperties.CURRENT_NODE_REALIZER");
        if (realizer instanceof NodeRealizer) {
            Graph graph = (Graph) context.getGraph();
            // A null result means the realizer has no port for this parameter, so the id attribute
            // is left out.
            PortRealizer pr = PortLabelModel.findPort((NodeRealizer) realizer, param);
            if (pr != null) {
                IdProvider idProvider = (IdProvider) context.lookup(IdProvider.class);
                String id = idProvider.getId(pr, graph, context);
                writer.writeAttribute("id", id);
            }
        }
    }

    private byte parsePosition(String position) {
        // Names are matched without regard to case, so "East" becomes "east" and gives 2. Any
        // other text is parsed as a byte from the original string: "7" gives 7, while "abc" or
        // "200", which lies outside the byte range, both fall back to 0.
        String pos = position.toLowerCase();
        if ("north".equals(pos)) {
            return 0;
        }
        if ("south".equals(pos)) {
            return 1;
        }
        if ("east".equals(pos)) {
            return 2;
        }
        if ("west".equals(pos)) {
            return 3;
        }
        if ("center".equals(pos)) {
            return 4;
        }
        byte ret = 0;
        try {
            ret = Byte.parseByte(position);
        } catch (NumberFormatException ex) {
            // unparseable positions fall back to 0
        }
        return ret;
    }

    private String formatPosition(byte position) {
        // This is the inverse of parsePosition. For example 2 gives "east", and 7 gives "7", which
        // parsePosition reads back as 7.
        switch (position) {
            case 0:
                return "north";
            case 1:
                return "south";
            case 2:
                return "east";
            case 3:
                return "west";
            case 4:
                return "center";
        }
        return Byte.toString(position);
    }
}
