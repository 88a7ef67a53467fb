/*
 * Reads and writes port label models and their parameters as GraphML elements in a fixed
 * namespace. read turns a PortLabelModel element into a model built from its offset and
 * localCandidatesEnabled attributes, and a PortLabelModelParameter element into a parameter
 * holding the port id of the resolved node port and a position. write emits the same elements from
 * a model or parameter and marks the item handled. Positions north, south, east, west and center
 * map to 0 through 4, and any other value travels as a plain number.
 */
package app.diagram;

import Z.H.Z.z.WriteEvent;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public final class PortLabelModelSerializer implements Z.H.Z.z.OutputHandler, Z.H.Z.v.InputHandler
{

    private final static String portLabelModelTag = "PortLabelModel";
    private final static String portLabelModelParameterTag = "PortLabelModelParameter";
    
    public void read(Z.H.Z.v.ParseEvent reader)
        throws Z.H.Z.v.DeserializationException
    {
        org.w3c.dom.Node node = reader.getNode();
        // DOM node type 1 is an element; other nodes or other namespaces are ignored and no result
        // is set.
        if(node.getNodeType() != 1 || !"http://www.yworks.com/xml/graphml".equals(node.getNamespaceURI()))
            return;
        String tag = node.getLocalName();
        if(portLabelModelTag.equals(tag))
        {
            // Absent attributes give offset 0 and local candidates enabled; a malformed offset
            // makes parseDouble throw, and any value other than "true", in any case, disables the
            // local candidates.
            double d = 0.0D;
            boolean flag = true;
            NamedNodeMap map = node.getAttributes();
            Node node1 = map.getNamedItem("offset");
            if(node1 != null)
                d = Double.parseDouble(node1.getNodeValue());
            node1 = map.getNamedItem("localCandidatesEnabled");
            if(node1 != null)
                flag = Boolean.valueOf(node1.getNodeValue()).booleanValue();
            reader.setResult(new PortLabelModel(d, flag));
            return;
        }
        if(!portLabelModelParameterTag.equals(tag))
            return;
        NamedNodeMap namednodemap = node.getAttributes();
        Object obj = null;
        // Defaults for the parameter are a null port id and position 0, which is north.
        byte byte0 = 0;
        Node node2 = namednodemap.getNamedItem("id");
        if(node2 != null)
        {
            Z.H.Z.v.ParseContext parseContext = reader.getContext();
            // The id is resolved to a graph element in the parse context; only a NodePort with a
            // realizer supplies a port id, and everything else leaves it null.
            String s = (String)((Z.H.Z.v.B)parseContext.lookup(Z.H.Z.v.B.class)).get("y.io.graphml.input.CreationPropertyKeys.NODE_ID");
            Z.H.Z.GraphElement element = ((Z.H.Z.v.b)parseContext.lookup(Z.H.Z.v.b.class)).resolve(parseContext, s, node2.getNodeValue());
            if(element instanceof NodePort)
            {
                NodePort pr = (NodePort)element;
                final Layer rlzr = pr.getRealizer();    
                if(rlzr != null)
                    obj = rlzr.getPortId(pr);
            }
        }
        node2 = namednodemap.getNamedItem("position");
        if(node2 != null)
            byte0 = parsePosition(node2.getNodeValue());
        reader.setResult(new PortLabelParameter(obj, byte0));
    }

    public void write(WriteEvent context) throws Z.H.Z.z.SerializationException {
        Object obj = context.getItem();
        if(obj instanceof PortLabelModel) {
            PortLabelModel portLabelModel = (PortLabelModel) obj;
            Z.H.Z.z.XmlWriter writer = context.getWriter();
            writer.writeStartElement("PortLabelModel", "http://www.yworks.com/xml/graphml");
            writer.writeAttribute("offset", portLabelModel.getOffset());
            writer.writeAttribute("localCandidatesEnabled", portLabelModel.isLocalCandidatesEnabled());
            writer.writeEndElement();
            context.setHandled(true);
            if(!Layer.controlFlag)
                return;
        }
        if(!PortLabelModel.isParameter(obj))
            return;
        
        PortLabelParameter portLabelModelParameter = PortLabelModel.toParameter(obj);
        Z.H.Z.z.XmlWriter writer = context.getWriter();
        writer.writeStartElement(portLabelModelParameterTag, "http://www.yworks.com/xml/graphml");
        // The id attribute is written only when the current node realizer is a Layer and a
        // matching port is found, otherwise the element carries only the position.
        writeNodeId(portLabelModelParameter, writer, context.getContext());
        writer.writeAttribute("position", formatPosition(portLabelModelParameter.position));
        writer.writeEndElement();
        context.setHandled(true);
    }

    private void writeNodeId(PortLabelParameter portLabelModelParameter, Z.H.Z.z.XmlWriter xmlWriter, Z.H.Z.z.WriteContext context) {
        
        Object obj = context.getProperty("y.io.graphml.output.SerializationProperties.CURRENT_NODE_REALIZER");
        if(obj instanceof Layer) {
            Z.graph.Node node = (Z.graph.Node)context.getCurrentObject();
            NodePort pr = PortLabelModel.findPort((Layer)obj, portLabelModelParameter);
            if(pr == null)
                return;
            String s = ((Z.H.Z.z.T)context.lookup(Z.H.Z.z.T.class)).getId(pr, node, context);
            xmlWriter.writeAttribute("id", s);
        }
    }

    private byte parsePosition(String position)
    {
        // Names match in any case, so "East" gives 2; other text is parsed as a byte, so "7" gives
        // 7 while "abc" or "300" fall back to 0.
        String s = position.toLowerCase();
        if("north".equals(s))
            return 0;
        if("south".equals(s))
            return 1;
        if("east".equals(s))
            return 2;
        if("west".equals(s))
            return 3;
        if("center".equals(s))
            return 4;
        try
        {
            return Byte.parseByte(position);
        }
        catch(NumberFormatException numberformatexception)
        {
            return 0;
        }
    }

    private String formatPosition(byte position)
    {
        switch(position)
        {
        default:
            break;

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
        // Unnamed values are written as digits, e.g. 7 becomes "7", which parsePosition reads back
        // as 7.
        return Byte.toString(position);
    }
}
