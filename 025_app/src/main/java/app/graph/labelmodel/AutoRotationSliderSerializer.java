/*
 * Converts an auto-rotation slider edge label model and its ratio/segment parameter to and from
 * XML elements in one fixed graphml namespace. `deserialize` looks at the reader's current node
 * and, for an element in that namespace with one of two local names, reads its attributes and
 * stores the built object through `setResult`. Any attribute that is missing or unparsable falls
 * back to a default. `serialize` does the reverse: for either object type it writes one element
 * carrying those same attribute names and marks the event handled. Any other item type leaves the
 * event untouched.
 */
package app.graph.labelmodel;

import app.graph.io.xml.input.DeserializationEvent;
import app.graph.io.xml.input.DeserializationException;
import app.graph.io.xml.input.DeserializationHandler;
import app.graph.io.xml.output.SerializationEvent;
import app.graph.io.xml.output.SerializationException;
import app.graph.io.xml.output.SerializationHandler;
import app.graph.io.xml.output.XmlWriter;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public final class AutoRotationSliderSerializer implements SerializationHandler, DeserializationHandler {
    private static final String ELEMENT_NAME = "AutoRotationSliderEdgeLabelModel";
    private static final String PARAMETER_ELEMENT_NAME = "AutoRotationSliderEdgeLabelModelParameter";

    public void deserialize(DeserializationEvent reader) throws DeserializationException {
        Node toBeProcessed = reader.getCurrentNode();
        try {
            // Node type 1 is the DOM element node type. Text nodes, comments, or elements in any
            // other namespace produce no result at all.
            if (toBeProcessed.getNodeType() == (short) 1 && "http://www.vendor.example/xml/graphml".equals(toBeProcessed.getNamespaceURI())) {
                double aRX;
                double aRY;
                double angle;
                double density;
                double distance;
                String ln = toBeProcessed.getLocalName();
                // Each of the five attributes is parsed on its own, so one bad value does not
                // spoil the rest. For example, `anchorRatioX="abc"` gives 0.5 while a valid
                // `angle="30"` still gives 30.
                if (ELEMENT_NAME.equals(ln)) {
                    NamedNodeMap attrs = toBeProcessed.getAttributes();
                    Node attr = attrs.getNamedItem("anchorRatioX");
                    if (attr != null) {
                        try {
                            aRX = Double.parseDouble(attr.getNodeValue());
                        } catch (NumberFormatException e) {
                            // Defaults are 0.5 for both anchor ratios, 0 for angle and distance,
                            // and 1 for density. The same values apply whether the attribute is
                            // absent or malformed.
                            aRX = 0.5d;
                        }
                    } else {
                        aRX = 0.5d;
                    }
                    attr = attrs.getNamedItem("anchorRatioY");
                    if (attr != null) {
                        try {
                            aRY = Double.parseDouble(attr.getNodeValue());
                        } catch (NumberFormatException e2) {
                            aRY = 0.5d;
                        }
                    } else {
                        aRY = 0.5d;
                    }
                    attr = attrs.getNamedItem("angle");
                    if (attr != null) {
                        try {
                            angle = Double.parseDouble(attr.getNodeValue());
                        } catch (NumberFormatException e3) {
                            angle = 0.0d;
                        }
                    } else {
                        angle = 0.0d;
                    }
                    attr = attrs.getNamedItem("density");
                    if (attr != null) {
                        try {
                            density = Double.parseDouble(attr.getNodeValue());
                        } catch (NumberFormatException e4) {
                            density = 1.0d;
                        }
                    } else {
                        density = 1.0d;
                    }
                    attr = attrs.getNamedItem("distance");
                    if (attr != null) {
                        try {
                            distance = Double.parseDouble(attr.getNodeValue());
                        } catch (NumberFormatException e5) {
                            distance = 0.0d;
                        }
                    } else {
                        distance = 0.0d;
                    }
                    // The model is only built after every value has been resolved, so the setters
                    // always receive a number, never a parse failure.
                    AutoRotationSliderModel model = new AutoRotationSliderModel();
                    model.setAnchorRatioX(aRX);
                    model.setAnchorRatioY(aRY);
                    model.setAngle(angle);
                    model.setDensity(density);
                    model.setDistance(distance);
                    reader.setResult(model);
                } else if (PARAMETER_ELEMENT_NAME.equals(ln)) {
                    NamedNodeMap attrs = toBeProcessed.getAttributes();
                    double ratio = 0.5d;
                    Node attr2 = attrs.getNamedItem("ratio");
                    if (attr2 != null) {
                        try {
                            ratio = Double.parseDouble(attr2.getNodeValue());
                        } catch (NumberFormatException e6) {
                            ratio = 0.5d;
                        }
                    }
                    int segment = -1;
                    attr2 = attrs.getNamedItem("segment");
                    if (attr2 != null) {
                        try {
                            // The segment is parsed as an integer. A written value such as "2.0"
                            // therefore fails and falls back to -1.
                            segment = Integer.parseInt(attr2.getNodeValue());
                        } catch (NumberFormatException e7) {
                            segment = -1;
                        }
                    }
                    reader.setResult(new RatioSegmentParameter(ratio, segment));
                }
            }
        } catch (NumberFormatException e8) {
            throw e8;
        }
    }

    /**
     * The attribute names written here are the ones `deserialize` reads back, so values round-trip
     * through the same element.
     */
    public void serialize(SerializationEvent writer) throws SerializationException {
        Object obj = writer.getItem();
        if (obj instanceof AutoRotationSliderModel) {
            AutoRotationSliderModel model = (AutoRotationSliderModel) obj;
            XmlWriter attrWriter = writer.getWriter();
            attrWriter.writeStartElement(ELEMENT_NAME, "http://www.vendor.example/xml/graphml");
            attrWriter.writeAttribute("anchorRatioX", model.getAnchorRatioX());
            attrWriter.writeAttribute("anchorRatioY", model.getAnchorRatioY());
            attrWriter.writeAttribute("angle", model.getAngle());
            attrWriter.writeAttribute("density", model.getDensity());
            attrWriter.writeAttribute("distance", model.getDistance());
            attrWriter.writeEndElement();
            // The event is marked handled only in the two recognised branches. For other objects
            // nothing is written.
            writer.setHandled(true);
        } else if ((obj instanceof RatioSegmentParameter)) {
            RatioSegmentParameter parameter = (RatioSegmentParameter) obj;
            XmlWriter attrWriter = writer.getWriter();
            attrWriter.writeStartElement(PARAMETER_ELEMENT_NAME, "http://www.vendor.example/xml/graphml");
            attrWriter.writeAttribute("ratio", parameter.getRatio());
            // The segment is written exactly as `getSegment` returns it, including -1.
            attrWriter.writeAttribute("segment", parameter.getSegment());
            attrWriter.writeEndElement();
            writer.setHandled(true);
        }
    }
}
